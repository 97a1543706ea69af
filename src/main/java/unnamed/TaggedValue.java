/*
 * Mutable holder that pairs an int tag and a long timestamp with a value; the full constructor
 * takes the value as a URL, and the empty one leaves all fields at their defaults.
 */
package unnamed;

import java.net.URL;

public final class TaggedValue {

    public int tag;
    public Object value;
    public long timestamp;

    public TaggedValue(int tag, URL value, long timestamp) {
        this.tag = tag;
        this.value = value;
        this.timestamp = timestamp;
    }

    public TaggedValue() {}
}
