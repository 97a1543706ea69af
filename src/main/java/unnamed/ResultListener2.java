package unnamed;

/**
 * Hears the text an input dialog (InputDialogBuilder) was confirmed with.
 */
public interface ResultListener2 {
    void onResult(String text);
}
