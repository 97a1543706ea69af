/*
 * Click listener for IconChooserDialog buttons, where the action code picks what the button does.
 * Codes 0 and 1 set the dialog's selectedStyle to ORIGINAL or JARVIS and refresh the card
 * highlight; code 2 calls selectDefaultAndDismiss.
 */
package unnamed;

import android.view.View;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int action;
    public final IconChooserDialog dialog;

    public DialogClickListener2(IconChooserDialog dialog, int i) {
        this.action = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                IconChooserDialog dialog = this.dialog;
                dialog.selectedStyle = "ORIGINAL";
                dialog.updateCardSelection();
                return;
            case 1:
                IconChooserDialog dialog2 = this.dialog;
                dialog2.selectedStyle = "JARVIS";
                dialog2.updateCardSelection();
                return;
            case 2:
                this.dialog.selectDefaultAndDismiss();
                return;
            // Any other code confirms the choice: it passes true to saveIconChoice only when
            // JARVIS is selected, so ORIGINAL or an unset style saves false, and then it dismisses
            // the dialog.
            default:
                IconChooserDialog dialog3 = this.dialog;
                boolean useJarvis = "JARVIS".equals(dialog3.selectedStyle);
                IconLoader2.saveIconChoice(dialog3.activity, "dialog", useJarvis);
                dialog3.dismiss();
                return;
        }
    }
}
