package unnamed;

/** A view slot that shows one app's icon; the package it is bound to now. */
public final class IconSlot {
    public volatile String boundPackage;
}
