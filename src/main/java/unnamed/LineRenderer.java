/*
 * Each endpoint is the origin moved along the direction by a distance: scale for the start and
 * length for the end. For example, with origin (100, 100), direction (0, -1), scale 10 and length
 * 40, the line runs from (100, 90) to (100, 60). The paint is read from the holder when draw runs,
 * not when the renderer is constructed.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a line along the direction (xFactor, yFactor) from an origin,
 * starting at distance {@code scale} and ending at distance {@code length}.
 */
public final class LineRenderer implements Renderable
{
  public final PaintHolder paintHolder;
  public final Canvas canvas;
  public final float originX;
  public final float xFactor;
  public final float scale;
  public final float originY;
  public final float yFactor;
  public final float length;

  public LineRenderer(PaintHolder paintHolder, Canvas canvas, float originX,
      float xFactor, float scale, float originY, float yFactor, float length)
  {
    this.paintHolder = paintHolder;
    this.canvas = canvas;
    this.originX = originX;
    this.xFactor = xFactor;
    this.scale = scale;
    this.originY = originY;
    this.yFactor = yFactor;
    this.length = length;
  }

  @Override
  public void draw()
  {
    Paint paint = paintHolder.paint;
    this.canvas.drawLine(this.originX + this.xFactor * this.scale, this.originY
        + this.yFactor * this.scale, this.originX + this.xFactor * this.length,
        this.originY + this.yFactor * this.length, paint);
  }
}
