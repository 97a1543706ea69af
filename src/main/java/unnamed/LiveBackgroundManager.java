/*
 * Stores the live background style and mode in the "jarvis_live_bg" preferences, builds a
 * background view for a style number, and publishes a line-based config blob after each save.
 * saveBgSettings commits the preferences, then writeBgConfig writes the blob, then the change
 * broadcast goes out, so listeners read settled values. The same class also serves as emoji2's
 * metadata loader, which runs on its own one-thread pool.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import zennotec.launcher.jarvis.livebg.BaseLiveBackground;
import zennotec.launcher.jarvis.livebg.BreathingGridBackground;
import zennotec.launcher.jarvis.livebg.CircuitTracesBackground;
import zennotec.launcher.jarvis.livebg.DeepMotesBackground;
import zennotec.launcher.jarvis.livebg.HorizonBackground;
import zennotec.launcher.jarvis.livebg.LongFieldBackground;
import zennotec.launcher.jarvis.livebg.MatrixRainBackground;
import zennotec.launcher.jarvis.livebg.OrbitalShaftBackground;
import zennotec.launcher.jarvis.livebg.ParticleDriftBackground;
import zennotec.launcher.jarvis.livebg.PixelSceneBackground;
import zennotec.launcher.jarvis.livebg.PulseRingsBackground;
import zennotec.launcher.jarvis.livebg.RadarSweepBackground;
import zennotec.launcher.jarvis.livebg.SynthwaveGridBackground;

import androidx.emoji2.text.EmojiCompat;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The live background settings (style, mode, the shared config line block) and the backgrounds
 * themselves; merged with emoji2's background font loader (load). kind selects how the context is
 * stored.
 */
public final class LiveBackgroundManager implements EmojiCompat.MetadataRepoLoader {

  /**
   * Volatile so the double-checked read in getInstance sees a fully built manager.
   */
  public static volatile LiveBackgroundManager instance;
  public final int kind;
  public Context appContext;

  /**
   * Kind 1 with no context, so appContext stays null.
   */
  public LiveBackgroundManager() {
    this.kind = 1;
  }

  /**
   * Keeps the context exactly as passed rather than its application context.
   */
  public LiveBackgroundManager(Context context, int kind, boolean z) {
    this.kind = kind;
    this.appContext = context;
  }

  public LiveBackgroundManager(Context context, int kind) {
    this.kind = kind;
    // Kind 5 also null-checks the context and its application context; every kind ends up holding
    // the application context, which outlives any Activity.
    switch (kind) {
      case 2:
        this.appContext = context.getApplicationContext();
        return;
      case 5:
        WidgetUtils.checkNotNull(context);
        Context applicationContext = context.getApplicationContext();
        WidgetUtils.checkNotNull(applicationContext);
        appContext = applicationContext;
        return;
      default:
        this.appContext = context.getApplicationContext();
        return;
    }
  }

  /**
   * Styles 1 to 6 and 11 to 16 each map to one background; 0, 7 to 10 and any other number return
   * null, so callers must handle null. The stored default style 2 gives ParticleDriftBackground.
   */
  public static BaseLiveBackground createBackground(Context context, int style) {
    switch (style) {
      case 1:
        return new BreathingGridBackground(context);
      case 2:
        return new ParticleDriftBackground(context);
      case 3:
        return new CircuitTracesBackground(context);
      case 4:
        return new PulseRingsBackground(context);
      case 5:
        return new RadarSweepBackground(context);
      case 6:
        return new MatrixRainBackground(context);
      case 11:
        return new OrbitalShaftBackground(context);
      case 12:
        return new LongFieldBackground(context);
      case 13:
        return new HorizonBackground(context);
      case 14:
        return new DeepMotesBackground(context);
      case 15:
        return new SynthwaveGridBackground(context);
      case 16:
        return new PixelSceneBackground(context);
      default:
        return null;
    }
  }

  /**
   * The first caller's context builds the single kind 0 instance; contexts passed later are
   * ignored.
   */
  public static LiveBackgroundManager getInstance(Context context) {
    if (instance == null) {
      synchronized (LiveBackgroundManager.class) {
        if (instance == null) {
          instance = new LiveBackgroundManager(context, 0);
        }
      }
    }
    return instance;
  }

  /**
   * emoji2's background font loader (the library body merged here): loads the emoji metadata on a
   * single "EmojiCompatInitializer" thread (BackgroundTask2 kind 15).
   */
  @Override
  public void load(EmojiCompat.MetadataRepoLoaderCallback callback) {
    // Core size 0 and maximum 1 allow at most one worker thread; further tasks wait in the
    // unbounded deque, and the thread ends after 15 idle seconds.
    ThreadPoolExecutor exec =
        new ThreadPoolExecutor(
            0, 1, 15L,
            TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
            runnable -> {
              Thread thread = new Thread(runnable, "EmojiCompatInitializer");
              // The loader thread runs at minimum priority so font loading ranks below UI work.
              thread.setPriority(Thread.MIN_PRIORITY);
              return thread;
            });

    exec.allowCoreThreadTimeOut(true);
    exec.execute(new BackgroundTask2(this, callback, exec, 15));

  }

  public int getBgStyle() {
    // An unset style reads as 2, and an unset mode in getBgMode reads as 0.
    return appContext.getSharedPreferences("jarvis_live_bg",0).getInt("bg_style",2);
  }

  public int getBgMode() {
    return appContext.getSharedPreferences("jarvis_live_bg",0).getInt("bg_mode", 0);
  }

  /**
   * Persist the style + mode, write the shared config and announce the change.
   */
  public void saveBgSettings(int style, int mode) {
    Context ctx = appContext;
    // commit writes synchronously, so the values are stored before the config and the broadcast
    // below.
    ctx.getSharedPreferences("jarvis_live_bg", 0)
        .edit()
        .putInt("bg_style", style)
        .putInt("bg_mode", mode)
        .commit();
    writeBgConfig(style, mode);
    BroadcastHub.getInstance(ctx).sendBroadcast(new Intent("zennotec.launcher.jarvis.ACTION_LIVE_BG_CHANGED"));
  }

  /**
   * Publish the background config through {@link ActivityRefresher} under "jarvis_bg_style".
   * Layout (one value per line): style, mode, pauseAfterSec, rain text size, rain colour, rain text, flag.
   */
  public void writeBgConfig(int style, int mode) {
    Context ctx = appContext;
    BackgroundConfig cfg = AppCategoryUtils.getBackgroundConfig(ctx);
    // Defaults to 60 seconds when no pause value has been stored.
    int pauseSec = ctx.getSharedPreferences("jarvis_live_bg", 0).getInt("pause_after_seconds", 60);
    // For style 2, mode 0 and a 60-second pause the first three lines are "2", "0" and "60". The
    // last line is "0" only when display settings are enabled and low power mode is off, otherwise
    // "1".
    String[] rows = {
        String.valueOf(style),
        String.valueOf(mode),
        String.valueOf(pauseSec),
        String.valueOf(cfg.size),
        String.valueOf(cfg.color),
        "=" + AppCategoryUtils.encodeScheme(cfg.text),
        DisplaySettings.getInstance(ctx).isEnabled() && !LowPowerUtil.isLowPowerMode(ctx) ? "0" : "1",
    };
    StringBuilder blob = new StringBuilder();
    // Each row ends with a newline, and a null row would become an empty line, so every value
    // keeps its line position.
    for (String row : rows) blob.append(row != null ? row : "").append('\n');
    ActivityRefresher.writeValue(ctx, "jarvis_bg_style", blob.toString());
  }
}
