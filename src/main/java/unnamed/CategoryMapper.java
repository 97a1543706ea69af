/*
 * Static lookup tables for app categories, built once when the class loads: the fifteen category
 * keys, their title string resources, their data file names, a keyword-to-category map, and
 * numeric ids for nine of the keys. addPackagesToCategory fills the keyword map during that static
 * setup. findCategoryForPackage later reads the map through normalizeKey, so stored keywords and
 * looked-up text meet in the same lowercase alphanumeric form. Every table is a shared, mutable
 * static HashMap or array with no locking.
 */
package unnamed;

import zennotec.launcher.jarvis.R;

import java.util.HashMap;

/**
 * Maps category keywords to the launcher's app categories, their titles and data files.
 */
public abstract class CategoryMapper {
    /**
     * The fifteen category keys in display order; each one is also a key in categoryTitles and
     * categoryFiles.
     */
    public static final String[] categories;

    /**
     * Category key to string resource id for its title.
     */
    public static final HashMap categoryTitles;

    /**
     * Category key to the name of its data file, which is always the key followed by ".txt".
     */
    public static final HashMap categoryFiles;

    /**
     * Normalized keyword to category key. Static initializers run in source order, so this map
     * must be created here, before the static block below calls addPackagesToCategory, or those
     * calls would hit a null map.
     */
    public static final HashMap packageCategories = new HashMap<>();

    /**
     * Integer id 0 to 8 to a category key; shopping, lifestyle, business, communication,
     * entertainment and personalisation have no id.
     */
    public static final HashMap categoryIds;

    static {
        categories =
                new String[]{"social", "media", "video", "games", "shopping", "lifestyle", "music",
                        "photos", "productivity", "tools", "business", "communication",
                        "entertainment", "transport", "personalisation"};
        categoryTitles = new HashMap<>();
        // The seven putTwo calls name two keys each, fourteen in all; the fifteenth key is added
        // on its own below.
        MapEntries.putTwo(R.string.category_social, categoryTitles,
                             "social", R.string.category_media, "media");
        MapEntries.putTwo(R.string.category_video, categoryTitles,
                             "video", R.string.category_games, "games");
        MapEntries.putTwo(R.string.category_shopping, categoryTitles, "shopping",
                                   R.string.category_lifestyle, "lifestyle");
        MapEntries.putTwo(R.string.category_music, categoryTitles,
                                   "music", R.string.category_photos, "photos");
        MapEntries.putTwo(R.string.category_productivity, categoryTitles,
                                   "productivity", R.string.category_tools, "tools");
        MapEntries.putTwo(R.string.category_buisness, categoryTitles, "business",
                                   R.string.category_communication, "communication");
        MapEntries.putTwo(R.string.category_entertainment, categoryTitles,
                                   "entertainment", R.string.category_transport, "transport");
        categoryTitles.put("personalisation", R.string.category_personalization);
        categoryFiles = new HashMap<>();
        categoryFiles.put("social", "social.txt");
        categoryFiles.put("media", "media.txt");
        categoryFiles.put("video", "video.txt");
        categoryFiles.put("games", "games.txt");
        categoryFiles.put("shopping", "shopping.txt");
        categoryFiles.put("lifestyle", "lifestyle.txt");
        categoryFiles.put("music", "music.txt");
        categoryFiles.put("photos", "photos.txt");
        categoryFiles.put("productivity", "productivity.txt");
        categoryFiles.put("tools", "tools.txt");
        categoryFiles.put("business", "business.txt");
        categoryFiles.put("communication", "communication.txt");
        categoryFiles.put("entertainment", "entertainment.txt");
        categoryFiles.put("transport", "transport.txt");
        categoryFiles.put("personalisation", "personalisation.txt");

        // Keyword to category mapping; later entries override earlier ones.
        addPackagesToCategory("business", "finance");
        addPackagesToCategory("shopping", "shopping");
        addPackagesToCategory("lifestyle", "fooddrink", "healthfitness", "sportslifestyle");
        addPackagesToCategory("games", "games");
        addPackagesToCategory("transport", "travel", "automotivetransit");
        addPackagesToCategory("entertainment", "entertainment", "entertainmentaudio");
        addPackagesToCategory("tools", "utility", "system", "smarthomeiot");
        addPackagesToCategory("social", "social", "socialutility");
        addPackagesToCategory("media", "newsreadingeducation");
        addPackagesToCategory("photos", "photographymedia");
        addPackagesToCategory("productivity", "productivity", "ai");
        addPackagesToCategory("music", "audio");
        addPackagesToCategory("social", "socialnetworking", "socialmedia", "dating", "community");
        addPackagesToCategory("media", "media", "news", "newsmagazines", "magazines", "newspapers",
                              "reading", "booksreference", "books");
        addPackagesToCategory("video", "video", "videoplayers", "videoplayerseditors", "streaming",
                              "tv", "movies");
        addPackagesToCategory("games", "games", "game", "gaming", "arcade", "puzzle", "action",
                              "adventure", "casual", "strategy", "simulation", "racing",
                              "boardgames", "cardgames");
        addPackagesToCategory("shopping", "shopping", "shop", "ecommerce", "retail", "deals",
                              "marketplace");
        addPackagesToCategory("lifestyle", "lifestyle", "health", "healthfitness", "fitness", "food",
                              "fooddrink", "dining", "beauty", "parenting", "house",
                              "homeandgarden", "weather", "sportsnews");
        addPackagesToCategory("music", "music", "audio", "musicaudio", "podcasts", "radio");
        addPackagesToCategory("photos", "photos", "photo", "photography", "camera", "photovideo",
                              "gallery");
        addPackagesToCategory("productivity", "productivity", "office", "work", "education", "notes",
                              "documents", "calendar", "cloudstorage", "learning");
        addPackagesToCategory("tools", "tools", "tool", "utilities", "utility", "system",
                              "developer", "security", "vpn", "cleaner", "battery", "filemanager",
                              "accessibility");
        addPackagesToCategory("business", "business", "finance", "banking", "bank", "payment",
                              "payments", "wallet", "investing", "crypto", "insurance",
                              "enterprise");
        addPackagesToCategory("communication", "communication", "messaging", "chat", "messenger",
                              "email", "mail", "calls", "sms", "browser", "browsers");
        addPackagesToCategory("entertainment", "entertainment", "fun", "comics", "events", "art",
                              "trivia");
        addPackagesToCategory("transport", "transport", "transportation", "travel", "travellocal",
                              "maps", "navigation", "auto", "autovehicles", "rideshare", "delivery");
        addPackagesToCategory("personalisation", "personalisation", "personalization",
                              "customization", "customisation", "wallpaper", "wallpapers", "themes",
                              "icons", "launchers", "widgets", "fonts");
        categoryIds = new HashMap<>();
        categoryIds.put(0, "games");
        categoryIds.put(1, "music");
        categoryIds.put(2, "video");
        categoryIds.put(3, "photos");
        categoryIds.put(4, "social");
        categoryIds.put(5, "media");
        categoryIds.put(6, "transport");
        categoryIds.put(7, "productivity");
        categoryIds.put(8, "tools");
    }

