package unnamed;

import android.app.Dialog;

/** End action of a closing animation: kind 5 dismisses the dialog that was animated out. */
public final class ActionListenerB implements Runnable {
    public final int kind;
    public final Object target;

    public ActionListenerB(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ((Dialog) target).dismiss();
    }
}
