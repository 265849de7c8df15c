package S0;

/** Stand-in for the ads service (no network): an ad request, made by its builder a_2.g(). */
public class g_2 {

    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
