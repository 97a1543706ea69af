/*
 * A live wallpaper service that hands rendering to a VideoWallpaperEngine, plus static readers for
 * config_live.txt in the app's files directory, where line one holds the source and line two the
 * duration.
 */
package zennotec.launcher.jarvis.diyfragments;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import unnamed.BaseWallpaperService;
import unnamed.VideoWallpaperEngine;

public class LiveWallService extends BaseWallpaperService {

    /**
     * The last two values, -1 and -2, match the end and loop codes returned by getDuration.
     */
    public static final long[] APPLY_DURATIONS = new long[]{500, 1000, 1500, 2000, 3000, 5000, -1, -2};

    @Override
    public final WallpaperService.Engine onCreateEngine() {
        return new VideoWallpaperEngine(this);
    }

    /** Read the persisted live wallpaper source. Null when unset. */
    public static String getSource(Context ctx) {
        String[] lines = readConfigLines(ctx);
        return (lines.length >= 1 && !lines[0].isEmpty()) ? lines[0] : null;
    }

    /** Read the persisted playback duration: -1 = "end", -2 = "loop", >0 = stored value.
     *  Defaults to 0 when the file is missing or the value is invalid. */
    public static long getDuration(Context ctx) {
        String[] lines = readConfigLines(ctx);
        // A file with only a source line, or none, gives duration 0.
        if (lines.length < 2) return 0;
        String value = lines[1];
        if ("end".equals(value)) return -1;
        if ("loop".equals(value)) return -2;
        try {
            long sec = Long.parseLong(value);
            // Zero and negative numbers become 0, so "30" gives 30 but "-5" gives 0.
            return sec > 0 ? sec : 0;
        } catch (NumberFormatException ignore) {
            return 0;
        }
    }

    public static String[] readConfigLines(Context ctx) {
        File configFile = new File(ctx.getFilesDir(), "config_live.txt");
        // A missing or unreadable file gives an empty array, which the readers treat as unset.
        if (!configFile.exists()) return new String[0];
        try (BufferedReader r = new BufferedReader(new FileReader(configFile))) {
            java.util.List<String> out = new java.util.ArrayList<>();
            String line;
            while ((line = r.readLine()) != null) out.add(line.trim());
            return out.toArray(new String[0]);
        } catch (Exception e) {
            Log.w("LiveWallService", "could not read live config", e);
            return new String[0];
        }
    }

}
