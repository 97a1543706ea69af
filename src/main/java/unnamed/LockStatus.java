package unnamed;

/**
 * The companion screen-lock app's state as ScreenLockHelper.getAccessibilityStatus reports it:
 * 1 missing, 2 installed with its service off (needs setup), 3 ready.
 */
public final class LockStatus {
    public static final int[] STATUSES = {1, 2, 3};

    private LockStatus() {
    }

    /** 0 missing, 1 needs setup, 2 ready; an unknown status counts as missing. */
    public static int ordinal(int status) {
        for (int i = 0; i < STATUSES.length; i++) {
            if (STATUSES[i] == status) return i;
        }
        return 0;
    }
}
