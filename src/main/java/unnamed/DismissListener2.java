/*
 * Dialog dismiss listener whose action depends on the mode fixed at construction. Mode 0 runs the
 * target as a Runnable, and any other mode casts the target to NewBillingPage and calls
 * openMainActivity. A target of the wrong type throws ClassCastException on dismiss.
 */
package unnamed;

import android.content.DialogInterface;

import zennotec.launcher.jarvis.NewBillingPage;

public final class DismissListener2 implements DialogInterface.OnDismissListener {

    public final Object target;

    public final int mode;

    public DismissListener2(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0:
                ((Runnable) this.target).run();
                return;
            default:
                ((NewBillingPage) this.target).openMainActivity();
                return;
        }
    }
}
