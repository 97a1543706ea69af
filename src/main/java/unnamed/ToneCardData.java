package unnamed;

import zennotec.launcher.jarvis.themes.tone.JarvisTone;

/**
 * The colours a theme preview phone is drawn with (ThemePreviewView): its tone section (0 Night,
 * 1 Dawn, 2 Day), primary, secondary, accent and text colours, and the glow, which follows the
 * accent like a tone's pulse.
 */
public final class ToneCardData {
    public final String name;
    public final int primaryColor;
    public final int accentColor;
    public final int tone;
    public final int secondaryColor;
    public final int textColor;
    public final int glowColor;

    public ToneCardData(String name, int primaryColor, int accentColor, int tone, int secondaryColor, int textColor) {
        this.name = name;
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
        this.tone = tone;
        this.secondaryColor = secondaryColor;
        this.textColor = textColor;
        this.glowColor = ThemeUtils.pulseFor(accentColor);
    }

    public static ToneCardData fromTone(JarvisTone t) {
        return new ToneCardData(t.name, t.prime, t.accent, t.tone, t.second, t.text);
    }
}
