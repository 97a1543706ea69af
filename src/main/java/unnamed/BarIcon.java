package unnamed;

/** An app with unread notifications in the status bar: its package (the icon's name) and count. */
public final class BarIcon {
    public final String name;
    public final int count;

    public BarIcon(String name, Integer count) {
        this.name = name;
        this.count = count == null ? 0 : count;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BarIcon && ((BarIcon) o).name.equals(name) && ((BarIcon) o).count == count;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + count;
    }
}
