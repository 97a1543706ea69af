package unnamed;

import android.opengl.GLES20;

/**
 * The parallax shader's filter inputs, taken from the saved wallpaper filter: the filter's
 * strength darkens the far layer and lifts the near one, and the depth map is stretched over the
 * image's luminance range. The parallax shift itself has a fixed strength.
 */
public final class FilterUniforms {
    public static final float PARALLAX_STRENGTH = 0.06f;
    public volatile float shadow;
    public volatile float highlight;
    public volatile float lumMin;
    public volatile float lumRange = 1.0f;

    public final void setFilter(ThemeBundle filter) {
        float amount = filter.strength / 100.0f;
        this.shadow = 0.35f * amount;
        this.highlight = 0.2f * amount;
        this.lumMin = filter.lumMin;
        this.lumRange = Math.max(0.001f, filter.lumMax - filter.lumMin);
    }

    /** Must run on the GL thread with the parallax program in use. */
    public final void apply(int shadowLocation, int highlightLocation, int strengthLocation, int lumMinLocation, int lumRangeLocation) {
        GLES20.glUniform1f(shadowLocation, this.shadow);
        GLES20.glUniform1f(highlightLocation, this.highlight);
        GLES20.glUniform1f(strengthLocation, PARALLAX_STRENGTH);
        GLES20.glUniform1f(lumMinLocation, this.lumMin);
        GLES20.glUniform1f(lumRangeLocation, this.lumRange);
    }
}
