package zennotec.launcher.jarvis.themes.studio;

import android.graphics.Color;

import java.util.Random;

import unnamed.MathUtil;
import unnamed.ThemeUtils;

/**
 * Color curating: what the random roll produces for the palette channels.
 * Pure — no SharedPreferences, no views.
 */
public final class PaletteHarmony {

    private static final float[] INTERVALS = {30f, 120f, 150f, 180f, 210f, 330f};

    /** Preset swatch colors. */
    public static final int[] SWATCHES = {
            0xFFFF6B6B, 0xFFFF8C42, 0xFFE5A100, 0xFFFBBF24, 0xFFA3E635,
            0xFF34D399, 0xFF10B981, 0xFF22D3EE, 0xFF4EA8DE, 0xFF3B82F6,
            0xFF7B68EE, 0xFF8B5CF6, 0xFFF472B6, 0xFFEC4899, 0xFFFFFFFF,
            0xFFB0B0B0, 0xFF6B7280
    };

    private PaletteHarmony() {
    }

    private static int hsv(float h, float s, float v) {
        return Color.HSVToColor(new float[]{h, s, v});
    }

    private static int opaque(int argb) {
        return argb | 0xFF000000;
    }

    /**
     * Draws a random value in the given range through MathUtil.interpolate.
     */
    private static float range(Random rnd, float from, float to) {
        return MathUtil.interpolate(to, from, rnd.nextFloat(), from);
    }

    /**
     * Random-roll the channels: a base hue plus a harmony-interval accent,
     * randomized saturation/value, arc (when unlinked) as a second base tone,
     * and pulse derived from the accent.
     */
    public static void roll(JarvisPalette p, Random rnd) {
        float h = rnd.nextFloat() * 360f;
        float interval = INTERVALS[rnd.nextInt(INTERVALS.length)];
        int prime = hsv(h, range(rnd, 0.50f, 0.80f), range(rnd, 0.55f, 0.85f));
        // The hue wraps past 360, so with h = 300 and an interval of 120 the accent hue is 60.
        int accent = hsv((h + interval) % 360f, range(rnd, 0.45f, 0.75f), range(rnd, 0.75f, 0.95f));
        // Going through setChannel lets a linked arc follow prime and a linked pulse follow
        // accent.
        p.setChannel(JarvisPalette.CHANNEL_PRIME, prime);
        p.setChannel(JarvisPalette.CHANNEL_ACCENT, accent);
        // Unlinked channels are written directly so they stay unlinked, since setChannel would
        // also reset pulse alpha.
        if (!p.arcLinked)
            p.arc = hsv(h, range(rnd, 0.35f, 0.65f), range(rnd, 0.80f, 1.0f));
        if (!p.pulseLinked)
            p.pulse = ThemeUtils.toPulseColor(accent);
    }

    /** Fully random opaque prime, accent and (when unlinked) arc; pulse derived from the accent. */
    public static void rollChaos(JarvisPalette p, Random rnd) {
        // nextInt gives random alpha bits too, so opaque forces full alpha.
        p.setChannel(JarvisPalette.CHANNEL_PRIME, opaque(rnd.nextInt()));
        p.setChannel(JarvisPalette.CHANNEL_ACCENT, opaque(rnd.nextInt()));
        if (!p.arcLinked)
            p.arc = opaque(rnd.nextInt());
        if (!p.pulseLinked)
            p.pulse = ThemeUtils.toPulseColor(p.accent);
    }
}
