package unnamed;

/** One answer of the icon pack catalogue server: the body, its ETag, or "not modified". */
public class FetchResult {
    public final String body;
    public final String etag;
    public final boolean notModified;

    public FetchResult(String body, String etag, boolean notModified) {
        this.body = body;
        this.etag = etag;
        this.notModified = notModified;
    }
}
