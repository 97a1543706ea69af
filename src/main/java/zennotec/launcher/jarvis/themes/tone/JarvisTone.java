package zennotec.launcher.jarvis.themes.tone;

import android.graphics.Color;

import unnamed.ThemeUtils;

/** One selectable theme look: an id, a name, its tone and its colours. {@link ThemeUtils#pulseFor} derives the pulse
 * colour from the accent. */
public final class JarvisTone {

    /**
     * Each colour string goes through Color.parseColor, which throws IllegalArgumentException on a
     * malformed value, so one bad hex in the catalogue fails as soon as the class loads.
     */
    public JarvisTone(String id, String name, int tone, String prime, String second, String accent, String text) {
        this.id = id;
        this.name = name;
        this.tone = tone;
        this.prime = Color.parseColor(prime);
        this.second = Color.parseColor(second);
        this.accent = Color.parseColor(accent);
        this.text = Color.parseColor(text);
        // This must run after this.accent is assigned, because it reads the parsed accent and not
        // the raw string.
        this.pulse = ThemeUtils.pulseFor(this.accent);
    }

    public final String id;
    public final String name;

    /** Which {@link JarvisTones#byTone tone wheel} section this look belongs to: 0 = Night, 1 = Dawn, 2 = Day. */
    public final int tone;
    /** The primary colour. */
    public final int prime;
    /** The secondary colour. */
    public final int second;
    /** The accent colour. */
    public final int accent;
    /** The text colour. */
    public final int text;
    /** Derived from the accent; not stored directly. */
    public final int pulse;

}
