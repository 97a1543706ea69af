/*
 * Draws a round halo in one of two styles chosen by the constructor. The single-colour constructor
 * gives style 1, a radial glow fading from white through the colour to transparent. The
 * four-colour constructor gives style 0, a filled disc with a thin inner ring, three translucent
 * halo rings and an outer stroke. Style 0 reuses lastWidth, lastHeight and lastColor as its ring
 * colours, while style 1 uses them to track the size and colour of its cached gradient. When
 * LauncherHelpers.pixelActive is set and the canvas is not a ShadowCanvas, both styles hand
 * drawing to ArcPathEffect.drawWithEffect with the shared cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class HaloDrawable extends Drawable {
    public final WallpaperFavoritesManager cache;
    // Stroke paint in style 0, cached gradient in style 1
    public Object paintOrShader;
    /**
     * Style 0: halo ring colour; style 1: the colour the cached gradient was built with.
     */
    public int lastColor;
    /**
     * Style 0: outer stroke colour; style 1: the height the gradient was built for.
     */
    public int lastHeight;
    /**
     * Each pair is {stroke width multiplier, alpha fraction}, drawn widest and faintest first.
     */
    public static final float[][] ringSpecs = {{3.4f, 0.11f}, {2.2f, 0.19f}, {1.2f, 0.30f}};
    public final Paint paint;
    /**
     * Style 0: inner ring colour; style 1: the width the gradient was built for, -1 until the
     * first draw.
     */
    public int lastWidth;
    public final int color;
    public final int style;

    public HaloDrawable(int color) {
        super();
        this.style = 1;
        this.paintOrShader = null;
        this.lastWidth = -1;
        this.lastHeight = -1;
        this.lastColor = 0;
        this.cache = new WallpaperFavoritesManager(3);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.color = color;
        paint.setStyle(Paint.Style.FILL);
    }

    public HaloDrawable(int color, int innerRingColor, int outerStrokeColor, int haloRingColor) {
        super();
        this.style = 0;
        this.paintOrShader = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.cache = new WallpaperFavoritesManager(3);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.color = color;
        this.lastWidth = innerRingColor;
        this.lastHeight = outerStrokeColor;
        this.lastColor = haloRingColor;
        paint.setStyle(Paint.Style.FILL);
        ((Paint) paintOrShader).setStyle(Paint.Style.STROKE);
    }

    public static HaloDrawable fromContext(Context ctx) {
        // The inner ring colour depends only on whether the theme mode is 2; the accent gets full
        // opacity here, and draw then sets a separate alpha for each ring.
        return new HaloDrawable(ThemeUtils.getHaloColor(ctx), ThemeUtils.getThemeMode(ThemeUtils.getThemeVariant(ctx)) == 2 ? 520093696 : 686813167, CompatUtils.getOutlineColor(ctx), ThemeUtils.stripAlpha(ThemeUtils.resolveAccentColor(ctx)) | 0xFF000000);
    }

    @Override
    public final int getOpacity() {
        // Both styles report TRANSLUCENT.
        switch (this.style) {
            case 0:
                return PixelFormat.TRANSLUCENT;
            default:
                return PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        switch (this.style) {
            case 0:
                // Drawing through the cache is skipped when the canvas is already a ShadowCanvas,
                // so the cached render draws directly.
                if (LauncherHelpers.pixelActive && !(canvas instanceof ShadowCanvas)) {
                    ArcPathEffect.drawWithEffect(canvas, getBounds().left, getBounds().top, getBounds().width(), getBounds().height(), cache, new CallbackAdapter(19, this));
                } else {
                    Rect bounds = getBounds();
                    float radius = Math.min(bounds.width(), bounds.height()) / 2f;
                    if (radius <= 0f) {
                        return;
                    }
                    float cx = bounds.exactCenterX();
                    float cy = bounds.exactCenterY();
                    // Geometry comes from the shorter side, e.g. radius 100 gives stroke 5.5 and
                    // ringRadius 100 - 9.35 - 1 = 89.65, which keeps the widest halo ring (3.4
                    // strokes) inside the bounds. The disc radius is then 86.9 and the inner ring
                    // radius 80.3.
                    float strokeWidth = Math.max(1.5f, radius * 0.055f);
                    float[][] specs = ringSpecs;
                    float f = specs[0][0];
                    float ringRadius = radius - (strokeWidth * f / 2f) - 1;
                    paint.setColor(this.color);
                    canvas.drawCircle(cx, cy, ringRadius - (strokeWidth / 2f), paint);
                    ((Paint) paintOrShader).setColor(this.lastWidth);
                    ((Paint) paintOrShader).setStrokeWidth(Math.max(1f, strokeWidth * 0.35f));
                    canvas.drawCircle(cx, cy, ringRadius - (strokeWidth * 1.7f), (Paint) paintOrShader);
                    // The rings share ringRadius and differ only in width and alpha (28, 48 and
                    // 77), so narrower, stronger rings stack over wider, fainter ones.
                    for (int i = 0; i < specs.length; i++) {
                        float[] spec = specs[i];
                        ((Paint) paintOrShader).setColor(this.lastColor);
                        ((Paint) paintOrShader).setAlpha(Math.round(spec[1] * 255f));
                        float widthFactor = spec[0];
                        ((Paint) paintOrShader).setStrokeWidth(widthFactor * strokeWidth);
                        canvas.drawCircle(cx, cy, ringRadius, (Paint) paintOrShader);
                    }
                    ((Paint) paintOrShader).setColor(this.lastHeight);
                    ((Paint) paintOrShader).setStrokeWidth(strokeWidth);
                    canvas.drawCircle(cx, cy, ringRadius, (Paint) paintOrShader);
                }
                break;
            default:
                if (LauncherHelpers.pixelActive && !(canvas instanceof ShadowCanvas)) {
                    ArcPathEffect.drawWithEffect(canvas, getBounds().left, getBounds().top, getBounds().width(), getBounds().height(), cache, new CallbackAdapter(22, this));
                } else {
                    Rect bounds = getBounds();
                    int w = bounds.width();
                    int h = bounds.height();
                    if (w <= 0 || h <= 0) return;
                    float cx = bounds.exactCenterX();
                    float cy = bounds.exactCenterY();
                    float radius = Math.min(w, h) * 0.5f;
                    if (radius <= 0f) return;

                    // The gradient is rebuilt when the bounds, width, height or colour change;
                    // otherwise the cached shader is reused.
                    if (paintOrShader == null || this.lastWidth != w || this.lastHeight != h || this.lastColor != this.color) {
                        // The gradient runs from opaque white at the centre, through the colour at
                        // alpha 150 at 45% of the radius, to the same RGB fully transparent at the
                        // edge.
                        int mid = Color.argb(150, Color.red(this.color), Color.green(this.color), Color.blue(this.color));
                        paintOrShader = new RadialGradient(cx, cy, radius, new int[]{0xFFFFFFFF, mid, (this.color & 0x00FFFFFF)}, new float[]{0f, 0.45f, 1f}, Shader.TileMode.CLAMP);
                        this.lastWidth = w;
                        this.lastHeight = h;
                        this.lastColor = this.color;
                    }
                    paint.setShader((RadialGradient) paintOrShader);
                    canvas.drawCircle(cx, cy, radius, paint);
                }
                break;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // A bounds change drops the style 1 gradient because its centre is fixed in canvas
        // coordinates; a move at the same size would otherwise draw it off-centre. Style 0 keeps
        // its stroke Paint here.
        if (this.style != 0) {
            paintOrShader = null;
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        // Alpha is ignored in style 0; in style 1 it applies to the fill paint, which also draws
        // the gradient.
        switch (this.style) {
            case 0:
                break;
            default:
                paint.setAlpha(alpha);
                invalidateSelf();
                break;
        }
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        switch (this.style) {
            // Style 0 applies the filter to both the fill paint and the stroke paint.
            case 0:
                paint.setColorFilter(cf);
                ((Paint) paintOrShader).setColorFilter(cf);
                invalidateSelf();
                break;
            default:
                paint.setColorFilter(cf);
                invalidateSelf();
                break;
        }
    }

}
