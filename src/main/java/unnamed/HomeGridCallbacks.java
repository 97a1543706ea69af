/*
 * Connects a JarvisHomeFragment's home grid to the callback interfaces it uses: recording touch
 * coordinates, mapping taps to grid cells, placing a batch of apps into free cells, and binding a
 * widget. Each instance holds the fragment and a kind number; setOffset and onResult branch on
 * that kind, while the other methods behave the same for every kind. Widget binding writes the
 * pending widget's id, provider info, span and cell onto the fragment before any bind attempt.
 * onResult later reads that pending state from the fragment to finish, configure or cancel the
 * widget.
 */
package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

import java.util.ArrayList;

/**
 * Callback adapter for {@link JarvisHomeFragment}: {@code kind} selects which behaviour the
 * shared callback methods perform.
 */
public final class HomeGridCallbacks implements
        OffsetSetter,
        KeylineProvider, AppListAdder, ResultHandler2,
        WidgetPlacementListener, HomeStateListener {

    public final JarvisHomeFragment f;
    /** Selects which callback behaviour this instance performs. */
    public final int kind;

    public HomeGridCallbacks(JarvisHomeFragment f, int kind) {
        this.f = f;
        this.kind = kind;
    }

    // Always behaves as kind 3.
    public HomeGridCallbacks(JarvisHomeFragment f, int unusedKind, int unusedFlags) {
        // With kind 3, setOffset takes its default branch and writes the folder touch-down fields,
        // and onResult takes its plain finish-or-cancel path.
        this.f = f;
        this.kind = 3;
    }

    @Override public void setOffset(float x, float y) {
        // Kinds 0 and 5 store the raw touch coordinates, the others the tap position.
        switch (kind) {
            case 0: f.rawTouchX = x; f.rawTouchY = y; break;
            case 5: f.rawTouchX = x; f.rawTouchY = y; break;
            case 7: f.folderTouchDownX = x;   f.folderTouchDownY = y;   break;
            default: f.folderTouchDownX = x; f.folderTouchDownY = y; break;
        }
    }

    @Override public int[] computeCell(int tapX, int tapY) { return f.homeGrid.pointToCell(tapX, tapY); }

    /**
     * Places each key as an app tile in the grid's first free cell, in list order, and stops at
     * the first key for which no cell is free. The page is saved and the empty state refreshed
     * once, and only if at least one tile was added. An empty list does nothing. Elements are cast
     * to String, so any other element type throws ClassCastException. Example: if the grid runs
     * out after 3 of 5 keys, skipped is 2 and the toast pluralises "app".
     */
    @Override public void updateList(ArrayList keys) {
        if (!keys.isEmpty()) {
            int added = 0;
            for (String key : (ArrayList<String>) keys) {
                int[] cell = f.homeGrid.findFirstFreeCell();
                if (cell == null) break;
                HomeGridItem item = HomeGridItem.create(ItemType.APP, cell[0], cell[1], key);
                f.homeItems.add(item);
                f.addAppTile(item);
                added++;
            }
            if (added > 0) {
                f.layoutStore.savePageAsync(f.pageId, f.homeItems);
                f.updateEmptyState();
            }
            if (added < keys.size()) {
                int skipped = keys.size() - added;
                if (skipped <= 0) return;
                Toast.makeText(f.requireContext(),
                        TextBuilders.numbered(skipped, "Page full \u2014 ", " app")
                                .append(skipped == 1 ? "" : "s").append(" not added").toString(),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The result is cast to ActivityResult, so any other object throws. Kind 9 sends a widget
     * whose provider declares a configure activity on to configuration when the result is
     * RESULT_OK, and finishes it otherwise. Any other result code cancels the pending widget. The
     * remaining kinds finish on RESULT_OK and cancel on anything else.
     */
    @Override public void onResult(Object r) {
        switch (kind) {
            case 9: {
                ActivityResult ar = (ActivityResult) r;
                if (ar.getResultCode() == Activity.RESULT_OK) {
                    if (f.pendingWidgetInfo != null && f.pendingWidgetInfo.configure != null) {
                        f.launchWidgetConfigure();
                    } else {
                        f.finishPendingWidget();
                    }
                } else {
                    f.cancelPendingWidget();
                }
                break;
            }
            default: {
                ActivityResult ar = (ActivityResult) r;
                if (ar.getResultCode() == Activity.RESULT_OK) f.finishPendingWidget();
                else f.cancelPendingWidget();
                break;
            }
        }
    }

    /**
     * Does nothing without a widget host and manager. A widget that is still pending is cancelled
     * first, so only one pending widget exists at a time. If allocating an id throws, a toast is
     * shown and no pending state is written.
     */
    @Override public void bindWidget(AppWidgetProviderInfo info, int colSpan, int rowSpan, int col, int row) {
        if (f.appWidgetHost == null || f.appWidgetManager == null) return;
        if (f.pendingWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) f.cancelPendingWidget();
        int id;
        try { id = f.appWidgetHost.allocateAppWidgetId(); }
        catch (Throwable t) {
            Log.w("JarvisLauncher", "allocateAppWidgetId failed", t);
            Toast.makeText(f.requireContext(), f.requireContext().getString(R.string.could_not_allocate_widget),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // These fields are set before binding because onResult reads pendingWidgetInfo from the
        // fragment when the bind answer arrives later.
        f.pendingWidgetId = id;
        f.pendingWidgetInfo = info;
        f.pendingColSpan = colSpan;
        f.pendingRowSpan = rowSpan;
        f.pendingCol = col;
        f.pendingRow = row;

        boolean allowed = false;
        // A bind call that throws is logged and treated as not allowed, so the code falls through
        // to asking the user.
        try { allowed = f.appWidgetManager.bindAppWidgetIdIfAllowed(id, info.provider); }
        catch (Throwable t) { Log.w("JarvisLauncher", "bindAppWidgetIdIfAllowed threw", t); }

        if (allowed) {
            if (info.configure != null) f.launchWidgetConfigure();
            else f.finishPendingWidget();
        } else {
            // Without permission to bind silently, the system bind screen is launched with the new
            // id and provider, and the answer arrives through addWidgetLauncher. If the launch
            // throws, the pending widget is cancelled so its id is not left pending.
            Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
            try { f.addWidgetLauncher.launch(bind, null); }
            catch (Throwable t) {
                Log.w("JarvisLauncher", "bind launch failed", t);
                f.cancelPendingWidget();
            }
        }
    }
}
