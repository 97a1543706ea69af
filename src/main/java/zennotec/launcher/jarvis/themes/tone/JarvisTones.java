/*
 * Holds the fixed catalogue of core theme looks in three arrays, one per tone: Night, Dawn and
 * Day. all() joins the arrays in that order, byTone picks one array by tone number, and getById
 * searches the Synthwave and Pixel sets before the core list, falling back to the steel look.
 * isFree checks a fixed set of ids. isLocked combines that check with the Synthwave and Pixel free
 * checks and the premium unlock state. The arrays are filled in static initialisers, so every
 * colour string is parsed once, when the class loads, and a string Color.parseColor rejects would
 * make class initialisation fail.
 */
package zennotec.launcher.jarvis.themes.tone;

import android.content.Context;

import zennotec.launcher.jarvis.themes.pixel.PixelThemes;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveThemes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ThemeUtils;

/** The core theme catalogue, grouped by tone: Night, Dawn and Day. */
public final class JarvisTones {

    /**
     * Matches the first Night entry; getById's last-resort scan also looks for this same id,
     * written out as "steel".
     */
    public static final String DEFAULT_ID = "steel";

                                          // id, name, tone, prime, second, accent, text
    private static final JarvisTone[] NIGHT = {
            new JarvisTone("steel",  "Steel",  0, "#37729E", "#8493B5", "#8493B5", "#F2F2F2"),
            new JarvisTone("viper",  "Viper",  0, "#35946A", "#8FE9B4", "#39FF14", "#E9F6EE"),
            new JarvisTone("cyan",   "Cyan",   0, "#2C8FA8", "#7FE0EC", "#00E5FF", "#E2F6FA"),
            new JarvisTone("amber",  "Amber",  0, "#9A7430", "#E8C071", "#FFB020", "#F6EBD9"),
            new JarvisTone("frost",  "Frost",  0, "#7FB8C4", "#BFF0F5", "#8FFFFA", "#EAF9FA"),
            new JarvisTone("ash",    "Ash",    0, "#737C88", "#C6CDD6", "#E2E8F0", "#F4F6F9"),
            new JarvisTone("bone",   "Bone",   0, "#8A7F72", "#D8CFC2", "#F0E6D8", "#F7F3EC"),
            new JarvisTone("crimson","Crimson",0, "#C24A5A", "#F08A96", "#FF5566", "#F8E6E8"),

            new JarvisTone("halcyon", "Halcyon", 0, "#37729E", "#8493B5", "#31D9FF", "#FFFFFF"),
            new JarvisTone("ion",      "Ion",      0, "#3E8FC0", "#BCD2F0", "#FFB43D", "#E9F0F8"),
            new JarvisTone("aurora",   "Aurora",   0, "#6FB6D8", "#BFE4F0", "#FFAE4D", "#EAF4F9"),
            new JarvisTone("meridian", "Meridian", 0, "#6A8CB8", "#E8C9A0", "#7FD4FF", "#F0EBE4"),
            new JarvisTone("beacon",   "Beacon",   0, "#2F8C92", "#B8E4EC", "#FFC94A", "#E4F2F5"),
            new JarvisTone("titan",    "Titan",    0, "#6B8296", "#C8D6E4", "#FFD24A", "#EDF1F5"),
            new JarvisTone("corona",   "Corona",   0, "#5A7EE0", "#C4D2F5", "#FF8A5C", "#ECEFF8"),
            new JarvisTone("voltage",  "Voltage",  0, "#5B72F5", "#FFE45C", "#FFE979", "#EDEFFA"),

            new JarvisTone("reef",   "Reef",   0, "#3FAFA3", "#FF8A9E", "#FF5C7A", "#E8F4F2"),
            new JarvisTone("nova",   "Nova",   0, "#6C63CC", "#F0A0C8", "#FF5C99", "#F0E9F3"),
            new JarvisTone("sunset", "Sunset", 0, "#B05A80", "#FFB07A", "#FF8E2B", "#F8E9DF"),
            new JarvisTone("bloom",  "Bloom",  0, "#4A9E5C", "#F5A3D8", "#FF5CC8", "#EDF3EE"),
            new JarvisTone("relic",  "Relic",  0, "#96703E", "#7FE3E8", "#2BE8E0", "#F2EADF"),
            new JarvisTone("vector", "Vector", 0, "#8272E0", "#A9BDEB", "#46E8D0", "#EEEAF8"),
            new JarvisTone("prism",  "Prism",  0, "#4788C8", "#9FE8CE", "#F57ADE", "#E9F2EE"),
            new JarvisTone("phantom","Phantom",0,"#8461CE", "#7FD8F0", "#E879F9", "#EFE6FA"),

            new JarvisTone("forge",  "Forge",  0, "#6B84A0", "#D9B08C", "#FF6B35", "#F2E7DE"),
            new JarvisTone("halo",   "Halo",   0, "#8E6EB4", "#9FE8D4", "#FFC24D", "#F2ECF5"),
            new JarvisTone("atlas",  "Atlas",  0, "#47898F", "#F2B44C", "#6FC8FF", "#E9F1F4"),
            new JarvisTone("harbor", "Harbor", 0, "#4F76B8", "#FF9E8A", "#6FE8B0", "#E9EEF6"),
            new JarvisTone("zenith", "Zenith", 0, "#BE5478", "#F0C878", "#85C2FF", "#F5E9EE"),
    };

