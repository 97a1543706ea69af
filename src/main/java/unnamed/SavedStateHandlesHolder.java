/*
 * performRestore merges the registry's restored state into savedBundle once and creates the
 * handles. saveState writes that state back together with each handle's current state. Saving
 * clears the restored flag, so the next restore merges again.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;
import java.util.Objects;

/**
 * Holds the state restored for the saved-state handles and saves their current state.
 */
public final class SavedStateHandlesHolder implements StateProvider {
	public final StateRegistry savedStateRegistry;

	public final LazyValue handlesProvider;

	/**
	 * Restored state not yet handed out; saveState copies it forward, so entries for handles that
	 * were never recreated are kept.
	 */
	public Bundle savedBundle;

	public boolean restored;

	public SavedStateHandlesHolder(StateRegistry savedStateRegistry, StoreOwner viewModelStoreOwner) {
		this.savedStateRegistry = savedStateRegistry;
		this.handlesProvider = new LazyValue(new SequenceFactory(2, viewModelStoreOwner));
	}

	public final void performRestore() {
		// consumeRestoredState hands the registry's state out only once, so the flag stops a
		// second merge from running.
		if (restored) {
			return;
		}
		Bundle registrySavedState = savedStateRegistry.consumeRestoredState("androidx.lifecycle.internal.SavedStateHandlesProvider");
		Bundle bundle = new Bundle();
		if (savedBundle != null) {
			bundle.putAll(savedBundle);
		}
		if (registrySavedState != null) {
			// Registry entries go in last, so on a duplicate key they replace the entry from
			// savedBundle.
			bundle.putAll(registrySavedState);
		}
		savedBundle = bundle;
		restored = true;
		// eager initialization of the handles
		HandlesViewModel handles = (HandlesViewModel) handlesProvider.getValue();
	}

	@Override
	public Bundle saveState() {
		Bundle bundle = new Bundle();
		Bundle stateToRestore = savedBundle;
		if (stateToRestore != null) {
			bundle.putAll(stateToRestore);
		}
		HandlesViewModel handles = (HandlesViewModel) handlesProvider.getValue();
		for (Map.Entry<String, StateHandle> entry : handles.handles.entrySet()) {
			String key = entry.getKey();
			Bundle savedState = entry.getValue().savedStateProvider.saveState();
			// Handles that report Bundle.EMPTY are left out, so their key keeps whatever came from
			// savedBundle.
			if (!Objects.equals(savedState, Bundle.EMPTY)) {
				bundle.putBundle(key, savedState);
			}
		}
		// Clearing the flag lets the next performRestore merge again.
		restored = false;
		return bundle;
	}
}
