package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/** Closes a dialog: as a dialog button it closes its own dialog, as a view's click the dialog it was given. */
public final class DismissClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DismissClickListener() {
        this(null, 0);
    }

    public DismissClickListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) dialog.dismiss();
    }
}
