/*
 * Holds a fixed list of cities and lookups over it. fromId scans the list and compares ids. Each
 * zone accessor parses the stored zone string again on every call. The display methods build
 * locale-dependent text at call time: names come from the platform's ICU time zone names,
 * countries from Locale display names, and the offset from the zone rules at the current instant,
 * so the summary follows daylight saving.
 */
package unnamed;

import android.icu.text.TimeZoneNames;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A city of the world clock and the holo globe: its id, name, time zone, country and position.
 */
public final class CityInfo {

    /**
     * The key fromId matches, with an exact, case-sensitive comparison.
     */
    public final String id;
    public final String name;
    /** The IANA zone id, e.g. "Europe/London". */
    public final String zoneId;
    /** ISO 3166 country code. */
    public final String country;
    /**
     * In degrees, as the list uses them: south and west are negative, as in Sydney's -33.869 and
     * New York's -74.006.
     */
    public final double latitude;
    public final double longitude;

    /**
     * No checks are made here; an invalid zone string only fails later, when zoneId() parses it.
     */
    public CityInfo(String id, String name, String zoneId, String country, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.zoneId = zoneId;
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** The cities offered, in no particular order. */
    public static final List<CityInfo> cities = Collections.unmodifiableList(Arrays.asList(
            new CityInfo("london", "London", "Europe/London", "GB", 51.507, -0.128),
            new CityInfo("new_york", "New York", "America/New_York", "US", 40.713, -74.006),
            new CityInfo("los_angeles", "Los Angeles", "America/Los_Angeles", "US", 34.052, -118.244),
            new CityInfo("chicago", "Chicago", "America/Chicago", "US", 41.878, -87.630),
            new CityInfo("denver", "Denver", "America/Denver", "US", 39.739, -104.990),
            new CityInfo("toronto", "Toronto", "America/Toronto", "CA", 43.653, -79.383),
            new CityInfo("vancouver", "Vancouver", "America/Vancouver", "CA", 49.283, -123.121),
            new CityInfo("mexico_city", "Mexico City", "America/Mexico_City", "MX", 19.433, -99.133),
            new CityInfo("sao_paulo", "São Paulo", "America/Sao_Paulo", "BR", -23.551, -46.633),
            new CityInfo("buenos_aires", "Buenos Aires", "America/Argentina/Buenos_Aires", "AR", -34.604, -58.382),
            new CityInfo("paris", "Paris", "Europe/Paris", "FR", 48.857, 2.352),
            new CityInfo("berlin", "Berlin", "Europe/Berlin", "DE", 52.520, 13.405),
            new CityInfo("madrid", "Madrid", "Europe/Madrid", "ES", 40.417, -3.704),
            new CityInfo("rome", "Rome", "Europe/Rome", "IT", 41.903, 12.496),
            new CityInfo("moscow", "Moscow", "Europe/Moscow", "RU", 55.756, 37.617),
            new CityInfo("istanbul", "Istanbul", "Europe/Istanbul", "TR", 41.008, 28.978),
            new CityInfo("cairo", "Cairo", "Africa/Cairo", "EG", 30.044, 31.236),
            new CityInfo("lagos", "Lagos", "Africa/Lagos", "NG", 6.524, 3.379),
            new CityInfo("johannesburg", "Johannesburg", "Africa/Johannesburg", "ZA", -26.204, 28.047),
            new CityInfo("nairobi", "Nairobi", "Africa/Nairobi", "KE", -1.292, 36.822),
            new CityInfo("dubai", "Dubai", "Asia/Dubai", "AE", 25.205, 55.271),
            new CityInfo("karachi", "Karachi", "Asia/Karachi", "PK", 24.861, 67.010),
            new CityInfo("new_delhi", "New Delhi", "Asia/Kolkata", "IN", 28.614, 77.209),
            new CityInfo("mumbai", "Mumbai", "Asia/Kolkata", "IN", 19.076, 72.878),
            new CityInfo("dhaka", "Dhaka", "Asia/Dhaka", "BD", 23.810, 90.413),
            new CityInfo("bangkok", "Bangkok", "Asia/Bangkok", "TH", 13.756, 100.502),
            new CityInfo("jakarta", "Jakarta", "Asia/Jakarta", "ID", -6.209, 106.846),
            new CityInfo("singapore", "Singapore", "Asia/Singapore", "SG", 1.352, 103.820),
            new CityInfo("hong_kong", "Hong Kong", "Asia/Hong_Kong", "HK", 22.320, 114.169),
            new CityInfo("beijing", "Beijing", "Asia/Shanghai", "CN", 39.904, 116.407),
            new CityInfo("seoul", "Seoul", "Asia/Seoul", "KR", 37.567, 126.978),
            new CityInfo("tokyo", "Tokyo", "Asia/Tokyo", "JP", 35.676, 139.650),
            new CityInfo("sydney", "Sydney", "Australia/Sydney", "AU", -33.869, 151.209),
            new CityInfo("perth", "Perth", "Australia/Perth", "AU", -31.951, 115.861),
            new CityInfo("auckland", "Auckland", "Pacific/Auckland", "NZ", -36.849, 174.763),
            new CityInfo("honolulu", "Honolulu", "Pacific/Honolulu", "US", 21.307, -157.858)));

    /** The city with the id, or null. */
    public static CityInfo fromId(String id) {
        // A null id returns null without scanning, and an id not in the list also returns null.
        if (id == null) return null;
        // The first match is returned; the ids in the list are all distinct.
        for (CityInfo city : cities) {
            if (city.id.equals(id)) return city;
        }
        return null;
    }

    public ZoneId zoneId() {
        // ZoneId.of throws a DateTimeException for a string it cannot resolve.
        return ZoneId.of(zoneId);
    }

    /**
     * Same result as zoneId().
     */
    public ZoneId getZoneId() {
        return zoneId();
    }

    /**
     * Same result as zoneId().
     */
    public ZoneId getZone() {
        return zoneId();
    }

    public String countryName(Locale locale) {
        // A Locale with an empty language and only the country code, so getDisplayCountry gives
        // the country's name in the given locale; for example, "GB" in English gives "United
        // Kingdom".
        return new Locale("", country).getDisplayCountry(locale);
    }

    /**
     * The city's name in the locale: the platform's exemplar city of its zone when the zone is
     * named after this city (e.g. "Londres" for London in French), else the stored name (e.g.
     * Mumbai, whose zone is named after Kolkata).
     */
    public String displayName(Locale locale) {
        // If the zone has no English exemplar, this is null, equals fails, and the stored name is
        // used.
        String englishExemplar = TimeZoneNames.getInstance(Locale.ENGLISH).getExemplarLocationName(zoneId);
        if (name.equals(englishExemplar)) {
            String localized = TimeZoneNames.getInstance(locale).getExemplarLocationName(zoneId);
            // A null or empty localized exemplar also falls back to the stored name.
            if (localized != null && !localized.isEmpty()) return localized;
        }
        return name;
    }

    /** "Country · UTC+5:30". */
    public String localizedSummary(Locale locale) {
        // The offset at the current instant, so London gives +01:00 in summer and zero in winter.
        ZoneOffset offset = zoneId().getRules().getOffset(Instant.now());
        // ZoneOffset.getId gives forms such as "+05:30", so Asia/Kolkata yields "UTC+05:30". A
        // zero offset's id is "Z", which is why zero is turned into plain "UTC" instead.
        String utc = offset.getTotalSeconds() == 0 ? "UTC" : "UTC" + offset.getId();
        return countryName(locale) + " \u00b7 " + utc;
    }
}
