/*
 * Builds and drives a home-screen widget showing a clock, a seven-day strip, weather and battery
 * level, as a fragment whose views sit in static fields so that static helpers such as
 * updateClock, loadWeatherIcon, updateWeather and the two panel toggles can reach them without an
 * instance. onAttach and onCreate record the instance and context, register themeReceiver for the
 * "apply_theme_widget" action and measure the screen. onCreateView inflates the legacy layout,
 * binds and scales the views, applies the theme, draws the clock and shows cached or freshly
 * loaded weather. onResume rebuilds the day strip, starts a tick aligned to whole seconds and
 * reloads weather on the eleventh resume, while onPause cancels the tick, the clock ticker and the
 * pulse animator. Because the view fields are static, every static method acts on the most
 * recently inflated layout.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudBatteryView;
import zennotec.launcher.jarvis.themes.Theme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.pixel.Pixel;
import zennotec.launcher.jarvis.themes.pixel.PixelThemes;
import zennotec.launcher.jarvis.themes.pixel.PixelType;
import zennotec.launcher.jarvis.themes.synthwave.Synthwave;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveType;
import zennotec.launcher.jarvis.utils.SwipeCatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class TimeWeatherWidget extends AppFragment {

    /**
     * Static view references are overwritten on each onCreateView and stay null until the first
     * one; some helpers below null-check them and some do not.
     */
    public static ConstraintLayout mainLayout;
    public static ImageView mainBackgroundView;
    public static TextView timeText, tempText, tempUnitText, dateText,cityText, batteryPercentText, amPmText;
    public static ImageView weatherIcon;
    /**
     * Set in onAttach and read by onCreateView, applyTheme and populateDates, which all run after
     * attach.
     */
    public Context context;
    public static RelativeLayout timeLayout, utilIcon4Layout;
    public static ViewGroup weatherLayout;
    public static HudBatteryView batteryMeter;
    /**
     * The seven weekday TextViews built by populateDates, in order from three days back through
     * today at index 3 to three days ahead; cleared and refilled on each call.
     */
    public final ArrayList<TextView> dayViews = new ArrayList<>();
    /**
     * Reset to true by every onStart and consumed by the next onResume, so the post of
     * WidgetRunnable(this, 0) happens once per start rather than on every resume.
     */
    public boolean firstLoad = true;
    public static ImageView timeCircleView;
    public static Calendar currentCalendar;
    /**
     * Registered in onCreate under the "apply_theme_widget" filter and unregistered in onDestroy.
     */
    public final BadgeReceiver themeReceiver = new BadgeReceiver(10, this);
    /**
     * Counts resumes for this instance; onResume reloads weather and resets it to zero once it
     * passes 10.
     */
    public int resumeCount = 0;
    /**
     * Main-looper handler for tickRunnable, posted in onResume and removed in onPause.
     */
    public final Handler tickHandler = new Handler(Looper.getMainLooper());
    public int lastDayOfYear = -1; // Initialize with an invalid value
    public final TickRunnable tickRunnable = new TickRunnable(this, 0);
    /**
     * Key of the custom theme whose assets applyTheme last loaded; assets are reloaded only when
     * the current key differs, and it is reset to null under a default theme so the next custom
     * theme loads again.
     */
    public String lastThemeKey = null;
    /**
     * Background captured from weatherLayout at inflate time, before any theme replaces it, so
     * applyTheme can restore it when no custom theme is in use.
     */
    private Drawable defaultWeatherBg;
    /**
     * Width comes from ViewUtils.getContentWidth, height from display metrics; width sets the
     * day-view margins and height sets the dates strip height.
     */
    public static int screenWidth;
    public static int screenHeight;

    public static LinearLayout datesLayout, datesLayoutSecondary;

    /**
     * uiHandler is where clockTicker is posted and removed; static, so it outlives any single
     * widget instance.
     */
    public static final Handler uiHandler = new Handler(Looper.getMainLooper());
    public static ValueAnimator pulseAnimator = null;
    /**
     * -1 marks that no pulse animation is running; reset by onPause and stopAnimations.
     */
    public static long animationStartTime = -1;
    /**
     * True between onResume and onPause; stopAnimations runs clockTicker only while it is true.
     */
    public static boolean clockRunning = false;
    public static final DelayedTaskRunnable clockTicker = new DelayedTaskRunnable(10);
    /**
     * Recomputed from the user setting on every updateClock call.
     */
    public static boolean is24HourFormat = false;
    /** The widget while it is attached; null otherwise. */
    public static TimeWeatherWidget instance;

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Publishing the instance here makes it visible before onCreate runs; onDestroy clears it
        // only if it still points at this widget.
        instance = this;
        this.context = context;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment creation; the matching unregister is in onDestroy.
        BroadcastHub.getInstance(requireContext()).registerReceiver(themeReceiver, new IntentFilter("apply_theme_widget"));

        //Screen size
        screenWidth = ViewUtils.getContentWidth(requireContext());
        // Raw display height in pixels, used for the 8% dates strip height.
        screenHeight = requireContext().getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {

        // All ids below are looked up in this layout; an id it lacks leaves the static field null,
        // and several later lines use the fields without checks.
        int selectedLayout = R.layout.time_weather_widget_legacy;

        View view = inflater.inflate(selectedLayout, container, false);

        mainLayout = view.findViewById(R.id.mainLay);
        mainBackgroundView = view.findViewById(R.id.widget_main_bg);
        timeText = view.findViewById(R.id.textView14);
        weatherIcon = view.findViewById(R.id.weather_icon);
        tempUnitText = view.findViewById(R.id.textView2);
        dateText = view.findViewById(R.id.textView3);
        cityText = view.findViewById(R.id.city_text);
        tempText = view.findViewById(R.id.textView1);
        amPmText = view.findViewById(R.id.textView6);
        weatherLayout = view.findViewById(R.id.relativeLayout3);
        // Captured before applyTheme runs, since a custom theme loads an image into this same
        // background.
        defaultWeatherBg = weatherLayout != null ? weatherLayout.getBackground() : null;
        batteryMeter = view.findViewById(R.id.battery_meter);
        batteryPercentText = view.findViewById(R.id.battery_percent_text);
        utilIcon4Layout = view.findViewById(R.id.util_icon_4);
        FrameLayout fragmentContainer = view.findViewById(R.id.fragment_container);
        timeLayout = view.findViewById(R.id.time_lay);
        timeCircleView = view.findViewById(R.id.time_circle_in);
        // Ring backgrounds are set here first; for non-custom themes applyTheme replaces them and
        // applies a MULTIPLY tint.
        if(timeLayout != null) timeLayout.setBackground(new PaintHolder(-90));
        if(timeCircleView != null) timeCircleView.setBackground(new LoadingSpinnerDrawable(Color.WHITE));
        datesLayout = view.findViewById(R.id.dates_lay);
        datesLayoutSecondary = view.findViewById(R.id.dates_lay_2);

        // Size classes are tried in order: mid screens scale by 0.85, size class 3 by 0.775, and
        // only otherwise do tablets get larger clock text (35 sp and 22 sp) without scaling.
        if (ViewUtils.isMidScreen(context)) {
            applyScale(0.85f);
        } else if (ViewUtils.getScreenSizeClass(context) == 3) {
            applyScale(0.775f);
        } else {
            if (context.getResources().getBoolean(R.bool.isTablet)) {
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
                amPmText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            }
        }

        // Strip height is 8% of screen height, multiplied before dividing so integer division does
        // not truncate early: 2400 px gives 2400*8/100 = 192 px. Mid screens also narrow the strip
        // to 60% of display width and centre it; other screens use full width.
        if (ViewUtils.isMidScreen(context)) {
            DisplayMetrics m = getResources().getDisplayMetrics();
            int customWidth = Math.round(m.widthPixels * 0.60f);
            int targetHeight = (screenHeight * 8/100);

            View[] targets = {datesLayout, datesLayoutSecondary};
            for (View target : targets) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(customWidth, targetHeight);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                target.setLayoutParams(params);
            }
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (screenHeight * 8/100));
            datesLayout.setLayoutParams(params);
            datesLayoutSecondary.setLayoutParams(params);
        }

        // Outside flat style, clipping is turned off on the date text's parent and the main layout
        // so children may draw past their bounds. The adjust task reruns on every layout change of
        // any of the three views, and the post runs it once after the first layout pass.
        if (!AppCategoryUtils.isFlatStyle(context)) {

            TextView target = dateText;
            ViewGroup clipContainer = (ViewGroup) target.getParent();
            ConstraintLayout parentLayout = mainLayout;
            clipContainer.setClipChildren(false);
            clipContainer.setClipToPadding(false);
            parentLayout.setClipChildren(false);

            BackgroundTask adjust = new BackgroundTask(parentLayout, target, clipContainer, 8);
            View.OnLayoutChangeListener layoutListener = new LayoutChangeDispatcher(6, adjust);

            parentLayout.addOnLayoutChangeListener(layoutListener);
            clipContainer.addOnLayoutChangeListener(layoutListener);
            target.addOnLayoutChangeListener(layoutListener);
            parentLayout.post(adjust);
        }

        // Runs after every view is bound and the ring backgrounds are set, since it re-tints those
        // backgrounds.
        applyTheme();

        // Draws the time immediately rather than waiting for the first tick.
        updateClock(context);

        // The meter accent is the primary color passed through withAlpha(0.9f); its ticks use the
        // accent color.
        batteryMeter.setAccentColor(ThemeUtils.withAlpha(0.9f, ThemeUtils.getPrimaryColor(context)));
        batteryMeter.setTickColor(ThemeUtils.getAccentColor(context));

        // Click codes 1, 2 and 3 go to weather, battery and time; populateDates gives the dates
        // strip code 0.
        weatherLayout.setOnClickListener(new ClickDispatcher(this, 1));

        utilIcon4Layout.setOnClickListener(new ClickDispatcher(this, 2));

        timeLayout.setOnClickListener(new ClickDispatcher(this, 3));

        SharedPreferences prefs = MyApplication.getPrefs(context);
        // Until the "weather_city_fetch" flag is set, only the city fetch runs, with
        // WidgetRunnable(this, 1) as its callback. Otherwise the cached temperature is stored as
        // "value//unit": "21//°c" splits into "21" and "°c" and shows as 21 and °C. A cached value
        // without "//" splits into one element, so "!" is shown and the icon is not loaded.
        if (!prefs.getBoolean("weather_city_fetch", false)) {
            WeatherData.fetchCityIfNeeded(context, new WidgetRunnable(this, 1));
        } else {
            cityText.setText(ThemeUtils.getCity(context));
            String[] temp_data = ThemeUtils.getTemperature(context).split("//"); //Temp + degrees symbol
            if(temp_data.length>1) {
                tempText.setText(temp_data[0]);
                tempUnitText.setText(temp_data[1] == null ? "" : temp_data[1].toUpperCase(Locale.ROOT));
                loadWeatherIcon(context, ThemeUtils.getWeatherIconUrl(context));
            }else{
                tempText.setText("!");
            }
            ThemeUtils.getCity(context);
            if (timeText != null && context != null) {
                // After the cached values are shown, a fresh weather load runs with
                // WeatherCallback(5, context).
                WeatherData.loadWeather(context, new WeatherCallback(5, context));
            }
        }

        // A Handler built with no looper uses the calling thread's looper, here the main thread;
        // TickRunnable(this, 1) runs once, three seconds after the view is created.
        new Handler().postDelayed(new TickRunnable(this, 1), 3000);

        // Cancels any leftover pulse and resets its start time; the ticker restarts only if
        // clockRunning is already true, which on a first creation waits for onResume.
        stopAnimations();


        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer widget that attached meanwhile from being cleared.
        if (instance == this) instance = null;

        // Any exception during unregistering, such as requireContext failing when no context is
        // attached, is only logged, so destruction continues.
        try {
            BroadcastHub.getInstance(requireContext()).unregisterReceiver(themeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Puts the day views back to rest so a pause during their slide-in does not leave them
        // shifted or transparent.
        resetDayViews();

        // Cleared before anything else so a later stopAnimations call cannot restart the ticker
        // while paused.
        clockRunning = false;
        uiHandler.removeCallbacks(clockTicker);
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        animationStartTime = -1L;
        tickHandler.removeCallbacks(tickRunnable);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Set before stopAnimations so that call runs clockTicker again.
        clockRunning = true;
        stopAnimations();

        // Rebuilt on every resume so the strip and date text follow the current day.
        populateDates();

        if (firstLoad) {
            firstLoad = false;
            // Needs the seven day views populateDates just built; posting to datesLayout runs
            // WidgetRunnable(this, 0) after the strip's next layout pass.
            if (datesLayout != null && dayViews.size() >= 7) {
                resetDayViews();
                datesLayout.post(new WidgetRunnable(this, 0));
            }
        }

        updateClock(context);

        // Replaces the -1 start value with today's day of year on every resume.
        lastDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        tickHandler.removeCallbacks(tickRunnable);
        // Delay to the next whole second: at a clock reading ending in 250 ms the first tick waits
        // 750 ms; exactly on a boundary it waits a full 1000 ms.
        long initialDelay = 1000 - (System.currentTimeMillis() % 1000);
        tickHandler.postDelayed(tickRunnable, initialDelay);

        // Reload weather on every eleventh resume
        if (++resumeCount > 10) {
            // Resumes 1 to 10 skip the reload; the eleventh reloads and zeroes the counter.
            resumeCount = 0;
            ThemeUtils.getCity(context);
            if (timeText != null && context != null) {
                WeatherData.loadWeather(context, new WeatherCallback(5, context));
            }
        }

        String currentThemeKey = ThemeUtils.getThemeKey(context);
        // A theme counts as custom when its key is non-null and is neither "default" nor
        // "default_theme"; applyTheme itself skips reloading assets if that key has not changed.
        boolean isCustomTheme = currentThemeKey != null && !currentThemeKey.equals("default") && !currentThemeKey.equals("default_theme");

        if (isCustomTheme && ThemeManager.getInstance(context).isCustomThemeActive()) {
            applyTheme();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Set on every start, not only the first creation, so the first resume after each start
        // posts the intro task again.
        firstLoad = true;
    }

    /**
     * Starts the view so its centre sits at startXTarget, then slides it back to its laid-out
     * place while fading in. Example: width 100 and x 200 give a centre of 250; a target of 50
     * gives a start translation of -200, animated to 0 over 165 ms after delayMs. Any running
     * animation is cancelled first so the two do not fight, and a hardware layer is used until
     * LayerResetRunnable(tv, 2) runs at the end.
     */
    public static void animateSlideIn(TextView tv, float startXTarget, long delayMs) {
        float centerX = tv.getWidth() / 2f + tv.getX();
        float startTranslationX = startXTarget - centerX;

        tv.animate().cancel();
        tv.setTranslationX(startTranslationX);
        tv.setAlpha(0f);

        tv.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        tv.animate()
                .translationX(0f)
                .alpha(1f)
                .setStartDelay(delayMs)
                .setDuration(165)
                .setInterpolator(new DecelerateInterpolator(1.6f))
                .withEndAction(new LayerResetRunnable(tv, 2))
                .start();
    }

    /**
     * Cancels animations and restores translation, alpha, scale and layer type on each day view,
     * skipping null entries; the loop does nothing when dayViews is empty.
     */
    public final void resetDayViews() {
        for (TextView tv : dayViews) {
            if (tv == null) continue;
            tv.animate().cancel();
            tv.setTranslationX(0f);
            tv.setTranslationY(0f);
            tv.setAlpha(1f);
            tv.setScaleX(1f);
            tv.setScaleY(1f);
            tv.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Sizes are fractions of the content width times the multiplier, rounded. With width 1080 and
     * 0.85 the time ring is 0.43*1080*0.85 ≈ 394.74 → 395 px square, the weather icon 117.50 → 118
     * px, the battery area 477 by 85 px, and the time text 32*0.85 = 27.2 sp. The weather bottom
     * margin uses 3% of width without the multiplier: 32 px.
     */
    public final void applyScale(float multiplier) {
        int contentWidth = ViewUtils.getContentWidth(context);

        int bigRingSize = Math.round(0.43f * contentWidth * multiplier);
        setViewSize(timeLayout, bigRingSize, bigRingSize);

        int weatherIconSize = Math.round(0.128f * contentWidth * multiplier);
        setViewSize(weatherIcon, weatherIconSize, weatherIconSize);

        int batteryWidth = Math.round(0.52f * contentWidth * multiplier);
        int batteryHeight = Math.round(0.093f * contentWidth * multiplier);
        setViewSize(utilIcon4Layout, batteryWidth, batteryHeight);

        setTextSizeSp(timeText, 32 * multiplier);
        setTextSizeSp(amPmText, 20 * multiplier);
        setTextSizeSp(dateText, 20 * multiplier);
        setTextSizeSp(tempText, 32 * multiplier);
        setTextSizeSp(tempUnitText, 20 * multiplier);
        setTextSizeSp(cityText, 20 * multiplier);
        setTextSizeSp(batteryPercentText, 18 * multiplier);

        // The margin is set only when the parent gave marginable layout params; otherwise it is
        // skipped.
        if (weatherLayout != null && weatherLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) weatherLayout.getLayoutParams();
            marginParams.bottomMargin = Math.round(contentWidth * 0.03f);
            weatherLayout.setLayoutParams(marginParams);
        }
    }

    /**
     * Does nothing for a null view or one with no layout params yet; the existing params object is
     * edited and reassigned so the size change triggers a new layout.
     */
    private static void setViewSize(View v, int width, int height) {
        if (v != null) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params != null) {
                params.width = width;
                params.height = height;
                v.setLayoutParams(params);
            }
        }
    }

    public static void setTextSizeSp(TextView textView, float sizeSp) {
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        }
    }

    /**
     * Styles every text view through ThemeUtils, then PixelType and SynthwaveType, refreshes the
     * battery reading, and then picks backgrounds: custom-theme images when the key changed,
     * otherwise Pixel, Synthwave or default drawables. Flat-style adjustments run last and
     * override earlier text sizing.
     */
    public final void applyTheme() {
        ThemeUtils.getTypeface(context);
        Color.parseColor("#99efefef");
        ThemeUtils.getAccentColor(context);

        ThemeUtils.applyTextStyle(context, timeText);
        ThemeUtils.applyTextStyle(context, tempText);
        ThemeUtils.applyTextStyle(context, tempUnitText);
        ThemeUtils.applyTextStyle(context, batteryPercentText);
        ThemeUtils.applyTextStyle(context, dateText);
        ThemeUtils.applyTextStyle(context, cityText);
        ThemeUtils.applyTextStyle(context, amPmText);

        PixelType.digits(timeText);
        PixelType.digits(tempText);
        PixelType.label(tempUnitText);
        PixelType.label(amPmText);
        PixelType.label(dateText);
        PixelType.label(cityText);
        PixelType.label(batteryPercentText);

        SynthwaveType.digits(timeText);
        SynthwaveType.digits(tempText);
        SynthwaveType.label(tempUnitText);
        SynthwaveType.label(amPmText);
        SynthwaveType.label(dateText);
        SynthwaveType.label(cityText);
        SynthwaveType.label(batteryPercentText);

        if (batteryMeter != null) {
            BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // The capacity property gives the remaining charge as a whole percent, shown as the
            // battery label followed by the value and "%".
            int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            batteryMeter.setLevel(level);
            batteryPercentText.setText(context.getString(R.string.battery_str) + " " + level + "%");
        }

        String currentThemeKey = ThemeUtils.getThemeKey(context);
        boolean isCustomTheme = currentThemeKey != null && !currentThemeKey.equals("default") && !currentThemeKey.equals("default_theme");

        // A custom key whose theme ThemeManager reports inactive matches neither this branch nor
        // the else-if below, so backgrounds stay as they were.
        if (isCustomTheme && ThemeManager.getInstance(context).isCustomThemeActive()) {
            if (currentThemeKey == null || !currentThemeKey.equals(lastThemeKey)) {
                lastThemeKey = currentThemeKey;
                Theme.ThemeAssets assets = ThemeManager.getInstance(context).getCurrentTheme().assets;

                String legacyTimeBg = assets.widgetLegacyTimeBg;
                if (legacyTimeBg != null) {
                    // Each asset that is null leaves that view's current background in place.
                    ThemeManager.loadImageToBackground(context, legacyTimeBg, timeLayout);
                }
                // The spinner is rebuilt in the accent color so it follows the custom theme.
                if(timeCircleView != null) timeCircleView.setBackground(new LoadingSpinnerDrawable(ThemeUtils.getAccentColor(context)));

                String bgUri = assets.widgetLegacyDateBg;
                if (bgUri != null) {
                    ThemeManager.loadImageToBackground(context, bgUri, datesLayout);
                }

                String bgUriWeather = assets.widgetLegacyWeatherBg;
                if (bgUriWeather != null) {
                    ThemeManager.loadImageToBackground(context, bgUriWeather, weatherLayout);
                }

                String bgUriMain = assets.widgetLegacyMainBg;
                if (bgUriMain != null && mainBackgroundView != null) {
                    ThemeManager.loadImage(context, bgUriMain, mainBackgroundView);
                }
            }
        } else if (!isCustomTheme) {
            // Cleared so that switching back to any custom theme reloads its assets.
            lastThemeKey = null;
            // Pixel is checked first and wins; a Synthwave accent of 0 means the plain default
            // drawables with primary and accent colors at withAlpha(0.6f) are used.
            int themeColor = Synthwave.accent(context, 0);
            if (Pixel.isActive(context)) {
                PixelThemes.Palette grid = Pixel.palette(context);
                if (datesLayout != null) {
                    datesLayout.setBackground(new PixelGridDrawable(grid, Pixel.cell(context)));
                }
                if (datesLayoutSecondary != null) {
                    datesLayoutSecondary.setBackground(
                            new GlyphDrawable(
                                    GlyphDrawable.glyphsClosed,
                                    grid.coral,
                                    Pixel.cell(context),
                                    1));
                }
            } else if (themeColor != 0) {
                if (datesLayout != null) {
                    datesLayout.setBackground(new GlyphDrawable(themeColor));
                }
                if (datesLayoutSecondary != null) {
                    datesLayoutSecondary.setBackground(new ShadowDrawable(themeColor));
                }
            } else {
                if (datesLayout != null) {
                    datesLayout.setBackground(new PathDrawable(ThemeUtils.withAlpha(0.6f, ThemeUtils.getPrimaryColor(context))));
                }
                if (datesLayoutSecondary != null) {
                    datesLayoutSecondary.setBackground(new ShadowDrawable(ThemeUtils.withAlpha(0.6f, ThemeUtils.getAccentColor(context))));
                }
            }
            // MULTIPLY tints the ring backgrounds. The circle's is set in onCreateView, so
            // applyTheme must run after it is assigned.
            if (timeLayout != null) timeLayout.setBackground(new PaintHolder(-90));
            // Restores the background captured at inflate time, replacing any image a custom theme
            // loaded.
            if (weatherLayout != null) weatherLayout.setBackground(defaultWeatherBg);
            if (timeCircleView != null) timeCircleView.setBackground(new LoadingSpinnerDrawable(Color.WHITE));
            if (timeLayout != null && timeLayout.getBackground() != null) {
                timeLayout.getBackground().setColorFilter(
                        ThemeUtils.getPrimaryColor(context), PorterDuff.Mode.MULTIPLY);
            }
            if (timeCircleView != null && timeCircleView.getBackground() != null) {
                timeCircleView.getBackground().setColorFilter(
                        ThemeUtils.getAccentColor(context), PorterDuff.Mode.MULTIPLY);
            }
            // Clears the custom main background and image so they do not linger under a default
            // theme.
            if (mainLayout != null) mainLayout.setBackground(null);
            if (mainBackgroundView != null) mainBackgroundView.setImageDrawable(null);
        }

        // Flat style makes the battery label match the date text's pixel size, uppercase and
        // letter-spaced, and reloads a visible weather icon so the flat glyph and tint are
        // applied.
        if (context != null && AppCategoryUtils.isFlatStyle(context)) {
            if (batteryPercentText != null && dateText != null) {
                batteryPercentText.setAllCaps(true);
                batteryPercentText.setLetterSpacing(0.08f);
                batteryPercentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateText.getTextSize());
            }
            if (weatherIcon != null && weatherIcon.getVisibility() == View.VISIBLE) {
                loadWeatherIcon(context, ThemeUtils.getWeatherIconUrl(context));
            }
        }
    }

    /**
     * Builds the strip from seven calendars offset -3 to +3 days; today uses the full weekday name
     * ("EEEE") and the others the short form ("EEE"), both in the default locale. The date text
     * shows the month name followed by a two-digit day, so day 5 appears as "05".
     */
    public final void populateDates() {
        Calendar todayCal = Calendar.getInstance();
        Calendar yesCal1 = Calendar.getInstance();
        Calendar yesCal2 = Calendar.getInstance();
        Calendar yesCal3 = Calendar.getInstance();
        Calendar tomorrowCal1 = Calendar.getInstance();
        Calendar tomorrowCal2 = Calendar.getInstance();
        Calendar tomorrowCal3 = Calendar.getInstance();
        Date today = todayCal.getTime();
        // Adding to DAY_OF_MONTH carries over month and year boundaries, so the first of a month
        // correctly shows the previous month's last days.
        yesCal1.add(Calendar.DAY_OF_MONTH, -1);
        yesCal2.add(Calendar.DAY_OF_MONTH, -2);
        yesCal3.add(Calendar.DAY_OF_MONTH, -3);
        tomorrowCal1.add(Calendar.DAY_OF_MONTH, 1);
        tomorrowCal2.add(Calendar.DAY_OF_MONTH, 2);
        tomorrowCal3.add(Calendar.DAY_OF_MONTH, 3);
        Date yesDate1 = yesCal1.getTime();
        Date yesDate2 = yesCal2.getTime();
        Date tomorrowDate1 = tomorrowCal1.getTime();
        Date tomorrowDate2 = tomorrowCal2.getTime();
        Date yesDate3 = yesCal3.getTime();
        Date tomorrowDate3 = tomorrowCal3.getTime();
        String todayStr = new SimpleDateFormat("EEEE").format(today.getTime());
        String yesStr1 = new SimpleDateFormat("EEE").format(yesDate1.getTime());
        String yesStr2 = new SimpleDateFormat("EEE").format(yesDate2.getTime());
        String tomorrowStr1 = new SimpleDateFormat("EEE").format(tomorrowDate1.getTime());
        String tomorrowStr2 = new SimpleDateFormat("EEE").format(tomorrowDate2.getTime());
        String yesStr3 = new SimpleDateFormat("EEE").format(yesDate3.getTime());
        String tomorrowStr3 = new SimpleDateFormat("EEE").format(tomorrowDate3.getTime());

        new SimpleDateFormat("EEEE").format(today.getTime());
        String dayOfMonth = (String) DateFormat.format("dd", today);
        String month = (String) DateFormat.format("MMMM", today);
        String.valueOf(todayCal.get(Calendar.YEAR));

        dateText.setGravity(Gravity.CENTER);
        dateText.setText(month + " " + dayOfMonth);

        ArrayList<String> weekDays = new ArrayList<>();
        weekDays.add(yesStr3);weekDays.add(yesStr2);weekDays.add(yesStr1);weekDays.add(todayStr);weekDays.add(tomorrowStr1);weekDays.add(tomorrowStr2);weekDays.add(tomorrowStr3);
        // Emptied before rebuilding, with dayViews cleared to match, so repeated resumes do not
        // stack extra views.
        datesLayout.removeAllViews();

        datesLayout.setOnClickListener(new ClickDispatcher(this, 0));

        dayViews.clear();

        // Width shares: 0.8 for each spacer, 2 for today and 1 for each other day, 9.6 in total,
        // so today gets 2/9.6 ≈ 21% of the strip.
        View topSpacer = new View(context);
        topSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 0.8f));
        datesLayout.addView(topSpacer);

        for (int i = 0; i < weekDays.size(); i++) {
            String day = weekDays.get(i);
            TextView dateView = new TextView(context);
            dateView.setText(day);
            dateView.setTypeface(ThemeUtils.getTypeface(context));
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            dateView.setGravity(Gravity.CENTER);
            dateView.setSingleLine(true);

            float weight = (i==3)?2f: 1f;

            LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
            // Top and bottom margins are 1% of screen width, e.g. 1080 / 100 = 10 px.
            dateParams.setMargins(0, screenWidth / 100, 0, screenWidth / 100);
            dateView.setLayoutParams(dateParams);
            datesLayout.addView(dateView);
            dayViews.add(dateView);

            boolean flatStyle = AppCategoryUtils.isFlatStyle(context);
            // Today is accent-colored and auto-sizes between 10 and 16 sp to fit its wider slot;
            // every other day is translucent light gray. Flat style removes the glow shadow for
            // all days.
            if (i == 3) { // today
                dateView.setTextColor(ThemeUtils.getAccentColor(context));
                dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                dateView.setHorizontallyScrolling(false);
                dateView.setAutoSizeTextTypeUniformWithConfiguration(10, 16, 1, TypedValue.COMPLEX_UNIT_SP);
                if (flatStyle) { dateView.setShadowLayer(0f, 0f, 0f, 0);}
                else
                {
                    dateView.setShadowLayer(15, 0f, 0f, ThemeUtils.getAccentColor(context));
                }
            } else {
                dateView.setTextColor(Color.parseColor("#99efefef"));
                if (flatStyle) { dateView.setShadowLayer(0f, 0f, 0f, 0);}
                else
                {
                    dateView.setShadowLayer(15, 0f, 0f, ThemeUtils.getAccentColor(context));
                }
            }

            // Falloff from the centre: the outer pair is 50% opaque at 10 sp, the next pair 70% at
            // 12 sp, and today's neighbours 80% at 14 sp, replacing the 20 sp set above.
            if (i == 0 || i == 6) { dateView.setAlpha(0.50f);dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10); }
            if (i == 1 || i == 5) { dateView.setAlpha(0.7f);dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); }
            if (i == 2 || i == 4) { dateView.setAlpha(0.8f);dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); }
            // The Pixel and Synthwave day styling run last, so they can override any of the
            // settings above.
            PixelType.day(dateView, i == 3);
            SynthwaveType.day(dateView, i == 3);
        }

        View bottomSpacer = new View(context);
        bottomSpacer.setLayoutParams(new LinearLayout.LayoutParams(0, 1, 0.8f));
        datesLayout.addView(bottomSpacer);
    }

    /**
     * Showing requires HomeFragment.swipeCatcher; without it nothing happens beyond dismissing the
     * popup. The show branch uses the views without null checks, so the widget must already be
     * inflated; the hide branch checks each view. FadeEndRunnable(context, 2) runs after the date
     * text has faded out.
     */
    public static void setTimePanelVisible(Context context, boolean show) {
        if (show) {
            AppMenuUtils.dismissPopup();
            SwipeCatcher timePanelCatcher = HomeFragment.swipeCatcher;
            if (timePanelCatcher != null) {
                HomeFragment.animateCatcher(timePanelCatcher, timeLayout, true, null, 30);
                timeText.animate().alpha(0.0f).setDuration(250);
                amPmText.animate().alpha(0.0f).setDuration(250);
                timeCircleView.animate().alpha(0.0f).setDuration(300);
                dateText.animate().withEndAction(new FadeEndRunnable(context, 2)).alpha(0.0f).setDuration(250);
            }
        } else {
            AppMenuUtils.dismissPopup();
            SwipeCatcher timePanelCatcher = HomeFragment.swipeCatcher;
            if (timePanelCatcher != null && (timeLayout != null)) HomeFragment.animateCatcher(timePanelCatcher, timeLayout, false, null, 30);
            if (timeCircleView != null) {
                timeCircleView.animate().alpha(1.0f).setDuration(300);
            }
            if (timeText != null) {
                timeText.animate().alpha(1.0f).setDuration(300);
            }
            if (amPmText != null) {
                amPmText.animate().alpha(1.0f).setDuration(300);
            }
            if (dateText != null) {
                dateText.animate().alpha(1.0f).setDuration(300);
            }
        }
    }

    /**
     * Works like setTimePanelVisible but anchors the catcher to cityText, fades time, am/pm,
     * battery and weather instead, and runs FadeEndRunnable(context, 1) after the weather fade.
     */
    public static void setDatesPanelVisible(Context context, boolean show) {
        if (show) {
            AppMenuUtils.dismissPopup();
            SwipeCatcher datePanelCatcher = HomeFragment.swipeCatcher;
            if (datePanelCatcher != null) {
                HomeFragment.animateCatcher(datePanelCatcher, cityText, true, null, 30);
                timeText.animate().alpha(0.0f).setDuration(250);
                amPmText.animate().alpha(0.0f).setDuration(250);
                utilIcon4Layout.animate().alpha(0.0f).setDuration(250);
                weatherLayout.animate().withEndAction(new FadeEndRunnable(context, 1)).alpha(0.0f).setDuration(250);
            }
        } else {
            AppMenuUtils.dismissPopup();
            SwipeCatcher datePanelCatcher = HomeFragment.swipeCatcher;
            if (datePanelCatcher != null && (cityText != null)) HomeFragment.animateCatcher(datePanelCatcher, cityText, false, null, 30);
            if (timeText != null) {
                timeText.animate().alpha(1.0f).setDuration(250);
            }
            if (amPmText != null) {
                amPmText.animate().alpha(1.0f).setDuration(250);
            }
            if (utilIcon4Layout != null) {
                utilIcon4Layout.animate().alpha(1.0f).setDuration(250);
            }
            if (weatherLayout != null) {
                weatherLayout.animate().alpha(1.0f).setDuration(250);
            }
        }
    }

    /**
     * Returns early with no time view or no context; the format setting is reread on each call. In
     * 24-hour mode 9:05 shows "09:05" with the am/pm label hidden. In 12-hour mode HOUR is 0 at
     * midnight and noon and becomes 12; 13:07 gives HOUR 1 and shows "01:07" with the PM label.
     */
    public static void updateClock(Context context) {
        if(timeText == null)
            return;

        if(context != null){
            if (ThemeUtils.is12HourFormat(context)){
                is24HourFormat = false;
            }  else{
                is24HourFormat = true;
            }

            if (timeText != null) {
                currentCalendar = Calendar.getInstance();

                if(is24HourFormat){
                    if (timeText != null) {
                        int hour = currentCalendar.get(Calendar.HOUR_OF_DAY);
                        int minute = currentCalendar.get(Calendar.MINUTE);
                        currentCalendar.get(Calendar.AM_PM);
                        StringBuilder timeBuilder = new StringBuilder("");

                        if (hour < 10) {
                            timeBuilder.append("0").append(hour);
                        } else {
                            timeBuilder.append(hour);
                        }
                        if (minute < 10) {
                            timeBuilder.append(":0").append(minute);
                        } else {
                            timeBuilder.append(":").append(minute);
                        }
                        timeText.setText(timeBuilder.toString());
                        if (amPmText != null) amPmText.setVisibility(View.GONE);
                    }

                }else{
                    if (timeText != null) {
                        StringBuilder timeBuilder = new StringBuilder("");
                        int hour = currentCalendar.get(Calendar.HOUR);
                        // Calendar.HOUR runs 0 to 11, so 0 is turned into 12 for display.
                        if(hour == 0) hour = 12;

                        int minute = currentCalendar.get(Calendar.MINUTE);
                        int isPm = currentCalendar.get(Calendar.AM_PM);

                        if (hour < 10) {
                            timeBuilder.append("0").append(hour);
                        } else {
                            timeBuilder.append(hour);
                        }
                        if (minute < 10) {
                            timeBuilder.append(":0").append(minute);
                        } else {
                            timeBuilder.append(":").append(minute);
                        }

                        if (amPmText != null) {
                            amPmText.setVisibility(View.VISIBLE);
                        }

                        if (isPm == Calendar.PM) {
                            if (amPmText != null) {
                                amPmText.setText(context.getString(R.string.clock_pm_label));
                            }
                        } else {
                            if (amPmText != null) {
                                amPmText.setText(context.getString(R.string.clock_am_label));
                            }
                        }

                        timeText.setText(timeBuilder.toString());
                    }
                }
            }
        }
    }

    /**
     * A null or blank URL hides the icon. Flat style swaps the remote image for a local glyph
     * chosen by condition code; otherwise Glide loads the URL, using the application context so
     * the load follows the app lifecycle rather than an activity's.
     */
    public static void loadWeatherIcon(Context context, String url) {
        if (weatherIcon == null || context == null) {
            return;
        }
        if (url == null || url.trim().isEmpty()) {
            weatherIcon.setVisibility(View.GONE);
            return;
        }

        weatherIcon.setVisibility(View.VISIBLE);

        if (AppCategoryUtils.isFlatStyle(context)) {
            // Clears any pending Glide load into this view so an older remote image cannot arrive
            // later and replace the glyph.
            com.bumptech.glide.Glide.with(context.getApplicationContext()).clear(new com.bumptech.glide.request.target.DrawableImageViewTarget(weatherIcon));
            int resId;
            // The code is the run of digits just before the last '.', and "/night/" in the path
            // picks night glyphs: ".../night/116.png" yields 116 and the cloud-moon drawable. No
            // digits, or a run too long for an int, leave code at 0, which falls to the default
            // cloud glyph.
            String lower = url.toLowerCase(Locale.ROOT);
            boolean isNight = lower.contains("/night/");
            int lastDot = lower.lastIndexOf('.');
            int end = lastDot < 0 ? lower.length() : lastDot;
            int start = end;
            while (start > 0 && Character.isDigit(lower.charAt(start - 1))) {
                start--;
            }
            // Condition code taken from the digits before the file extension
            int code = 0;
            if (start != end) {
                try {
                    code = Integer.parseInt(lower.substring(start, end));
                } catch (NumberFormatException ignored) {
                }
            }
            switch (code) {
                case 113: resId = isNight ? R.drawable.ic_hud_wx_moon : R.drawable.ic_hud_wx_sun; break;
                case 116: resId = isNight ? R.drawable.ic_hud_wx_cloud_moon : R.drawable.ic_hud_wx_cloud_sun; break;
                case 143: case 248: case 260: resId = R.drawable.ic_hud_wx_fog; break;
                case 176: case 263: case 266: case 281: case 284: case 293: case 296: case 299: case 302: case 305: case 308: case 311: case 314: case 353: case 356: case 359: resId = R.drawable.ic_hud_wx_rain; break;
                case 179: case 182: case 185: case 227: case 230: case 317: case 320: case 323: case 326: case 329: case 332: case 335: case 338: case 350: case 362: case 365: case 368: case 371: case 374: case 377: resId = R.drawable.ic_hud_wx_snow; break;
                case 200: case 386: case 389: case 392: case 395: resId = R.drawable.ic_hud_wx_thunder; break;
                default: resId = R.drawable.ic_hud_wx_cloud; break;
            }
            weatherIcon.setImageResource(resId);
            // SRC_IN keeps the glyph's shape and fills it with the accent color.
            weatherIcon.setColorFilter(ThemeUtils.getAccentColor(context), PorterDuff.Mode.SRC_IN);
            return;
        }

        // Removes a tint left by the flat-style path, since the remote image is shown in its own
        // colors.
        weatherIcon.clearColorFilter();
        com.bumptech.glide.Glide.with(context.getApplicationContext()).load(url).into(weatherIcon);
    }

    /**
     * Cancels the posted ticker and the pulse animator and resets the start time. If the time
     * circle exists and clockRunning is true, clockTicker runs again directly on the calling
     * thread.
     */
    public static void stopAnimations() {
        uiHandler.removeCallbacks(clockTicker);
        if(pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator = null;
        }
        animationStartTime = -1;
        if(timeCircleView != null) {
            timeCircleView.clearAnimation();
            if(clockRunning) clockTicker.run();
        }
    }

    /**
     * Every required key is read before the first save, so a missing key or malformed JSON throws,
     * is logged, and leaves stored values and views untouched. The icon path is prefixed with
     * "https:" and saved, the update time is saved as zero-padded "HH:mm", and the casts truncate
     * temperatures toward zero: 21.7 becomes 21 and -3.6 becomes -3.
     */
    public static void updateWeather(Context context, String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject current = json.getJSONObject("current");
            JSONObject location = json.getJSONObject("location");

            String city = location.getString("name");
            String country = location.optString("country", "");
            double tempC = current.getDouble("temp_c");
            double tempF = current.getDouble("temp_f");
            JSONObject condition = current.getJSONObject("condition");
            condition.getString("text");
            String imgUrl = "https:" + condition.getString("icon");

            ThemeUtils.saveWeatherIconUrl(context, imgUrl);

            loadWeatherIcon(context, imgUrl);

            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String minuteText, hourText;
            if(minute<10) minuteText = "0" + minute;
            else minuteText = "" + minute;

            if(hour<10)  hourText = "0" + hour;
            else hourText = "" + hour;
            ThemeUtils.saveWeatherTime(context, hourText + ":" + minuteText);

            ThemeUtils.saveCity(context, city);
            ThemeUtils.saveCountry(context, country);
            if (tempText != null) {
                int c = (int) tempC;
                int f = (int) tempF;
                if(ThemeUtils.isCelsius(context)){
                    tempText.setText(c+"");
                    tempUnitText.setText("°c".toUpperCase(Locale.ROOT));
                    // Saved as "value//unit", e.g. "21//°c", the form onCreateView splits on "//"
                    // to show the cached temperature.
                    ThemeUtils.saveTemperature(context, c+"//"+"°c");
                }else{
                    tempText.setText(f+"");
                    tempUnitText.setText("°f".toUpperCase(Locale.ROOT));
                    ThemeUtils.saveTemperature(context, f+"//"+"°f");
                }

            }

            if (cityText != null) {
                cityText.setText(city);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
