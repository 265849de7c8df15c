package S0;

/** Stand-in for the ads service (no network): video options, made by their builder a_2. */
public class x_2 {

    public static class a_2 {
        public a_2 b(boolean startMuted) {
            return this;
        }

        public x_2 a() {
            return new x_2();
        }
    }
}
