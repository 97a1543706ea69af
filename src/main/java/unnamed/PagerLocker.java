package unnamed;

/**
 * Something that can stop and restart the home pager's swiping; DispatchRunnable2 task 15 turns
 * it back on.
 */
public interface PagerLocker {
    void setEnabled(boolean enabled);
}
