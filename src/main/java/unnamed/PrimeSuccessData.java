package unnamed;

import android.widget.Toast;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

/**
 * The paywall's answer to prime being found. Kind 0 is the page's billing state, told when a
 * purchase has gone through; kind 1 answers a restore; kind 2 the re-check on every resume.
 */
public final class PrimeSuccessData implements EntitlementCallback {
    public final NewBillingPage page;
    public final int kind;

    public PrimeSuccessData(NewBillingPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onPrimeStatus(boolean primeActive) {
        // A finishing or destroyed page is left alone.
        if (page.isFinishing() || page.isDestroyed()) {
            return;
        }
        switch (kind) {
            case 2:
                // The re-check only closes a page whose user already owns prime.
                if (primeActive) {
                    Toast.makeText(page, R.string.item_already_owned, Toast.LENGTH_SHORT).show();
                    page.openMainActivity();
                }
                return;
            default:
                if (!primeActive) {
                    Toast.makeText(page, R.string.paywall_restore_none, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Closing the success dialog leaves the paywall for the home screen.
                PrimeSuccessDialog dialog = new PrimeSuccessDialog(page, this);
                dialog.setOnDismissListener(new DismissListener2(1, page));
                dialog.show();
                return;
        }
    }
}
