package unnamed;

/** One icon of an icon pack shown by ShowAllIcons: the pack's drawable id. */
public final class IconEntry2 {
    public int resourceId;
}
