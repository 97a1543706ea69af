package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Touches on a page's background. Kind 1 (the widget page's list) hands every event to the page's
 * gesture detector and leaves it to the list as well. Kind 0 is an open home folder page (host the
 * JarvisHomeFragment, detector the page): after a long press on a folder app
 * (FolderItemLongClickListener), a move past the touch slop lifts the app and closes its menu,
 * further moves carry it under the finger (showDropIndicator2), and the release lands it on the
 * cell under the finger, swapping with the app there, or back home on a cancel (settleFolderDrag).
 */
public final class PageTouchListener implements View.OnTouchListener {
    public final Object host;
    public final Object detector;
    public final int kind;

    public PageTouchListener(Object host, Object detector, int kind) {
        this.host = host;
        this.detector = detector;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (kind == 1 && detector instanceof GestureDetector) {
            ((GestureDetector) detector).onTouchEvent(event);
        }
        if (kind != 0) return false;
        JarvisHomeFragment f = (JarvisHomeFragment) host;
        InterceptLinearLayout page = (InterceptLinearLayout) detector;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && f.folderHoverView == null && f.pendingSnapItem != null) {
            // The slop is measured from the press point, in screen pixels.
            float dx = event.getRawX() - f.folderTouchLastX, dy = event.getRawY() - f.folderTouchLastY;
            int slop = ViewConfiguration.get(page.getContext()).getScaledTouchSlop();
            if (dx * dx + dy * dy <= slop * slop) return true;
            f.widgetDragHandled = true;
            f.folderHoverItem = f.pendingSnapItem;
            f.folderHoverView = f.pendingSnapView;
            f.folderDragCol = f.folderHoverItem.getCol();
            f.folderDragRow = f.folderHoverItem.getRow();
            f.folderHoverOffsetX = event.getX();
            f.folderHoverOffsetY = event.getY();
            f.folderHoverCol = f.folderHoverRow = -1;
            // The lifted app leaves its cell and row, so neither they nor the page may clip it.
            for (View p = f.folderHoverView; p != page; p = (View) p.getParent()) ((ViewGroup) p.getParent()).setClipChildren(false);
            f.folderHoverView.setElevation(8f * page.getResources().getDisplayMetrics().density);
            f.folderHoverView.animate().scaleX(1.08f).scaleY(1.08f).alpha(0.9f).setDuration(120L).start();
            if (f.pendingPlacementAnimation != null) f.pendingPlacementAnimation.dismiss();
        }
        if (f.folderHoverView == null) return f.suppressLayout;
        if (action == MotionEvent.ACTION_MOVE) {
            f.showDropIndicator2(event.getX(), event.getY(), page);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int col = f.folderDragCol, row = f.folderDragRow;
            if (action == MotionEvent.ACTION_UP && page.getWidth() > 0 && page.getHeight() > 0) {
                col = Math.max(0, Math.min((int) (event.getX() / (page.getWidth() / 4f)), 3));
                row = Math.max(0, Math.min((int) (event.getY() / (page.getHeight() / 3f)), 2));
                HomeGridItem other = JarvisHomeFragment.findFolderItemAt(f.folderItem, col, row);
                if (other != null && other != f.folderHoverItem) {
                    other.setCol(f.folderDragCol);
                    other.setRow(f.folderDragRow);
                }
            }
            f.folderHoverItem.setCol(col);
            f.folderHoverItem.setRow(row);
            f.settleFolderDrag(col, row, f.folderHoverTarget, page);
        }
        return true;
    }
}
