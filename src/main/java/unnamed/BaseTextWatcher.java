/*
 * Gives TextWatcher subclasses empty before- and on-change callbacks, the latter final, leaving
 * afterTextChanged for them to implement.
 */
package unnamed;

import android.text.TextWatcher;

public abstract class BaseTextWatcher implements TextWatcher {
    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
