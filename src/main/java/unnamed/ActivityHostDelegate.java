/*
 * Adapts a BaseActivity to the many host interfaces a fragment-hosting layer expects, passing
 * listener, menu-provider, back-press, saved-state, view-model and view lookups straight to that
 * activity. The constructor keeps the same activity as host, Activity and Context, and creates a
 * fresh HostFragmentManager and Handler. The delegate keeps no state beyond these fields, so each
 * add and remove pair only forwards, and the activity does all the registration bookkeeping.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.activity.OnBackPressedDispatcher;

public final class ActivityHostDelegate extends LauncherUtils implements ConfigurationHost, TrimMemoryHost, MultiWindowHost, PictureInPictureHost, ViewModelHost, HostActivity, ResultRegistryHost, SavedStateHost, ResultCallback3, MenuProviderHost {

    public final FragmentHostActivity host;

    public final HostFragmentManager lifecycleHelper;

    public final Activity hostActivity;

    public final Context hostContext;

    public final Handler hostHandler;

    public ActivityHostDelegate(BaseActivity baseActivity) {
        // The 0 passed to the superclass is a fixed mode code, the same for every delegate.
        super(0);
        this.host = baseActivity;
        // A no-argument Handler binds to the Looper of the constructing thread, so the delegate
        // must be built on a thread that has one, normally the main thread.
        Handler handler = new Handler();
        this.lifecycleHelper = new HostFragmentManager();
        this.hostActivity = baseActivity;
        this.hostContext = baseActivity;
        this.hostHandler = handler;
    }

    public final void addMenuProvider(MenuItemProvider provider) {
        this.host.addMenuProvider(provider);
    }

    public final void addOnConfigurationChangedListener(ConsumerCallback listener) {
        this.host.addOnConfigurationChangedListener(listener);
    }

    public final void addOnMultiWindowModeChangedListener(ConsumerCallback listener) {
        this.host.addOnMultiWindowModeChangedListener(listener);
    }

    public final void addOnPictureInPictureModeChangedListener(ConsumerCallback listener) {
        this.host.addOnPictureInPictureModeChangedListener(listener);
    }

    public final void addOnTrimMemoryListener(ConsumerCallback listener) {
        this.host.addOnTrimMemoryListener(listener);
    }

    public final void removeMenuProvider(MenuItemProvider provider) {
        this.host.removeMenuProvider(provider);
    }

    public final void removeOnConfigurationChangedListener(ConsumerCallback listener) {
        this.host.removeOnConfigurationChangedListener(listener);
    }

    public final void removeOnMultiWindowModeChangedListener(ConsumerCallback listener) {
        this.host.removeOnMultiWindowModeChangedListener(listener);
    }

    public final void removeOnPictureInPictureModeChangedListener(ConsumerCallback listener) {
        this.host.removeOnPictureInPictureModeChangedListener(listener);
    }

    public final void removeOnTrimMemoryListener(ConsumerCallback listener) {
        this.host.removeOnTrimMemoryListener(listener);
    }

    @Override
    public final void onAttachFragment(BaseFragment baseFragment) {
        this.host.onAttachFragment(baseFragment);
    }

    @Override
    public final TransitionHandler getLifecycle() {
        // Returns the activity's fragment lifecycle registry field directly rather than the
        // activity's own lifecycle.
        return this.host.mFragmentLifecycleRegistry;
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.host.getOnBackPressedDispatcher();
    }

    @Override
    public final StateRegistry getSavedStateRegistry() {
        return this.host.getSavedStateRegistry();
    }

    @Override
    public final ViewModelRegistry getViewModelStore() {
        return this.host.getViewModelStore();
    }

    @Override
    public final View findChildView(int i2) {
        // The id is looked up in the activity's whole view hierarchy, so null comes back when
        // nothing matches.
        return this.host.findViewById(i2);
    }

    @Override
    public final boolean isActive() {
        Window window = this.host.getWindow();
        // True only once the window exists and its decor view has been created. Before setContent
        // or after teardown this is false.
        return window != null && window.peekDecorView() != null;
    }
}
