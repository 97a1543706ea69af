package unnamed;

// Log tag for the battery charging tracker.
public abstract class BatteryTrackerTag {
    public static final String TAG;

    static {
        // Computed once, when the class is first initialised.
        String tagWithPrefix = LogTagHolder.tagWithPrefix("BatteryChrgTracker");
        TAG = tagWithPrefix;
    }
}
