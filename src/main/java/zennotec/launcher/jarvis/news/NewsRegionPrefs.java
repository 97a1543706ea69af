/*
 * Stores and resolves the user's news country and language. getRegion reads the two saved codes on
 * every call and matches them against the fixed REGIONS table, falling back to the device locale,
 * so every getter and getRssParams follows the saved choice without a cache of its own. setRegion
 * writes both codes, then notifies the registered listeners when the pair differs from what
 * getRegion returned before the write. One shared instance is built per process on the application
 * context.
 */
package zennotec.launcher.jarvis.news;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The news region: a country and a language, kept in the prefs file "news_region". Until the user
 * picks one, the device's country is used when it is in {@link #REGIONS}, else the United States
 * in English. Listeners hear of every change made through {@link #setRegion}.
 */
final class NewsRegionPrefs {

    private static final String PREFS = "news_region";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_LANGUAGE = "language";

    /** Told when the user picks another country or language. */
    public interface OnRegionChangedListener {
        void onRegionChanged(String newCountry, String newLanguage);
    }

    /** One country in one language, as the news feed knows it. */
    public static final class Region {
        /** ISO 3166 country code, e.g. "US". */
        public final String code;
        /** ISO 639 language code, e.g. "en". */
        public final String language;
        /** The country's name in feed URLs, e.g. "united-states". */
        public final String apiName;
        /**
         * The country's flag as two regional indicator characters, built once from the code.
         */
        public final String flag;

        Region(String code, String language, String apiName) {
            this.code = code;
            this.language = language;
            this.apiName = apiName;
            this.flag = flagOf(code);
        }

        /** The country's name in the device's language. */
        public String displayName() {
            // A Locale with an empty language and only the country, so getDisplayCountry names the
            // country alone.
            return new Locale("", code).getDisplayCountry();
        }

        /** The language's name in the device's language. */
        public String languageDisplayName() {
            return new Locale(language).getDisplayLanguage();
        }

        private static String flagOf(String code) {
            // Regional indicator symbols: 'A' is U+1F1E6.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < code.length(); i++) {
                // Each letter is offset from 'A', so "US" gives U+1F1FA U+1F1F8; lowercase codes
                // are uppercased first.
                sb.appendCodePoint(0x1F1E6 + (Character.toUpperCase(code.charAt(i)) - 'A'));
            }
            return sb.toString();
        }
    }

    /** The query parameters that pick a Google News edition. */
    public static final class RssParams {
        public final String hl;
        public final String gl;
        public final String ceid;

        RssParams(String hl, String gl, String ceid) {
            this.hl = hl;
            this.gl = gl;
            this.ceid = ceid;
        }

        /** e.g. "hl=en-US&gl=US&ceid=US:en". */
        public String toQueryString() {
            return "hl=" + hl + "&gl=" + gl + "&ceid=" + ceid;
        }
    }

    /**
     * Order matters: getRegion falls back to the first entry, and where a country appears twice,
     * as IN and CA do, the first listed language wins when only the country matches.
     */
    public static final List<Region> REGIONS = Collections.unmodifiableList(Arrays.asList(
            new Region("US", "en", "united-states"),
            new Region("GB", "en", "united-kingdom"),
            new Region("IN", "en", "india"),
            new Region("IN", "hi", "india"),
            new Region("CA", "en", "canada"),
            new Region("CA", "fr", "canada"),
            new Region("AU", "en", "australia"),
            new Region("NZ", "en", "new-zealand"),
            new Region("IE", "en", "ireland"),
            new Region("ZA", "en", "south-africa"),
            new Region("NG", "en", "nigeria"),
            new Region("SG", "en", "singapore"),
            new Region("PH", "en", "philippines"),
            new Region("PK", "en", "pakistan"),
            new Region("DE", "de", "germany"),
            new Region("AT", "de", "austria"),
            new Region("CH", "de", "switzerland"),
            new Region("FR", "fr", "france"),
            new Region("BE", "fr", "belgium"),
            new Region("ES", "es", "spain"),
            new Region("MX", "es", "mexico"),
            new Region("AR", "es", "argentina"),
            new Region("CO", "es", "colombia"),
            new Region("IT", "it", "italy"),
            new Region("PT", "pt", "portugal"),
            new Region("BR", "pt", "brazil"),
            new Region("NL", "nl", "netherlands"),
            new Region("SE", "sv", "sweden"),
            new Region("NO", "no", "norway"),
            new Region("PL", "pl", "poland"),
            new Region("TR", "tr", "turkey"),
            new Region("RU", "ru", "russia"),
            new Region("UA", "uk", "ukraine"),
            new Region("JP", "ja", "japan"),
            new Region("KR", "ko", "south-korea"),
            new Region("ID", "id", "indonesia"),
            new Region("AE", "ar", "united-arab-emirates"),
            new Region("SA", "ar", "saudi-arabia"),
            new Region("EG", "ar", "egypt"),
            new Region("IL", "he", "israel")));

    private static NewsRegionPrefs instance;

    private final SharedPreferences prefs;
    private final List<OnRegionChangedListener> listeners = new ArrayList<>();

    private NewsRegionPrefs(Context context) {
        // Built on the application context, so the shared instance holds no activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so threads racing on first use still share one instance; later calls ignore the
     * context passed in.
     */
    static synchronized NewsRegionPrefs getInstance(Context context) {
        if (instance == null) instance = new NewsRegionPrefs(context);
        return instance;
    }

    public void addOnRegionChangedListener(OnRegionChangedListener listener) {
        // A listener registered twice is still called once per change.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeOnRegionChangedListener(OnRegionChangedListener listener) {
        listeners.remove(listener);
    }

    /** The chosen region, or the device's default one. */
    public Region getRegion() {
        // setRegion writes both keys together, so a saved choice needs both.
        String code = prefs.getString(KEY_COUNTRY, null);
        String language = prefs.getString(KEY_LANGUAGE, null);
        if (code != null && language != null) {
            // A saved pair that is not in REGIONS falls through to the device default.
            Region r = find(code, language);
            if (r != null) return r;
        }
        Locale device = Locale.getDefault();
        // Device locale de-DE matches Germany in German directly; en-DE has no exact entry, so the
        // loop below picks the first DE region, German; a country not listed gives REGIONS.get(0),
        // the United States in English.
        Region r = find(device.getCountry(), device.getLanguage());
        if (r == null) {
            for (Region each : REGIONS) {
                if (each.code.equalsIgnoreCase(device.getCountry())) return each;
            }
            r = REGIONS.get(0);
        }
        return r;
    }

    /**
     * Each getter calls getRegion anew, so it reflects the latest setRegion.
     */
    public String getCountryCode() {
        return getRegion().code;
    }

    public String getLanguageCode() {
        return getRegion().language;
    }

    public String getCountryApiName() {
        return getRegion().apiName;
    }

    public String getCountryDisplayName() {
        return getRegion().displayName();
    }

    public String getLanguageDisplayName() {
        return getRegion().languageDisplayName();
    }

    public RssParams getRssParams() {
        Region r = getRegion();
        // For Canada in French this gives hl fr-CA, gl CA and ceid CA:fr.
        return new RssParams(r.language + "-" + r.code, r.code, r.code + ":" + r.language);
    }

    /** Saves the region and tells the listeners, when it differs from the current one. */
    public void setRegion(String code, String language) {
        // Read before the write, so the comparison is against the old choice.
        Region current = getRegion();
        // The pair is saved even when unchanged or not in REGIONS; apply updates the in-memory
        // prefs at once and writes to disk later.
        prefs.edit().putString(KEY_COUNTRY, code).putString(KEY_LANGUAGE, language).apply();
        if (current.code.equals(code) && current.language.equals(language)) return;
        // Iterating a copy lets a listener remove itself or add another during the callback
        // without a ConcurrentModificationException.
        for (OnRegionChangedListener l : new ArrayList<>(listeners)) {
            // Listeners receive the codes as passed in, not the resolved region's.
            l.onRegionChanged(code, language);
        }
    }

    private static Region find(String code, String language) {
        for (Region r : REGIONS) {
            // Case-insensitive, so "us" and "en" still match; a null code or language matches
            // nothing.
            if (r.code.equalsIgnoreCase(code) && r.language.equalsIgnoreCase(language)) return r;
        }
        return null;
    }
}
