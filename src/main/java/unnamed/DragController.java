/*
 * Runs a single drag gesture on the launcher home pages, from startDrag to endDrag. startDrag
 * builds a DragEventInfo, blocks pager swipes and parent interception, and floats a bitmap copy of
 * the item in the DragLayer; endDrag undoes all of that and fades the copy out. While a drag is
 * active, updateAdjacentPages caches cross-page values for the current and neighbouring pages.
 * updateDragGlow combines those values, the drop-target hit test and the touch x position to set
 * the left and right edge glow on the DragLayer. The dragging flag keeps a second drag from
 * starting while one runs.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.drag.DragLayer;
import zennotec.launcher.jarvis.homepage.HomeGridItem;

import java.util.ArrayList;
import java.util.Iterator;

public final class DragController {
    public final Context context;
    public final DragLayer dragLayer;
    /**
     * Drop targets, scanned from last to first by both hit-test methods.
     */
    public final ArrayList dropTargets = new ArrayList();
    public final ArrayList dragListeners;
    public DragSource dropTarget;
    public DragEventInfo dragItem;
    public boolean dragging;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Since this bound is Integer.MAX_VALUE, only the adapter's item count limits page checks in
     * practice.
     */
    public final int maxPage = Integer.MAX_VALUE;
    public ViewPager2 viewPager;
    /**
     * Values from getCrossPageError; a nonzero left or right value suppresses the glow on that
     * side.
     */
    public int leftPageOffset = 0;
    public int currentPageOffset = 0;
    public int rightPageOffset = 0;
    public ImageView dragView;
    /**
     * Screen-location buffer reused by startDrag and endDrag.
     */
    public final int[] location = new int[2];
    public final Rect hitRect = new Rect();
    public MainActivityListener scrollCalculator;
    /**
     * Reset by cancelScroll together with edgeScrollCount, which also drops every pending handler
     * callback.
     */
    public boolean autoScrolling;
    public int edgeScrollCount;
    public Toast toast;

    public DragController(Context context, DragLayer dragLayer) {
        this.dragListeners = new ArrayList();
        this.context = context;
        this.dragLayer = dragLayer;
        dragLayer.setDragController(this);
    }

    // Full glow within the inner zone, fading linearly down to 0.28 at the outer edge of the glow band.
    public static float getEdgeGlowAlpha(int i, int i2, int i3, boolean z) {
        if (!z) {
            return 0.0f;
        }
        if (i <= i3) {
            return 1.0f;
        }
        int i4 = DragLayer.edgeGlowBase;
        if (i >= i2) {
            return 0.28f;
        }
        // Example: glow width i2 100 and inner zone i3 40: distance 70 gives 0.28 + 30/100 × 0.72
        // = 0.496, and distance 41 gives 0.28 + 0.59 × 0.72 ≈ 0.705.
        return 0.28f + (((float) (i2 - i) / i2) * 0.72f);
    }

    /**
     * True when the page i steps away exists: its index must lie between 0 and the lesser of
     * maxPage and the last adapter index. With no adapter the upper bound becomes -1, so the
     * result is false.
     */
    public final boolean canScrollPage(int i) {
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 == null) {
            return false;
        }
        int currentItem = viewPager2.getCurrentItem() + i;
        int itemCount = viewPager2.getAdapter() != null ? viewPager2.getAdapter().getItemCount() : 0;
        return currentItem >= Math.max(0, 0) && currentItem <= Math.min(this.maxPage, itemCount - 1);
    }

    public final void cancelScroll() {
        this.handler.removeCallbacksAndMessages(null);
        this.autoScrolling = false;
        this.edgeScrollCount = 0;
    }

    public final boolean hasTargetAt(int i, int i2) {
        ArrayList arrayList = this.dropTargets;
        int i3 = 0;
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            // The 2-versus-0 score reduces to a plain check: any target that intercepts at the
            // point gives true.
            if ((((DragSource) arrayList.get(size)).interceptsAt(i, i2) ? 2 : 0) > i3) {
                return true;
            }
        }
        return false;
    }

    public final DragSource findDropTargetAt(int i, int i2) {
        ArrayList arrayList = this.dropTargets;
        DragSource dragSource = null;
        int i3 = Integer.MIN_VALUE;
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            DragSource dragSource2 = (DragSource) arrayList.get(size);
            Rect rect = this.hitRect;
            dragSource2.getDropRect(rect);
            // Once a target is picked, i3 is 0, so later matches never replace it; the last-added
            // target containing the point wins, or null if none does.
            if (rect.contains(i, i2) && (dragSource == null || i3 < 0)) {
                i3 = 0;
                dragSource = dragSource2;
            }
        }
        return dragSource;
    }

    /**
     * Always resets drag state, scrolling, glow, page values and touch interception, then removes
     * the floating view. With animation on, z true fades it out in place over 80 ms, while z false
     * sends it over 180 ms to the info's touch position minus its offset, converted to DragLayer
     * coordinates by subtracting the layer's screen location. With animation off it is removed at
     * once.
     */
    public final void endDrag(DragEventInfo dragEventInfo, boolean z) {
        this.dragging = false;
        cancelScroll();
        DragLayer dragLayer = this.dragLayer;
        dragLayer.setDragGlowActive(false);
        this.leftPageOffset = 0;
        this.rightPageOffset = 0;
        this.currentPageOffset = 0;
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            viewPager2.setUserInputEnabled(true);
        }
        // Returns the interception that startDrag blocked, so parent containers can scroll again.
        if (dragLayer.getParent() != null) {
            dragLayer.getParent().requestDisallowInterceptTouchEvent(false);
        }
        if (this.dragView != null) {
            boolean h = DisplaySettings.getInstance(this.context).isAnimationEnabled();
            final ImageView imageView2 = this.dragView;
            if (h) {
                if (z) {
                    imageView2.animate().scaleX(1.0f).scaleY(1.0f).alpha(0.0f).setDuration(80L).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            dragLayer.removeView(imageView2);
                        }
                    }).start();
                } else {
                    int[] iArr = this.location;
                    dragLayer.getLocationOnScreen(iArr);
                    imageView2.animate().x(dragEventInfo.touchX - dragEventInfo.offsetX - iArr[0]).y(dragEventInfo.touchY - dragEventInfo.offsetY - iArr[1]).scaleX(1.0f).scaleY(1.0f).alpha(0.0f).setDuration(180L).setInterpolator(new DecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            dragLayer.removeView(imageView2);
                        }
                    }).start();
                }
            } else {
                dragLayer.removeView(imageView2);
            }
        }
        // Cleared after the animation has captured its own reference, so the view is still removed
        // when the animation ends.
        this.dragView = null;
        this.dragItem = null;
        Iterator iterator = new ArrayList(this.dragListeners).iterator();
        if (iterator.hasNext()) {
            iterator.next(); // no listener type survives; nothing registers one
            throw null;
        }
    }

    /**
     * Offsets are zeroed first, so a missing calculator, drag or pager leaves all three at 0;
     * neighbours are queried only when canScrollPage says that page exists.
     */
    public final void updateAdjacentPages() {
        this.leftPageOffset = 0;
        this.rightPageOffset = 0;
        this.currentPageOffset = 0;
        DragEventInfo dragEventInfo = this.dragItem;
        ViewPager2 viewPager2 = this.viewPager;
        if (scrollCalculator == null || dragEventInfo == null || viewPager2 == null) {
            return;
        }
        int currentItem = viewPager2.getCurrentItem();
        this.currentPageOffset = scrollCalculator.getCrossPageError(currentItem, dragEventInfo);
        if (canScrollPage(-1)) {
            this.leftPageOffset = scrollCalculator.getCrossPageError(currentItem - 1, dragEventInfo);
        }
        if (canScrollPage(1)) {
            this.rightPageOffset = scrollCalculator.getCrossPageError(currentItem + 1, dragEventInfo);
        }
    }

    /**
     * Ignored while a drag runs. i and i2 are the screen touch point and i3, i4 the touch offset
     * inside the bitmap: touch x 500, offset 40 and the layer at screen x 0 put the view at x 460,
     * keeping the bitmap under the finger.
     */
    public final void startDrag(DropTarget dropTarget, HomeGridItem homeGridItem, Bitmap bitmap, int i, int i2, int i3, int i4) {
        if (this.dragging) {
            return;
        }
        this.dragging = true;
        this.dragItem = new DragEventInfo(homeGridItem, dropTarget, i, i2, i3, i4);
        ViewPager2 viewPager2 = this.viewPager;
        if (viewPager2 != null) {
            viewPager2.setUserInputEnabled(false);
        }
        DragLayer dragLayer = this.dragLayer;
        // The layer itself may still intercept, but its parent may not, so a scrolling parent
        // cannot take the gesture mid-drag.
        dragLayer.requestDisallowInterceptTouchEvent(false);
        if (dragLayer.getParent() != null) {
            dragLayer.getParent().requestDisallowInterceptTouchEvent(true);
        }
        int[] iArr = this.location;
        dragLayer.getLocationOnScreen(iArr);
        Context context = this.context;
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmap);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
        imageView.setAlpha(0.92f);
        imageView.setElevation(32.0f);
        imageView.setX((i - i3) - iArr[0]);
        imageView.setY((i2 - i4) - iArr[1]);
        dragLayer.addView(imageView);
        this.dragView = imageView;
        // Adjacent-page values must be set before the first glow update below reads them.
        updateAdjacentPages();
        if (DisplaySettings.getInstance(context).isAnimationEnabled()) {
            // Bitmaps over 250 px in either dimension lift to 1.05, smaller ones to 1.08.
            float f = (bitmap.getWidth() > 250 || bitmap.getHeight() > 250) ? 1.05f : 1.08f;
            imageView.animate().scaleX(f).scaleY(f).setDuration(100L).setInterpolator(new DecelerateInterpolator()).start();
            dragLayer.setDragGlowActive(true);
            updateDragGlow(i, i2);
        }
        Iterator iterator = new ArrayList(this.dragListeners).iterator();
        if (iterator.hasNext()) {
            iterator.next(); // no listener type survives; nothing registers one
            throw null;
        }
    }

    /**
     * Each side's glow depends on distance from that edge: x for the left, screen width minus x
     * for the right, with a 28 dp full-strength zone (84 px at density 3). A side glows only if
     * the pager can move that way, that side's cached page value is 0 and no drop target
     * intercepts the point.
     */
    public final void updateDragGlow(int i, int i2) {
        DragLayer dragLayer = this.dragLayer;
        int i3 = dragLayer.edgeGlowWidth;
        if (i3 <= 0) {
            return;
        }
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        int i4 = displayMetrics.widthPixels;
        int round = Math.round(28.0f * displayMetrics.density);
        boolean hasTargetAt = hasTargetAt(i, i2);
        float edgeGlowAlpha = getEdgeGlowAlpha(i, i3, round, canScrollPage(-1) && this.leftPageOffset == 0 && !hasTargetAt);
        float edgeGlowAlpha2 = getEdgeGlowAlpha(i4 - i, i3, round, canScrollPage(1) && this.rightPageOffset == 0 && !hasTargetAt);
        if (dragLayer.glowVisible) {
            if (edgeGlowAlpha < 0.0f) {
                edgeGlowAlpha = 0.0f;
            } else if (edgeGlowAlpha > 1.0f) {
                edgeGlowAlpha = 1.0f;
            }
            if (edgeGlowAlpha2 < 0.0f) {
                edgeGlowAlpha2 = 0.0f;
            } else if (edgeGlowAlpha2 > 1.0f) {
                edgeGlowAlpha2 = 1.0f;
            }
            // Changes of 0.02 or less are ignored, and only the changed edge strip is invalidated,
            // so small moves do not redraw the layer.
            boolean z = Math.abs(edgeGlowAlpha - dragLayer.leftGlowAlpha) > 0.02f;
            boolean z2 = Math.abs(edgeGlowAlpha2 - dragLayer.rightGlowAlpha) > 0.02f;
            if (z || z2) {
                dragLayer.leftGlowAlpha = edgeGlowAlpha;
                dragLayer.rightGlowAlpha = edgeGlowAlpha2;
                int height = dragLayer.getHeight();
                if (z) {
                    dragLayer.invalidate(0, 0, dragLayer.edgeGlowWidth, height);
                }
                if (z2) {
                    dragLayer.invalidate(dragLayer.getWidth() - dragLayer.edgeGlowWidth, 0, dragLayer.getWidth(), height);
                }
            }
        }
    }
}
