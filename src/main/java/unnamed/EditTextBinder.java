/*
 * Moves the host's text watcher from its previous edit field to the one the given layout now
 * holds, then hands the new field, which may be null, to the host's delegate.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class EditTextBinder {

    public final EndIconHost host;

    public EditTextBinder(EndIconHost mTextInputLayout) {
        this.host = mTextInputLayout;
    }

    public final void setEditText(TextInputLayout textInputLayout) {
        // The same field, including both being null, means there is nothing to rebind, so the
        // watcher is never added twice.
        if (host.editText == textInputLayout.getEditText()) {
            return;
        }
        if (host.editText != null) {
            host.editText.removeTextChangedListener(host.textWatcher);
            // The focus listener is cleared only when it is the delegate's own, so a listener set
            // elsewhere stays.
            if (host.editText.getOnFocusChangeListener()
                    == host.getDelegate().getFocusListener()) {
                host.editText.setOnFocusChangeListener(null);
            }
        }
        host.editText = textInputLayout.getEditText();
        if (host.editText != null) {
            host.editText.addTextChangedListener(host.textWatcher);
        }
        host.getDelegate().attachEditText(host.editText);
        host.updateDelegate(host.getDelegate());
    }
}
