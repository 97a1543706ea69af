package unnamed;

import android.view.View;

/**
 * The success dialog's two buttons: 0 explore, 1 close. Both end the dialog; where the user goes
 * next is the dismiss listener of whoever showed it.
 */
public final class PrimeDialogClickListener implements View.OnClickListener {
    public final PrimeSuccessDialog dialog;
    public final int kind;

    public PrimeDialogClickListener(PrimeSuccessDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
