package unnamed;

// Log tag for the battery charging tracker.
public abstract class BatteryTrackerTag {
    public static final String TAG;

    static {
        // Computed once, when the class is first initialised.
        String tagWithPrefix = androidx.work.Logger.tagWithPrefix("BatteryChrgTracker");
        TAG = tagWithPrefix;
    }
}
