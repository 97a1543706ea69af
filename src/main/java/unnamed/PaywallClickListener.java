/*
 * Handles the paywall's button taps, with one listener per button chosen by kind. The plan cards
 * select plan 1 or 2 on the page, and the purchase button starts the store flow for whichever plan
 * is selected. Restore shows a toast and asks BillingManager to recheck entitlements. The policy
 * button opens a web page or reports that no browser exists, and every other kind closes the page.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;

import java.util.Collections;

import zennotec.launcher.jarvis.NewBillingPage;
import zennotec.launcher.jarvis.R;

/**
 * The paywall's buttons: 0 yearly card, 1 lifetime card, 2 purchase, 3 restore, 4 privacy policy,
 * 5 close.
 */
public final class PaywallClickListener implements View.OnClickListener {
    public final NewBillingPage page;
    public final int kind;

    public PaywallClickListener(NewBillingPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                page.selectPlan(1, true);
                return;
            case 1:
                page.selectPlan(2, true);
                return;
            case 2:
                launchPurchase();
                return;
            case 3:
                // The outcome of the check reaches the PrimeSuccessData passed in, not this
                // listener.
                Toast.makeText(page, R.string.paywall_restore_checking, Toast.LENGTH_SHORT).show();
                BillingManager.getInstance(page).checkEntitlements(new PrimeSuccessData(page, 1));
                return;
            case 4:
                try {
                    page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://launcher.example/privacypolicy")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(page, R.string.paywall_no_browser, Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                page.finish();
                return;
        }
    }

    /**
     * Starts the store's purchase flow for the selected plan: 1 the yearly subscription with its
     * first offer, anything else the lifetime product. Its result comes to BillingManager's
     * purchases listener.
     */
    private void launchPurchase() {
        ProductDetails product = page.selectedPlan == 1 ? page.yearlyProduct : page.lifetimeProduct;
        BillingClient client = (BillingClient) BillingManager.getInstance(page).client;
        // Without the selected product's details or a billing client the flow cannot start, so a
        // failure toast is shown instead.
        if (product == null || client == null) {
            Toast.makeText(page, R.string.billing_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        BillingFlowParams.ProductDetailsParams.Builder params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product);
        // A subscription purchase needs an offer token; when no offer is returned, the params go
        // without one.
        ProductDetails.SubscriptionOfferDetails offer = BillingManager.getFirstSubscriptionOffer(product);
        if (offer != null) {
            params.setOfferToken(offer.getOfferToken());
        }
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params.build()))
                .build();
        Bundle bundle = new Bundle();
        // Logged before the launch, so the event counts taps even when the flow then fails.
        bundle.putString("plan", page.selectedPlan == 1 ? "yearly" : "lifetime");
        AnalyticsLogger.logEvent(page, "billing_purchase_clicked", bundle);
        BillingResult result = client.launchBillingFlow(page, flowParams);
        // Code 0 means the store's flow is showing; 1 is the user backing out.
        if (result.getResponseCode() != 0 && result.getResponseCode() != 1) {
            // Any other code is shown as the prefix string followed by the number itself.
            Toast.makeText(page, page.getString(R.string.purchase_failed_prefix) + result.getResponseCode(), Toast.LENGTH_SHORT).show();
        }
    }
}
