/*
 * Bridges the platform's predictive back callbacks to a BackEventHandler. Started, progressed and
 * cancelled events reach the handler only while the shared BackCallbackState has a non-null
 * activeCallback, and each BackEvent is wrapped in a SwipeBackEvent before it is passed on.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackAnimationDispatcher implements OnBackAnimationCallback {
    public final BackCallbackState holder;
    public final BackEventHandler listener;

    public BackAnimationDispatcher(BackCallbackState holder, BackEventHandler listener) {
        this.holder = holder;
        this.listener = listener;
    }

    public final void onBackCancelled() {
        if (this.holder.activeCallback != null) {
            this.listener.onCancelled();
        }
    }

    public final void onBackInvoked() {
        // Unlike the other three callbacks, invocation is forwarded without checking
        // activeCallback.
        this.listener.onInvoked();
    }

    public final void onBackProgressed(BackEvent backEvent) {
        if (this.holder.activeCallback != null) {
            this.listener.onProgressed(new SwipeBackEvent(backEvent));
        }
    }

    public final void onBackStarted(BackEvent backEvent) {
        if (this.holder.activeCallback != null) {
            this.listener.onStarted(new SwipeBackEvent(backEvent));
        }
    }
}
