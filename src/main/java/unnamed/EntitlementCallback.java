package unnamed;

/**
 * Hears the outcome of BillingManager.checkEntitlements: whether prime is active.
 */
public interface EntitlementCallback {
    void onPrimeStatus(boolean primeActive);
}
