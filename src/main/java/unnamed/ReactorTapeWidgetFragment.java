/*
 * HUD widget that shows a tape view with day, date, city and weather. onCreateView inflates and
 * scales the layout, styles it from launcher preferences and the active theme, and fills in the
 * date. It then shows stored weather or starts a city fetch, registers theme and motion receivers
 * and starts a one-second timer. onDestroyView cancels that timer and unregisters both receivers,
 * so each view owns one timer and one registration. onResume refreshes the date, reloads weather
 * on every eleventh resume and restyles when a custom theme is active.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudReactorTapeView;
import zennotec.launcher.jarvis.themes.Theme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.ThemeSkin;
import zennotec.launcher.jarvis.themes.pixel.PixelType;

import java.util.Calendar;
import java.util.Timer;

public class ReactorTapeWidgetFragment extends BaseFragment {

    /**
     * Set in onAttach; applyStyle and loadWeatherIcon skip their work while it is null.
     */
    public Context context;

    public ConstraintLayout mainLayout;
    public ImageView mainBgView;
    public HudReactorTapeView tapeView;
    public TextView dayText, dateText, cityText, weatherText, unitText;
    public ImageView weatherIconView;
    public LinearLayout dataCorner;
    public Timer timer;

    /**
     * Day of year recorded by updateDate; stays -1 until the first call with views bound.
     */
    public int dayOfYear = -1;
    public int resumeCount = 0;
    /**
     * Key of the theme whose background was last loaded, so reapplying the same theme skips
     * reloading the image; reset to null when no theme is set, so the next theme loads again.
     */
    public String lastThemeKey = null;

    @Override
    public final void onAttach(Context context) { super.onAttach(context); this.context = context; }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching; the host adds the returned view.
        View view = inflater.inflate(R.layout.reactor_tape_widget, container, false);
        ViewUtils.scaleViewAtMidSize(view, 0.7f, 1.1f, 0.62f);
        ViewUtils.scaleViewAtLargeSize(view);

        mainLayout = view.findViewById(R.id.mainLay);
        mainBgView = view.findViewById(R.id.widget_main_bg);
        tapeView = view.findViewById(R.id.tape_view);
        dayText = view.findViewById(R.id.day_text);
        dateText = view.findViewById(R.id.date_text);
        cityText = view.findViewById(R.id.city_text);
        weatherText = view.findViewById(R.id.weather_text);
        unitText = view.findViewById(R.id.unit_text);
        weatherIconView = view.findViewById(R.id.weather_icon);
        dataCorner = view.findViewById(R.id.data_corner);

        applyStyle();
        PixelType.tree(view);
        updateDate();

        // Both receivers are registered with each new view here and released in onDestroyView.
        BroadcastHub.getInstance(requireContext()).registerReceiver(themeReceiver,
                new IntentFilter("apply_theme_widget"));
        BroadcastHub.getInstance(requireContext()).registerReceiver(motionReceiver,
                new IntentFilter("refresh_hud_motion"));

        // When the "weather_city_fetch" flag is unset, the city is fetched through the callback;
        // otherwise the stored city and weather show at once and a fresh weather load follows.
        if (!MyApplication.getPrefs(context).getBoolean("weather_city_fetch", false)) {
            WeatherData.fetchCityIfNeeded(context, new ReactorTapeCallback(this, 1));
        } else {
            cityText.setText(LauncherPrefs.getCityName(context));
            String weather = LauncherPrefs.getWeatherText(context);
            // Stored weather text has the form "reading//unit", so "21//°C" shows 21 and °C; text
            // without the separator shows "!" and loads no icon.
            if (weather.split("//").length > 1) {
                weatherText.setText(weather.split("//")[0]);
                unitText.setText(weather.split("//")[1]);
                loadWeatherIcon(LauncherPrefs.getWeatherIconUrl(context));
            } else {
                weatherText.setText("!");
            }
            WeatherData.loadWeather(context, new WeatherCallback(3, this));
        }

        dataCorner.setOnClickListener(new ClickHandler(25, this));

        tapeView.setOnTapeTapListener(new ReactorTapeCallback(this, 0));

        timer = new Timer();
        // First tick after 500 ms, then every 1000 ms at a fixed rate; Timer runs its tasks on its
        // own background thread.
        timer.scheduleAtFixedRate(new UiThreadTimerTask(3, this), 500, 1000);

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A cancelled Timer can't be rescheduled, so it is dropped here and a new one is created
        // with the next view.
        if (timer != null) { timer.cancel(); timer = null; }
        // requireContext throws once the fragment is detached; such failures are caught and
        // printed so view teardown continues.
        try {
            BroadcastHub.getInstance(requireContext()).unregisterReceiver(themeReceiver);
            BroadcastHub.getInstance(requireContext()).unregisterReceiver(motionReceiver);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (tapeView != null) tapeView.setAlpha(1.0f);
        updateDate();

        // Weather reloads on every 11th resume. resumeCount climbs 1..10 without a reload, and the
        // 11th resume loads and resets it to 0.
        if (++resumeCount > 10) { resumeCount = 0;
            WeatherData.loadWeather(context, new WeatherCallback(3, this));
        }

        String savedThemeKey = LauncherPrefs.getThemeKey(context);
        // Restyles only for a named theme that ThemeManager reports active; the keys "default" and
        // "default_theme" skip it.
        if (savedThemeKey != null && !savedThemeKey.equals("default") && !savedThemeKey.equals("default_theme")) {
            ThemeManager themeManager = ThemeManager.getInstance(context);
            if (themeManager.isCustomThemeActive()) {
                applyStyle();
            }
        }
    }

    /**
     * Nothing is styled until both tapeView and context are set, but PixelType.tree still runs on
     * the current view.
     */
    public final void applyStyle() {
        if (tapeView != null && context != null) {
            Typeface tf = PixelType.hudFace(context,
                    LauncherPrefs.getTypeface(context));

            int structureColor, accentColor;
            structureColor = LauncherPrefs.getPrimaryColor(context);
            accentColor = LauncherPrefs.getAccentColor(context);

            // The structure color is the primary color with 0.95 alpha; the accent and label
            // colors are used as stored.
            tapeView.setStructureColor(LauncherPrefs.withAlpha(0.95f, structureColor));
            tapeView.setAccentColor(accentColor);
            tapeView.setLabelColor(LauncherPrefs.getLabelColor(context));
            tapeView.setTypeface(tf);
            // The tape uses 24-hour mode whenever the twelve-hour preference is off.
            tapeView.setUse24Hour(!LauncherPrefs.isTwelveHourClock(context));
            tapeView.invalidate();

            LauncherPrefs.applyTextStyle(context,dayText);
            LauncherPrefs.applyTextStyle(context,dateText);
            LauncherPrefs.applyTextStyle(context,cityText);
            LauncherPrefs.applyTextStyle(context,weatherText);
            LauncherPrefs.applyTextStyle(context,unitText);

            String savedThemeKey = LauncherPrefs.getThemeKey(context);
            boolean hasTheme = savedThemeKey != null && !savedThemeKey.equals("default") && !savedThemeKey.equals("default_theme");
            // When the key names a theme but ThemeManager reports no custom theme active, neither
            // branch runs and the current background stays.
            if (hasTheme && ThemeManager.getInstance(context).isCustomThemeActive()) {
                if (!savedThemeKey.equals(lastThemeKey)) {
                    lastThemeKey = savedThemeKey;
                    Theme currentTheme = ThemeManager.getInstance(context).getCurrentTheme();
                    Theme.ThemeAssets assets = currentTheme.assets;
                    if (assets.widgetLegacyMainBg != null && mainBgView != null) {
                        ThemeSkin widgetSkin = ThemeManager.getInstance(context).getCurrentTheme().skin;
                        // A theme skin may swap in its own "reactor_tape" widget image, with the
                        // legacy path given as the fallback.
                        String bgPath = widgetSkin != null ? widgetSkin.widget("reactor_tape", assets.widgetLegacyMainBg) : assets.widgetLegacyMainBg;
                        ThemeManager.loadImage(context, bgPath, mainBgView);
                    }
                }
            } else if (!hasTheme) {
                lastThemeKey = null;
                // With no theme, both the layout background and the image are cleared, so a
                // previous theme's art doesn't remain.
                if (mainLayout != null) mainLayout.setBackground(null);
                if (mainBgView != null) mainBgView.setImageDrawable(null);
            }
        }

        PixelType.tree(getView());
    }

    public final void loadWeatherIcon(String url) {
        if (weatherIconView == null || context == null) return;
        // A null or blank URL hides the icon; any other URL shows it and loads through Glide with
        // the application context, so the request isn't tied to this fragment's lifecycle.
        if (url == null || url.trim().isEmpty()) { weatherIconView.setVisibility(View.GONE); return; }
        weatherIconView.setVisibility(View.VISIBLE);
        com.bumptech.glide.Glide.with(context.getApplicationContext()).load(url).into(weatherIconView);
    }

    public final void updateDate() {
        // Returns until the views are bound; dateText is assumed bound whenever dayText is.
        if (dayText == null) return;
        Calendar cal = Calendar.getInstance();
        dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        java.util.Locale locale = java.util.Locale.getDefault();
        // Both patterns follow the default locale: "EEEE" gives the full weekday name and "d MMMM"
        // gives, for example, "5 March".
        dayText.setText(new java.text.SimpleDateFormat("EEEE", locale).format(cal.getTime()));
        dateText.setText(new java.text.SimpleDateFormat("d MMMM", locale).format(cal.getTime()));
    }

    /**
     * Created once per fragment and reused for every view, matching the register in onCreateView
     * and the unregister in onDestroyView.
     */
    public final ReactorTapeReceiver themeReceiver = new ReactorTapeReceiver(this, 0);
    public final ReactorTapeReceiver motionReceiver = new ReactorTapeReceiver(this, 1);
}
