package S0;

/** Stand-in for the ads service (no network): an error of an ad load. */
public class m_2 {

    private final String message;

    public m_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
