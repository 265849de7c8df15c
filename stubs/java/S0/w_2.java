package S0;

/** Stand-in for the ads service (no network): the video controller of an ad, which has no video. */
public class w_2 {

    public boolean a() {
        return false;
    }

    public void b(a_2 callbacks) {
    }

    public abstract static class a_2 {
        public void a() {
        }
    }
}
