package renlevia.roku.smart.rokutvremote.tvremote;

/** An app of the TV, as the apps list shows it: its name, its id and the URL of its icon. */
public class RokuItem {

    private String name;
    private String address;
    private String imageUrl;

    public RokuItem(String name, String address, String imageUrl) {
        this.name = name;
        this.address = address;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