    /**
     * Twenty looks, each with tone 1; this order is the order byTone(1) returns and the middle
     * block of all().
     */
    private static final JarvisTone[] DAWN = {
            new JarvisTone("tide",  "Tide",  1, "#6BA8C8", "#A8D4E4", "#4FC8F0", "#E6EDF2"),
            new JarvisTone("slate", "Slate", 1, "#8296AC", "#B8C6D6", "#D6E2EE", "#E8ECF0"),
            new JarvisTone("fern",  "Fern",  1, "#74A886", "#A6CFB2", "#7FE0A8", "#E4EDE7"),
            new JarvisTone("clay",  "Clay",  1, "#BE8574", "#DCAC9E", "#FF9E82", "#F0E4E0"),
            new JarvisTone("linen", "Linen", 1, "#A99A88", "#D4C8B8", "#EFE2CE", "#F2EDE5"),
            new JarvisTone("heather","Heather",1,"#9B8AB8","#C4B6DA","#D6B8F0","#ECE8F2"),

            new JarvisTone("thistle","Thistle",1,"#C08098","#DFAFC0","#F58AB4","#F0E4EA"),
            new JarvisTone("cove",   "Cove",   1, "#5FA8A0", "#9AD0C8", "#6FE0D0", "#E2EEEC"),
            new JarvisTone("moss",   "Moss",   1, "#7F9455", "#E8A88C", "#FF9470", "#EAEBE2"),
            new JarvisTone("ember",  "Ember",  1, "#D4845A", "#8FD4CC", "#4FD6C4", "#F0E7E1"),
            new JarvisTone("marsh",  "Marsh",  1, "#6F9C74", "#F0C87E", "#FFC24D", "#E6EDE6"),
            new JarvisTone("dusk",   "Dusk",   1, "#8C7FB8", "#F0B894", "#FFA870", "#EAE7F0"),
            new JarvisTone("shoal",  "Shoal",  1, "#4FA8A8", "#F5A08C", "#FF8A70", "#E2EDEC"),
            new JarvisTone("cobble", "Cobble", 1, "#7E8C9E", "#E0B87E", "#F0B44A", "#E7EAEE"),

            new JarvisTone("harvest","Harvest",1,"#AE8F4E", "#A8C4A0", "#F59090", "#EDEAE0"),
            new JarvisTone("willow", "Willow", 1, "#8FAE86", "#C4B0D8", "#F5C452", "#E8EDE6"),
            new JarvisTone("cedar",  "Cedar",  1, "#A8845F", "#96C4DC", "#EE8098", "#EEE8E0"),
            new JarvisTone("plume",  "Plume",  1, "#7F9CC0", "#E8A8B8", "#6FE0B8", "#E7EBF0"),
            new JarvisTone("bracken","Bracken",1, "#B87A5E","#7FBFB8",  "#F0C870", "#EFE5DE"),
            new JarvisTone("wren",   "Wren",   1, "#A08F80", "#8FB8D4", "#F5B45E", "#EDEAE5"),
    };

