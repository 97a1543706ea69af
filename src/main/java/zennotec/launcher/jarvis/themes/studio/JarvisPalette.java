/*
 * Holds the four theme colors plus two link flags. current() loads the colors from ThemeUtils and
 * infers the flags, and setChannel and setLinked then edit them while keeping linked channels in
 * step. Channels are addressed by index 0 to 3.
 */
package zennotec.launcher.jarvis.themes.studio;

import android.content.Context;

import unnamed.ThemeUtils;

/**
 * The 4-channel Jarvis palette the Theme Studio edits: prime, accent, arc and pulse.
 *
 * arc and pulse can each be linked or unlinked.
 * Linked: arc mirrors prime, pulse is derived from accent.
 */
public final class JarvisPalette {

    public static final int CHANNEL_COUNT = 4;
    public static final int CHANNEL_PRIME  = 0;
    public static final int CHANNEL_ACCENT = 1;
    public static final int CHANNEL_ARC    = 2;
    public static final int CHANNEL_PULSE  = 3;

    /**
     * Alpha forced onto any color set directly on the pulse channel.
     */
    private static final int PULSE_ALPHA = 0x8C;

    public int prime;
    public int accent;
    public int arc;
    public int pulse;
    public boolean arcLinked;
    public boolean pulseLinked;

    private JarvisPalette() {
    }

    public static JarvisPalette current(Context c) {
        JarvisPalette palette = new JarvisPalette();
        palette.prime = ThemeUtils.getPrimeColor(c);
        palette.accent = ThemeUtils.getAccentColor(c);
        palette.arc = ThemeUtils.getArcColor(c);
        palette.pulse = ThemeUtils.getPulseColor(c);
        // A channel counts as linked on load when its RGB already matches its source, so a link
        // survives even if the stored alpha differs.
        palette.arcLinked = sameColor(palette.arc, palette.prime);
        palette.pulseLinked = sameColor(palette.pulse, ThemeUtils.toPulseColor(palette.accent));
        return palette;
    }

    public static boolean isLinkable(int channel) {
        return channel == CHANNEL_ARC || channel == CHANNEL_PULSE;
    }

    /** Compares the RGB parts only, ignoring alpha. */
    public static boolean sameColor(int a, int b) {
        // Masking drops the top byte, so 0x80112233 and 0xFF112233 compare equal.
        return (a & 0x00FFFFFF) == (b & 0x00FFFFFF);
    }

    public int channel(int index) {
        switch (index) {
            case CHANNEL_ACCENT: return accent;
            case CHANNEL_ARC:    return arc;
            case CHANNEL_PULSE:  return pulse;
            // Any index other than 1 to 3, including out-of-range ones, falls back to prime.
            default:             return prime;
        }
    }

    public boolean isLinked(int channel) {
        if (channel == CHANNEL_ARC) return arcLinked;
        if (channel == CHANNEL_PULSE) return pulseLinked;
        return false;
    }

    /**
     * Editing prime or accent keeps the links and updates the linked channels. Writing arc or
     * pulse directly breaks that channel's link. Unknown indices change nothing.
     */
    public void setChannel(int channel, int color) {
        switch (channel) {
            case CHANNEL_PRIME:
                prime = color;
                if (arcLinked) arc = color;
                break;
            case CHANNEL_ACCENT:
                accent = color;
                if (pulseLinked) pulse = ThemeUtils.toPulseColor(color);
                break;
            case CHANNEL_ARC:
                arc = color;
                arcLinked = false;
                break;
            case CHANNEL_PULSE:
                pulse = ThemeUtils.withAlpha(color, PULSE_ALPHA);
                pulseLinked = false;
                break;
        }
    }

    /**
     * Linking resyncs the value at once, while unlinking keeps the current color. Channels other
     * than arc and pulse are ignored.
     */
    public void setLinked(int channel, boolean linked) {
        if (channel == CHANNEL_ARC) {
            arcLinked = linked;
            if (linked) arc = prime;
        } else if (channel == CHANNEL_PULSE) {
            pulseLinked = linked;
            if (linked) pulse = ThemeUtils.toPulseColor(accent);
        }
    }
}
