package unnamed;

import android.content.Context;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;

/**
 * Runs on the billing handler once a purchase is acknowledged (CallbackHolder). Kind 0 tells the
 * paywall (BillingManager.state) that prime is active, so it shows its success dialog; kind 1
 * tells the user.
 */
public final class BillingTask implements Runnable {
    public final BillingManager manager;
    public final int kind;

    public BillingTask(BillingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ((PrimeSuccessData) manager.state).onPrimeStatus(true);
                return;
            default:
                Context context = (Context) manager.entries;
                Toast.makeText(context, R.string.prime_label, Toast.LENGTH_SHORT).show();
        }
    }
}
