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

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * kind selects how the context is stored and which loader variant create() returns.
 */
public final class LiveBackgroundManager implements ResultCallback, ComponentFactory2 {

  /**
   * volatile is required for the double-checked locking in getInstance.
   */
  public static volatile LiveBackgroundManager instance;
  public final int kind;
  public Context appContext;

  public LiveBackgroundManager() {
    this.kind = 1;
  }

  /**
   * Stores the context exactly as passed, not its application context.
   */
  public LiveBackgroundManager(Context context, int kind, boolean z) {
    this.kind = kind;
    this.appContext = context;
  }

  /**
   * Every kind stores the application context. Kind 5 also null-checks both the passed and
   * application contexts.
   */
  public LiveBackgroundManager(Context context, int kind) {
    this.kind = kind;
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
   * Style ids 7 to 10 and any unlisted value return null, so callers must handle null.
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
   * Only the first caller's context is used. Later calls return the same instance whatever context
   * they pass.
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

  @Override
  public void onResult(DispatcherHolder dispatcher) {
    // Effectively one worker thread. It is created on demand, ends after 15 s idle, and the
    // unbounded deque queues every task.
    PrefixThreadFactory factory =
        new PrefixThreadFactory("EmojiCompatInitializer");
    ThreadPoolExecutor exec =
        new ThreadPoolExecutor(
            0, 1, 15L,
            TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
            factory);

    exec.allowCoreThreadTimeOut(true);
    exec.execute(new BackgroundTask2(this, dispatcher, exec, 15));

  }

  public BackgroundGraph createGraph() {
    Context ctx = appContext;
    // The no-arg constructor leaves appContext null, so the graph can only be built from a
    // context-bearing instance.
    if (ctx == null) {
      throw new IllegalStateException(
          Context.class.getCanonicalName() + " must be set");
    } else {
      BackgroundGraph result = new BackgroundGraph();
      // Order matters here: each provider is built from ones assigned above it, so contextProvider
      // must exist first.
      result.baseProvider = Providers.cached(ActivityRefresher.instance);

      IndexedProvider contextProvider =
          new IndexedProvider(2, ctx);
      result.contextProvider = contextProvider;

      ProviderWrapper contextWrapper =
          new ProviderWrapper(contextProvider);
      result.clientProvider =
          Providers.cached(
              new ClientFactory(
                  contextProvider,
                  contextWrapper));

      IndexedProvider bProvider = result.contextProvider;
      result.contextRef = new ProviderWrapper((ValueProvider) bProvider);
      ValueProvider storeProvider = result.storeProvider =
          Providers.cached(
              new IndexedProvider(0, bProvider));

      ProviderWrapper contextRef = result.contextRef;
      // This single cached instance is shared by every factory below, so they all see the same
      // value.
      ValueProvider combinedProvider =
          Providers.cached(
              new MergedFactory(
                  contextRef,
                  storeProvider));
      result.combinedProvider = combinedProvider;

      IndexedProvider emptyProvider = new IndexedProvider();
      IndexedProvider bProvider2 = result.contextProvider;
      StoreFactory storeFactory =
          new StoreFactory(bProvider2, combinedProvider, emptyProvider);
      ValueProvider aProvider = result.baseProvider;
      ValueProvider clientProvider = result.clientProvider;
      MergedFactory mergedFactory =
          new MergedFactory(aProvider, clientProvider, storeFactory, combinedProvider, combinedProvider);
      SchedulerFactory schedulerFactory =
          new SchedulerFactory(bProvider2, clientProvider, combinedProvider, storeFactory, aProvider, combinedProvider, combinedProvider);
      StoreFactory storeFactory2 =
          new StoreFactory(aProvider, combinedProvider, storeFactory, combinedProvider);
      result.rootProvider = Providers.cached(
          new MergedFactory(mergedFactory, schedulerFactory, storeFactory2));
      return result;

    }
  }

  public int getBgStyle() {
    // Mode 0 is a private prefs file. The default style 2 maps to ParticleDriftBackground in
    // createBackground.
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
    // commit() writes synchronously, so the values are stored before the config write and the
    // broadcast.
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
    int pauseSec = ctx.getSharedPreferences("jarvis_live_bg", 0).getInt("pause_after_seconds", 60);
    // Readers depend on line position. For example "2\n0\n60\n..." means style 2, mode 0, 60 s
    // pause.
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
    // A null row becomes an empty line, so there are always seven lines.
    for (String row : rows) blob.append(row != null ? row : "").append('\n');
    ActivityRefresher.writeValue(ctx, "jarvis_bg_style", blob.toString());
  }

  @Override
  public ModelLoader create(BillingManager manager) {
    // Only kind 3 uses loader variant 0. All other kinds use variant 2.
    switch (kind) {
      case 3:
        return new UriModelLoader2(appContext, 0);
      default:
        return new UriModelLoader2(appContext, 2);
    }
  }
}
