package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Local broadcasts a home grid page listens to while resumed. "reload_home_grid" rebuilds the
 * grid from storage; the look and icon changes restyle it (JarvisHomeFragment.refreshFromSettings).
 */
public final class HomeBroadcastReceiver extends BroadcastReceiver {
    public final int kind;
    public final JarvisHomeFragment fragment;

    public HomeBroadcastReceiver(int kind, JarvisHomeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("reload_home_grid".equals(action)) {
            fragment.reloadGrid();
        } else {
            fragment.refreshFromSettings(action);
        }
    }
}
