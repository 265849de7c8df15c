package S0;

/** Stand-in for the ads service (no network): the listener told when an ad fails to load. */
public abstract class d_2 {
    public abstract void l(m_2 loadAdError);
}
