/*
 * Draws successive text runs at an advancing x position on the canvas held by a TextStyleState,
 * using the fill paint, the stroke paint or both as the current style enables them.
 */
package unnamed;

import android.graphics.Canvas;

public class TextDrawingRun extends IconUtils {
    public final TextStyleState canvasHolder;
    public float xOffset;
    public float baseline;

    public TextDrawingRun(TextStyleState tStyle, float startX, float startY) {
        this.canvasHolder = tStyle;
        this.xOffset = startX;
        this.baseline = startY;
    }

    @Override
    public void setLabel(String text) {
        if (this.canvasHolder.isVisible()) {
            if (((TextStyle2) this.canvasHolder.state).hasFill) {
                ((Canvas) this.canvasHolder.canvas).drawText(text, this.xOffset, this.baseline, ((TextStyle2) this.canvasHolder.state).fillPaint);
            }
            if (((TextStyle2) this.canvasHolder.state).hasStroke) {
                ((Canvas) this.canvasHolder.canvas).drawText(text, this.xOffset, this.baseline, ((TextStyle2) this.canvasHolder.state).strokePaint);
            }
        }
        // The position advances by the fill paint's measured width even when nothing was drawn, so
        // hidden runs still leave a gap: text measuring 14 moves x from 10 to 24.
        this.xOffset += ((TextStyle2) this.canvasHolder.state).fillPaint.measureText(text);
    }
}
