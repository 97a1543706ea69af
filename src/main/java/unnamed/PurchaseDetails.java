package unnamed;

/** One app the app-picker sheet offers: its package and the label shown for it. */
public final class PurchaseDetails {
    public final String packageName;
    public final String label;

    public PurchaseDetails(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }
}
