/*
 * Draws rail indicators under the items of a RecyclerView, reading state and reusable paints, rect
 * and sizes from the CategoryRailView it was built with. The mode fixed at construction picks one
 * of two painters on each onDraw: a rounded translucent box with an outline around the highlighted
 * position, or a short tick for each visible item that grows longer and gains a layered diamond
 * when the item is selected or highlighted. Both painters find items by adapter position and add
 * each child's Y translation, so the marks move with animated items.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.category.CategoryRailView;

public final class CategoryRailDecoration extends RecyclerView.ItemDecoration {
    public final CategoryRailView rail;
    public final int mode;

    public CategoryRailDecoration(CategoryRailView rail, int mode) {
        this.mode = mode;
        this.rail = rail;
    }

    // Mode 0 draws the box around the highlighted item; any other mode draws the side ticks.
    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent) {
        switch (this.mode) {
            case 0:
                CategoryRailView rv = this.rail;
                int highlighted = rv.highlightedPosition;
                if (highlighted >= 0) {
                    View child = null;
                    // Only attached children are searched, so the box is skipped when the
                    // highlighted item is scrolled off screen or has no measured height yet.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View c = parent.getChildAt(i);
                        if (parent.getChildAdapterPosition(c) == highlighted) {
                            child = c;
                            break;
                        }
                    }
                    if (child == null) return;
                    float itemH = child.getHeight();
                    if (itemH <= 0) return;
                    // Use the item's translated top so the box follows the item; while pivot
                    // scaling is active the top is scaled around the pivot.
                    float baseTop = child.getTop();
                    float tr = child.getTranslationY();
                    float targetTop = baseTop + tr;
                    if (rv.pivotScaleActive) {
                        float anchor = rv.pivotY;
                        // Example: with pivotY 100, a translated top of 200 and pivotScale 0.5,
                        // the box top becomes 100 + (200 - 100) * 0.5 = 150.
                        targetTop = anchor + (targetTop - anchor) * rv.pivotScale;
                    }

                    float inset = CategoryRailView.dp(rv, 9);
                    float radius = CategoryRailView.dp(rv, 8);
                    RectF rect = rv.highlightRect;
                    // The 9dp inset trims top and bottom, so a 48dp-tall item gets a 30dp-tall box
                    // spanning its full width.
                    rect.set(child.getLeft(), targetTop + inset,
                            child.getRight(), targetTop + itemH - inset);
                    Paint fillPaint = rv.highlightPaint;
                    // The shared paint is set up again on every call, and setAlpha follows
                    // setColor because setColor replaces the alpha; the fill uses alpha 30, the
                    // outline alpha 130.
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setColor(rv.highlightColor);
                    fillPaint.setAlpha(30);
                    canvas.drawRoundRect(rect, radius, radius, fillPaint);
                    fillPaint.setStyle(Paint.Style.STROKE);
                    fillPaint.setStrokeWidth(Math.max(1f, CategoryRailView.dp(rv, 1)));
                    fillPaint.setColor(rv.highlightColor);
                    fillPaint.setAlpha(130);
                    canvas.drawRoundRect(rect, radius, radius, fillPaint);
                }
                break;
            default:
                int childCount = parent.getChildCount();
                if (childCount == 0) return;
                CategoryRailView rail = this.rail;
                // When railGravity equals this constant the ticks start at x = 0 and grow
                // rightward; otherwise they start at the parent's right edge and grow leftward,
                // from the width toward width minus the reach.
                boolean card2 = rail.railGravity == 8388613;
                float ex = card2 ? 0f : parent.getWidth();
                float dir = card2 ? 1f : -1f;
                float reach = CategoryRailView.dp(rail, 5);
                float selectedReach = CategoryRailView.dp(rail, 13);
                float diamondSize = CategoryRailView.dp(rail, 3);
                float minTick = Math.max(1f, CategoryRailView.dp(rail, 1));
                float activeTick = Math.max(2f, CategoryRailView.dp(rail, 2));
                for (int i = 0; i < childCount; i++) {
                    View c = parent.getChildAt(i);
                    int pos = parent.getChildAdapterPosition(c);
                    // Children that RecyclerView reports without an adapter position cannot be
                    // matched to selection state, so they get no tick.
                    if (pos == RecyclerView.NO_POSITION) continue;
                    boolean selected = pos == rail.selectedPosition;
                    boolean hilite = selected || pos == rail.highlightedPosition;
                    float center = c.getTop() + c.getHeight() / 2f + c.getTranslationY();
                    Paint stroke = rail.tickPaint;
                    stroke.setStyle(Paint.Style.FILL);
                    float reach2;
                    if (hilite) {
                        reach2 = selectedReach;
                        // Selected wins over highlighted: a selected item takes the theme accent
                        // colour, a highlighted-only one the rail's highlight colour, and both
                        // draw the longer, thicker line.
                        int color = selected ? ThemeUtils.getAccentColor(rail.getContext()) : rail.highlightColor;
                        stroke.setColor(color);
                        stroke.setStrokeWidth(activeTick);
                        canvas.drawLine(ex, center, ex + dir * reach2, center, stroke);
                        // Soft diamond mark behind the indicator line.
                        canvas.save();
                        // Rotating the canvas 45 degrees about the tick's start turns the squares
                        // below into diamonds; save and restore keep the rotation from reaching
                        // the lines of later children.
                        canvas.rotate(45f, ex, center);
                        float[][] glowLayers = CategoryRailView.DIAMOND_GLOW_LAYERS;
                        // Only the first three glow layers are read; each scales the diamond
                        // half-size by l[0] and sets alpha to round(l[1] * 255), so a fraction of
                        // 0.5 gives 128.
                        for (int j = 0; j < 3; j++) {
                            float[] l = glowLayers[j];
                            float dimens = diamondSize * l[0];
                            stroke.setColor(color);
                            stroke.setAlpha(Math.round(l[1] * 255f));
                            canvas.drawRect(ex - dimens, center - dimens,
                                    ex + dimens, center + dimens, stroke);
                        }
                        // Setting the colour again restores full alpha for the solid core diamond
                        // drawn over the glow.
                        stroke.setColor(color);
                        canvas.drawRect(ex - diamondSize, center - diamondSize, ex + diamondSize, center + diamondSize, stroke);
                        canvas.restore();
                    } else {
                        reach2 = reach;
                        stroke.setColor(Color.argb(64, 255, 255, 255));
                        stroke.setStrokeWidth(minTick);
                        canvas.drawLine(ex, center, ex + dir * reach2, center, stroke);
                    }
                }
                break;
        }
    }
}
