package unnamed;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import java.util.List;

import zennotec.launcher.jarvis.media.MediaWidgetActivity;

/** The music deck follows the active media session: a change of sessions picks the current one again. */
public final class SessionsChangedListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    public final MediaWidgetActivity activity;

    public SessionsChangedListener(MediaWidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        if (!activity.isFinishing() && !activity.isDestroyed()) activity.refreshActiveSession();
    }
}
