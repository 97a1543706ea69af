package zennotec.launcher.jarvis.notification;

import android.app.PendingIntent;

import unnamed.Easing;

/**
 * An ongoing or communication notification, reduced to the fields the
 * notification zone shows.
 *
 * Progress values:
 *   {@link #PROGRESS_NONE}              — no bar
 *   {@link #PROGRESS_INDETERMINATE}     — indeterminate bar
 *   {@code >= 0}                        — determinate progress
 */
public final class CommsItem {

    /** No progress bar for this notification. */
    public static final int PROGRESS_NONE = -1;

    /** Indeterminate progress. */
    public static final int PROGRESS_INDETERMINATE = -2;

    /**
     * Must not be null: stateHash calls key.hashCode().
     */
    public final String key;
    public final String packageName;

    /** Never null — "" when the app posted none. */
    public final String title;

    /** Never null — "" when the app posted none. */
    public final String text;

    /** Never null — "" when the app posted none. */
    public final String subText;

    public final long postTime;

    /** PROGRESS_NONE / PROGRESS_INDETERMINATE / determinate value. */
    public final int progress;

    /**
     * Part of stateHash, so flipping it counts as a visible change.
     */
    public final boolean live;

    /** Whether the notification can be dismissed. */
    public final boolean clearable;

    /** The tap target. */
    public final PendingIntent contentIntent;

    public CommsItem(String key, String packageName,
                     String title, String text,
                     String subText,
                     long postTime, int progress, boolean live,
                     boolean clearable, PendingIntent contentIntent) {
        this.key = key;
        this.packageName = packageName;
        // Null strings become "" here, which lets stateHash and readers skip null checks.
        this.title = title != null ? title : "";
        this.text = text != null ? text : "";
        this.subText = subText != null ? subText : "";
        this.postTime = postTime;
        this.progress = progress;
        this.live = live;
        this.clearable = clearable;
        this.contentIntent = contentIntent;
    }

    /** Determinate bar: has a real value to fill. */
    public boolean hasDeterminateProgress() {
        // Only values >= 0 count. Negative values other than the two constants also show no
        // determinate bar.
        return progress >= 0;
    }

    /** Order-sensitive hash of the fields that affect how the item is shown. */
    public int stateHash() {
        // Leaves out packageName, postTime, clearable and contentIntent, so changes to those keep
        // the same hash. key, title, text and subText are folded in order. progress is added next,
        // and live adds 1 after the final multiply by 31. Equal hashes do not prove equal items.
        return (Easing.hashStep(Easing.hashStep(Easing.hashStep(key.hashCode() * 31, 31, title), 31, text), 31, subText)
                + progress) * 31 + (live ? 1 : 0);
    }
}
