/*
 * Static bridges to the platform LocaleManager that take the manager as a plain Object and cast
 * it, so callers never name the type themselves. Passing any other object throws
 * ClassCastException.
 */
package unnamed;

import android.app.LocaleManager;
import android.os.LocaleList;

public abstract class LocaleManagerHelper {
    public static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void setApplicationLocales(Object localeManager, LocaleList localeList) {
        ((LocaleManager) localeManager).setApplicationLocales(localeList);
    }
}
