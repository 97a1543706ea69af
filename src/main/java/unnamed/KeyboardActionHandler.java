package unnamed;

/**
 * The in-app keyboard's listener as the repeat task sees it: told of every repeat tick while a
 * key (delete) is held. The keyboard's listener implements it beside KeyboardActionListener.
 */
public interface KeyboardActionHandler {
    void onKeyRepeat();
}
