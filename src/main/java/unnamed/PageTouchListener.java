package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;

/**
 * Touches on a page that its children don't take. Kind 0 is an open home folder page: after a
 * long press on a folder app (FolderItemLongClickListener), moving past the touch slop starts
 * dragging it between the folder cells; the release lands it on an empty cell, swaps it with the
 * app it hovers, or sends it back. Kind 1 hands a widget page's touches to its gesture detector.
 */
public final class PageTouchListener implements View.OnTouchListener {
    public final Object owner;
    public final Object target;
    public final int kind;

    public PageTouchListener(JarvisHomeFragment fragment, InterceptLinearLayout page, int kind) {
        this.owner = fragment;
        this.target = page;
        this.kind = kind;
    }

    public PageTouchListener(WidgetPageFragment fragment, GestureDetector detector, int kind) {
        this.owner = fragment;
        this.target = detector;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (kind == 1) {
            ((GestureDetector) target).onTouchEvent(event);
            // The recycler keeps its own scrolling and item touches.
            return false;
        }
        JarvisHomeFragment f = (JarvisHomeFragment) owner;
        InterceptLinearLayout page = (InterceptLinearLayout) target;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (f.folderHoverView != null) {
                    f.showDropIndicator2(event.getX(), event.getY(), page);
                    return true;
                }
                if (f.pendingSnapItem != null && f.pendingSnapView != null) {
                    float dx = event.getRawX() - f.folderTouchLastX;
                    float dy = event.getRawY() - f.folderTouchLastY;
                    int slop = ViewConfiguration.get(page.getContext()).getScaledTouchSlop();
                    if (dx * dx + dy * dy > slop * slop) {
                        startFolderDrag(f, page, event);
                    }
                    return true;
                }
                return f.suppressLayout;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (f.folderHoverView != null) {
                    dropInFolder(f, page, event.getActionMasked() == MotionEvent.ACTION_UP);
                    return true;
                }
                return f.suppressLayout;
            default:
                return f.suppressLayout || f.folderHoverView != null;
        }
    }

    /** The long-pressed app becomes the dragged one; its menu closes. */
    private static void startFolderDrag(JarvisHomeFragment f, InterceptLinearLayout page, MotionEvent event) {
        HomeGridItem child = f.pendingSnapItem;
        View childView = f.pendingSnapView;
        f.widgetDragHandled = true;
        if (f.pendingPlacementAnimation != null) {
            f.pendingPlacementAnimation.dismiss();
        }
        f.folderHoverItem = child;
        f.folderHoverView = childView;
        f.folderDragCol = child.getCol();
        f.folderDragRow = child.getRow();
        // The tile's translation is the pointer's travel since now, so it stays under the finger.
        f.folderHoverOffsetX = event.getX() - childView.getTranslationX();
        f.folderHoverOffsetY = event.getY() - childView.getTranslationY();
        f.folderHoverCol = -1;
        f.folderHoverRow = -1;
        // The tile leaves its cell while it moves, so no parent below the page may clip it.
        View parent = (View) childView.getParent();
        while (parent != null && parent != page) {
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setClipChildren(false);
            }
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        page.setClipChildren(false);
        childView.setElevation(8f * page.getResources().getDisplayMetrics().density);
        childView.animate().scaleX(1.08f).scaleY(1.08f).alpha(0.9f).setDuration(120L).start();
        f.pageLayout = page;
        page.intercepting = true;
    }

    /**
     * A hovered app swaps cells with the dragged one; an empty cell takes it; anything else sends
     * it home. The items' cells change here, and settleFolderDrag animates the tile there.
     */
    private static void dropInFolder(JarvisHomeFragment f, InterceptLinearLayout page, boolean released) {
        HomeGridItem dragged = f.folderHoverItem;
        int col = f.folderDragCol;
        int row = f.folderDragRow;
        View extra = null;
        if (released && f.folderHoverTarget != null && f.folderHoverCol >= 0 && f.folderHoverRow >= 0) {
            HomeGridItem swapped = JarvisHomeFragment.findFolderItemAt(f.folderItem, f.folderHoverCol, f.folderHoverRow);
            if (swapped != null) {
                col = f.folderHoverCol;
                row = f.folderHoverRow;
                swapped.setCol(f.folderDragCol);
                swapped.setRow(f.folderDragRow);
                extra = f.folderHoverTarget;
            }
        } else if (released && page.getWidth() > 0 && page.getHeight() > 0) {
            float cellW = page.getWidth() / 4f;
            float cellH = page.getHeight() / 3f;
            float x = f.folderHoverView.getLeft() + f.folderHoverView.getWidth() / 2f + f.folderHoverView.getTranslationX();
            float y = f.folderHoverView.getTop() + f.folderHoverView.getHeight() / 2f + f.folderHoverView.getTranslationY();
            View cell = (View) f.folderHoverView.getParent();
            View rowView = cell != null ? (View) cell.getParent() : null;
            if (cell != null && rowView != null) {
                x += cell.getLeft();
                y += rowView.getTop();
            }
            int dropCol = Math.max(0, Math.min((int) (x / cellW), 3));
            int dropRow = Math.max(0, Math.min((int) (y / cellH), 2));
            if (JarvisHomeFragment.findFolderItemAt(f.folderItem, dropCol, dropRow) == null) {
                col = dropCol;
                row = dropRow;
            }
        }
        if (dragged != null) {
            dragged.setCol(col);
            dragged.setRow(row);
        }
        f.settleFolderDrag(col, row, extra, page);
    }
}
