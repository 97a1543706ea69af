package unnamed;

/** Receives the in-app keyboard's input: text to type, and delete. */
public interface KeyboardActionListener {
    void onKey(String text);

    void deleteBackward();
}
