/*
 * Supplies the default CreationExtras used when creating view models for this owner.
 */
package unnamed;

public interface ViewModelExtrasOwner {
    androidx.lifecycle.viewmodel.CreationExtras getDefaultViewModelCreationExtras();
}
