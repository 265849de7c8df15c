package j1;

import S0.x_2;

/** Stand-in for the ads service (no network): native ad options, made by their builder a_2. */
public class b_2 {

    public static class a_2 {
        public a_2 h(x_2 videoOptions) {
            return this;
        }

        public a_2 d(int choicesPlacement) {
            return this;
        }

        public a_2 f(boolean requestMultipleImages) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
