/*
 * Turns touch gestures into actions for one of several screens, chosen by kind, with target
 * holding the object that kind expects. The targets are a category list fragment, the comms
 * notification widget, the home fragment held weakly, the home grid, a month calendar view, or a
 * widget page fragment. Each callback switches on kind and casts target to the matching type.
 * Cases it does not handle fall back to the SimpleOnGestureListener default, except long press,
 * whose default branch serves the widget page. Long presses open settings screens, mute an app,
 * show the home menu or report a day. Taps select days, open notifications or leave edit mode.
 * Flings cycle or dismiss notifications and change months.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaController;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridLayout;
import zennotec.launcher.jarvis.hud.HudMonthGridView;
import zennotec.launcher.jarvis.notification.CommsItem;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.settings.QuickSettingsActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;

import java.lang.ref.WeakReference;
import java.time.LocalDate;
import java.util.List;
import java.util.function.Consumer;

public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    /**
     * Typed as Object because its real type depends on kind; a mismatched pair fails with
     * ClassCastException at the first gesture that casts it. HOME's long press expects the
     * WeakReference that the fragment constructor stores.
     */
    public final Object target;
    /**
     * Any value outside the constants below reaches the default long-press branch, which casts
     * target to WidgetPageFragment.
     */
    public final int kind;


    private static final int CATEGORY = 0;

    private static final int COMMS = 1;

    private static final int HOME = 2;

    private static final int HOME_GRID = 3;

    private static final int CALENDAR = 4;

    private static final int WIDGET_PAGE = 5;

    public GestureHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Holds the fragment weakly so this listener does not keep it alive; the long press checks
     * get() for null before use.
     */
    public GestureHandler(final HomeFragment fragment) {
        this.kind = HOME;
        this.target = new WeakReference<>(fragment);
    }

    /**
     * Maps a point in the month grid view to a date, or returns null for the header strip, points
     * outside the 7x6 cells, or a view with no size yet. The header takes 16% of the height, and
     * the rest is split evenly. Example: a 700x600 view gives cellW 100, headerH 96 and cellH 84;
     * a tap at (250, 200) lands in column 2, row 1.
     */
    public LocalDate dateAt(float x, float y)
    {
        final HudMonthGridView self = (HudMonthGridView) target;

        final int w = self.getWidth();
        final int h = self.getHeight();
        if (w <= 0 || h <= 0) return null;

        final boolean rtl = self.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        final float cellW   = w / 7f;
        final float headerH = 0.16f * h;
        final float cellH   = (h - headerH) / 6f;

        if (y < headerH) return null; // tap in day-of-week header

        final int col = (int) (x / cellW);
        final int row = (int) ((y - headerH) / cellH);
        // Rejects points that fall outside the 7 columns and 6 rows.
        if (col < 0 || col >= 7 || row < 0 || row >= 6) return null;

        // UI column 0 = leftmost = firstDayOfWeek. In RTL, col 0 sits under the rightmost
        // weekday label, so flip to the count-from-firstDayOfWeek index. (In LTR the UI
        // column already equals colFromStart.)
        final int colFromStart = rtl ? (6 - col) : col;

        final LocalDate firstOfMonth = self.shownMonth.atDay(1);
        // lead is the number of cells in row 0 before day 1. Example: a month starting on
        // Wednesday (value 3) with Monday (1) as the first day of the week gives (3 - 1 + 7) % 7 =
        // 2. The +7 keeps the value non-negative when the month starts earlier in the ISO week
        // than firstDayOfWeek.
        final int lead  = (firstOfMonth.getDayOfWeek().getValue() - self.firstDayOfWeek.getValue() + 7) % 7;
        // Continuing the example, row 1, column 2 in LTR gives 1*7 + 2 - 2 = 7 days after the
        // first, the 8th. Cells before lead in row 0 give negative offsets, and late cells in the
        // last rows run past month end, so both yield dates of adjacent months.
        final LocalDate date = firstOfMonth.plusDays(row * 7 + colFromStart - lead);
        return date;
    }
    @Override
    public boolean onDown(MotionEvent e) {
        switch (this.kind) {
            case HOME:
                return true;
            case COMMS:
                return true;
            case CALENDAR:

                return true;  // consume so the detector keeps reporting this gesture
        }

        // Other kinds keep the SimpleOnGestureListener result for the down event.
        return super.onDown(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        switch (this.kind) {
            case HOME:
            {
                // get() returns null once the fragment has been garbage-collected; isAdded also
                // filters out a fragment that still exists but is detached.
                HomeFragment fragment = ((WeakReference<HomeFragment>) target)
                        .get();
                // 1. CHECK: Ensure fragment is attached
                if (fragment == null || !fragment.isAdded()) {
                    Log.w("GestureSwipe", "Fragment not attached. Skipping startActivity.");
                    return;
                }

                // 2. VIBRATE (Haptic Feedback)
                // uses a short tick to indicate the action triggered
                Vibrator v = (Vibrator) fragment.requireContext().getSystemService(Context.VIBRATOR_SERVICE);
                // getSystemService may return null, and then the haptic tick is skipped instead of
                // aborting the gesture.
                if (v != null) {
                    // Creating a "One-shot" vibration lasting 50ms
                    v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                }

                // 3. START QUICK SETTINGS
                Intent intent = new Intent(fragment.requireContext(), QuickSettingsActivity.class);
                fragment.startActivity(intent);

                // 4. APPLY THE ENTER TRANSITION
                if (fragment.getActivity() != null) {
                    // The transition is applied right after startActivity so it affects that
                    // launch. getActivity is checked again because it can be null for a detached
                    // fragment.
                    fragment.getActivity().overridePendingTransition(
                            R.anim.quick_settings_enter,
                            R.anim.no_animation
                    );
                }
                break;
            }
            case COMMS:
            {
                final CommsWidget comms = (CommsWidget) target;

                // Long-press mutes the selected item's app in comms.
                final CommsItem it = CommsStore.instance.findByKey(comms.selectedKey);

                // Nothing happens when nothing is selected or the selected key no longer matches a
                // stored item.
                if (it != null) {
                    CommsStore.setAppMuted(comms.context, it.packageName, true);

                    comms.selectedKey = null; // deselect after muting
                    Toast.makeText(comms.context,
                            comms.formatString(new Object[]{comms.resolveAppName(it.packageName)}, R.string.comms_muted),
                            Toast.LENGTH_LONG).show();
                    final JarvisNotificationListenerService snLong = JarvisNotificationListenerService.instance; // best-effort refresh
                    if (snLong != null) snLong.refreshNotifications("commsMute");

                    // Redraws the widget now that the selection is cleared and the app is muted.
                    comms.refreshContent();
                }
                return;
            }
            case HOME_GRID:
            {
                // Long-press on an empty cell reports the cell and its screen position.
                final float x = e.getX();
                final float y = e.getY();
                final HomeGridLayout grid = (HomeGridLayout) target;
                // pointToCell may return null. Only an unoccupied cell with a listener set is
                // reported.
                final int[] cell = grid.pointToCell(x, y);
                if (cell != null && !grid.isCellCovered(cell[0], cell[1]) && grid.gridListener != null) {
                    final int[] location = new int[2];
                    grid.getLocationOnScreen(location);
                    // Event coordinates are relative to the grid, so adding the grid's on-screen
                    // origin gives absolute screen coordinates for placing the menu.
                    final int screenX = (int) e.getX() + location[0];
                    final int screenY = (int) e.getY() + location[1];
                    // Assumes the grid's listener is a HomeGridCallbacks.
                    final HomeGridCallbacks handler = (HomeGridCallbacks) grid.gridListener;
                    handler.f.showHomeMenu(cell[0], cell[1], screenX, screenY);
                }

                break;
            }
            case CATEGORY:
                {
                    final CategoryFragment fragment1 = (CategoryFragment) target;

                    // An item under the finger - not empty space
                    if (fragment1.recyclerView.findChildViewUnder(e.getX(), e.getY()) != null) {
                        return;
                    }

                    // Empty area of full screen: vibrate + open Settings
                    fragment1.recyclerView.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);

                    final Intent intent = new Intent(fragment1.context, SettingsPage2.class);

                    fragment1.startActivity(intent);
                }
                break;

            case CALENDAR:
            {
                // Day long presses go only to onDayLongPress. Unlike a tap, they do not change
                // selectedDate. Points off the grid and an unset consumer do nothing.
                LocalDate date = dateAt(e.getX(), e.getY());
                if (date != null) {
                    Consumer onDayLongPress = ((HudMonthGridView) target).onDayLongPress;
                    if (onDayLongPress != null) {
                        onDayLongPress.accept(date);
                    }
                }
                break;
            }

            default:
            {
                // WIDGET_PAGE and any other kind
                final WidgetPageFragment page = (WidgetPageFragment) target;

                if (page.widgetRecycler.findChildViewUnder(e.getX(), e.getY()) != null)
                {
                    return; // an item under the finger handles its own gestures
                }

                // Same 50 ms tick as the home long press, skipped when no vibrator service is
                // returned.
                final Vibrator vv = (Vibrator) page.context.getSystemService(Context.VIBRATOR_SERVICE);

                if (vv != null)
                {
                    vv.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                }

                final Intent intent = new Intent(page.context, SettingsPage2.class);

                page.startActivity(intent);

                break;
            }
        }
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        switch (this.kind) {
            case CALENDAR:
            {
                // A tap on a day sets selectedDate and invalidates the view before onDaySelected
                // runs, so the listener sees the new selection already applied. Header or off-grid
                // taps return false, leaving the tap unconsumed.
                LocalDate date = dateAt(e.getX(), e.getY());
                if (date != null) {
                    HudMonthGridView self = (HudMonthGridView) target;
                    self.selectedDate = date;
                    self.invalidate();
                    Consumer onDaySelected = self.onDaySelected;
                    if (onDaySelected != null) onDaySelected.accept(date);
                    return true;
                }
                return false;
            }


            case COMMS:
            {
                final CommsWidget comms = (CommsWidget) target;

                // Any open app popup is closed before the tap opens anything.
                AppMenuUtils.dismissPopup();
                // Single tap opens the selected notification's content PendingIntent when it has one,
                // else the package's launch intent.
                final CommsItem it = CommsStore.instance.findByKey(comms.selectedKey);
                String pkg = null;

                if (it == null)
                {
                    // Nothing selected: open the app of the active media session, if any.
                    final MediaController mediaController = comms.mediaController;
                    // With no selection, the tap is consumed even when there is no media session
                    // or it reports no package.
                    if (mediaController != null)
                        pkg = mediaController.getPackageName();
                    if (pkg != null) comms.launchApp(pkg);
                    return true;
                }

                final PendingIntent contentIntent = it.contentIntent;

                if (contentIntent != null)
                {
                    try
                    {
                        contentIntent.send();
                        return true;
                    }
                    catch (final PendingIntent.CanceledException ignored)
                    {
                        // Cancelled intent - fall through to the package launch fallback.
                    }
                }

                // Reached when the item has no content intent or when sending it threw
                // CanceledException.
                comms.launchApp(it.packageName);
                return true;
            }
            case CATEGORY:
            {
                final CategoryFragment fragment1 = (CategoryFragment) target;
                // Outside edit mode, or when an item is under the finger, this case breaks out and
                // returns the default result.
                if (fragment1.isEditMode()) {

                    // If empty space, exit
                    if (fragment1.recyclerView.findChildViewUnder(e.getX(), e.getY()) == null) {
                        fragment1.setEditMode(false);
                        return true;
                    }

                }
                break;
            }

            case WIDGET_PAGE:
            {
                final WidgetPageFragment page = (WidgetPageFragment) target;

                // While editing, the tap only ends edit mode. Otherwise an empty page shows the
                // add hint, and a page with items returns false so the tap is not consumed.
                if (page.isEditing())
                {
                    page.setEditMode(false); // tap on empty space leaves edit mode

                    return true;
                }

                if (page.items.isEmpty())
                {
                    page.showAddHint();
                    return true;
                }

                return false;
            }

            default:
                break;

        }
        return super.onSingleTapUp(e);
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        switch (this.kind) {
            case HOME:
                // Dismiss any shown popup when user taps an empty area
                AppMenuUtils.dismissPopup();
                return true;
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        switch (this.kind) {
            case HOME:
                // HOME reports every fling as unhandled.
                return false;
            case COMMS:
            {
                // The detector may pass a null first event when it has no down event for this
                // gesture.
                if (e1 == null || e2 == null) return false;

                final CommsWidget comms = (CommsWidget) target;

                final float dx = e2.getX() - e1.getX();
                final float dy = e2.getY() - e1.getY();

                // The larger travel picks the axis; a diagonal fling counts as horizontal only
                // when its horizontal travel is strictly greater.
                if (Math.abs(dx) > Math.abs(dy))
                {
                    // Horizontal fling -> cycle between active notifications.
                    if (Math.abs(dx) < comms.dpToPx(40f) ) return false;

                    final int dir = dx < 0 ? 1 : -1; // swipe left -> next, right -> previous

                    final CommsStore store = CommsStore.instance;
                    // Falls back to the other items when no live item is shown. With fewer than two
                    // items there is nothing to cycle, but the fling is still consumed.
                    List items = store.topItems;
                    if (items.isEmpty()) {
                        items = store.otherItems;
                    }
                    if (items.size() < 2) {
                        return true;
                    }
                    // If the selected key is not found, including when nothing is selected,
                    // cycling starts from index 0.
                    int current = 0;
                    for (int i = 0; i < items.size(); i++) {
                        if (((CommsItem) items.get(i)).key.equals(comms.selectedKey)) {
                            current = i;
                            break;
                        }
                    }
                    final int next = current + dir;
                    // Adding size before the modulo wraps both ends. With 3 items, a right swipe
                    // from index 0 gives next = -1 and (3 - 1) % 3 = 2, the last item. A left
                    // swipe from index 2 gives 3 % 3 = 0.
                    comms.selectedKey = ((CommsItem) items.get((items.size() + next) % items.size())).key;
                    // The card drops to 35% opacity and fades back over 160 ms to show that the
                    // item changed.
                    comms.cardView.setAlpha(0.35f);
                    comms.cardView.animate().alpha(1.0f).setDuration(160L).start();
                    comms.refreshContent();
                    return true;
                }

                // Vertical fling UP -> dismiss the selected notification.
                if (dy < -comms.dpToPx(60f) && velocityY < -comms.dpToPx(600f))
                {
                    // Reached only for an upward fling with more than 60 dp of travel and more
                    // than 600 dp/s of speed; weaker vertical flings fall through to return false.
                    final CommsItem item = CommsStore.instance.findByKey(comms.selectedKey);
                    if (item == null) {
                        return true;
                    }
                    // Notifications marked not clearable are refused with a toast, and the fling
                    // is still consumed.
                    if (!item.clearable) {
                        Toast.makeText(comms.context, R.string.comms_cannot_dismiss, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    final String key = item.key;
                    final NotificationListenerService service = JarvisNotificationListenerService.instance;
                    // With no running listener service or an empty key nothing is cancelled, yet
                    // the fling is still consumed.
                    if (service != null && !TextUtils.isEmpty(key)) {
                        // A failed cancel is logged and consumed, leaving the selection and card
                        // unchanged.
                        try {
                            service.cancelNotification(key);
                        } catch (SecurityException ex) {
                            Log.w("JarvisNotificationListenerService", "cancelNotification denied", ex);
                            return true;
                        } catch (RuntimeException ex) {
                            Log.w("JarvisNotificationListenerService", "cancelNotification failed", ex);
                            return true;
                        }
                        // The selection is cleared before the animation so that the refresh in the
                        // end action picks a new item. The card slides up 24 dp while fading out,
                        // then is put back.
                        comms.selectedKey = null;
                        comms.cardView.animate().translationY(-comms.dpToPx(24f)).alpha(0.0f).setDuration(160L)
                                .withEndAction(() -> {
                                    // the card comes back in place with the next item
                                    comms.cardView.setTranslationY(0f);
                                    comms.cardView.setAlpha(1.0f);
                                    comms.refreshContent();
                                }).start();
                    }
                    return true;
                }

                return false;
            }
            case CALENDAR:
            {
                if (e1 == null) return false;
                // The fling must be mostly horizontal, with velocityX of at least 400. That
                // threshold is in pixels per second, not dp.
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Ignore mostly-vertical flings and slow ones.
                if (Math.abs(dx) < Math.abs(dy) || Math.abs(velocityX) < 400) return false;
                HudMonthGridView self = (HudMonthGridView) target;
                // RTL mirrors the swipe direction - in RTL, swiping right is "next month".
                boolean next = self.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                        ? dx > 0 : dx < 0;
                // Moves one month forward or back from shownMonth. Which swipe direction counts as
                // next depends on the layout direction.
                if (next) self.animateToMonth(self.shownMonth.plusMonths(1));
                else self.animateToMonth(self.shownMonth.minusMonths(1));
                return true;
            }
        }
        // Kinds without a fling case keep the default result.
        return super.onFling(e1, e2, velocityX, velocityY);
    }

}
