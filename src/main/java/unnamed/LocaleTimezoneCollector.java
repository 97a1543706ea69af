/*
 * Collects the device's current UTC offset in minutes and a lower-case language-country tag from
 * the default locale when it is initialized.
 */
package unnamed;

import android.accounts.AccountManager;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class LocaleTimezoneCollector extends InitializableResource {
    public AccountManager accountManager;
    public Boolean cachedFlag;
    public String languageTag;
    public long offsetMinutes;
    public long timestamp;

    @Override
    public final boolean onInitialize() {
        Calendar calendar = Calendar.getInstance();
        TimeUnit timeUnit = TimeUnit.MINUTES;

        // Zone offset plus daylight saving offset
        int variant = calendar.get(15);
        // Milliseconds become whole minutes, truncated toward zero: UTC+5:30 is 19,800,000 ms, or
        // 330 minutes, and daylight time adds its 3,600,000 ms, or 60 minutes.
        this.offsetMinutes = timeUnit.convert(variant + calendar.get(16), TimeUnit.MILLISECONDS);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        Locale emptyLocale = Locale.ENGLISH;

        // Lower-casing uses the English locale so the tag does not depend on the device's language
        // rules; language and country are joined by a hyphen.
        String languageStr = language.toLowerCase(emptyLocale);
        String country = locale.getCountry().toLowerCase(emptyLocale);
        this.languageTag = StringUtils.concat(languageStr, "-", country);

        return false;
    }

    public LocaleTimezoneCollector(MeasurementHost host) {
        super(host);
    }
}
