/*
 * A fixed key and value with a mutable enabled flag that starts as false.
 */
package unnamed;

public final class KeyValueEntry {
    public final String key;
    public final String value;
    public boolean enabled;

    public KeyValueEntry(String key, String value) {
        this.key = key;
        this.value = value;
        this.enabled = false;
    }
}
