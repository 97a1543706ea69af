/*
 * A fragment that shows a clock, date, seven-day strip, weather, AQI and battery panel built from
 * an inflated layout. Many of its views are optional and are null-checked before use. onCreateView
 * finds the views, then applies fonts, colours and theme images, and fills the day strip centred
 * on today. onResume starts a one-second timer task and a battery receiver, and re-themes when the
 * theme name differs from appliedTheme. onPause stops both, and onDestroyView removes the theme
 * receiver. onAttach must run first, because nearly every method reads the stored context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.jarviswidgets.CurvedScaleSeekBar;
import zennotec.launcher.jarvis.jarviswidgets.VerticalScaleSeekBar;
import zennotec.launcher.jarvis.themes.Theme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.pixel.PixelType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

public class TimeWeatherFragment extends BaseFragment {

    public CurvedScaleSeekBar curvedSeekBar;

    public View clockGlow;

    public TextView dateText, timeText, amPmText, tomorrowText, dayAfterText;
    public TextView cityText, coordsText, tempText, conditionText;
    public TextView sunriseText, sunsetText;
    public TextView windSpeedText, humidityText, batteryLabel, aqiText;
    /** The AQI scale, when the layout has one (else null). */
    public zennotec.launcher.jarvis.hud.HudAqiScaleView aqiBar;
    /**
     * Filled in dayIds order in onCreateView, with slot 3 as today. applyFonts and the day loop
     * use these labels without null checks, so the layout must hold all seven ids.
     */
    public final TextView[] dayLabels = new TextView[7];
    /**
     * Position in this array fixes which label shows which offset from today: index 0 is three
     * days back and index 6 is three days ahead.
     */
    public final int[] dayIds = {
            R.id.day_0, R.id.day_1, R.id.day_2, R.id.day_3,
            R.id.day_4, R.id.day_5, R.id.day_6
    };

    /**
     * Set in onAttach. onPause, onResume and applyThemeImages check it for null, while the other
     * methods assume it is set.
     */
    public Context context;
    public View rootView;
    /**
     * A new Timer is made on each resume and is cancelled and cleared on pause, because a
     * cancelled Timer cannot be scheduled again.
     */
    public Timer refreshTimer;
    public LinearLayout weatherContainer;

    public ImageView weatherIcon, secondHand, ticksImage;
    public JSONObject weatherJson;

    public VerticalScaleSeekBar batterySeekBar;

    /**
     * Registered on BroadcastHub in onCreateView and removed in onDestroyView.
     */
    public final WidgetReceiver themeReceiver = new WidgetReceiver(this, 0);
    /**
     * The theme name last used by applyThemeImages, with "default" standing in for a null name.
     * onResume compares against it to skip re-theming when nothing changed.
     */
    public String appliedTheme = null;

    public View bottomContainer, dayStrip;
    public ImageView batteryIcon;

    public ImageView topImage;
    public ImageView backImage;

    /**
     * Registered for ACTION_BATTERY_CHANGED in onResume and unregistered in onPause.
     */
    public final WidgetReceiver batteryReceiver = new WidgetReceiver(this, 1);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Stored before onCreateView, which reads it for colours, fonts and theme assets.
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.time_weather_new, viewGroup, false);

        BroadcastHub.getInstance(getActivity())
                .registerReceiver(themeReceiver, new IntentFilter("apply_theme_widget"));


        dateText = rootView.findViewById(R.id.header_date);
        timeText = rootView.findViewById(R.id.clock_digital_time);
        amPmText = rootView.findViewById(R.id.clock_am_pm);
        aqiText = rootView.findViewById(R.id.aqi_text);
        aqiBar = rootView.findViewById(R.id.aqi_scale);

        secondHand = rootView.findViewById(R.id.clock_second_hand);
        ticksImage = rootView.findViewById(R.id.time_ticks);
        // The ring starts in the secondary colour. A custom theme's ticks image can later replace
        // this background in applyThemeImages.
        if (ticksImage != null) {
            ticksImage.setBackground(new RingDrawable2(
                    ThemeUtils.getSecondaryColor(context)));
        }

        for (int i = 0; i < 7; i++) dayLabels[i] = rootView.findViewById(dayIds[i]);

        weatherContainer = rootView.findViewById(R.id.weather_container);
        cityText = rootView.findViewById(R.id.weather_city);
        coordsText = rootView.findViewById(R.id.weather_coords);
        tempText = rootView.findViewById(R.id.weather_temp);
        conditionText = rootView.findViewById(R.id.weather_condition);
        weatherIcon = rootView.findViewById(R.id.weather_icon);
        tomorrowText = rootView.findViewById(R.id.forecast_tomorrow);
        dayAfterText = rootView.findViewById(R.id.forecast_day_after);

        sunriseText = rootView.findViewById(R.id.sun_rise_time);
        sunsetText = rootView.findViewById(R.id.sun_set_time);

        windSpeedText = rootView.findViewById(R.id.wind_speed);
        humidityText = rootView.findViewById(R.id.humidity_text);

        batterySeekBar = rootView.findViewById(R.id.battery_progress_bar);
        // The scale runs from 0 to 100 with minor steps of 5 and major steps of 25. min and max
        // are assigned as plain fields, so invalidate() asks for a redraw.
        if (batterySeekBar != null) {
            batterySeekBar.min = 0;
            batterySeekBar.max = 100;
            batterySeekBar.invalidate();
            batterySeekBar.setStep(5);
            batterySeekBar.setMajorStep(25);
        }
        batteryLabel = rootView.findViewById(R.id.battery_label);
        batteryIcon = rootView.findViewById(R.id.battery_icon);
        curvedSeekBar = rootView.findViewById(R.id.curved_seekbar);
        clockGlow = rootView.findViewById(R.id.clock_glow);
        topImage = rootView.findViewById(R.id.time_weather_new_top);
        backImage = rootView.findViewById(R.id.main_back);
        dayStrip = rootView.findViewById(R.id.day_strip);
        bottomContainer = rootView.findViewById(R.id.bottom_container);

        // Fonts come before the day loop below, which then sets the labels' typeface and style
        // again. applyColors tints the drawables present at that moment, before any theme images
        // load.
        applyFonts();
        applyColors();

        ClickListener4 clickListener = new ClickListener4(this, 0);
        if (weatherContainer != null) weatherContainer.setOnClickListener(clickListener);
        // Listeners are attached only to the containers that exist in this layout.
        if (bottomContainer != null) bottomContainer.setOnClickListener(new ClickListener4(this, 1));

        applyThemeImages();

        Calendar cal = Calendar.getInstance();
        // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7.
        int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        String[] days = new String[7];
        String[] fullDays = new String[7];
        SimpleDateFormat shortFormat = new SimpleDateFormat("EEE", Locale.getDefault());
        SimpleDateFormat fullFormat = new SimpleDateFormat("EEEE", Locale.getDefault());

        Calendar firstDay = Calendar.getInstance();
        // Moves to the Sunday of the current week, so the loop below names the days Sunday to
        // Saturday at indices 0 to 6. toUpperCase uses the default locale.
        firstDay.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

        Calendar tempCal = (Calendar) firstDay.clone();
        for (int i = 0; i < 7; i++) {
            days[i] = shortFormat.format(tempCal.getTime()).toUpperCase();
            fullDays[i] = fullFormat.format(tempCal.getTime()).toUpperCase();
            tempCal.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Seven labels centered on today: three days before, today, three days after
        int todayIndex = (currentDayOfWeek - Calendar.SUNDAY + 7) % 7;
        int[] displayIndices = new int[7];
        for (int i = 0; i < 7; i++) {
            // Adding 7 keeps the sum non-negative before %, since Java's % keeps the sign of a
            // negative left side. For a Monday, todayIndex is 1 and the indices come out as 5, 6,
            // 0, 1, 2, 3, 4, which reads FRI SAT SUN MONDAY TUE WED THU.
            displayIndices[i] = (todayIndex - 3 + i + 7) % 7;
        }

        Typeface boldFont = ThemeUtils.getTypeface(context);
        int contrastColor = pickContrastColor(ThemeUtils.getPrimaryColor(context), ThemeUtils.getSecondaryColor(context));

        for (int i = 0; i < 7; i++) {
            int dayIndex = displayIndices[i];
            // The centre slot is today. It shows the full name at 15sp in bold, in the contrast
            // colour with a matching 12px glow. The other slots clear their shadow, because the
            // labels may carry styling from an earlier pass.
            if (i == 3) {
                dayLabels[i].setText(fullDays[dayIndex]);
                dayLabels[i].setTextColor(contrastColor);
                dayLabels[i].setTextSize(15f);
                dayLabels[i].setTypeface(boldFont, Typeface.BOLD);
                dayLabels[i].setShadowLayer(12f, 0f, 0f, contrastColor);
            } else {
                dayLabels[i].setText(days[dayIndex]);
                // #80FFFFFF is white at alpha 0x80, about half opacity.
                dayLabels[i].setTextColor(Color.parseColor("#80FFFFFF"));
                dayLabels[i].setTextSize(11f);
                dayLabels[i].setTypeface(boldFont, Typeface.NORMAL);
                dayLabels[i].setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
            }
        }

        ViewUtils.scaleViewAtMidSize(rootView, 0.62f, 1.15f, 0.8f);
        ViewUtils.scaleViewAtLargeSize(rootView);

        // On mid-size screens the AQI text's bottom margin is set to 4.5% of the content width;
        // for example, a width of 1000px gives round(45.0) = 45px. This applies only when its
        // layout params support margins.
        if (ViewUtils.isMidScreen(rootView.getContext())) {
            View aqiView = aqiText;
            if (aqiView != null && (aqiView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) aqiText.getLayoutParams();
                lp.bottomMargin = Math.round(ViewUtils.getContentWidth(rootView.getContext()) * 0.045f);
                aqiText.setLayoutParams(lp);
            }
        }

        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        try {
            // Pairs with the registration in onCreateView. Failures are only logged, so teardown
            // continues.
            BroadcastHub.getInstance(context).unregisterReceiver(themeReceiver);
        } catch (Exception e) {
            // Only the stack trace is printed, so teardown still completes.
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (context != null) {
            try {
                // Context.unregisterReceiver throws IllegalArgumentException when the receiver is
                // not registered. That exception is ignored here so a pause without a matching
                // registration does not crash.
                context.unregisterReceiver(batteryReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshTimer = new Timer();
        // First run is immediate (delay 0), then every 1000 ms. The task runs on the Timer's own
        // thread.
        refreshTimer.scheduleAtFixedRate(new UiThreadTimerTask(4, this), 0, 1000);
        WeatherData.fetchCityIfNeeded(context, new DelayedWeatherCheck(this, 0));

        if (context != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current
            // battery state as soon as it is registered.
            context.registerReceiver(batteryReceiver, filter);
        }

        boolean isCustomThemeActive = ThemeManager.getInstance(context).isCustomThemeActive();
        if (isCustomThemeActive) {
            String currentTheme = ThemeUtils.getThemeName(context);
            // Re-themes only when the name changed since applyThemeImages last ran, or when it is
            // null. For example, an appliedTheme of "default" with a current name of "neon"
            // triggers applyColors and applyThemeImages.
            if (currentTheme == null || !currentTheme.equals(appliedTheme)) {
                Log.d("TimeWeatherNew", "onResume - applying theme");
                applyColors();
                applyThemeImages();
            }
        } else {
            String expectedTheme = ThemeUtils.getThemeName(context);
            // A saved name other than the two default names, while no custom theme is active, is
            // treated as a theme still loading. A second check is posted 500 ms later on the main
            // thread.
            if (expectedTheme != null && !expectedTheme.equals("default") && !expectedTheme.equals("default_theme")) {
                Log.d("TimeWeatherNew", "onResume - theme expected but not ready, scheduling delayed check");
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedWeatherCheck(this, 1), 500);
            }
        }
    }

    /**
     * Builds one horizontal row of a grey label and a bold white value, each at 14sp with the
     * theme font, and appends it to container followed by a 2px divider. Rows stack in call order.
     * Padding and divider height are raw pixels.
     */
    public final void addInfoRow(LinearLayout container, String label, String value) {
        LinearLayout infoRow = new LinearLayout(context);
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        infoRow.setPadding(0, 12, 0, 12);

        TextView labelView = new TextView(context);
        labelView.setText(label);
        labelView.setTextColor(Color.parseColor("#AAAAAA"));
        labelView.setTextSize(14);
        ThemeUtils.applyFont(context, labelView);

        TextView valueView = new TextView(context);
        valueView.setText(value);
        valueView.setTextColor(Color.WHITE);
        valueView.setTextSize(14);
        valueView.setTypeface(null, Typeface.BOLD);
        valueView.setGravity(Gravity.END);
        ThemeUtils.applyFont(context, valueView);
        // Zero width with weight 1 lets the label take all the leftover width, which pushes the
        // end-aligned value to the right edge.
        labelView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        container.addView(infoRow);
        infoRow.addView(labelView);
        infoRow.addView(valueView);

        View divider = new View(context);
        // Alpha 0x1A is 26 of 255, about 10% white.
        divider.setBackgroundColor(Color.parseColor("#1AFFFFFF"));
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        container.addView(divider, dividerParams);
    }

    /**
     * Records the current theme name, even when no custom theme is active, then loads each theme
     * asset that has a path into its view, if that view exists. Without a custom theme only
     * backImage is cleared; the top, ticks, bottom and strip views keep whatever they already
     * show.
     */
    public final void applyThemeImages() {
        Context ctx = this.context;
        if (ctx == null) {
            Log.e("TimeWeatherNew", "applyThemeAssets: context is NULL");
            return;
        }

        String currentTheme = ThemeUtils.getThemeName(ctx);
        boolean isThemeActive = ThemeManager.getInstance(this.context).isCustomThemeActive();

        if (currentTheme == null) currentTheme = "default";
        // Stored before any loading, so onResume sees this theme as applied even if some images
        // are missing.
        this.appliedTheme = currentTheme;

        if (isThemeActive) {
            Theme.ThemeAssets assets = ThemeManager.getInstance(this.context).getCurrentTheme().assets;

            String topPath = assets.widgetNewTop;
            if (topPath != null) {
                if (topImage != null) {
                    ThemeManager.loadImage(this.context, topPath, topImage);
                }
            }

            String ticksPath = assets.widgetNewTimeTicks;
            if (ticksPath != null) {
                if (ticksImage != null) {
                    ThemeManager.loadImageToBackground(this.context, ticksPath, ticksImage);
                }
            }

            String bottomPath = assets.widgetNewBottom;
            if (bottomPath != null) {
                if (bottomContainer != null) {
                    ThemeManager.loadImageToBackground(this.context, bottomPath, bottomContainer);
                }
            }

            String stripPath = assets.widgetNewDayStrip;
            if (stripPath != null) {
                if (dayStrip != null) {
                    ThemeManager.loadImageToBackground(this.context, stripPath, dayStrip);
                }
            }

            String bgPath = assets.widgetNewWidget2Bg;
            if (bgPath != null) {
                if (backImage != null) {
                    ThemeManager.loadImage(this.context, bgPath, backImage);
                }
            }
        } else {
            if (backImage != null) {
                backImage.setImageDrawable(null);
            }
        }
    }

    // Returns the color with the higher weighted value/saturation score, preferring the first on ties
    public static int pickContrastColor(int first, int second) {
        float[] hsvA = new float[3], hsvB = new float[3];
        Color.colorToHSV(first, hsvA);
        Color.colorToHSV(second, hsvB);
        // HSV index 2 is value and index 1 is saturation, both from 0 to 1. Pure red scores 0.6·1
        // + 0.4·1 = 1.0. Mid grey 0x808080 scores about 0.6·0.502 = 0.301, so red wins. Pure white
        // scores 0.6.
        float scoreA = 0.6f * hsvA[2] + 0.4f * hsvA[1];
        float scoreB = 0.6f * hsvB[2] + 0.4f * hsvB[1];
        return scoreA >= scoreB ? first : second;
    }

    /**
     * The seek bars always take the secondary colour, with alpha 138 passed for the inactive
     * track. Drawable tints apply only under a null, "default" or "default_theme" name, so a
     * custom theme's images keep their own colours. Views or drawables that are absent are
     * skipped.
     */
    public final void applyColors() {
        int primary = ThemeUtils.getPrimaryColor(context);
        int secondary = ThemeUtils.getSecondaryColor(context);
        int contrastColor = pickContrastColor(primary, secondary);

        if (curvedSeekBar != null) {
            curvedSeekBar.setActiveColor(secondary);
            curvedSeekBar.setInactiveColor(ThemeUtils.withAlpha(ThemeUtils.getInactiveColor(context), 138));
            curvedSeekBar.setGlowColor(secondary);
        }
        if (batterySeekBar != null) {
            batterySeekBar.setActiveColor(secondary);
            batterySeekBar.setInactiveColor(ThemeUtils.withAlpha(ThemeUtils.getInactiveColor(context), 138));
            batterySeekBar.setGlowColor(secondary);
        }

        String currentTheme = ThemeUtils.getThemeName(context);
        if (currentTheme == null || currentTheme.equals("default") || currentTheme.equals("default_theme")) {
            if (batteryIcon != null) {
                batteryIcon.setColorFilter(primary, PorterDuff.Mode.SRC_ATOP);
            }
            if (clockGlow != null && clockGlow.getBackground() != null) {
                // The glow uses the contrast colour chosen by pickContrastColor, which matches
                // today's label in the day strip.
                clockGlow.getBackground().setColorFilter(contrastColor, PorterDuff.Mode.SRC_ATOP);
            }
            if (ticksImage != null && ticksImage.getBackground() != null) {
                ticksImage.getBackground().setColorFilter(primary, PorterDuff.Mode.SRC_ATOP);
            }
            if (secondHand != null && secondHand.getDrawable() != null) {
                secondHand.getDrawable().setColorFilter(secondary, PorterDuff.Mode.SRC_ATOP);
            }
            if (topImage != null && topImage.getDrawable() != null) {
                topImage.getDrawable().setColorFilter(primary, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    public final void applyFonts() {
        // dateText, timeText, amPmText and the other text views go to ThemeUtils.applyFont
        // unchecked; only aqiText is null-checked. The day labels receive the typeface directly,
        // so onCreateView must fill dayLabels before this runs.
        Typeface font = ThemeUtils.getTypeface(context);
        ThemeUtils.applyFont(context, dateText);
        ThemeUtils.applyFont(context, timeText);
        ThemeUtils.applyFont(context, amPmText);
        if (aqiText != null) {
            ThemeUtils.applyFont(context, aqiText);
        }
        for (TextView label : dayLabels) {
            label.setTypeface(font);
        }
        ThemeUtils.applyFont(context, cityText);
        ThemeUtils.applyFont(context, coordsText);
        ThemeUtils.applyFont(context, tempText);
        ThemeUtils.applyFont(context, conditionText);
        ThemeUtils.applyFont(context, tomorrowText);
        ThemeUtils.applyFont(context, dayAfterText);
        ThemeUtils.applyFont(context, sunriseText);
        ThemeUtils.applyFont(context, sunsetText);
        ThemeUtils.applyFont(context, windSpeedText);
        ThemeUtils.applyFont(context, humidityText);
        ThemeUtils.applyFont(context, batteryLabel);
        // Runs last, after every text view has its font.
        PixelType.tree(rootView);
    }
}
