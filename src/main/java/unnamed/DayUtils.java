package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The local calendar day, as the key of per-day counters. */
public final class DayUtils {

    private DayUtils() {}

    /** Today as "yyyy-MM-dd" in the device's time zone. */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }
}
