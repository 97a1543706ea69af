package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * Two things share this name. An icon pack's parts, as the icon composer reads them: its back
 * plates (iconIds), mask and gloss drawables in the pack's resources, and its icon scale (0 when
 * the pack gives none). And the soft glow the depth backgrounds lay over their scene: a radial
 * light around a focus point, cached until the size changes (cache null, cachedSize -1).
 */
public final class IconPackInfo {
    public int[] iconIds = new int[0];
    public Resources resources;
    public int maskId;
    public int glossId;
    public float scale;

    public Shader cache;
    public float cachedSize = -1.0f;
    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IconPackInfo() {
    }

    /**
     * Lights the scene around (cx, cy): strength is the centre's alpha (0..1), fading to nothing at
     * three quarters of the longer side.
     */
    public final void draw(Canvas canvas, int width, int height, float cx, float cy, float strength) {
        float radius = Math.max(width, height) * 0.75f;
        float key = radius * 31.0f + cx * 7.0f + cy * 3.0f + strength;
        if (this.cache == null || this.cachedSize != key) {
            int center = Color.argb(Math.round(Math.max(0.0f, Math.min(1.0f, strength)) * 255.0f * 0.35f), 255, 255, 255);
            this.cache = new RadialGradient(cx, cy, Math.max(1.0f, radius), new int[]{center, 0}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
            this.cachedSize = key;
            this.glowPaint.setShader(this.cache);
        }
        canvas.drawRect(0.0f, 0.0f, width, height, this.glowPaint);
    }
}
