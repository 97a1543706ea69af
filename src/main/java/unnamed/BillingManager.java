/*
 * Drives Play Billing from a shared instance: it builds and connects the client, queries product
 * details and owned purchases, and stores the premium flag. Entitlement checks pass through
 * resolveWhenReady, which resolves at once on a ready client or connects first. resolveEntitlement
 * then runs the one-time and subscription purchase queries in parallel, each writing its own slot
 * of flag arrays that it shares with one resolver. queryPremiumProducts pairs two product-detail
 * queries in the same way.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;
import java.util.List;

// Two unrelated roles share this class; what each field holds depends on the constructor used.
public final class BillingManager {
    public static BillingManager instance;
    public final Object entries;
    public Object client;
    public final Object cache;
    public Object state;

    /**
     * Only collections are set here: object-keyed maps, an int-keyed array and a long-keyed array;
     * no Context or billing client is set.
     */
    public BillingManager() {
        entries = new ArrayMap<>();
        client = new SparseArray<>();
        cache = new LongSparseArray<>();
        state = new ArrayMap<>();
    }

    public BillingManager(Context context) {
        cache = new Handler(Looper.getMainLooper());
        entries = context.getApplicationContext();
        // Runs after entries holds the application Context, which createBillingClient reads from
        // that field; state stays null.
        createBillingClient();
    }

    /**
     * Prefers the one-time price. Otherwise it uses the phase that StringUtils.fromEnd(1, ...)
     * picks from the first subscription offer's phases. A null product, no offer or no phases give
     * an empty string, and a product with both kinds of offer returns its one-time price.
     */
    public static String getFormattedPrice(ProductDetails request2) {
        if (request2 == null) {
            return "";
        }
        if (request2.getOneTimePurchaseOfferDetails() != null) {
            return request2.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        ProductDetails.SubscriptionOfferDetails offer = getFirstSubscriptionOffer(request2);
        if (offer == null) {
            return "";
        }
        List phases = offer.getPricingPhases().getPricingPhaseList();
        if (phases.isEmpty()) {
            return "";
        }
        return ((ProductDetails.PricingPhase) StringUtils.fromEnd(1, phases)).getFormattedPrice();
    }

    /**
     * Synchronized so that concurrent first calls build just one client; only the first call's
     * Context is used.
     */
    public static synchronized BillingManager getInstance(Context context) {
        if (instance == null) {
            instance = new BillingManager(context);
        }
        return instance;
    }

    public static ProductDetails.SubscriptionOfferDetails getFirstSubscriptionOffer(ProductDetails request2) {
        if (request2 == null) {
            return null;
        }
        List offers = request2.getSubscriptionOfferDetails();
        if (offers != null && !offers.isEmpty()) {
            return (ProductDetails.SubscriptionOfferDetails) offers.get(0);
        }
        return null;
    }

    /**
     * A null callback is passed on unwrapped, so the readiness check and the queries still run.
     */
    public void checkEntitlements(EntitlementCallback callback) {
        resolveWhenReady(callback == null ? null : new CallbackAdapter(6, callback));
    }

    public void createBillingClient() {
        // Pending purchases are enabled for one-time products only. Purchase updates go to
        // CallbackAdapter(3, this), and any earlier client object in client is replaced.
        PendingPurchasesParams pendingParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        Context context = (Context) this.entries;
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        builder.setListener(new CallbackAdapter(3, this));
        builder.enablePendingPurchases(pendingParams);
        this.client = builder.build();
    }

    public void queryProductDetails(String str, String str2, DispatchHolder dispatchHolder) {
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(str).setProductType(str2).build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(product)).build();
        ((BillingClient) this.client).queryProductDetailsAsync(params, new CursorRowMapper(dispatchHolder, str, str2, 0));
    }

    /**
     * Both queries share one two-slot results array and one two-slot done array, plus one reported
     * flag and one collector. The one-time product uses index 0 and the subscription uses index 1,
     * and the replies may come back in either order.
     */
    public void queryPremiumProducts(TaggedHolder callback) {
        ProductDetails[] results = new ProductDetails[2];
        boolean[] done = new boolean[2];
        boolean[] reported = new boolean[1];
        AnimationEndRunnable collector = new AnimationEndRunnable(done, reported, callback, results, 0);
        queryProductDetails("jarvis.prime.upgrade", "inapp", new DispatchHolder(this, results, done, collector, 0));
        queryProductDetails("jarvis.yearly.prime", "subs", new DispatchHolder(this, results, done, collector, 1));
    }

    /**
     * A null or unready client goes through startConnection, which receives the callback wrapped
     * in an InsetsAnimationBounds.
     */
    public void resolveWhenReady(CallbackAdapter callback) {
        BillingClient billingClient = (BillingClient) this.client;
        if (billingClient != null && billingClient.isReady()) {
            resolveEntitlement(callback);
            return;
        }
        Log.d("BillingManager", "Client not ready, attempting connection...");
        startConnection(new InsetsAnimationBounds(this, 3, callback));
    }

    /**
     * Assumes client is non-null. INAPP owns index 0 and SUBS index 1 of the owned, ok and done
     * arrays. The resolver shares those arrays and the single reported flag, so it sees both
     * answers whichever comes first.
     */
    public void resolveEntitlement(CallbackAdapter callback) {
        Log.d("BillingManager", "Resolving entitlement (INAPP + SUBS)...");
        boolean[] doneFlags = new boolean[2];
        boolean[] ownedFlags = new boolean[2];
        boolean[] okFlags = new boolean[2];
        boolean[] reportedFlag = new boolean[1];
        EntitlementResolver resolver = new EntitlementResolver(this, doneFlags, reportedFlag, ownedFlags, okFlags, callback);
        BillingClient billingClient = (BillingClient) this.client;
        PurchasesQueryCallback inappCallback = new PurchasesQueryCallback(this, ownedFlags, okFlags, doneFlags, resolver, 0);
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), inappCallback);
        PurchasesQueryCallback subsCallback = new PurchasesQueryCallback(this, ownedFlags, okFlags, doneFlags, resolver, 1);
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), subsCallback);
    }

    /**
     * Returns true at the first PURCHASED purchase that lists str, sending an acknowledgement
     * first if needed without waiting for it. For example, [pending str, unacknowledged purchased
     * str] skips the first, acknowledges the second and returns true. A non-empty list with no
     * match returns false without logging. str2 only labels the log line and must be non-null for
     * a null or empty list.
     */
    public boolean hasActivePurchase(List list, String str, String str2) {
        if (list != null && !list.isEmpty()) {
            for (Purchase purchase : (List<Purchase>) list) {
                if (!purchase.getProducts().contains(str)) {
                    continue;
                }
                // Only a purchased state counts; a pending purchase does not
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();
                    ((BillingClient) this.client).acknowledgePurchase(params, new CallbackAdapter(5, purchase));
                }
                return true;
            }
            return false;
        }
        Log.d("BillingManager", str2.concat(" query OK, no purchases"));
        return false;
    }

    /**
     * False becomes true when the package name matches the fixed one, so on that package this
     * method never clears premium. The flag is written only when it differs from
     * ThemeUtils.isPremium, and the revocation log runs only on a real change.
     */
    public void setPremium(boolean premium) {
        Context context = (Context) this.entries;
        if (!premium && "com.example.launcher.prime".equals(context.getPackageName())) {
            premium = true;
        }
        if (ThemeUtils.isPremium(context) != premium) {
            StringUtils.putBoolean(context, "jarvis_prime", premium);
            if (!premium) {
                Log.d("BillingManager", "Premium status revoked.");
            }
        }
    }

    /**
     * A null client is rebuilt first. A ready client calls onConnected at once on the caller's
     * thread; otherwise ReflectArg, holding this manager and the callback, is the listener given
     * to BillingClient.startConnection.
     */
    public void startConnection(ResultCallback2 resultCallback2) {
        if ((BillingClient) this.client == null) {
            createBillingClient();
        }
        if (((BillingClient) this.client).isReady()) {
            resultCallback2.onConnected();
            return;
        }
        BillingClient billingClient = (BillingClient) this.client;
        ReflectArg reflectArg = new ReflectArg();
        reflectArg.manager = this;
        reflectArg.callback = resultCallback2;
        billingClient.startConnection(reflectArg);
    }
}
