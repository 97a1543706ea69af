/*
 * Loading this class calls ExtensionRegistryProvider.getInstance, resolving the shared registry
 * early.
 */
package unnamed;

public final class RegistryInitializer implements RegistryAware {
    static {
        ExtensionRegistryProvider.getInstance();
    }
}
