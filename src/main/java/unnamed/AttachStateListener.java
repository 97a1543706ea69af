package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.search.SearchBar;

import java.util.WeakHashMap;

/**
 * One listener shared by unrelated owners: kind decides how target is cast and what attach and
 * detach do. A kind that does not match target's type throws ClassCastException.
 */
public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;
    public AttachStateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
    private final void onAttachedIgnored(View view) {}
    private final void onDetachedIgnored(View view) {}
    private final void onAttachedSkipped(View view) {}
    private final void onDetachedSkipped(View view) {}
    @Override
    public final void onViewAttachedToWindow(View v) {
        // Kind 0, kind 2 and any kind without its own case do nothing on attach.
        switch (kind) {
            case 0: {
                return;
            }
            case 1: {
                RequestHolder requestHolder = (RequestHolder) target;
                requestHolder.resumeMyRequest();
                break;
            }
            case 4: {
                View view = (View) target;
                // Removing itself first makes the insets request run on the first attach only.
                view.removeOnAttachStateChangeListener(this);
                // Only reads the registry; the value itself is not used.
                WeakHashMap views = ViewRegistry.views;
                InsetsRequester.requestApplyInsets(view);
                break;
            }
            case 3: {
                EndIconHost endIconHost = (EndIconHost) target;
                // The touch-exploration wrapper is registered only when both the listener and the
                // manager exist and the host is still attached.
                if (endIconHost.touchExplorationListener == null || endIconHost.accessibilityManager == null) {
                    return;
                }
                // Only reads the registry; the value itself is not used.
                WeakHashMap views = ViewRegistry.views;
                if (endIconHost.isAttachedToWindow()) {
                    TouchExplorationListener v2 = endIconHost.touchExplorationListener;
                    endIconHost.accessibilityManager.addTouchExplorationStateChangeListener(new TouchExplorationListener2(v2));
                    break;
                }
                break;
            }
            case 5: {
                SearchBar searchBar = (SearchBar) target;
                // Falls through into default, which only returns.
                searchBar.v0.addTouchExplorationStateChangeListener(new TouchExplorationListener2(searchBar.w0));
            }
            default: {
                return;
            }
        }
    }
    @Override
    public final void onViewDetachedFromWindow(View v) {
        switch (kind) {
            case 0: {
                PopupMenuHost popupMenuHost = (PopupMenuHost) target;
                ViewTreeObserver viewTreeObserver = popupMenuHost.treeObserver;
                if (viewTreeObserver != null) {
                    // A dead observer cannot take removals, so the view's current observer
                    // replaces it before the layout listener is removed.
                    if (!viewTreeObserver.isAlive()) {
                        popupMenuHost.treeObserver = v.getViewTreeObserver();
                    }
                    popupMenuHost.treeObserver.removeGlobalOnLayoutListener(popupMenuHost.globalLayoutListener);
                }
                // One-shot: after the first detach this listener no longer fires for the view.
                v.removeOnAttachStateChangeListener(this);
                return;
            }
            case 1: {
                RequestHolder requestHolder = (RequestHolder) target;
                requestHolder.pauseMyRequest();
                return;
            }
            case 2: {
                // Unregistering first means a later attach and detach of the same view will not
                // release the controller again.
                v.removeOnAttachStateChangeListener(this);
                (((JarvisKeyboardController) target)).release(false);
                return;
            }
            case 5: {
                SearchBar searchBar = (SearchBar) target;
                // Falls through into case 4, which only returns.
                searchBar.v0.removeTouchExplorationStateChangeListener(new TouchExplorationListener2(searchBar.w0));
            }
            case 4: {
                return;
            }
            case 3: {
                EndIconHost endIconHost = (EndIconHost) target;
                TouchExplorationListener v2 = endIconHost.touchExplorationListener;
                if (v2 == null || endIconHost.accessibilityManager == null) {
                    return;
                }
                endIconHost.accessibilityManager.removeTouchExplorationStateChangeListener(new TouchExplorationListener2(v2));
                return;
            }
            default: {
                // Reached by any kind other than 0 to 5; target must then be a PopupWindowHost.
                PopupWindowHost popupWindowHost = (PopupWindowHost) target;
                ViewTreeObserver viewTreeObserver = popupWindowHost.treeObserver;
                if (viewTreeObserver != null) {
                    if (!viewTreeObserver.isAlive()) {
                        popupWindowHost.treeObserver = v.getViewTreeObserver();
                    }
                    popupWindowHost.treeObserver.removeGlobalOnLayoutListener(popupWindowHost.globalLayoutListener);
                }
                v.removeOnAttachStateChangeListener(this);
            }
        }
    }
}
