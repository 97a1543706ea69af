package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The launcher's settings readers under the name the assistant and the weather widgets'
 * callbacks use (ThemeUtils); the weather location is the saved city, the weather icon the
 * saved icon address.
 */
public class AppUtils extends ThemeUtils {

    public static String getWeatherLocation(Context context) {
        return getCityName(context);
    }

    public static void saveWeatherIcon(Context context, String url) {
        saveWeatherIconUrl(context, url);
    }

    /** Shows the saved weather icon in the view; nothing when none is saved. */
    public static void loadImageInto(Context context, ImageView view) {
        String url = getWeatherIconUrl(context);
        if (url == null || url.isEmpty()) return;
        Glide.with(context).load(url).into(view);
    }
}
