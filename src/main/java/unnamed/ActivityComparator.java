/*
 * Kind picks one order from a single switch; each case casts both elements to the type that order
 * expects and compares one field. Descending orders pass the arguments as b then a. The helpers
 * turn null labels, missing dates, failing install-time lookups and unreadable download counts
 * into an empty string or 0 instead of throwing, so those elements still sort.
 */
package unnamed;

import android.content.pm.LauncherActivityInfo;
import android.content.pm.ShortcutInfo;
import android.speech.tts.Voice;

import java.io.File;
import java.util.Comparator;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.models.ParallaxModel;
import zennotec.launcher.jarvis.notification.CommsItem;

/**
 * The launcher's list orders, by kind: 0, 1, 6, 20 by label; 5, 8 grid cells row by row;
 * 7 shortcuts by rank; 9, 10 notifications newest first; 12 files newest first; 13 apps by
 * install date, newest first; 14, 17 wallpapers by downloads, most first; 15 activities by first
 * install, newest first; 19 voices by quality, best first.
 */
public final class ActivityComparator implements Comparator<Object> {

    public final int kind;

    public ActivityComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        // A kind without its own case, such as 20, reaches default and is read as WidgetAppGroup,
        // so the kind must match the list's element type or compare throws ClassCastException.
        switch (kind) {
            case 0: return byLabel(((LauncherAppEntry) a).label, ((LauncherAppEntry) b).label);
            case 1: return byLabel(((CategoryAppRow) a).label, ((CategoryAppRow) b).label);
            case 5:
            case 8: return byCell((HomeGridItem) a, (HomeGridItem) b);
            case 6: return byLabel(((IconPackEntry) a).label, ((IconPackEntry) b).label);
            case 7: return Integer.compare(((ShortcutInfo) a).getRank(), ((ShortcutInfo) b).getRank());
            case 9:
            // Swapping a and b gives newest first: a.postTime 100 and b.postTime 200 give
            // Long.compare(200, 100) = 1, so a sorts after b.
            case 10: return Long.compare(((CommsItem) b).postTime, ((CommsItem) a).postTime);
            case 12: return Long.compare(((File) b).lastModified(), ((File) a).lastModified());
            case 13: return newestFirst(((AppEntry3) a).installTime, ((AppEntry3) b).installTime);
            case 14: return Integer.compare(((ParallaxModel) b).getDownloads(), ((ParallaxModel) a).getDownloads());
            case 15: return Long.compare(installTime((LauncherActivityInfo) b), installTime((LauncherActivityInfo) a));
            case 17: return Long.compare(count(((WallpaperItem) b).downloadCount), count(((WallpaperItem) a).downloadCount));
            case 19: return Integer.compare(((Voice) b).getQuality(), ((Voice) a).getQuality());
            default: return byLabel(((WidgetAppGroup) a).label, ((WidgetAppGroup) b).label);
        }
    }

    private static int byLabel(String a, String b) {
        // A null label counts as empty and so sorts before any named one; "apple" and "Apple"
        // compare as equal.
        return String.CASE_INSENSITIVE_ORDER.compare(a == null ? "" : a, b == null ? "" : b);
    }

    private static int byCell(HomeGridItem a, HomeGridItem b) {
        // Row decides first, column only breaks ties: (row 1, col 3) comes before (row 2, col 0).
        int rows = Integer.compare(a.getRow(), b.getRow());
        return rows != 0 ? rows : Integer.compare(a.getCol(), b.getCol());
    }

    private static int newestFirst(java.util.Date a, java.util.Date b) {
        // A null date counts as time 0, so apps without an install date go last.
        long ta = a == null ? 0L : a.getTime(), tb = b == null ? 0L : b.getTime();
        return Long.compare(tb, ta);
    }

    private static long installTime(LauncherActivityInfo info) {
        try {
            // A RuntimeException from the lookup gives 0, placing that activity last rather than
            // failing the sort.
            return info.getFirstInstallTime();
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    private static long count(String downloads) {
        try {
            // " 42 " reads as 42; null, "abc" or text with separators such as "1,200" throw and
            // count as 0, the fewest downloads.
            return Long.parseLong(downloads.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }
}
