/*
 * Runnable posted for MainActivity with two behaviors chosen by index: 0 inserts a full-size
 * IconSyncStage into the content view, and any other value runs the callback unless a stage is
 * already showing. Kind 0 gives up quietly when the activity is closing, when the chooser-shown
 * preference is set, when there is no validated internet network, or when a step throws a
 * RuntimeException. The stage receives the same callback.
 */
package unnamed;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.ui.onboarding.IconSyncStage;
import zennotec.launcher.jarvis.ui.onboarding.JarvisShowcaseOverlay;

public final class IconSyncRunnable implements Runnable {

	public final int index;
	public final MainActivity activity;
	public final Runnable callback;

	public IconSyncRunnable(MainActivity activity, MainActivityTask onComplete, int kind) {
		index = kind;
		this.activity = activity;
		callback = onComplete;
	}

	@Override
	public final void run() {
		switch (index) {
			case 0:
				// Checked first so neither preferences nor views are touched once the activity is
				// finishing or destroyed.
				if (activity.isFinishing() || activity.isDestroyed()) {
					return;
				}
				// The chooser is offered once, and only on a validated internet connection.
				try {
					SharedPreferences preferences = MyApplication.getPrefs(activity);
					if (preferences.getBoolean("icon_sync_chooser_shown", false)) {
						return;
					}
				} catch (RuntimeException e) {
					Log.w("IconSyncStage", "could not show", e);
					return;
				}
				try {
					ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
					if (connectivity == null) {
						return;
					}
					Network network = connectivity.getActiveNetwork();
					if (network == null) {
						return;
					}
					NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(network);
					if (capabilities == null
							|| !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
						return;
					}
					if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
						return;
					}
				} catch (RuntimeException e) {
					return;
				}
				try {
					ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
					if (content == null) {
						return;
					}
					// Insert below the lowest showcase overlay so overlays stay on top.
					int insertAt = content.getChildCount();
					// Scanning from the end and keeping the last match gives the lowest overlay
					// index: children [A, overlay, B, overlay] give insertAt 1; with no overlay it
					// stays at the child count, which puts the stage on top.
					for (int i = content.getChildCount() - 1; i >= 0; i--) {
						if (content.getChildAt(i) instanceof JarvisShowcaseOverlay) {
							insertAt = i;
						}
					}
					IconSyncStage stage = new IconSyncStage(activity, callback);
					content.addView(stage, insertAt, new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
					// After the add, the stage is not the last child exactly when an overlay sits
					// above it, and that is the flag passed to show.
					stage.show(insertAt < content.getChildCount() - 1);
				} catch (RuntimeException e) {
					Log.w("IconSyncStage", "could not show", e);
				}
				return;
			default:
				if (!IconSyncStage.isShowingIn(activity)) {
					callback.run();
				}
				return;
		}
	}

}
