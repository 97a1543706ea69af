/*
 * Hands an article link to whatever app views it, doing nothing for a null or empty link and
 * logging, not throwing, when no app can open it.
 */
package zennotec.launcher.jarvis.news;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/** Opens an article's link in the browser. */
final class ArticleOpener {

    private ArticleOpener() {}

    static void open(Context context, String link) {
        if (link == null || link.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("ArticleOpener", "no app opens " + link, e);
        }
    }
}
