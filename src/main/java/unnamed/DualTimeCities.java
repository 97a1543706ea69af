/*
 * Chooses the city for a second clock, either from a saved preference or from the device's current
 * UTC offset. It also checks latitude/longitude pairs. The class also holds a static copy-on-write
 * listener set.
 */
package unnamed;

import android.content.Context;

import zennotec.launcher.jarvis.MyApplication;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class DualTimeCities {

    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();

    public static CityInfo getDualTimeCity(Context ctx) {
        // Use the explicitly-saved city if there is one
        CityInfo saved = CityInfo.fromId(MyApplication.getPrefs(ctx).getString("dual_time_city", null));
        if (saved != null) return saved;

        // No saved city: London, unless the local offset already equals London's, then New York
        ZoneId local = ZoneId.systemDefault();

        CityInfo london = CityInfo.fromId("london");
        CityInfo newYork = CityInfo.fromId("new_york");

        Instant now = Instant.now();

        // Both offsets are read at the same instant, so daylight saving is taken into account. For
        // example, a device on UTC+0 in winter matches London and gets New York instead.
        if (london != null && newYork != null) {
            ZoneOffset localOffset = local.getRules().getOffset(now);
            ZoneOffset londonOffset = london.getZone().getRules().getOffset(now);

            if (localOffset.equals(londonOffset)) {
                return newYork;
            } else {
                return london;
            }
        }

        // Fallback if IDs not found
        return (CityInfo) CityInfo.cities.get(0);
    }

    /**
     * Accepts a length-2 [latitude, longitude] within ±90 and ±180. Exactly (0,0) is rejected, so
     * {0.0, 5.0} passes but {0.0, 0.0} fails.
     */
    public static boolean isValidCoordinate(double[] arr) {
        return arr != null
                && arr.length == 2
                && (arr[0] != 0.0 || arr[1] != 0.0)
                && Math.abs(arr[0]) <= 90.0
                && Math.abs(arr[1]) <= 180.0;
    }
}
