/*
 * Builds on-screen keyboard layouts from character strings and caches them by layout id. getLayout
 * picks the row strings and casing locale for an id. buildLayout or layeredLayout then assembles a
 * letter layer of a digit row, three letter rows and a bottom row, and symbolLayers adds two fixed
 * symbol layers after it. The static initializer fills the long-press alternates table used for
 * every character key, the language-to-layout map and the label map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public abstract class KeyboardLayouts {
    // alternate characters offered for a single-character key
    public static final HashMap accents = new HashMap();
    // layouts already built, by layout id
    public static final HashMap layoutCache;
    /**
     * Maps a language code to a layout id; every id stored here has a case in getLayout.
     */
    public static final HashMap layoutByLanguage;
    /**
     * Display label per layout id, in insertion order from qwerty to korean_2set; its keys are the
     * same sixteen ids that getLayout's switch handles.
     */
    public static final LinkedHashMap layoutLabels;

    /**
     * Digit keys are size/10 wide while letter keys are 1.0 wide, so ten digits span size units;
     * at size 12 each digit is 1.2 wide. Only the third letter row is padded, centered, against
     * its own length, and shifted labels come from upper-casing in caseLocale.
     */
    public static KeyboardLayout buildLayout(String name, String base0, String base1, String base2, float size, Locale caseLocale) {
        return new KeyboardLayout(name, symbolLayers(new KeyboardLayer(Arrays.asList(plainRow("1234567890", size), charRow(base0, 1.0f, caseLocale), charRow(base1, 1.0f, caseLocale), paddedRow(charRow(base2, 1.0f, caseLocale), size, base2.length(), true), bottomRow(size, "?123", 1)), size)), caseLocale, 1);
    }

    /**
     * Each character becomes one key of width size, and its shifted label is its upper case in
     * caseLocale: "i" gives "İ" under tr-TR but "I" under Locale.ROOT.
     */
    public static KeyRow charRow(String letters, float size, Locale caseLocale) {
        ArrayList arrayList = new ArrayList(letters.length());
        for (int i = 0; i < letters.length(); i++) {
            String valueOf = String.valueOf(letters.charAt(i));
            arrayList.add(new KeyCandidate(1, valueOf, valueOf, size, baseLetter(valueOf), 0, valueOf.toUpperCase(caseLocale), valueOf.toUpperCase(caseLocale)));
        }
        return new KeyRow(arrayList);
    }

    /**
     * A cached layout is returned as is. Otherwise the layout is built and cached only when
     * non-null, so an unknown id returns null every time and re-runs the switch. Because layers
     * are built only here, a length mismatch in layeredRow shows up on the first request for that
     * id.
     */
    public static KeyboardLayout getLayout(String layoutId) {
        KeyboardLayout layout;
        KeyboardLayout cached = (KeyboardLayout) layoutCache.get(layoutId);
        if (cached != null) {
            return cached;
        }
        switch (layoutId) {
            case "korean_2set":
                // This case and inscript pass true and get a centered third row; the hebrew,
                // arabic and persian cases pass false, so their third row gets only a trailing
                // spacer.
                layout = new KeyboardLayout(layoutId, symbolLayers(layeredLayout("ㅂㅈㄷㄱㅅㅛㅕㅑㅐㅔ", "ㅃㅉㄸㄲㅆㅛㅕㅑㅒㅖ", "ㅁㄴㅇㄹㅎㅗㅓㅏㅣ", "ㅁㄴㅇㄹㅎㅗㅓㅏㅣ", "ㅋㅌㅊㅍㅠㅜㅡ", "ㅋㅌㅊㅍㅠㅜㅡ", 10.0f, true)), Locale.forLanguageTag("ko"), 2);
                break;
            case "jcuken":
                layout = buildLayout(layoutId, "йцукенгшщзхъ", "фывапролджэ", "ячсмитьбю", 12.0f, Locale.ROOT);
                break;
            case "ukrainian":
                layout = buildLayout(layoutId, "йцукенгшщзхї", "фівапролджє", "ячсмитьбю", 12.0f, Locale.forLanguageTag("uk"));
                break;
            case "serbian":
                layout = buildLayout(layoutId, "љњертзуиопшђ", "асдфгхјклчћж", "ѕџцвбнм", 12.0f, Locale.forLanguageTag("sr"));
                break;
            case "bulgarian":
                layout = buildLayout(layoutId, "явертъуиопч", "асдфгхйклшщ", "зьцжбнмю", 11.0f, Locale.forLanguageTag("bg"));
                break;
            case "greek":
                layout = buildLayout(layoutId, "ςερτυθιοπ", "ασδφγηξκλ", "ζχψωβνμ", 10.0f, Locale.forLanguageTag("el"));
                break;
            case "hebrew":
                Locale hebrewLocale = Locale.forLanguageTag("he");
                // Each row string is passed twice, here as in the arabic and persian cases, so
                // every key's shifted label equals its primary label.
                layout = new KeyboardLayout(layoutId, symbolLayers(layeredLayout("קראטוןםפ", "קראטוןםפ", "שדגכעיחלךף", "שדגכעיחלךף", "זסבהנמצתץ", "זסבהנמצתץ", 11.0f, false)), hebrewLocale, 1);
                break;
            case "turkish_q":
                layout = buildLayout(layoutId, "qwertyuıopğü", "asdfghjklşi", "zxcvbnmöç", 12.0f, Locale.forLanguageTag("tr-TR"));
                break;
            case "arabic":
                Locale arabicLocale = Locale.forLanguageTag("ar");
                layout = new KeyboardLayout(layoutId, symbolLayers(layeredLayout("ضصثقفغعهخحج", "ضصثقفغعهخحج", "شسيبلاتنمك", "شسيبلاتنمك", "ظطذدزروةى", "ظطذدزروةى", 11.0f, false)), arabicLocale, 1);
                break;
            case "persian":
                Locale persianLocale = Locale.forLanguageTag("fa");
                layout = new KeyboardLayout(layoutId, symbolLayers(layeredLayout("ضصثقفغعهخحج", "ضصثقفغعهخحج", "شسیبلاتنمکگ", "شسیبلاتنمکگ", "ظطزرذدپوچ", "ظطزرذدپوچ", 11.0f, false)), persianLocale, 1);
                break;
            case "qwerty":
                layout = buildLayout(layoutId, "qwertyuiop", "asdfghjkl", "zxcvbnm", 10.0f, Locale.ROOT);
                break;
            case "qwertz":
                layout = buildLayout(layoutId, "qwertzuiop", "asdfghjkl", "yxcvbnm", 10.0f, Locale.ROOT);
                break;
            case "azerty":
                layout = buildLayout(layoutId, "azertyuiop", "qsdfghjklm", "wxcvbn", 10.0f, Locale.ROOT);
                break;
            case "scandi":
                layout = buildLayout(layoutId, "qwertyuiopå", "asdfghjkløæ", "zxcvbnm", 11.0f, Locale.ROOT);
                break;
            case "nordic":
                layout = buildLayout(layoutId, "qwertyuiopå", "asdfghjklöä", "zxcvbnm", 11.0f, Locale.ROOT);
                break;
            case "inscript":
                layout = new KeyboardLayout(layoutId, symbolLayers(layeredLayout("\u094c\u0948\u093e\u0940\u0942\u092c\u0939\u0917\u0926\u091c\u0921\u093c", "\u0914\u0910\u0906\u0908\u090a\u092d\u0919\u0918\u0927\u091d\u0922\u091e", "\u094b\u0947\u094d\u093f\u0941\u092a\u0930\u0915\u0924\u091a\u091f", "\u0913\u090f\u0905\u0907\u0909\u092b\u0931\u0916\u0925\u091b\u0920", "\u0949\u0902\u092e\u0928\u0935\u0932\u0938\u092f", "\u0911\u0901\u0923\u0929\u0934\u0933\u0936\u0937", 12.0f, true)), Locale.forLanguageTag("hi"), 1);
                break;
            default:
                layout = null;
                break;
        }
        if (layout != null) {
            layoutCache.put(layoutId, layout);
        }
        return layout;
    }

    // appends a trailing spacer (and a leading one when centered) so the row fills the layout width
    public static KeyRow paddedRow(KeyRow keys, float size, int base, boolean centered) {
        float f = size;
        // When centered, each side gets half the leftover width; otherwise the right side gets all
        // of it. The result is never below 1.2. Qwerty's 7-key row at size 10 gives (10-7)/2 =
        // 1.5, and hebrew's uncentered 9-key row at size 11 gives 2.0.
        float pad = Math.max((f - base) / (centered ? 2.0f : 1.0f), 1.2f);
        ArrayList arrayList = new ArrayList(keys.keys.size() + 2);
        if (centered) {
            arrayList.add(spacerKey(pad, 2));
        }
        arrayList.addAll(keys.keys);
        arrayList.add(spacerKey(pad, 3));
        return new KeyRow(arrayList);
    }

    /**
     * Keys are size/10 wide, so each ten-character string passed here spans exactly size units;
     * casing uses Locale.ROOT.
     */
    public static KeyRow plainRow(String letters, float size) {
        return charRow(letters, size / 10.0f, Locale.ROOT);
    }

    /**
     * A key with empty labels and no alternates that only takes up width. Row padding uses types 2
     * and 3; the bottom row uses 5 and 6.
     */
    public static KeyCandidate spacerKey(float size, int type) {
        return new KeyCandidate(type, "", "", size, "", 0, "", "");
    }

    /**
     * Same row structure as buildLayout, but each letter row pairs two strings through layeredRow
     * instead of upper-casing. length50 sets both the digit width (length50/10) and the third
     * row's padding target.
     */
    public static KeyboardLayer layeredLayout(String lower, String upper, String shiftLower, String shiftUpper, String shiftOnlyLower, String shiftOnlyUpper, float length50, boolean centered) {
        return new KeyboardLayer(Arrays.asList(plainRow("1234567890", length50), layeredRow(lower, upper), layeredRow(shiftLower, shiftUpper), paddedRow(layeredRow(shiftOnlyLower, shiftOnlyUpper), length50, shiftOnlyLower.length(), centered), bottomRow(length50, "?123", 1)), length50);
    }

    /**
     * Keys are 1.0 wide and take their shifted label from the same index in secondary; unequal
     * lengths throw IllegalArgumentException naming both strings.
     */
    public static KeyRow layeredRow(String primary, String secondary) {
        if (primary.length() != secondary.length()) {
            throw new IllegalArgumentException("layered row length mismatch: '" + primary + "' vs '" + secondary + "'");
        }
        ArrayList arrayList = new ArrayList(primary.length());
        for (int i = 0; i < primary.length(); i++) {
            String valueOf = String.valueOf(primary.charAt(i));
            String valueOf2 = String.valueOf(secondary.charAt(i));
            arrayList.add(new KeyCandidate(1, valueOf, valueOf, 1.0f, baseLetter(valueOf), 0, valueOf2, valueOf2));
        }
        return new KeyRow(arrayList);
    }

    /**
     * Widths are in units of size/10: a 1.5 mode key, one key per symbol and a 1.5 trailing
     * spacer. The seven-symbol rows used here total 1.5 + 7 + 1.5 = 10 units, which equals size.
     */
    public static KeyRow symbolRow(String modeLabel, int action, String symbols, float size) {
        float w = size / 10.0f;
        ArrayList arrayList = new ArrayList(symbols.length() + 2);
        arrayList.add(new KeyCandidate(4, modeLabel, modeLabel, 1.5f * w, "", action, modeLabel, modeLabel));
        arrayList.addAll(charRow(symbols, w, Locale.ROOT).keys);
        arrayList.add(spacerKey(1.5f * w, 3));
        return new KeyRow(arrayList);
    }

    /**
     * Returns a fixed-size list of three layers: the given letter layer, then two symbol layers
     * sized from base.size. The first symbol layer's #+= key passes action 2, the second's 123 key
     * passes action 1, and both end with an ABC key passing action 0.
     */
    public static List symbolLayers(KeyboardLayer base) {
        return Arrays.asList(base, new KeyboardLayer(Arrays.asList(plainRow("1234567890", base.size), plainRow("@#$_&-+()/", base.size), plainRow("*\"':;!?~\\|", base.size), symbolRow("#+=", 2, "€£¥%^[]", base.size), bottomRow(base.size, "ABC", 0)), base.size), new KeyboardLayer(Arrays.asList(plainRow("1234567890", base.size), plainRow("₹₽₩¢°•√π÷×", base.size), plainRow("¶§∆{}<>©®™", base.size), symbolRow("123", 1, "≠≈±…«»•", base.size), bottomRow(base.size, "ABC", 0)), base.size));
    }

    static {
        // Static initializers run in source order, so accents already exists here, while the other
        // three maps are assigned further down. Each call stores two characters with their
        // alternates.
        putAccents('a', "àáâäæãåāąă", 'c', "çćč");
        putAccents('e', "èéêëēėęě", 'i', "îïíīįì");
        putAccents('l', "ł", 'n', "ñńň");
        putAccents('o', "ôöòóœøōõő", 's', "ßśšşș");
        putAccents('u', "ûüùúūůű", 'y', "ÿý");
        putAccents('z', "žźż", 'd', "ðď");
        putAccents('r', "ř", 't', "þťț");
        putAccents('g', "ğ", '\u0435', "\u0451");
        putAccents('г', "ґ", 'α', "ά");
        putAccents('ε', "έ", 'η', "ή");
        putAccents('ι', "ίϊΐ", '\u03bf', "\u03cc");
        putAccents('υ', "ύϋΰ", 'ω', "ώ");
        putAccents('\u0627', "\u0623\u0625\u0622\u0621", '\u0648', "\u0624");
        putAccents('\u064a', "\u0626", '\u06cc', "\u064a\u0626");
        putAccents('\u06a9', "\u0643", '-', "–—•");
        putAccents('/', "\\", '$', "¢£€¥₩");
        putAccents('&', "§", '\"', "“”„«»");
        putAccents('\'', "‘’‚‹›", '.', "…");
        putAccents('?', "¿", '!', "¡");
        putAccents('%', "‰", '=', "≠≈");
        // putAccents stores two entries per call, so this leftover single entry is put directly.
        accents.put(Character.valueOf('+'), "±");
        layoutCache = new HashMap();
        layoutByLanguage = new HashMap();
        String[] qwerty = new String[]{"en", "es", "pt", "it", "nl", "ms", "pl", "ro", "fil", "uz"};
        for (int i = 0; i < 10; i++) {
            layoutByLanguage.put(qwerty[i], "qwerty");
        }
        // Both the older and current codes for Indonesian (in, id) and Hebrew (iw, he) are mapped,
        // so either form finds a layout.
        layoutByLanguage.put("in", "qwerty");
        layoutByLanguage.put("id", "qwerty");
        layoutByLanguage.put("tl", "qwerty");
        layoutByLanguage.put("de", "qwertz");
        layoutByLanguage.put("lb", "qwertz");
        layoutByLanguage.put("cs", "qwertz");
        layoutByLanguage.put("hu", "qwertz");
        layoutByLanguage.put("fr", "azerty");
        layoutByLanguage.put("da", "scandi");
        layoutByLanguage.put("no", "scandi");
        layoutByLanguage.put("nb", "scandi");
        layoutByLanguage.put("nn", "scandi");
        layoutByLanguage.put("sv", "nordic");
        layoutByLanguage.put("fi", "nordic");
        layoutByLanguage.put("ru", "jcuken");
        layoutByLanguage.put("uk", "ukrainian");
        layoutByLanguage.put("sr", "serbian");
        layoutByLanguage.put("bg", "bulgarian");
        layoutByLanguage.put("el", "greek");
        layoutByLanguage.put("iw", "hebrew");
        layoutByLanguage.put("he", "hebrew");
        layoutByLanguage.put("tr", "turkish_q");
        layoutByLanguage.put("ar", "arabic");
        layoutByLanguage.put("fa", "persian");
        layoutByLanguage.put("hi", "inscript");
        layoutByLanguage.put("ko", "korean_2set");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        layoutLabels = linkedHashMap;
        linkedHashMap.put("qwerty", "QWERTY");
        layoutLabels.put("qwertz", "QWERTZ");
        layoutLabels.put("azerty", "AZERTY");
        layoutLabels.put("scandi", "QWERTY · ÆØÅ");
        layoutLabels.put("nordic", "QWERTY · ÖÄÅ");
        layoutLabels.put("jcuken", "ЙЦУКЕН");
        layoutLabels.put("ukrainian", "ЙЦУКЕН · Українська");
        layoutLabels.put("serbian", "ЉЊЕРТЗ");
        layoutLabels.put("bulgarian", "Български");
        layoutLabels.put("greek", "Ελληνικά");
        layoutLabels.put("hebrew", "עברית");
        layoutLabels.put("turkish_q", "Türkçe Q");
        layoutLabels.put("arabic", "العربية");
        layoutLabels.put("persian", "فارسی");
        layoutLabels.put("inscript", "हिन्दी · InScript");
        layoutLabels.put("korean_2set", "한국어 · 2-Set");
    }

    /**
     * In units of size/10 the widths are 1.4 mode key, 1.0 comma, 4.6 spacer, 1.0 period and 2.0
     * spacer, totalling 10 units, which equals size. At size 12 the mode key is 1.68 wide.
     */
    public static KeyRow bottomRow(float size, String modeLabel, int action) {
        ArrayList arrayList = new ArrayList(5);
        arrayList.add(new KeyCandidate(4, modeLabel, modeLabel, 1.4f * (size / 10.0f), "", action, modeLabel, modeLabel));
        // The comma gets no alternates, while the period looks up '.' in accents.
        arrayList.add(new KeyCandidate(1, ",", ",", 1.0f * (size / 10.0f), "", 0, ",", ","));
        arrayList.add(spacerKey(4.6f * (size / 10.0f), 5));
        arrayList.add(new KeyCandidate(1, ".", ".", 1.0f * (size / 10.0f), baseLetter("."), 0, ".", "."));
        arrayList.add(spacerKey((size / 10.0f) * 2.0f, 6));
        return new KeyRow(arrayList);
    }

    private static void putAccents(char base, String accentChars, char base2, String accentChars2) {
        accents.put(Character.valueOf(base), accentChars);
        accents.put(Character.valueOf(base2), accentChars2);
    }

    /**
     * Returns the alternates string for a one-character key, such as the ten accented forms stored
     * for 'a'. It returns "" for any other length or an unmapped character; it never yields a base
     * letter.
     */
    public static String baseLetter(String key) {
        if (key.length() != 1) {
            return "";
        }
        String hit = (String) accents.get(Character.valueOf(key.charAt(0)));
        return hit != null ? hit : "";
    }
}
