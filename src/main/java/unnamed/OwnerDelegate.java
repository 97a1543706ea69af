/*
 * Serves as lifecycle owner, saved-state owner and view-model-store owner on behalf of a fragment.
 * The lifecycle registry and the saved-state controller are created lazily together in
 * ensureRegistries, which every getter calls first.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.Map;

public final class OwnerDelegate implements ViewModelExtrasOwner, SavedStateOwner, ViewModelOwner {
    public final BaseFragment fragment;
    public androidx.lifecycle.a lifecycleRegistry = null;
    public final ViewModelStorage viewModelStore;
    public SavedStateController savedStateController = null;

    public OwnerDelegate(BaseFragment baseFragment, ViewModelStorage viewModelStore) {
        this.fragment = baseFragment;
        this.viewModelStore = viewModelStore;
    }

    /**
     * Requires that ensureRegistries has already run, because lifecycleRegistry is null until
     * then.
     */
    public final void dispatchEvent(LifecycleEvent lifecycleEvent) {
        this.lifecycleRegistry.e(lifecycleEvent);
    }

    public final void ensureRegistries() {
        // Checking the lifecycle registry alone guards creation of both objects, so they are
        // always created together and only once.
        if (this.lifecycleRegistry == null) {
            this.lifecycleRegistry = new androidx.lifecycle.a(this);
            this.savedStateController = new SavedStateController(this);
            this.savedStateController.attach();
            CompatUtils.enableSavedStateHandles2(this);
        }
    }

    @Override // unnamed.ViewModelExtrasOwner
    public final ViewModelExtras getDefaultViewModelCreationExtras() {
        Context applicationContext = this.fragment.requireContext().getApplicationContext();
        Application application;
        // Unwraps ContextWrapper layers until an Application is found. The search stops with null
        // as soon as it reaches a context that is not a wrapper.
        while (true) {
            if (!(applicationContext instanceof ContextWrapper)) {
                application = null;
                break;
            } else if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
                break;
            } else {
                applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
            }
        }
        ViewModelExtras extras = new MutableViewModelExtras();
        Map map = extras.map;
        if (application != null) {
            // The application entry is omitted rather than stored as null when no Application is
            // found.
            map.put(PoolHolder.APPLICATION_KEY, application);
        }
        map.put(CompatUtils.SAVED_STATE_OWNER_KEY, this);
        map.put(CompatUtils.VIEW_MODEL_STORE_OWNER_KEY, this);
        Bundle bundle = this.fragment.arguments;
        // Fragment arguments are passed on as default arguments only when they exist.
        if (bundle != null) {
            map.put(CompatUtils.DEFAULT_ARGS_KEY, bundle);
        }
        return extras;
    }

    @Override // unnamed.SavedStateOwner
    public final TransitionHandler getLifecycle() {
        ensureRegistries();
        return this.lifecycleRegistry;
    }

    @Override // unnamed.SavedStateOwner
    public final SavedStateStore getSavedStateRegistry() {
        ensureRegistries();
        return this.savedStateController.registry;
    }

    @Override // unnamed.ViewModelOwner
    public final ViewModelStorage getViewModelStore() {
        ensureRegistries();
        return this.viewModelStore;
    }
}
