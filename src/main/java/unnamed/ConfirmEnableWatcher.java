package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * The input dialog's confirm button is enabled, in its normal colour, only while the field holds
 * more than blanks; otherwise it is disabled and greyed.
 */
public final class ConfirmEnableWatcher implements TextWatcher {
    public final InputDialogBuilder builder;
    public final TextView button;
    public final int enabledColor;
    public final int disabledColor;

    public ConfirmEnableWatcher(InputDialogBuilder builder, TextView button, int enabledColor, int disabledColor) {
        this.builder = builder;
        this.button = button;
        this.enabledColor = enabledColor;
        this.disabledColor = disabledColor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean enabled = s.toString().trim().length() > 0;
        button.setEnabled(enabled);
        button.setTextColor(enabled ? enabledColor : disabledColor);
    }
}
