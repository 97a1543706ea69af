package unnamed;

/** A catalogue image: its https URL. */
public class ImageRef {
    public final String url;
    public final int kind;

    public ImageRef(String url, int kind) {
        this.url = url;
        this.kind = kind;
    }
}
