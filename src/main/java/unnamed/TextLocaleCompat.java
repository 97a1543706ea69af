package unnamed;

import android.os.LocaleList;
import android.widget.TextView;

/**
 * Helpers for text locales.
 */
public abstract class TextLocaleCompat {

    /**
     * Parses a string containing language tags into a LocaleList.
     *
     * @param languageTags a string containing comma-separated BCP-47 language tags
     * @return the parsed LocaleList
     */
    public static LocaleList parseLocaleList(String languageTags) {
        // LocaleList needs API level 24 or higher, so callers must check the version first.
        return LocaleList.forLanguageTags(languageTags);
    }

    /**
     * Sets the text locales on the given TextView.
     *
     * @param view the view to apply locales to
     * @param locales the locales to set
     */
    public static void applyTextLocales(TextView view, LocaleList locales) {
        // setTextLocales rejects a null or empty list with IllegalArgumentException.
        view.setTextLocales(locales);
    }

}
