package unnamed;

import zennotec.launcher.jarvis.homepage.AppPickerSheet;

/**
 * The app picker sheet's letter and category listener: the scrubber asks it where a letter's
 * header row is, and the category filter row tells it a category was picked (null: all apps).
 */
public final class LetterSelectionListener implements LetterPositionResolver, StyleListener {
    public final AppPickerSheet sheet;

    public LetterSelectionListener(AppPickerSheet sheet) {
        this.sheet = sheet;
    }

    /** The row of the letter's header in the shown list, or -1 when no app starts with it. */
    @Override
    public int positionForName(String letter) {
        for (int i = 0; i < sheet.rows.size(); i++) {
            ResultHolder row = sheet.rows.get(i);
            if (row.success && row.message != null && row.message.equals(letter)) return i;
        }
        return -1;
    }

    /** A category was picked in the filter row: the list and the scrubber's letters follow it. */
    @Override
    public void onChanged(String value) {
        sheet.rebuildRows();
        sheet.updateLetterStrip();
    }
}
