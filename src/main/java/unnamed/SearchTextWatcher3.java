package unnamed;

import android.text.Editable;

/**
 * Forwards before- and after-change text events to the presenter's end-icon delegate.
 * onTextChanged is not overridden here.
 */
public final class SearchTextWatcher3 extends BaseTextWatcher {
    public final EndIconHost presenter;

    public SearchTextWatcher3(EndIconHost endIconHost) {
        super();
        this.presenter = endIconHost;
    }

    /**
     * @param editable  The Editable which was changed to trigger the callback.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        // The delegate is looked up on every event rather than cached.
        this.presenter.getEndIconDelegate().onAfterTextChanged();
    }

    /**
     * @param charSequence  The text prior to the change.
     * @param i  The starting position of the text that changed.
     * @param i2  The number of characters starting at the start position that will be replaced.
     * @param i3  The length of the new text.
     */
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.presenter.getEndIconDelegate().onBeforeTextChanged();
    }
}
