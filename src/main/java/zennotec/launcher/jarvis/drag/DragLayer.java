/*
 * Routes a controller drag through the view tree. While the controller reports a drag,
 * onInterceptTouchEvent takes every touch from the children, and onTouchEvent feeds screen
 * coordinates into moveDrag, drop or the cancel branch. moveDrag keeps the floating image under
 * the finger, sends enter, over and exit to whichever target the controller finds at the point,
 * and arms a delayed pager turn near the screen edges. drop and cancel both end with the source's
 * onDropCompleted and then controller.endDrag. The controller's dropTarget and dragItem are the
 * shared state, and the glow fields are read back only in dispatchDraw.
 */
package zennotec.launcher.jarvis.drag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.DispatchRunnable3;
import unnamed.DragController;
import unnamed.DragEventInfo;
import unnamed.DragSource;
import unnamed.ThemeUtils;

/**
 * Full-screen layer above the home pager that carries a controller drag: it holds the floating
 * drag image, follows the finger, walks the pages under it through enter, over, exit and drop,
 * scrolls the pager when the finger rests at a screen edge, and draws the edge glows.
 */
public class DragLayer extends FrameLayout {
    /** Width of the edge glow band, in dp. */
    public static int edgeGlowBase = 48;

    /**
     * Must be set through setDragController before any drag; while it is null, isDragging is false
     * and touches pass to the children unchanged.
     */
    public DragController dragController;
    /** Glow band width in pixels. */
    public int edgeGlowWidth;
    public boolean glowVisible;
    /**
     * Glow strength for each side, multiplied by 0x99 for the opaque end of the gradient; zero or
     * less draws nothing on that side.
     */
    public float leftGlowAlpha;
    public float rightGlowAlpha;
    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused buffer for getLocationOnScreen, so a move event allocates no array.
     */
    private final int[] location = new int[2];

    public DragLayer(Context context) {
        this(context, null);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts the dp width to pixels: 48 dp at density 2.75 gives 132 px.
        edgeGlowWidth = Math.round(edgeGlowBase * context.getResources().getDisplayMetrics().density);
        // Clears the ViewGroup default that skips its own drawing.
        setWillNotDraw(false);
    }

    public void setDragController(DragController controller) {
        this.dragController = controller;
    }

    /** Shows or hides both edge glows; hiding also resets their alphas. */
    public void setDragGlowActive(boolean active) {
        glowVisible = active;
        if (!active) {
            leftGlowAlpha = 0f;
            rightGlowAlpha = 0f;
        }
        invalidate();
    }

