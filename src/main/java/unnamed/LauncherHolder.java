package unnamed;

public final class LauncherHolder extends GlideRequestBuilder {
    /**
     * Shared static slot that stays null until some code assigns it.
     */
    public static LauncherHolder instance;
}