    /**
     * Puts each keyword into packageCategories with the same category, replacing any category the
     * keyword already had.
     */
    public static void addPackagesToCategory(String category, String... packages) {
        for (String pkg : packages) {
            packageCategories.put(pkg, category);
        }
    }

    /**
     * Looks up the whole normalized value first, then each alphanumeric part of it.
     */
    public static String findCategoryForPackage(String packageName) {
        // A null input returns null without normalizing, because normalizeKey would throw on null.
        if (packageName == null) return null;
        String normalized = normalizeKey(packageName);
        String explicitCategory;
        String[] parts;
        // Input with no ASCII letters or digits, such as "--", normalizes to an empty string and
        // returns null.
        if (normalized.isEmpty()) return null;

        // The whole input is tried first: "Social-Media" becomes "socialmedia" and maps to social.
        explicitCategory = (String) packageCategories.get(normalized);
        if (explicitCategory != null) return explicitCategory;

        // The raw input, not the normalized text, is split on runs of non-alphanumerics. For
        // "com.spotify.music" the whole key "comspotifymusic" misses, then the parts com and
        // spotify miss and music returns music. The first part that matches wins, so
        // "com.game.music" gives games. A leading separator yields an empty first part; it
        // normalizes to an empty key, which is never stored, so it is skipped.
        parts = packageName.split("[^A-Za-z0-9]+");
        for (String part : parts) {
            explicitCategory = (String) packageCategories.get(normalizeKey(part));
            if (explicitCategory != null) return explicitCategory;
        }

        // Null means neither the whole input nor any of its parts is a known keyword.
        return null;
    }

    /**
     * Lower-cases ASCII letters and drops every character that is not an ASCII letter or digit.
     */
    public static String normalizeKey(String value) {
        // Throws on null because value.length() is read here; the builder is sized to the input,
        // the largest possible output.
        StringBuilder normalized = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (ch >= 'A' && ch <= 'Z') {
                // Adding the distance from 'A' to 'a' turns an ASCII capital into its lowercase
                // letter; non-ASCII letters fall through and are dropped, so "Foo-Bar_9" becomes
                // "foobar9" and "Música" becomes "msica".
                normalized.append((char) (ch + ('a' - 'A')));
            } else if ((ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9')) {
                normalized.append(ch);
            }
        }
        return normalized.toString();
    }
}
