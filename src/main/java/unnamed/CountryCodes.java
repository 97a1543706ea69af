package unnamed;

import java.util.Locale;

/**
 * Turns a country name as the weather service writes it into its ISO 3166 two-letter code.
 */
public final class CountryCodes {
    /**
     * The code whose English name matches (case ignored), e.g. "Germany" gives "DE"; "" for a
     * name no country has.
     */
    public static String isoCodeFor(String countryName) {
        String name = countryName.trim();
        // The weather service's names for these two differ from Java's.
        if (name.equalsIgnoreCase("United States of America") || name.equalsIgnoreCase("USA")) {
            return "US";
        }
        if (name.equalsIgnoreCase("UK")) {
            return "GB";
        }
        for (String iso : Locale.getISOCountries()) {
            if (new Locale("", iso).getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(name)) {
                return iso;
            }
        }
        return "";
    }
}
