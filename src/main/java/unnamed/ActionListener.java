package unnamed;

/**
 * Delayed steps for screens: kind 23 lets the favourites page open a wallpaper again, 600 ms after
 * a tap opened one.
 */
public final class ActionListener implements Runnable {
    public final int kind;
    public final Object target;

    public ActionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((WallpaperFavoritesFragment) target).showAll = true;
    }
}
