package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * The input dialog's confirm button is enabled, in its normal colour, only while the field holds
 * the word the dialog asks for (builder.errorText, trimmed, any case); otherwise it is disabled
 * and greyed.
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
        boolean enabled = builder.errorText == null
                || builder.errorText.toString().trim().equalsIgnoreCase(s.toString().trim());
        button.setEnabled(enabled);
        button.setTextColor(enabled ? enabledColor : disabledColor);
    }
}
