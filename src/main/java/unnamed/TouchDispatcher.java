/*
 * One touch listener class serves several screens, with the type picking the branch and the target
 * supplying the object it acts on. True consumes the event, while false lets the view's own
 * onTouchEvent run as well. The type-3 branch runs a gesture state machine over fields of
 * JarvisHomeFragment: it first unwinds a DragController drag left over from an earlier gesture,
 * then handles edit mode, then a drag already under way, and finally a pending hover item that
 * becomes a drag once the finger moves more than 12dp. The other branches scale buttons on press,
 * show battery details, drop search keyboards or reset a billing controller.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

import com.google.android.material.search.SearchView;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * The type chooses the branch and fixes what target must be: 0 (a dropdown text field; passes the touch on), 1
 * SearchFragment, 2 Runnable, 3 JarvisHomeFragment, 4 StatusWidgetFragment, 5 BillingController,
 * and any other value a SearchView. A mismatched target throws ClassCastException on the first
 * touch.
 */
public final class TouchDispatcher implements View.OnTouchListener {
    /**
     * Fixed at construction; every touch re-reads it to choose the branch.
     */
    public final int type;
    /**
     * Cast to the branch's type on each touch and never checked at construction.
     */
    public final Object target;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                // A dropdown text field's end-icon toggle (Material Components internals, not built here): the touch passes on.
                return false;
            case 1:
                SearchFragment searchFragment = (SearchFragment) this.target;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // The event coordinates, relative to the touched view, go to
                    // findChildViewUnder unchanged; null means the press hit no child of
                    // appsRecycler.
                    View itemView = searchFragment.appsRecycler.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                    // A press on empty space hides the keyboard and closes the top view; false is
                    // still returned, so the view's own handling runs as usual.
                    if (itemView == null) {
                        // getActivity is null once the fragment is detached, so the keyboard step
                        // is skipped then.
                        if (searchFragment.getActivity() != null) {
                            ThemeUtils.hideKeyboard(searchFragment.getActivity());
                        }
                        if (HomeFragment.dragTopLayout != null) {
                            HomeFragment.dragTopLayout.closeTopView(true);
                        }
                    }
                }
                return false;
            case 2:
                WeakReference currentInstance = HeroDialerView.currentInstance;
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning true on the press keeps the following release coming here;
                        // haptic constant 3 is HapticFeedbackConstants.VIRTUAL_KEY.
                        StringUtils.animateScale(view, 0.88f, 0.88f, 90L);
                        view.performHapticFeedback(3);
                        return true;
                    case MotionEvent.ACTION_UP:
                        // The button springs back on every release, inside the view or not; only
                        // the run below depends on where the finger lifted.
                        view.animate().scaleX(1f).scaleY(1f).setDuration(140).setInterpolator(new OvershootInterpolator(2f)).start();
                        // Only fire when the finger is released inside the view.
                        if (motionEvent.getX() < 0 || motionEvent.getX() > view.getWidth() || motionEvent.getY() < 0 || motionEvent.getY() > view.getHeight()) {
                            break;
                        }
                        ((Runnable) this.target).run();
                        break;
                    // A cancelled gesture restores the scale and never runs the target.
                    case MotionEvent.ACTION_CANCEL:
                        StringUtils.animateScale(view, 1f, 1f, 140L);
                        return true;
                    default:
                        // Moves and other actions return false and do nothing here.
                        return false;
                }
                return true;
            case 3:
                Set idSet = JarvisHomeFragment.pendingReloadPages;
                HomeGridItem item;
                DragController controller;
                JarvisHomeFragment fragment = (JarvisHomeFragment) this.target;
                // A new press while the controller still reports a drag means an earlier gesture
                // ended without a drop. It is unwound in order: the drop target gets onDragExit
                // and is cleared, the source gets onDropCompleted with false, and endDrag is
                // called with false.
                if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN
                        && (controller = fragment.getDragController()) != null && controller.dragging) {
                    DragEventInfo dragEventInfo = controller.dragItem;
                    if (dragEventInfo != null) {
                        if (controller.dropTarget != null) {
                            controller.dropTarget.onDragExit(dragEventInfo);
                        }
                        controller.dropTarget = null;
                        if (dragEventInfo.source != null) {
                            dragEventInfo.source.onDropCompleted(null, dragEventInfo, false);
                        }
                        controller.endDrag(dragEventInfo, false);
                    }
                }
                // Edit mode: a tap on an item's badge removes it, moving past the slop starts a drag.
                if (fragment.isEditing) {
                    switch (motionEvent.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            // The view-relative press point feeds the badge test on release; the
                            // raw screen point is the origin for the 12dp drag slop.
                            fragment.touchDownX = motionEvent.getX();
                            fragment.touchDownY = motionEvent.getY();
                            fragment.touchLastX = motionEvent.getRawX();
                            fragment.touchLastY = motionEvent.getRawY();

                            View hitView = null;
                            if (fragment.homeGrid != null) {
                                float touchX = motionEvent.getX();
                                float touchY = motionEvent.getY();
                                // Children are scanned from last to first, so when bounds overlap
                                // the one drawn on top wins; only children with GridLayoutParams
                                // and a tag count, and the edges are inclusive.
                                for (int i = fragment.homeGrid.getChildCount() - 1; i >= 0; --i) {
                                    View child = fragment.homeGrid.getChildAt(i);
                                    ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                                    if (layoutParams instanceof GridLayoutParams) {
                                        GridLayoutParams gridLayoutParams = (GridLayoutParams) layoutParams;
                                        if (gridLayoutParams.tag != null && touchX >= child.getLeft() && touchX <= child.getRight() && touchY >= child.getTop() && touchY <= child.getBottom()) {
                                            hitView = child;
                                            break;
                                        }
                                    }
                                }
                            }
                            fragment.longPressView = hitView;

                            item = null;
                            if (hitView != null && hitView.getLayoutParams() instanceof GridLayoutParams) {
                                // The tag holds the item id; the first homeItems entry with an
                                // equal getId is taken, and longPressItem stays null when none
                                // matches.
                                String itemId = ((GridLayoutParams) hitView.getLayoutParams()).tag;
                                if (itemId != null) {
                                    for (HomeGridItem candidate : fragment.homeItems) {
                                        if (itemId.equals(candidate.getId())) {
                                            item = candidate;
                                            break;
                                        }
                                    }
                                }
                            }
                            fragment.longPressItem = item;
                            break;

                        case MotionEvent.ACTION_UP:
                            // A release ends an active drag with a drop at the finger, otherwise
                            // tests the press for a badge tap, and with nothing under the press
                            // resets the pending drag.
                            if (fragment.dragActive) {
                                fragment.finishDrop(motionEvent.getX(), motionEvent.getY());
                            } else if (fragment.longPressView != null) {
                                // The badge box is a 22dp square at the item's top-left corner,
                                // widened by 6dp on each side, and it is tested with the press
                                // point, not the release point. At density 2 with the item at left
                                // 100 and top 200, the press must lie within x 88 to 156 and y 188
                                // to 256.
                                float badgeOriginX = fragment.touchDownX;
                                float badgeOriginY = fragment.touchDownY;
                                float density = fragment.getResources().getDisplayMetrics().density;
                                float badgeSize = 22f * density;
                                float pad = 6f * density;
                                float bx = fragment.longPressView.getLeft();
                                float by = fragment.longPressView.getTop();

                                if (badgeOriginX >= bx - pad && badgeOriginX <= bx + badgeSize + pad
                                        && badgeOriginY >= by - pad && badgeOriginY <= by + badgeSize + pad) {
                                    if (fragment.longPressItem != null) {
                                        fragment.removeItem(fragment.longPressItem);
                                        fragment.enterEditMode();
                                    }
                                }
                            } else {
                                fragment.resetPendingDrag();
                            }
                            // Cleared after every release so that the next gesture starts with no
                            // target.
                            fragment.longPressItem = null;
                            fragment.longPressView = null;
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            if (fragment.dragActive) {
                                fragment.cancelDrag();
                            }
                            // Cancel drops the press target whether or not a drag was running.
                            fragment.longPressItem = null;
                            fragment.longPressView = null;
                            break;

                        case MotionEvent.ACTION_MOVE:
                            if (fragment.dragActive) {
                                fragment.updateDragPreview(motionEvent.getX(), motionEvent.getY());
                            } else if (fragment.longPressItem != null && fragment.longPressView != null) {
                                // Squared distances avoid a square root: at density 3 the slop is
                                // 36px, so a move of 30 by 25 (1525 > 1296) starts a drag.
                                float deltaX = motionEvent.getRawX() - fragment.touchLastX;
                                float deltaY = motionEvent.getRawY() - fragment.touchLastY;
                                float slopPx = 12f * fragment.getResources().getDisplayMetrics().density;
                                if (deltaX * deltaX + deltaY * deltaY > slopPx * slopPx) {
                                    fragment.clearOverlays();
                                    fragment.beginDrag(fragment.longPressItem, fragment.longPressView);
                                    // Updated on the same event that starts the drag, so the
                                    // preview appears under the finger at once.
                                    fragment.updateDragPreview(motionEvent.getX(), motionEvent.getY());
                                }
                            }
                            break;
                    }
                    // Edit mode consumes every event, including actions that no case handles.
                    return true;
                }

                // Without pendingDragReset, events are consumed only while a drag is active. When
                // wasAdopted is set, the drag is consumed here but not driven.
                if (!fragment.pendingDragReset) {
                    if (fragment.dragActive) {
                        if (!fragment.wasAdopted) {
                            switch (motionEvent.getActionMasked()) {
                                case MotionEvent.ACTION_UP:
                                    fragment.finishDrop(motionEvent.getX(), motionEvent.getY());
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                    fragment.cancelDrag();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    fragment.updateDragPreview(motionEvent.getX(), motionEvent.getY());
                                    break;
                            }
                        }
                        return true;
                    }
                    // With neither a pending reset nor an active drag, the event goes on to the
                    // view.
                    return false;
                }

                // From here pendingDragReset is set, and every event is consumed.
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                    default:
                        return true;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Lifting before the slop is passed drops the hover item but leaves
                        // pendingDragReset set.
                        fragment.pendingHoverItem = null;
                        fragment.pendingHoverView = null;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // The same 12dp slop applies, measured from pendingHoverX/pendingHoverY in raw
                        // coordinates.
                        float deltaX = motionEvent.getRawX() - fragment.pendingHoverX;
                        float deltaY = motionEvent.getRawY() - fragment.pendingHoverY;
                        float slopPx = 12f * fragment.getResources().getDisplayMetrics().density;
                        if (deltaX * deltaX + deltaY * deltaY > slopPx * slopPx) {
                            // The hover fields are cleared before the checks, so later moves find
                            // nothing and start no second drag; with either one missing, the event
                            // is just consumed.
                            HomeGridItem hoveredItem = fragment.pendingHoverItem;
                            View hovered = fragment.pendingHoverView;
                            fragment.pendingHoverItem = null;
                            fragment.pendingHoverView = null;
                            if (hoveredItem != null && hovered != null) {
                                fragment.rawTouchX = motionEvent.getRawX();
                                fragment.rawTouchY = motionEvent.getRawY();
                                fragment.beginDrag(hoveredItem, hovered);
                                // As in the active-drag branch above, an adopted drag gets no
                                // preview updates here.
                                if (!fragment.wasAdopted) {
                                    fragment.updateDragPreview(motionEvent.getX(), motionEvent.getY());
                                }
                                if (fragment.pendingAnimation != null) {
                                    // The reference is dropped right after cancelAfter, so this
                                    // fragment never cancels it a second time.
                                    fragment.pendingAnimation.cancelAfter(100L);
                                    fragment.pendingAnimation = null;
                                }
                                // Clearing the flag routes later events of this gesture through
                                // the active-drag branch above.
                                fragment.pendingDragReset = false;
                                DispatcherHolder.notifyView(1, hovered);
                                return true;
                            }
                            return true;
                        }
                        return true;
                }
                return true;
            case 4:
                StatusWidgetFragment statusWidgetFragment = (StatusWidgetFragment) this.target;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                        // Every type-4 action returns false, so the view's own click handling
                        // still sees it; cancel restores the scale.
                        StringUtils.animateScale(view, 1.0f, 1.0f, 80L);
                        break;
                    default:
                        return false;
                    case MotionEvent.ACTION_DOWN:
                        // Pressing shrinks the widget to 90% over 80 ms; release or cancel brings
                        // it back.
                        StringUtils.animateScale(view, 0.9f, 0.9f, 80L);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Sticky broadcast: a null receiver just returns the last battery state.
                        Intent intent = statusWidgetFragment.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                        // Null means no battery broadcast is held; the scale is still restored
                        // below.
                        if (intent != null) {
                            Context context = statusWidgetFragment.context;
                            // A missing extra reads as -1.
                            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                            int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
                            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
                            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                            String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

                            // The float division is truncated: level 45 of scale 60 gives 75. A
                            // scale of 0 does not throw; the cast turns an infinite quotient into
                            // an int limit and NaN into 0.
                            int percent = (int) (level / (float) scale * 100f);
                            // A full battery counts as charging.
                            boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
                                    || status == BatteryManager.BATTERY_STATUS_FULL;
                            // Plug types other than USB, AC and wireless, such as a dock, show the
                            // not-plugged text.
                            String sourceText = statusWidgetFragment.getString(R.string.not_plugged);
                            if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                                sourceText = statusWidgetFragment.getString(R.string.usb);
                            } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                                sourceText = statusWidgetFragment.getString(R.string.ac);
                            } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                                sourceText = statusWidgetFragment.getString(R.string.wireless);
                            }

                            // Voltage arrives in millivolts and temperature in tenths of a degree
                            // Celsius, so 4012 and 285 show as 4.012 V and 28.5°C; missing values
                            // show as -0.001 V and -0.1°C.
                            String message = statusWidgetFragment.getString(R.string.battery_info_prefix) + percent + "%\n"
                                    + statusWidgetFragment.getString(R.string.status_prefix)
                                    + statusWidgetFragment.getString(charging ? R.string.charging : R.string.discharging) + "\n"
                                    + statusWidgetFragment.getString(R.string.source_prefix)
                                    + sourceText + "\n"
                                    + statusWidgetFragment.getString(R.string.voltage_prefix)
                                    + (voltage / 1000f) + " V\n"
                                    + statusWidgetFragment.getString(R.string.temp_prefix)
                                    + (temperature / 10f) + "\u00b0C\n"
                                    + statusWidgetFragment.getString(R.string.tech_prefix)
                                    + (technology != null ? technology : statusWidgetFragment.getString(R.string.unknown));

                            StatusWidgetFragment.showStatusPopup(view, context, message, new RunnableTask(context, 13));
                        }
                        StringUtils.animateScale(view, 1.0f, 1.0f, 80L);
                        break;
                }
                return false;
            // Any touch action, moves included, resets the controller, and false leaves the event
            // to the view.
            case 5:
                ((BillingController) this.target).reset();
                return false;
            default:
                SearchView searchView = (SearchView) this.target;
                // The search view's content drops focus and the keyboard on a touch when its
                // window does not resize for the keyboard.
                if (searchView.getContext() instanceof android.app.Activity
                        && (((android.app.Activity) searchView.getContext()).getWindow().getAttributes().softInputMode
                        & android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                        == android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
                    // Masking keeps only the adjust bits of softInputMode, so state bits in the
                    // same field do not affect the comparison.
                    searchView.clearFocusAndHideKeyboard();
                }
                return false;
        }
    }

    public TouchDispatcher(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }
}
