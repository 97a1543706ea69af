package unnamed;

import android.content.Context;
import android.icu.text.Collator;

import java.util.Locale;

/**
 * The app lists' alphabetical sections: a title's section is its first letter A-Z (codes 1-26 in
 * that order), anything else falls under "#" after Z (code 27). collator orders titles within a
 * section.
 */
public final class AppIndexer {
    private static AppIndexer instance;
    public final Collator collator;

    private AppIndexer() {
        collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.PRIMARY);
    }

    public static synchronized AppIndexer getInstance(Context context) {
        if (instance == null) instance = new AppIndexer();
        return instance;
    }

    public IndexKey getSection(String title) {
        String t = title == null ? "" : title.trim();
        if (!t.isEmpty()) {
            char c = Character.toUpperCase(t.charAt(0));
            if (c >= 'A' && c <= 'Z') return new IndexKey(c - 'A' + 1, String.valueOf(c));
        }
        return new IndexKey(27, "#");
    }
}
