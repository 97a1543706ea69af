/*
 * Builds a ComponentLoader for a given BillingManager.
 */
package unnamed;

public interface ComponentLoaderFactory {
    ComponentLoader create(BillingManager manager);
}
