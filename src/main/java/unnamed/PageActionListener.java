package unnamed;

/**
 * The screen that hosts the shortcut list (ShortcutPickerActivity): the list's adapter keeps it
 * as its callback and a tapped app's shortcut request is started from it.
 */
public interface PageActionListener {
}
