package zennotec.launcher.jarvis.news.model;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import zennotec.launcher.jarvis.R;

/** The news screen's category tabs, in tab order, and their labels. */
public final class NewsCategory {

    public static final List<String> ALL = Collections.unmodifiableList(Arrays.asList(
            "top", "local", "technology", "sports", "entertainment", "health", "science", "business"));

    private NewsCategory() {}

    /** The category's label in the app's language; an unknown key is returned as it is. */
    public static String labelFor(Context ctx, String category) {
        switch (category) {
            case "top": return ctx.getString(R.string.news_cat_top);
            case "local": return ctx.getString(R.string.news_cat_local);
            case "technology": return ctx.getString(R.string.news_cat_technology);
            case "sports": return ctx.getString(R.string.news_cat_sports);
            case "entertainment": return ctx.getString(R.string.news_cat_entertainment);
            case "health": return ctx.getString(R.string.news_cat_health);
            case "science": return ctx.getString(R.string.news_cat_science);
            case "business": return ctx.getString(R.string.news_cat_business);
            default: return category;
        }
    }
}
