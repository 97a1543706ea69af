/*
 * Carries the outcome of a purchase step: whether it succeeded, a message, and the purchase
 * details.
 */
package unnamed;

public final class ResultHolder {
    public final boolean success;
    public final String message;
    public final PurchaseDetails result;

    public ResultHolder(boolean success, String message, PurchaseDetails result) {
        this.success = success;
        this.message = message;
        this.result = result;
    }
}
