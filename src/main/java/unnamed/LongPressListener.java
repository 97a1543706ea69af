package unnamed;

/**
 * What a widget frame's long press is handed to (TouchFilterFrameLayout.setOnLongPressListener);
 * the widget page's LongPressTarget names the holder and view the press goes to.
 */
public interface LongPressListener {
}
