package zennotec.launcher.jarvis.themes.synthwave;

import zennotec.launcher.jarvis.themes.tone.JarvisTone;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import androidx.core.graphics.ColorUtils;
import unnamed.MathUtil;

/** The synthwave palette: one tone per accent hue. */
public final class SynthwaveThemes {

    /** The id prefix that marks a tone as belonging to this family. */
    public static final String ID_PREFIX = "synth_";

    /** The free swatch. */
    public static final JarvisTone VIOLET = theme("violet", "Violet", 0xFFC452FF);
    public static final JarvisTone MAGENTA = theme("magenta", "Magenta", 0xFFFF2BD6);
    public static final JarvisTone CYAN = theme("cyan", "Cyan", 0xFF19E6FF);
    public static final JarvisTone TANGERINE = theme("tangerine", "Tangerine", 0xFFFF6E1F);
    public static final JarvisTone HOT_PINK = theme("hot_pink", "Hot Pink", 0xFFFF3D8E);
    public static final JarvisTone ELECTRIC_BLUE = theme("electric_blue", "Electric Blue", 0xFF4C8DFF);
    public static final JarvisTone LEMON = theme("lemon", "Lemon", 0xFFF2FF3D);
    public static final JarvisTone RUBY = theme("ruby", "Ruby", 0xFFFF3048);

    /** Every synthwave theme; only the first is free. */
    public static final List<JarvisTone> ALL = Collections.unmodifiableList(Arrays.asList(
            VIOLET, MAGENTA, CYAN, TANGERINE, HOT_PINK, ELECTRIC_BLUE, LEMON, RUBY));

    /** Deep synthwave ground colour for scenes. */
    public static final int GROUND = 0xFF08050E;

    private SynthwaveThemes() {
    }

    /** The accent colour of a theme. */
    public static int accent(JarvisTone t) {
        return t.accent;
    }

    /** The theme for an id, or {@code null} when it isn't a known synthwave id. */
    public static JarvisTone find(String id) {
        if (!isSynthwaveId(id)) return null;
        // The prefix alone is not enough; only ids of entries in ALL match, and a null id returns
        // null.
        for (JarvisTone t : ALL) if (t.id.equals(id)) return t;
        return null;
    }

    /** Uppercase six-digit hex (no alpha). */
    private static String hex(int rgb) {
        // The mask drops the alpha byte, so 0xFFC452FF formats as "#C452FF".
        return String.format("#%06X", rgb & 0xFFFFFF);
    }

    /** Whether a theme is the one family member that ships free. */
    public static boolean isFree(String id) {
        // A null id is not free.
        return VIOLET.id.equals(id);
    }

    /** True when a tone id belongs to this family. */
    public static boolean isSynthwaveId(String id) {
        return id != null && id.startsWith(ID_PREFIX);
    }

    /** A lighter tint of an accent, blended towards white. */
    public static int lit(int accent) {
        return ColorUtils.blendARGB(accent, 0xFFFFFFFF, 0.2f);
    }

    /** Builds one synthwave tone from a single accent hue. */
    private static JarvisTone theme(String id, String name, int hue) {
        String accent = hex(hue);
        // One hex string fills three colour slots, and the lit tint fills the fourth.
        return new JarvisTone(MathUtil.concat(ID_PREFIX, id), name, 0, accent, accent, accent, hex(lit(hue)));
    }
}
