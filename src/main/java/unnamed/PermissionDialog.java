package unnamed;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A small confirmation dialog built from fields: title, message, a positive and a negative
 * button (or one close button) with the actions they run.
 */
public final class PermissionDialog {

    public final Context context;
    public String title;
    public String message;
    public boolean cancelable = true;
    public String positiveText;
    public Runnable positiveListener;
    public Runnable onPositive;
    public String negativeText;
    public Runnable negativeListener;
    public Runnable onNegative;
    /** The single button of a notice, and its action. */
    public String buttonText;
    public Runnable listener;

    public PermissionDialog(Context context) {
        this.context = context;
    }

    public Dialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        final Runnable positive = positiveListener != null ? positiveListener : onPositive;
        final Runnable negative = negativeListener != null ? negativeListener : onNegative;
        if (positiveText != null) builder.setPositiveButton(positiveText, (d, w) -> { if (positive != null) positive.run(); });
        if (negativeText != null) builder.setNegativeButton(negativeText, (d, w) -> { if (negative != null) negative.run(); });
        if (buttonText != null) builder.setNeutralButton(buttonText, (d, w) -> { if (listener != null) listener.run(); });
        return builder.create();
    }

    public void show() {
        create().show();
    }
}
