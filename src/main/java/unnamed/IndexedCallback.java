package unnamed;

/**
 * A callback chosen by kind. 22: the parallax filter file changed, so the running parallax
 * renderer (target) takes the saved filter again.
 */
public final class IndexedCallback implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ParallaxRenderer renderer = (ParallaxRenderer) this.target;
        renderer.renderState.setFilter(WallpaperFilterSettings.PARALLAX_FILTER.loadFilter(renderer.context));
    }
}