    public final boolean isDragging() {
        // All three must hold. A set flag with no dragItem still counts as no drag, which keeps
        // onTouchEvent from reading a null item.
        return dragController != null && dragController.dragging && dragController.dragItem != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a drag the layer claims the gesture, so the pages under it get no taps or
        // scrolls.
        return isDragging() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isDragging()) {
            return super.onTouchEvent(ev);
        }
        DragController controller = dragController;
        DragEventInfo info = controller.dragItem;
        // Raw coordinates are screen based, the same space that findDropTargetAt and the edge
        // checks use.
        info.x = (int) ev.getRawX();
        info.y = (int) ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveDrag(controller, info);
                break;
            case MotionEvent.ACTION_UP:
                drop(controller, info);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture counts as a failed drop with no target: the hovered target
                // is exited, then the source is told, then the controller ends the drag.
                if (controller.dropTarget != null) {
                    controller.dropTarget.onDragExit(info);
                }
                controller.dropTarget = null;
                if (info.source != null) {
                    info.source.onDropCompleted(null, info, false);
                }
                controller.endDrag(info, false);
                break;
            default:
                break;
        }
        // Consumes every event of a drag, including actions that no case handles, so later events
        // of the gesture keep arriving here.
        return true;
    }

    private void moveDrag(DragController controller, DragEventInfo info) {
        if (controller.dragView != null) {
            getLocationOnScreen(location);
            // Subtracting the grab offset keeps the finger on the same spot of the image.
            // Subtracting the layer's own screen position turns screen coordinates into the child
            // coordinates that setX and setY expect.
            controller.dragView.setX(info.x - info.offsetX - location[0]);
            controller.dragView.setY(info.y - info.offsetY - location[1]);
        }
        DragSource target = controller.findDropTargetAt(info.x, info.y);
        // Acts only when the target changes: the old target gets exit before the new one is stored
        // and gets enter, so no target sees enter twice in a row.
        if (target != controller.dropTarget) {
            if (controller.dropTarget != null) {
                controller.dropTarget.onDragExit(info);
            }
            controller.dropTarget = target;
            if (target != null) {
                info.hovering = target.acceptDrop(info);
                target.onDragEnter(info);
            }
        }
        if (target != null) {
            // Acceptance is asked again on every move, because the answer can depend on the
            // current point, and drop reads hovering.
            info.hovering = target.acceptDrop(info);
            target.onDragOver(info);
        }
        controller.updateDragGlow(info.x, info.y);
        updateEdgeScroll(controller, info);
    }

    /** The pager turns one page each time the finger rests in the inner edge zone of 28 dp. */
    private void updateEdgeScroll(DragController controller, DragEventInfo info) {
        int zone = Math.round(28f * getResources().getDisplayMetrics().density);
        int width = getResources().getDisplayMetrics().widthPixels;
        int direction = 0;
        // No edge scroll happens while a target lies under the finger, even at the edge. Example
        // at density 3 on a 1080 px screen: the zone is 84 px, so x ≤ 84 gives -1 and x ≥ 996
        // gives 1.
        if (!controller.hasTargetAt(info.x, info.y)) {
            if (info.x <= zone) {
                direction = -1;
            } else if (info.x >= width - zone) {
                direction = 1;
            }
        }
        if (direction == 0 || controller.viewPager == null) {
            // Leaving the edge, landing on a target, or having no pager stops a pending or counted
            // scroll.
            if (controller.autoScrolling || controller.edgeScrollCount != 0) {
                controller.cancelScroll();
            }
            return;
        }
        // Only one turn is pending at a time; further moves in the zone add nothing while
        // autoScrolling is set.
        if (controller.autoScrolling) {
            return;
        }
        controller.autoScrolling = true;
        controller.edgeScrollCount = direction;
        // The turn is posted 400 ms after the finger enters the zone, with the direction stored in
        // edgeScrollCount.
        controller.handler.postDelayed(new DispatchRunnable3(controller, 22, controller.viewPager), 400L);
    }

    private void drop(DragController controller, DragEventInfo info) {
        DragSource target = controller.findDropTargetAt(info.x, info.y);
        // The stored target is exited only when the finger ended over a different one; the target
        // under the finger is handled below instead.
        if (controller.dropTarget != null && controller.dropTarget != target) {
            controller.dropTarget.onDragExit(info);
        }
        // Cleared before any callback, so a later move or cancel does not treat this target as
        // still hovered.
        controller.dropTarget = null;
        boolean success = false;
        if (target != null) {
            info.hovering = target.acceptDrop(info);
            // A refusing target gets exit instead of drop, and success stays false.
            if (info.hovering) {
                success = target.onDrop(info);
            } else {
                target.onDragExit(info);
            }
        }
        if (info.source != null) {
            // The source always hears the result, with a null target when the finger ended over
            // none.
            info.source.onDropCompleted(target, info, success);
        }
        controller.endDrag(info, success);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The glow is drawn after the children, so it lies over the pager.
        if (!glowVisible || edgeGlowWidth <= 0) {
            return;
        }
        // Keeps only the accent's RGB; the alpha is set separately for each side.
        int color = ThemeUtils.getAccentColor(getContext()) & 0x00FFFFFF;
        int height = getHeight();
        if (leftGlowAlpha > 0f) {
            // The gradient runs from the edge at alpha round(alpha × 0x99) to fully transparent
            // inward; an alpha of 0.5 gives 77, which is 0x4D.
            glowPaint.setShader(new LinearGradient(0, 0, edgeGlowWidth, 0,
                    color | (Math.round(leftGlowAlpha * 0x99) << 24), color, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, edgeGlowWidth, height, glowPaint);
        }
        if (rightGlowAlpha > 0f) {
            int width = getWidth();
            // Mirrors the left glow: the gradient starts at the right edge and fades toward width
            // minus the band.
            glowPaint.setShader(new LinearGradient(width, 0, width - edgeGlowWidth, 0,
                    color | (Math.round(rightGlowAlpha * 0x99) << 24), color, Shader.TileMode.CLAMP));
            canvas.drawRect(width - edgeGlowWidth, 0, width, height, glowPaint);
        }
    }
}
