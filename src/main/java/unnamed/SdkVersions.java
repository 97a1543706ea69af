/*
 * Reports whether the device runs API 35 or newer, treating an API 34 preview as new enough when
 * its codename sorts at or after VanillaIceCream. Loading the class also calls
 * ExtensionVersions.get on API 30 and up, without keeping the results.
 */
package unnamed;

import android.os.Build;

import java.util.Locale;

public abstract class SdkVersions {
    static {
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            ExtensionVersions.get(30);
        }
        if (i >= 30) {
            ExtensionVersions.get(31);
        }
        if (i >= 30) {
            ExtensionVersions.get(33);
        }
        if (i >= 30) {
            ExtensionVersions.get(1000000);
        }
    }

    /**
     * Both strings are upper-cased in Locale.ROOT before compareTo, so letter case is ignored. For
     * example, a release API 34 build reports REL, and REL sorts before VANILLAICECREAM, giving
     * false.
     */
    public static final boolean isAtLeastAndroid15() {
        int i = Build.VERSION.SDK_INT;
        if (i >= 35) {
            return true;
        }
        if (i >= 34) {
            String str = Build.VERSION.CODENAME;
            NullChecks.checkNotNullValue(str, "CODENAME");
            if (!NullChecks.areEqual("", str)) {
                Locale locale = Locale.ROOT;
                String upperCase = str.toUpperCase(locale);
                NullChecks.checkNotNullValue(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                String upperCase2 = "VanillaIceCream".toUpperCase(locale);
                NullChecks.checkNotNullValue(upperCase2, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                if (upperCase.compareTo(upperCase2) >= 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
