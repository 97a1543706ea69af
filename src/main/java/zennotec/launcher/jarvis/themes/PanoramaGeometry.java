package zennotec.launcher.jarvis.themes;

/** Where the panorama stands as the home pages scroll. */
final class PanoramaGeometry {
    private PanoramaGeometry() {
    }

    /**
     * The pan of the panorama, 0 (left edge) to 1 (right edge), for a scroll position of
     * {@code pageOffset} past {@code page} out of {@code pageCount} pages. One page shows the
     * middle.
     */
    static float pageOffset(float pageOffset, int page, int pageCount) {
        if (pageCount <= 1) return 0.5f;
        float position = (page + pageOffset) / (pageCount - 1);
        return Math.max(0f, Math.min(1f, position));
    }
}
