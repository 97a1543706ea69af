package zennotec.launcher.jarvis.themes;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.DeferredAction3;
import zennotec.launcher.jarvis.themes.pixel.PixelThemes;

/**
 * The still system wallpaper of the looks (the synthwave grid, the pixel scene): a look first
 * claims the wallpaper, then setStill paints the scene at the screen's size on a background
 * thread and sets it for the home and lock screens. Only a claimed wallpaper is painted, once per
 * claim, so a later look or a user's own wallpaper choice is never overwritten by a slow paint.
 */
public final class LookWallpaper {
    /** Paints a scene at this size (px); density is the screen's (px per dp). */
    public interface Painter {
        Bitmap paint(int width, int height, float density);
    }

    private static final String PREFS = "Mypref";
    private static final String KEY_CLAIMED = "look_wallpaper_claimed";
    private static final String KEY_ID = "look_wallpaper_id";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(LookWallpaper::paintingThread);
    private static volatile Painter pending;

    private LookWallpaper() {
    }

    /** The painting thread (low priority, daemon). */
    public static Thread paintingThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "look-wallpaper");
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }

    /** The look takes the system wallpaper: the next setStill may paint it. */
    public static void claim(Context context) {
        prefs(context).edit().putBoolean(KEY_CLAIMED, true).commit();
    }

    /** Paints the scene and sets it as the home and lock wallpaper, when the wallpaper is claimed. */
    public static void setStill(Context context, Painter painter) {
        if (context == null || painter == null) return;
        pending = painter;
        boolean claimed = prefs(context).getBoolean(KEY_CLAIMED, false);
        EXECUTOR.execute(new DeferredAction3(context.getApplicationContext(), claimed, 2));
    }

    /** Runs on the painting thread: paints the pending scene and sets it (claimed only). */
    public static void applyWallpaper(Context context, boolean claimed) {
        Painter painter = pending;
        pending = null;
        if (!claimed || painter == null) return;
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int w = Math.max(dm.widthPixels, 1), h = Math.max(dm.heightPixels, 1);
            Bitmap bitmap = painter.paint(Math.min(w, h), Math.max(w, h), dm.density);
            if (bitmap == null) return;
            WallpaperManager manager = WallpaperManager.getInstance(context);
            int id = manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
            prefs(context).edit().putBoolean(KEY_CLAIMED, false).putInt(KEY_ID, id).apply();
        } catch (Exception | OutOfMemoryError e) {
            Log.w("LookWallpaper", "still wallpaper not set", e);
        }
    }

    /** The synthwave scene: a striped sun over a perspective grid, in the theme's accent. */
    public static Painter synthwave(final int accent) {
        return (width, height, density) -> renderSynthwave(accent, width, height, density);
    }

    /** The pixel scene in this palette. */
    public static Painter pixel(final PixelThemes.Palette palette) {
        return (width, height, density) -> renderPalette(palette, width, height, density);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static Bitmap renderSynthwave(int accent, int width, int height, float density) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int opaque = accent | 0xFF000000;
        float horizon = height * 0.62f;
        paint.setShader(new LinearGradient(0, 0, 0, horizon,
                new int[]{0xFF07020F, 0xFF1A0630, blend(opaque, 0xFF2A0A3A, 0.45f)}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, horizon, paint);
        paint.setShader(null);
        // Sun with the classic gaps towards its base.
        float sunR = width * 0.28f, cx = width / 2f, cy = horizon - sunR * 0.35f;
        paint.setShader(new LinearGradient(0, cy - sunR, 0, cy + sunR,
                new int[]{0xFFFFE082, opaque}, null, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.clipRect(0, 0, width, horizon);
        canvas.drawCircle(cx, cy, sunR, paint);
        canvas.restore();
        paint.setShader(null);
        paint.setColor(0xFF1A0630);
        Path sunPath = new Path();
        sunPath.addCircle(cx, cy, sunR, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(sunPath);
        for (int i = 0; i < 6; i++) {
            float y = cy + sunR * (0.05f + i * 0.16f);
            float gap = sunR * (0.02f + i * 0.018f);
            canvas.drawRect(cx - sunR, y, cx + sunR, y + gap, paint);
        }
        canvas.restore();
        // Ground and grid.
        paint.setColor(0xFF07020F);
        canvas.drawRect(0, horizon, width, height, paint);
        paint.setColor(opaque);
        paint.setStrokeWidth(Math.max(1f, 1.5f * density));
        int rows = 14;
        for (int i = 1; i <= rows; i++) {
            float t = (float) i / rows;
            float y = horizon + (height - horizon) * t * t;
            paint.setAlpha(Math.round(90 + 165 * t));
            canvas.drawLine(0, y, width, y, paint);
        }
        paint.setAlpha(200);
        int cols = 18;
        for (int i = -cols; i <= cols; i++) {
            float xTop = cx + i * (width * 0.04f);
            float xBottom = cx + i * (width * 0.32f);
            canvas.drawLine(xTop, horizon, xBottom, height, paint);
        }
        paint.setAlpha(255);
        paint.setColor(opaque);
        canvas.drawRect(0, horizon - density, width, horizon + density, paint);
        return bitmap;
    }

    /**
     * The pixel scene: a banded dusk sky with stars, a sun, two mountain ridges and a lake with
     * the sun's reflection, drawn on a coarse grid (one cell about 4 dp) and scaled up unsmoothed.
     */
    public static Bitmap renderPalette(PixelThemes.Palette p, int width, int height, float density) {
        int cell = Math.max(2, Math.round(4 * Math.max(density, 1f)));
        int gw = Math.max(8, width / cell), gh = Math.max(16, height / cell);
        Bitmap small = Bitmap.createBitmap(gw, gh, Bitmap.Config.ARGB_8888);
        int[] sky = {p.voidC, p.ink, p.deep, p.violet, p.plum, p.magenta, p.rose, p.coral, p.amber};
        int horizon = Math.round(gh * 0.64f);
        for (int y = 0; y < horizon; y++) {
            int band = Math.min(sky.length - 1, y * sky.length / horizon);
            for (int x = 0; x < gw; x++) small.setPixel(x, y, sky[band] | 0xFF000000);
        }
        Random random = new Random(p.key == null ? 7 : p.key.hashCode());
        for (int i = 0; i < gw * horizon / 60; i++) {
            int x = random.nextInt(gw), y = random.nextInt(Math.max(1, horizon / 2));
            small.setPixel(x, y, (random.nextBoolean() ? p.cream : p.haze) | 0xFF000000);
        }
        int sunR = Math.max(3, gw / 6), sunX = gw / 2, sunY = horizon - sunR / 3;
        for (int y = sunY - sunR; y <= sunY + sunR; y++) {
            for (int x = sunX - sunR; x <= sunX + sunR; x++) {
                if (x < 0 || y < 0 || x >= gw || y >= horizon) continue;
                int dx = x - sunX, dy = y - sunY;
                if (dx * dx + dy * dy <= sunR * sunR) {
                    small.setPixel(x, y, (y < sunY - sunR / 3 ? p.cream : p.amber) | 0xFF000000);
                }
            }
        }
        ridge(small, gw, horizon, p.dusk, 0.22f, random);
        ridge(small, gw, horizon, p.deep, 0.12f, random);
        for (int y = horizon; y < gh; y++) {
            float t = (float) (y - horizon) / Math.max(1, gh - horizon);
            int water = blend(p.teal | 0xFF000000, p.voidC | 0xFF000000, t);
            for (int x = 0; x < gw; x++) small.setPixel(x, y, water);
        }
        for (int y = horizon + 1; y < gh; y += 2) {
            int half = Math.max(1, Math.round(sunR * (1f - (float) (y - horizon) / (gh - horizon))));
            for (int x = sunX - half; x <= sunX + half; x++) {
                if (x >= 0 && x < gw && random.nextInt(3) != 0) small.setPixel(x, y, p.refl | 0xFF000000);
            }
        }
        for (int x = 0; x < gw; x++) small.setPixel(x, horizon, p.mint | 0xFF000000);
        Bitmap big = Bitmap.createScaledBitmap(small, width, height, false);
        if (big != small) small.recycle();
        return big;
    }

    private static void ridge(Bitmap b, int gw, int horizon, int color, float heightShare, Random random) {
        int peak = Math.max(2, Math.round(horizon * heightShare));
        int y = horizon - peak / 2;
        for (int x = 0; x < gw; x++) {
            y += random.nextInt(3) - 1;
            y = Math.max(horizon - peak, Math.min(horizon - 1, y));
            for (int yy = y; yy < horizon; yy++) b.setPixel(x, yy, color | 0xFF000000);
        }
    }

    private static int blend(int from, int to, float t) {
        t = Math.max(0f, Math.min(1f, t));
        return Color.argb(255,
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
