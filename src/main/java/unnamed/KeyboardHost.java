package unnamed;

/** The screen under the in-app keyboard, told how much of its bottom the keyboard covers. */
public interface KeyboardHost {
    void setBottomInset(int px);

    /** The keyboard is up with this height. */
    default void onHeightChanged(int height) {
        setBottomInset(height);
    }
}
