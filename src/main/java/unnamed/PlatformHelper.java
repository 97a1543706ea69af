/*
 * Holds two shared helpers chosen once when the class loads: a fixed fallback and a random-int
 * source picked by SDK level.
 */
package unnamed;

public abstract class PlatformHelper {
    public static final DefaultPlatformHelper fallback = new DefaultPlatformHelper();
    public static final RandomIntSource implementation;

    static {
        // Below API level 34 the legacy provider is used.
        Integer num = PlatformVersion.sdkInt;
        // An unknown SDK level, where sdkInt is null, also gets the newer provider.
        implementation = (num == null || num.intValue() >= 34) ? new ThreadLocalRandomProvider() : new LegacyRandomProvider();
    }

    public abstract int convertValue(int i);
}
