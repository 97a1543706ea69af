package unnamed;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

/**
 * The answer to one product query of the paywall (kind 0): the product's details, or null when
 * the store has none, go to the holder that collects both plans.
 */
public final class CursorRowMapper implements ProductDetailsResponseListener {

    public final DispatchHolder holder;
    public final String productId;
    public final String productType;
    public final int kind;

    public CursorRowMapper(DispatchHolder holder, String productId, String productType, int kind) {
        this.holder = holder;
        this.productId = productId;
        this.productType = productType;
        this.kind = kind;
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
        boolean ok = result.getResponseCode() == 0 && list != null && !list.isEmpty();
        if (!ok) {
            Log.d("BillingManager", "No details for " + productId + " (" + productType + "): " + result.getDebugMessage());
        }
        holder.dispatch(ok ? list.get(0) : null);
    }
}
