package zennotec.launcher.jarvis.settings;

import unnamed.LetterPositionResolver;

/**
 * Fast-scroller letter resolver backed by the {@link AppPickerAdapter} of an {@link AppPickerActivity}.
 *
 * <p>Maps a section letter to the row index of that letter's header in the adapter's item list, so
 * the list can be scrolled to the right section. Returns {@code -1} when the adapter is not yet
 * created or the letter has no header.
 */
public final class AppPickerSectionIndexer implements LetterPositionResolver {

    /** Owning picker; the adapter is reached through its {@code adapter} field, which may still be null. */
    public final AppPickerActivity activity;

    /** Wraps the picker whose adapter supplies the header positions. */
    public AppPickerSectionIndexer(AppPickerActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the adapter row of the header for {@code section}, or {@code -1} if none exists.
     *
     * @param section the selected letter (e.g. "M")
     */
    @Override
    public int getPositionForSection(String section) {
        // Recover the adapter via the owner.
        AppPickerAdapter adapter = this.activity.adapter;
        // No adapter means the list is not ready, so there is nothing to index.
        if (adapter == null) {
            return -1;
        }
        // Walk every row to find the first header titled with the chosen letter.
        for (int i = 0; i < adapter.items.size(); i++) {
            AppPickerAdapter$ListItem item = (AppPickerAdapter$ListItem) adapter.items.get(i);
            // Match a header whose letter equals the requested section.
            if (item.isHeader && section.equals(item.letter)) {
                return i;
            }
        }
        // No header for the letter.
        return -1;
    }
}
