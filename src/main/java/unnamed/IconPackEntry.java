package unnamed;

/** An installed third-party icon pack: its package and label. */
public final class IconPackEntry {
    public final String packageName;
    public final String label;

    public IconPackEntry(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }
}
