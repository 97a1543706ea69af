package unnamed;

/**
 * Hears how a billing connection attempt ended (BillingManager.startConnection).
 */
public interface ResultCallback2 {
    void onConnected();

    void onFailure(String errorMessage);
}
