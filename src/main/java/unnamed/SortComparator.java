/*
 * kind picks what is sorted and how, and context holds the helper that kind needs: an AppIndexer
 * for app entries, a PackageManager for resolved activities, nothing for bar icons and an Instant
 * for cities. Each branch casts both arguments, and the context where used, so a kind must be
 * paired with matching objects.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.icu.text.CollationKey;
import android.icu.text.Collator;

import zennotec.launcher.jarvis.settings.ShortcutPickerActivity;

import java.time.Instant;
import java.time.zone.ZoneRules;
import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object context;

    public SortComparator(int i, Object obj) {
        this.kind = i;
        this.context = obj;
    }

    public SortComparator(int i) {
        this(i, null);
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        int compareToIgnoreCase;
        Object obj3 = this.context;
        int i = 0;
        // Kinds other than 0, 1 and 18 all fall through to the city branch.
        switch (this.kind) {
            case 0:
                AppEntry3 appEntry3 = (AppEntry3) obj;
                AppEntry3 appEntry32 = (AppEntry3) obj2;
                String str = appEntry3.title;
                String str2 = appEntry32.title;
                AppIndexer appIndexer = (AppIndexer) obj3;
                // Entries in different index sections sort by section code before their titles are
                // compared.
                int i2 = appIndexer.getSection(str).code;
                int i3 = appIndexer.getSection(str2).code;
                if (i2 != i3) {
                    return Integer.compare(i2, i3);
                }
                Collator collator = (Collator) appIndexer.collator;
                // A null title compares as empty and surrounding spaces are trimmed; the indexer's
                // Collator then orders titles by its locale rules.
                CollationKey collationKey = collator.getCollationKey(str == null ? "" : str.trim());
                return collationKey.compareTo(collator.getCollationKey(str2 != null ? str2.trim() : ""));
            case 1:
                ResolveInfo resolveInfo = (ResolveInfo) obj;
                ResolveInfo resolveInfo2 = (ResolveInfo) obj2;
                // Labels are loaded through the PackageManager on every comparison and compared
                // ignoring case.
                CharSequence loadLabel = resolveInfo.loadLabel((PackageManager) obj3);
                CharSequence loadLabel2 = resolveInfo2.loadLabel((PackageManager) obj3);
                int position = ShortcutPickerActivity.DEFAULT_POSITION;
                return loadLabel.toString().compareToIgnoreCase(loadLabel2.toString());
            case 18:
                // Status bar unread icons: most notifications first, then by package.
                BarIcon barIcon = (BarIcon) obj;
                BarIcon barIcon2 = (BarIcon) obj2;
                // The arguments are swapped in Integer.compare to sort counts descending: counts 5
                // and 3 give compare(3, 5) < 0, so 5 comes first.
                return barIcon.count != barIcon2.count ? Integer.compare(barIcon2.count, barIcon.count) : barIcon.name.compareTo(barIcon2.name);
            default:
                // Order by UTC offset at the given instant, then by name.
                CityInfo cityInfo = (CityInfo) obj;
                CityInfo cityInfo2 = (CityInfo) obj2;
                ZoneRules rules = cityInfo.getZoneId().getRules();
                // Offsets are taken at the context instant, so daylight saving counts: 3600
                // seconds against 0 puts the UTC city first.
                int totalSeconds = rules.getOffset((Instant) obj3).getTotalSeconds();
                int totalSeconds2 = cityInfo2.getZoneId().getRules().getOffset((Instant) obj3).getTotalSeconds();
                if (totalSeconds == totalSeconds2) {
                    // Cities with equal offsets are ordered by name, ignoring case.
                    compareToIgnoreCase = cityInfo.name.compareToIgnoreCase(cityInfo2.name);
                    i = compareToIgnoreCase;
                    break;
                } else {
                    return Integer.compare(totalSeconds, totalSeconds2);
                }
        }
        return i;
    }
}
