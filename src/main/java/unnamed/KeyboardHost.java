package unnamed;

/** Told by JarvisKeyboardController when its keyboard shows (its height) or hides (0). */
public interface KeyboardHost {
    void onKeyboardVisibilityChanged(int keyboardHeight);
}
