package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Delayed app actions, run after a press has shown (args: payload, target, kind, flag):
 * 6  FolderFragment after the lock/unlock dialog (folder, activity): the folder closes;
 * 7  the search page's Maps button (ActionClickListener, button): the query opens in Maps;
 * 8  the search page's Google button (ActionClickListener, button): the query opens as a web search;
 * 10 the stopwatch reset (StatusWidgetFragment, the Calendar of the tap): the ticking stops.
 */
public final class LifecycleUnregister implements Runnable {
    public final Object payload;
    public final Object target;
    public final int kind;
    public final boolean flag;

    public LifecycleUnregister(Object payload, Object target, int kind, boolean flag) {
        this.payload = payload;
        this.target = target;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                FolderFragment fragment = (FolderFragment) payload;
                if (fragment.isAdded() && (Activity) target != null) {
                    fragment.getParentFragmentManager().popBackStack();
                }
                return;
            }
            case 7:
            case 8: {
                ActionClickListener listener = (ActionClickListener) payload;
                View button = (View) target;
                button.setScaleX(1f);
                button.setScaleY(1f);
                SearchFragment owner = listener.owner;
                if (!owner.isAdded() || SearchFragment.searchEdit == null) return;
                String query = SearchFragment.searchEdit.getText().toString().trim();
                if (kind == 8) {
                    SearchFragment.searchGoogle(owner, query);
                    return;
                }
                Intent maps = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query)));
                maps.setPackage("com.google.android.apps.maps");
                try {
                    owner.startActivity(maps);
                } catch (ActivityNotFoundException e) {
                    try {
                        owner.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://www.google.com/maps/search/?api=1&query=" + Uri.encode(query))));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                return;
            }
            case 10: {
                StatusWidgetFragment fragment = (StatusWidgetFragment) payload;
                if (fragment.stopwatchHandler != null && fragment.stopwatchTask != null && !fragment.stopwatchRunning) {
                    fragment.stopwatchHandler.removeCallbacks(fragment.stopwatchTask);
                }
                return;
            }
            default:
        }
    }
}
