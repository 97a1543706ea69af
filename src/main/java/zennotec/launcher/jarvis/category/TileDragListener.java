/*
 * Watches touches on a category grid tile and turns a pending press into a drag once the finger
 * moves more than 12dp from where it went down. The down point is kept on the shared adapter; the
 * first move past the slop cancels the adapter's pending press, then tries a drag through the main
 * activity's drag layer, drawing the tile into a bitmap and recording the source item, view,
 * category and position on the fragment. If that cannot start, it falls back to in-grid reordering
 * through the adapter's DragTouchHelper. It always returns false, so click and long-click handling
 * still run.
 */
package zennotec.launcher.jarvis.category;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.homepage.HomeGridItem;

import unnamed.AppEntry4;
import unnamed.AppFolderItem;
import unnamed.CategoryFragment;
import unnamed.DragController;
import unnamed.DragTouchHelper;
import androidx.fragment.app.FragmentActivity;
import unnamed.ItemRemovalHandler;
import unnamed.TileView;

public final class TileDragListener implements android.view.View.OnTouchListener {
    public final TileView tile;
    public final AppFolderItem item;
    public final CategoryGridAdapter$TileHolder holder;

    public TileDragListener(TileView tile, AppFolderItem item, CategoryGridAdapter$TileHolder holder) {
        this.tile = tile;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        CategoryGridAdapter adapter = this.tile.adapter;
        if (action == MotionEvent.ACTION_DOWN) {
            adapter.touchDownX = event.getRawX();
            adapter.touchDownY = event.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Moves matter only while a press is pending; once cleared, further moves of the same
            // gesture do nothing.
            if (adapter.pendingPress != null) {
                TileView tileRef = this.tile;
                float dx = event.getRawX() - adapter.touchDownX;
                float dy = event.getRawY() - adapter.touchDownY;
                // Squared distances are compared to avoid a square root; at density 3 the slop is
                // 36px, so a move of (30, 25) px gives 1525, above 1296, and starts the drag.
                float density = tileRef.adapter.context.getResources().getDisplayMetrics().density;
                float slop = 12.0f * density;
                // Moving past the slop cancels the pending press and starts a drag
                if (dx * dx + dy * dy > slop * slop) {
                    adapter.pendingPress.cancel(100L);
                    adapter.pendingPress = null;
                    final int position = this.holder.getBindingAdapterPosition();
                    final ItemRemovalHandler handler = adapter.dropTarget;
                    // The drag-layer path needs a drop target, a bound position, a MainActivity
                    // drag controller that is not already dragging, and a selected category.
                    if (handler != null && position >= 0) {
                        float touchRawX = event.getRawX();
                        float touchRawY = event.getRawY();
                        CategoryFragment frag = handler.owner;
                        android.app.Activity activity = frag.getActivity();
                        DragController dragController = null;
                        if (activity instanceof MainActivity) {
                            MainActivity mainActivity = (MainActivity) activity;
                            dragController = mainActivity.dragLayerController;
                        }
                        CategoryRailView rail = frag.railView;
                        AppEntry4 currentCategory = null;
                        if (rail != null) {
                            currentCategory = rail.getSelectedCategory();
                        }
                        DragController dragController2 = dragController;
                        if (dragController2 != null && !dragController2.dragging && currentCategory != null) {
                            Bitmap dragBitmap = null;
                            // A zero-size view yields no bitmap, which skips the drag layer and
                            // falls through to reordering.
                            if (v.getWidth() > 0 && v.getHeight() > 0) {
                                dragBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(dragBitmap);
                                v.draw(canvas);
                            }
                            if (dragBitmap != null) {
                                String packageName = this.item.packageName;
                                String className = this.item.className;
                                String userSerial = this.item.userSerial;
                                HomeGridItem dragItem = HomeGridItem.createApp(0, 0, packageName, className, userSerial);
                                // The fragment records the source item, view and category, with
                                // both drag and drop positions starting at the tile's own
                                // position.
                                frag.pendingItem = this.item;
                                frag.pendingSourceView = v;
                                frag.sourceCategory = currentCategory;
                                frag.dragPosition = position;
                                frag.dropPosition = position;
                                frag.updatePending = true;
                                int[] location = frag.screenLocation;
                                v.getLocationOnScreen(location);
                                // The tile is hidden (4 is View.INVISIBLE) during the drag;
                                // CategoryGridAdapter makes it visible again on its next bind.
                                v.setVisibility(4);
                                // The grab offset is the touch point relative to the tile's
                                // top-left corner, so a touch at x 300 on a tile at x 260 gives
                                // 40.
                                int grabOffsetX = (int) (touchRawX - location[0]);
                                int grabOffsetY = (int) (touchRawY - location[1]);
                                dragController2.startDrag(frag, dragItem, dragBitmap, (int) touchRawX, (int) touchRawY, grabOffsetX, grabOffsetY);
                                return false;
                            }
                        }
                    }
                    DragTouchHelper dragController3 = adapter.dragController;
                    if (dragController3 != null) {
                        dragController3.startDragging(this.holder);
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // Lifting or cancelling clears the pending press so the next gesture starts without
            // one.
            adapter.pendingPress = null;
        }
        return false;
    }
}
