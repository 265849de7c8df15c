package f1;

/** Stand-in for the ads service (no network): the callback of an interstitial ad load. */
public abstract class b_2 {
    public abstract void a(S0.m_2 loadAdError);

    public abstract void b(a_2 ad);
}
