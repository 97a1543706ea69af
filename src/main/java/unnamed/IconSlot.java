package unnamed;

/** A view slot that shows one app's icon: the package it is bound to now and the icon it shows. */
public final class IconSlot {
    public volatile String boundPackage;
    public volatile String displayedKey;
}
