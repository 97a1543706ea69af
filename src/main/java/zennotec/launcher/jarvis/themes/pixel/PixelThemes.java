/*
 * Defines six fixed colour palettes, builds one JarvisTone per palette whose id is "pixel_" plus
 * the palette key, and offers lookups between ids, tones and palettes. Each tone is built by
 * theme(), which turns selected palette colours into "#RRGGBB" strings. Static initialisation
 * order matters here: the palette constants must exist before the tone constants pass them to
 * theme(), and PALETTES and ALL are declared after both. Lookups by tone or by accent fall back to
 * the dusk palette instead of returning null, while find() returns null when nothing matches.
 */
package zennotec.launcher.jarvis.themes.pixel;

import zennotec.launcher.jarvis.themes.tone.JarvisTone;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** 像素主题系列：六套调色板及对应的 JarvisTone。 */
public final class PixelThemes {

    /**
     * Prepended to each palette key to form tone ids, so "dusk" becomes "pixel_dusk"; isPixelId,
     * palette() and find() all depend on this exact prefix.
     */
    public static final String ID_PREFIX = "pixel_";

    /** 一套像素主题的调色板。 */
    public static final class Palette {
        /**
         * Forms the tone id suffix that palette() matches on, so if two palettes shared a key the
         * later one in PALETTES could never be returned.
         */
        public final String key;
        public final int voidC, ink, deep, violet, plum;
        public final int magenta, rose;
        public final int coral, amber, cream;
        public final int mint, teal, haze;
        public final int dusk, refl;

        /** ARGB int（全不透明）。 */
        public Palette(String key, int voidC, int ink, int deep, int violet, int plum,
                       int magenta, int rose, int coral, int amber, int cream,
                       int mint, int teal, int haze, int dusk, int refl) {
            this.key = key; this.voidC = voidC; this.ink = ink; this.deep = deep;
            this.violet = violet; this.plum = plum; this.magenta = magenta;
            this.rose = rose; this.coral = coral; this.amber = amber; this.cream = cream;
            this.mint = mint; this.teal = teal; this.haze = haze;
            this.dusk = dusk; this.refl = refl;
        }
    }

    /** 六套像素调色板（ARGB int）。 */
    public static final Palette DUSK_PALETTE = new Palette("dusk",
            -15922402, -15068096, -13951652, -12113542, -9749863,
            -6076514, -2074754, -30116, -15253, -3639,
            -9703200, -14714228, -6642488, -10593652, -14476721);

    public static final Palette FOREST_PALETTE = new Palette("forest",
            -16051184, -15588581, -14994137, -14397382, -13669561,
            -8745156, -3110340, -872369, -9846, -2346,
            -4657078, -12682706, -5651808, -10651038, -15323100);

    public static final Palette GLACIER_PALETTE = new Palette("glacier",
            -16315108, -15853005, -15390646, -14730394, -13674873,
            -11567696, -7949351, -4203280, -1641478, -1,
            -8395777, -13992024, -5652778, -11639672, -15588801);

    public static final Palette EMBER_PALETTE = new Palette("ember",
            -15595768, -14611442, -12971500, -10872294, -8575456,
            -5752801, -2534626, -34273, -20165, -6480,
            -11713, -5738734, -3563380, -9549244, -13758704);

    public static final Palette SAKURA_PALETTE = new Palette("sakura",
            -15463912, -14413525, -12969408, -10868132, -8241030,
            -4825707, -1538386, -20296, -11339, -3348,
            -24881, -6273670, -2575156, -8758656, -13756874);

    public static final Palette DESERT_PALETTE = new Palette("desert",
            -15069430, -13952494, -12244710, -9748958, -7382482,
            -4687302, -2056112, -671638, -8049, -2341,
            -11544888, -13988734, -3295078, -8756144, -12967404);

    /** 像素系列主题（六套）。 */
    public static final JarvisTone DUSK = theme(DUSK_PALETTE, "Dusk");
    public static final JarvisTone FOREST = theme(FOREST_PALETTE, "Forest");
    public static final JarvisTone GLACIER = theme(GLACIER_PALETTE, "Glacier");
    public static final JarvisTone EMBER = theme(EMBER_PALETTE, "Ember");
    public static final JarvisTone SAKURA = theme(SAKURA_PALETTE, "Sakura");
    public static final JarvisTone DESERT = theme(DESERT_PALETTE, "Desert");

    /**
     * Search order for palette() and paletteForAccent(); it is declared after the palette
     * constants so it holds initialised references.
     */
    private static final Palette[] PALETTES = {
            DUSK_PALETTE, FOREST_PALETTE, GLACIER_PALETTE,
            EMBER_PALETTE, SAKURA_PALETTE, DESERT_PALETTE
    };

    /**
     * Read-only list that find() scans, in the same order as PALETTES.
     */
    public static final List<JarvisTone> ALL =
            Collections.unmodifiableList(Arrays.asList(
                    DUSK, FOREST, GLACIER, EMBER, SAKURA, DESERT));

    private PixelThemes() {}

    /** 该像素主题配套的调色板；非像素 / 未知 id 退回 DUSK。 */
    public static Palette palette(JarvisTone tone) {
        if (tone != null) {
            for (Palette pal : PALETTES) {
                // Compares full id strings: a tone with id "pixel_ember" yields EMBER_PALETTE,
                // while a null tone or an id like "pixel_unknown" falls through to dusk.
                if ((ID_PREFIX + pal.key).equals(tone.id)) return pal;
            }
        }
        return DUSK_PALETTE;
    }

    /**
     * 按"主色"（accent / mint）反查对应调色板。各调色板的 mint 两两不同 = 唯一身份。
     * 未命中退回 DUSK。
     */
    public static Palette paletteForAccent(int accent) {
        // Alpha is masked off on both sides, so two colours with the same RGB but different alpha
        // bytes still match; the first palette in PALETTES whose mint matches wins.
        int a = accent & 0xFFFFFF;
        for (Palette pal : PALETTES) if ((pal.mint & 0xFFFFFF) == a) return pal;
        return DUSK_PALETTE;
    }

    /**
     * Drops alpha and zero-pads to six uppercase hex digits, so -1 (opaque white) yields
     * "#FFFFFF".
     */
    private static String hex(int argb) { return String.format("#%06X", argb & 0xFFFFFF); }

    private static JarvisTone theme(Palette p, String label) {
        // mint fills two of the colour slots and coral and cream the others; the id uses the same
        // prefix-plus-key form that palette() and find() match against.
        return new JarvisTone(ID_PREFIX + p.key, label, 0,
                hex(p.mint), hex(p.coral), hex(p.mint), hex(p.cream));
    }

    /** 该 id 是不是像素系列主题。 */
    public static boolean isPixelId(String id) {
        // A prefix test only: any string starting with "pixel_" passes, even one with no matching
        // tone, which is why find() still has to scan ALL.
        return id != null && id.startsWith(ID_PREFIX);
    }

    /** 免费主题：目前只有 Dusk。 */
    public static boolean isFree(String id) { return DUSK.id.equals(id); }

    /** 按 id 反查像素主题；非像素 id 返回 null。 */
    public static JarvisTone find(String id) {
        // Non-pixel ids return before any scan; a prefixed id with no matching tone also ends up
        // as null.
        if (!isPixelId(id)) return null;
        for (JarvisTone t : ALL) if (t.id.equals(id)) return t;
        return null;
    }
}
