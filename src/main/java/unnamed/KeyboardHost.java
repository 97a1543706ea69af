package unnamed;

/**
 * The screen under the in-app keyboard, told by JarvisKeyboardController how much of its bottom the
 * keyboard covers: its height when it shows, 0 when it hides. The controller calls it under two
 * names (setBottomInset when it hides, onHeightChanged when it shows); both reach the one method.
 */
public interface KeyboardHost {
    void onKeyboardVisibilityChanged(int keyboardHeight);

    default void setBottomInset(int px) {
        onKeyboardVisibilityChanged(px);
    }

    default void onHeightChanged(int height) {
        onKeyboardVisibilityChanged(height);
    }
}
