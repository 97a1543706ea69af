/*
 * Turns touches on a folder item into one of three outcomes: a tap that launches the app, a long
 * press run by a delayed runnable, or a drag of the icon. The one-element arrays are shared with
 * the FolderPressRunnable created on each down event. That way the runnable and this listener see
 * each other's writes to the pressed flag, the icon holder and the pending runnable. The press
 * time and start coordinates live on the host fragment, and every event is consumed.
 */
package unnamed;

import android.os.UserHandle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class FolderTouchListener implements View.OnTouchListener {
    public final FolderFragment host;
    public final boolean[] isFolderPressed;
    public final BillingController[] iconHolders;
    public final Runnable[] pressRunnables;
    public final RelativeLayout folderIcon;
    public final String itemKey;
    public final String itemTag;
    public final int position;
    public final UserHandle userHandle;

    public FolderTouchListener(
            final FolderFragment host,
            final boolean[] pressedFlags,
            final BillingController[] iconHolders,
            final Runnable[] pressRunnables,
            final RelativeLayout folderIcon,
            final String itemKey,
            final String itemTag,
            final int position,
            final UserHandle userHandle
    ) {
        this.host = host;
        this.isFolderPressed = pressedFlags;
        this.iconHolders = iconHolders;
        this.pressRunnables = pressRunnables;
        this.folderIcon = folderIcon;
        this.itemKey = itemKey;
        this.itemTag = itemTag;
        this.position = position;
        this.userHandle = userHandle;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                host.dragStarted = false;
                isFolderPressed[0] = false;
                iconHolders[0] = null;

                host.pressTime = System.currentTimeMillis();
                // lastX receives the raw Y and lastY the raw X. The move branch subtracts them in
                // the same pairing, so each axis is still compared with itself.
                host.lastX = event.getRawY();
                host.lastY = event.getRawX();

                pressRunnables[0] = new FolderPressRunnable(
                        host,
                        isFolderPressed,
                        folderIcon,
                        itemKey,
                        itemTag,
                        position,
                        iconHolders,
                        0
                );
                // The press runnable fires after 200 ms unless an up event, a cancel, or a move
                // beyond 25 px removes it first.
                host.handler.postDelayed(pressRunnables[0], 200);
                // Returning true on the down event keeps the move, up and cancel events of this
                // gesture coming here.
                return true;
            }

            case MotionEvent.ACTION_UP: {
                host.handler.removeCallbacks(pressRunnables[0]);
                final long pressDuration = System.currentTimeMillis() - host.pressTime;

                // After a long press only the popup is dismissed. A tap needs no drag and under
                // 300 ms. Released at 150 ms without moving, it launches. Released at 350 ms with
                // the flag still false, nothing happens.
                if (isFolderPressed[0]) {
                    AppMenuUtils.dismissPopup();
                    isFolderPressed[0] = false;
                } else if (!host.dragStarted && pressDuration < 300) {
                    AppMenuUtils.dismissPopup();
                    if (host.isAdded() && host.getActivity() != null) {
                        // The back stack is popped only while the fragment is attached, but the
                        // catcher animation and the launch run either way.
                        host.getActivity().getSupportFragmentManager().popBackStack();
                    }
                    HomeFragment.animateCatcher(
                            HomeFragment.swipeCatcher,
                            HomeFragment.spareLayout,
                            false,
                            HomeFragment.flowLayout,
                            30f
                    );
                    AppUiUtils.launchApp(
                            host.appContext,
                            itemKey,
                            itemTag,
                            userHandle,
                            v
                    );
                }
                return true;
            }

            case MotionEvent.ACTION_CANCEL: {
                host.handler.removeCallbacks(pressRunnables[0]);
                isFolderPressed[0] = false;
                // Setting dragStarted blocks a tap launch until the next ACTION_DOWN resets it.
                host.dragStarted = true;
                // Cancel restores the icon view, dismisses the popup and calls fadeDropBar(false),
                // on top of clearing the pending press.
                FolderFragment.resetView(folderIcon);
                AppMenuUtils.dismissPopup();
                host.fadeDropBar(false);
                return true;
            }

            case MotionEvent.ACTION_MOVE: {
                final float rawX = event.getRawX();
                final float rawY = event.getRawY();

                if (isFolderPressed[0] && iconHolders[0] != null) {
                    // The squared distance from the start point is compared with 12 dp squared. At
                    // density 2.75 the limit is 33 px, so a move of (20, 30) gives 1300 > 1089 and
                    // starts the drag.
                    final float dx = rawX - host.lastY;
                    final float dy = rawY - host.lastX;
                    final float dragThresholdPx =
                            host.getResources().getDisplayMetrics().density * 12f;
                    if (dx * dx + dy * dy > dragThresholdPx * dragThresholdPx) {
                        // The holder is dismissed and cleared before the drag starts. Later moves
                        // in the same gesture then fall through to the 25 px check instead of
                        // starting a second drag.
                        iconHolders[0].dismiss(100);
                        iconHolders[0] = null;
                        final View.DragShadowBuilder shadowBuilder =
                                new DragShadow(0, folderIcon);
                        //noinspection deprecation
                        folderIcon.startDrag(
                                null,
                                shadowBuilder,
                                folderIcon,
                                0
                        );
                        // The icon itself is the drag's local state. It is hidden and tagged with
                        // IN_FOLDER_DRAG_TAG for the rest of the drag.
                        folderIcon.setVisibility(View.INVISIBLE);
                        folderIcon.setTag("IN_FOLDER_DRAG_" + "TAG");
                    }
                    // While pressed with a holder, every move is consumed here and the 25 px check
                    // below is skipped.
                    return true;
                }

                // Before the press fires, moving more than 25 raw pixels on either axis (not
                // scaled by density) cancels it and sets dragStarted, so UP will not launch.
                if (rawX > host.lastY + 25
                        || rawX < host.lastY - 25
                        || rawY > host.lastX + 25
                        || rawY < host.lastX - 25) {
                    host.handler.removeCallbacks(pressRunnables[0]);
                    host.dragStarted = true;
                }
                return true;
            }

            default:
                return true;
        }
    }
}
