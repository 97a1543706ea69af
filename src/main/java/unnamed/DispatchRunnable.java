/*
 * Runs one deferred UI action, chosen by kind, against a single target object; callers create it
 * with a kind and a target whose type matches that case, then post or schedule it. Most cases end
 * with one call on the target. A few carry more logic: adding a home page and moving the pager to
 * it, keeping a circuit-trace pulse loop going, and recomputing grid cell sizes. Kind 10 and the
 * default branch treat the target as a UiThreadTimerTask and act on its owner, so they run as
 * periodic ticks for a comms widget or a holo-globe widget.
 */
package unnamed;

import android.widget.Toast;

import androidx.activity.ComponentActivity;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.category.DragDropWidgetGrid;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.hud.HudHoloGlobeView;
import zennotec.launcher.jarvis.livebg.BaseLiveBackground;
import zennotec.launcher.jarvis.livebg.BreathingGridBackground;
import zennotec.launcher.jarvis.livebg.CircuitTracesBackground;
import zennotec.launcher.jarvis.settings.AnimationsActivity;
import zennotec.launcher.jarvis.settings.FontsActivity;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.ui.quickpanel.EdgeQuickPanelLayout;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Runs one of many actions, chosen by kind, against target. Each case casts target to its own
 * type, so a kind paired with a target of another type fails with ClassCastException. Any kind
 * without a case of its own takes the default branch.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run(); the default branch expects a UiThreadTimerTask whose owner is a
     * HoloGlobeWidgetFragment.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        // Scan index over the pinned pages, used only by case 0.
        int i2 = 0;
        switch (this.kind) {
            case 0:
                AddHomePageConfirmDialog addPageConfirmDialog = (AddHomePageConfirmDialog) this.target;
                // With a MainActivity host the new page is added and the pager is then moved to
                // it; other hosts only add the page.
                if (addPageConfirmDialog.getHostActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) addPageConfirmDialog.requireHostActivity();
                    PageConfig addPage = PageConfigManager.getInstance(mainActivity).addPage();
                    // A null page means none was added, which shows the max-home-pages toast
                    // instead.
                    if (addPage != null) {
                        ArrayList pinnedPages = PageConfigManager.getInstance(mainActivity).getPinnedPages();
                        while (true) {
                            if (i2 >= pinnedPages.size()) {
                                break;
                            } else if (((PageConfig) pinnedPages.get(i2)).id.equals(addPage.id)) {
                                // The position is handed to the pager's own queue, e.g. a new page
                                // at pinned index 3 posts DelayedDispatch(3).
                                MainActivity.viewPager.post(new DelayedDispatch(i2));
                                break;
                            } else {
                                i2++;
                            }
                        }
                    } else {
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.max_home_pages_reached), 0).show();
                    }
                } else if (PageConfigManager.getInstance(addPageConfirmDialog.requireHostContext()).addPage() == null) {
                    Toast.makeText(addPageConfirmDialog.requireHostContext(), addPageConfirmDialog.requireHostContext().getString(R.string.max_home_pages_reached), 0).show();
                }
                return;
            case 1:
                ((AnimationsActivity) this.target).finish();
                return;
            case 2:
                BaseLiveBackground baseLiveBackground = (BaseLiveBackground) this.target;
                // A detached background is left alone; idleParked is set before pausing, so it is
                // already true while the pause runs.
                if (baseLiveBackground.attached) {
                    baseLiveBackground.idleParked = true;
                    baseLiveBackground.pauseAnimation();
                    return;
                }
                return;
            case 3:
                ((TaggedHolder) this.target).showPlansUnavailable();
                return;
            case 4:
                int i4 = BreathingGridBackground.defaultMode;
                ((BreathingGridBackground) this.target).startWave();
                return;
            case 5:
                ((CarouselLayoutManager) this.target).requestLayout();
                return;
            case 6:
                boolean z = ChronoPageActivity.isStarted;
                ((ChronoPageActivity) this.target).loadEvents();
                return;
            case 7:
                int i5 = CircuitTracesBackground.defaultMode;
                CircuitTracesBackground circuitTracesBackground = (CircuitTracesBackground) this.target;
                // When not visible nothing is rescheduled, so the pulse loop stops until something
                // else calls schedulePulse.
                if (circuitTracesBackground.visible) {
                    ArrayList arrayList = circuitTracesBackground.traces;
                    // With no traces the loop stays alive without spawning, so pulses can start
                    // once traces exist.
                    if (arrayList == null || arrayList.isEmpty()) {
                        circuitTracesBackground.schedulePulse();
                        return;
                    }
                    // Spawns only while fewer than two pulses are active, then always reschedules.
                    if (circuitTracesBackground.activePulses.size() < 2) {
                        circuitTracesBackground.spawnPulse();
                    }
                    circuitTracesBackground.schedulePulse();
                    return;
                }
                return;
            case 9:
                CommsWidget commsWidget = (CommsWidget) this.target;
                // Puts the panel back at its resting offset and full opacity before its content is
                // refreshed.
                commsWidget.panel.setTranslationY(0.0F);
                commsWidget.panel.setAlpha(1.0F);
                commsWidget.refreshContent();
                return;
            case 10:
                CommsWidget commsWidget2 = (CommsWidget) ((UiThreadTimerTask) this.target).owner;
                // A tick that arrives after detach, or before the clock text view exists, does
                // nothing.
                if (commsWidget2.isAttached() && commsWidget2.timeText != null) {
                    commsWidget2.updateClock(false);
                    return;
                }
                return;
            case 11:
                ((ComponentActivity) this.target).invalidateMenu();
                return;
            case 13:
                ((DeferredTask) this.target).run();
                return;
            case 16:
                ContactsPanelView contactsPanelView = (ContactsPanelView) this.target;
                // Only an active search re-attaches; the old keyboard listener is dismissed first,
                // so just one stays attached.
                if (contactsPanelView.searchActive) {
                    // The launcher's own keyboard attaches to the search field (as DialerClickListener
                    // case 2 does when the panel opens).
                    JarvisKeyboardController.dismiss(contactsPanelView.pendingListener);
                    contactsPanelView.pendingListener = JarvisKeyboardController.attach(contactsPanelView.searchField, null);
                    return;
                }
                return;
            case 18:
                ((DragController) this.target).autoScrolling = false;
                return;
            case 19:
                int i6 = DragDropWidgetGrid.defaultMode;
                DragDropWidgetGrid dragDropWidgetGrid = (DragDropWidgetGrid) this.target;
                // Integer division drops leftover pixels, e.g. a width of 1080 over 4 columns
                // gives 270, and 1082 also gives 270.
                dragDropWidgetGrid.cellWidth = dragDropWidgetGrid.getWidth() / dragDropWidgetGrid.columns;
                dragDropWidgetGrid.cellHeight = dragDropWidgetGrid.getHeight() / dragDropWidgetGrid.rows;
                return;
            case 21:
                ((BaseSettingsActivity) this.target).finish();
                return;
            case 22:
                ((EdgeQuickPanelLayout) this.target).quickPanel.setVisibility(4);
                return;
            case 23:
                ((WallpaperFavoritesFragment) this.target).showAll = true;
                return;
            case 26:
                ((FontsActivity) this.target).finish();
                return;
            case 27:
                KeypadButtonView keypadButtonView = (KeypadButtonView) this.target;
                // Marks the long press as consumed, gives long-press haptic feedback (constant 0),
                // then types "+" into the dialer.
                keypadButtonView.consumedLongPress = true;
                keypadButtonView.performHapticFeedback(0);
                HeroDialerView.appendDigit(keypadButtonView.dialer, "+");
                return;
            case 28:
                ((HiddenAppsActivity) this.target).refreshList();
                return;
            default:
                // Each tick checks three clocks and refreshes only what changed.
                HoloGlobeWidgetFragment holoGlobeWidgetFragment = (HoloGlobeWidgetFragment) ((UiThreadTimerTask) this.target).owner;
                if (holoGlobeWidgetFragment.isAttached()) {
                    HudHoloGlobeView hudHoloGlobeView = holoGlobeWidgetFragment.globeView;
                    if (hudHoloGlobeView != null) {
                        // Time is split into two-minute slots, e.g. 240000 to 359999 ms all give
                        // slot 2, so the globe bitmap is requested at most once per slot.
                        if ((System.currentTimeMillis() / 120000) != hudHoloGlobeView.cachedTimeSlot) {
                            hudHoloGlobeView.requestGlobeBitmap();
                        }
                        if ((System.currentTimeMillis() / 60000) != holoGlobeWidgetFragment.lastMinute) {
                            holoGlobeWidgetFragment.updateTimes();
                        }
                        // Calendar field 6 is DAY_OF_YEAR, so the date is redrawn once the day
                        // changes.
                        if (holoGlobeWidgetFragment.dayOfYear != Calendar.getInstance().get(6)) {
                            holoGlobeWidgetFragment.updateDate();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Fixes kind 3, so run() shows the plans-unavailable state on the holder; the string argument
     * is not stored.
     */
    public DispatchRunnable(TaggedHolder taggedHolder, String str) {
        this.kind = 3;
        this.target = taggedHolder;
    }

    /**
     * The caller must pair the kind with a target of the type its case casts to.
     */
    public DispatchRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