    /**
     * Twenty looks with tone 2; unlike Night and Dawn, whose text colours are near-white, every
     * entry here has a near-black text colour.
     */
    private static final JarvisTone[] DAY = {
            new JarvisTone("daylight","Daylight",2,"#1E3A5F", "#2E5A8A", "#2E6FB8", "#12161C"),
            new JarvisTone("paper",   "Paper",   2,"#26221C", "#4A4238", "#8A6D3B", "#1A1713"),
            new JarvisTone("graphite","Graphite",2,"#2C3038","#4A525E","#3D6E8F",   "#171A1F"),
            new JarvisTone("rose",    "Rose",    2,"#7C1F3D", "#A8496A", "#C2185B", "#1E1114"),
            new JarvisTone("sage",    "Sage",    2,"#26453A","#3F6B5A",   "#2E7D5B",  "#131A17"),
            new JarvisTone("indigo",  "Indigo",  2,"#312A5E","#4C4488",   "#5B4FC4",  "#15121F"),
            new JarvisTone("viridian","Viridian",2,"#10453E","#2A6B60",   "#0E8478",  "#101A18"),
            new JarvisTone("carmine", "Carmine", 2, "#6E1420", "#9E3040", "#C41E3A", "#1C1012"),
            new JarvisTone("cobalt",  "Cobalt",  2, "#1E3A7A", "#7A5216", "#8F5E0C", "#12141F"),
            new JarvisTone("sienna",  "Sienna",  2, "#7A3A1E", "#1E6E70", "#0E7C82", "#1C1410"),

            new JarvisTone("verdigris","Verdigris",2,"#1E5A50","#9E3060",   "#B02060",  "#101816"),
            new JarvisTone("umber",   "Umber",   2,"#4A3018", "#2A5A8A",   "#1E68A8",  "#18130E"),
            new JarvisTone("aubergine","Aubergine",2,"#43204A","#7A5618",  "#96690A",  "#170F19"),
            new JarvisTone("oxide",   "Oxide",   2,"#8A3A20","#26603E",    "#0E7C48",  "#1C1310"),
            new JarvisTone("prussian","Prussian",2,"#1A3A52","#96303E",     "#8A5F0A",  "#101619"),
            new JarvisTone("ochre",   "Ochre",   2,"#85621E", "#3A5A7A",   "#A81E32",  "#1A1610"),
            new JarvisTone("sepia",   "Sepia",   2,"#5A3E28","#2E6B4A",   "#1E6EA8",  "#1A1410"),
            new JarvisTone("marine",  "Marine",  2,"#1E5260","#9E4A28",   "#5E2AA8",  "#101819"),

            new JarvisTone("bistre",  "Bistre",  2,"#4A3E34","#1E6E6A",   "#B02E52",  "#191512"),
            new JarvisTone("gouache", "Gouache", 2,"#3A4458","#7A5E18",   "#1E7A52",  "#131620"),
    };
    /** Core themes usable without premium. */
    private static final Set<String> FREE_IDS = new HashSet<>(Arrays.asList(
            "steel", "halcyon", "reef", "atlas", "tide", "ember", "daylight"));

    /**
     * Only static members are used, so no instances are made.
     */
    private JarvisTones() { }

    /** Every core theme: Night, then Dawn, then Day. */
    public static List<JarvisTone> all() {
        // The capacity is the sum of the array lengths, 29 + 20 + 20 = 69, so the list never grows
        // while it is filled.
        List<JarvisTone> all = new ArrayList<>(NIGHT.length + DAWN.length + DAY.length);
        all.addAll(Arrays.asList(NIGHT));
        all.addAll(Arrays.asList(DAWN));
        all.addAll(Arrays.asList(DAY));
        // Each call builds a new mutable list, so callers may reorder or trim it without touching
        // the arrays, though the JarvisTone objects inside are shared.
        return all;
    }

    /** The themes of one wheel, in fixed order: 2 = Day, 1 = Dawn, anything else Night. */
    public static List<JarvisTone> byTone(int tone) {
        // Arrays.asList wraps the array itself without copying it, and the unmodifiable wrapper
        // stops callers from writing through to it. Any value other than 1 or 2 selects Night, so
        // byTone(5) and byTone(-1) both return the Night array.
        return Collections.unmodifiableList(Arrays.asList(
                tone == 2 ? DAY
              : tone == 1 ? DAWN
              : NIGHT));
    }

    /** Looks the id up among the Synthwave, Pixel and core themes, falling back to the default theme. */
    public static JarvisTone getById(String id) {
        // The Synthwave set is searched first, then the Pixel set, so a look from either set takes
        // priority over a core look with the same id.
        JarvisTone p = SynthwaveThemes.find(id);
        if (p != null) return p;
        p = PixelThemes.find(id);
        if (p != null) return p;
        // The null check skips the scan, which could never match. Each pass calls all(), building
        // the 69-entry list anew, so the search is linear; for example, "wren" is found among the
        // Dawn entries after all 29 Night ones.
        if (id != null) for (JarvisTone t : all()) if (t.id.equals(id)) return t;
        // An unknown or null id ends up here and yields steel, found by a second scan of a freshly
        // built list.
        for (JarvisTone t : all()) if (t.id.equals("steel")) return t;
        // Reached only if no core entry has the id "steel"; with the arrays as they stand, that
        // look is NIGHT[0] anyway.
        return NIGHT[0];
    }

    /** True if this theme may be used regardless of premium. */
    public static boolean isFree(String id) {
        // Free status is membership in the seven listed ids, one or more per tone; isFree("ember")
        // is true and isFree("viper") is false, and null is false.
        return id != null && FREE_IDS.contains(id);
    }

    /** True if this look can't be applied yet: it is not free in the core, Synthwave or Pixel sets and premium isn't
     * unlocked. */
    public static boolean isLocked(Context context, JarvisTone theme) {
        // A null theme counts as not locked, so callers get false instead of a dereference
        // failure.
        if (theme == null) {
            return false;
        }
        // The checks short-circuit, so the unlock state from ThemeUtils is read only when the id
        // is free in none of the three sets. For example, "viper" is not free in the core set; if
        // the Synthwave and Pixel sets don't list it as free either, the result is the negation of
        // isUnlocked.
        return !isFree(theme.id) && !SynthwaveThemes.isFree(theme.id) && !PixelThemes.isFree(theme.id)
                && !ThemeUtils.isUnlocked(context);
    }

}
