/*
 * Builds a weather HUD widget view, binds its arc view and text fields, styles them from stored
 * preferences and the active custom theme, and starts weather loading. onCreateView inflates and
 * scales the layout, binds the views, calls refreshStyle, gives three touch areas one shared click
 * listener, shows any stored city name, requests city and weather data, and registers two
 * broadcast receivers that onDestroyView unregisters. onResume reloads weather and schedules
 * refreshRunnable 60 seconds ahead, and onPause cancels it. appliedTheme is shared state:
 * refreshStyle uses it to skip reloading a theme background already shown, and onDestroyView
 * clears it so a new view loads the background again.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.jarvis.hud.HudWeatherArcView;
import zennotec.launcher.jarvis.themes.Theme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.ThemeSkin;
import zennotec.launcher.jarvis.themes.pixel.PixelType;

public class WeatherHudWidgetFragment extends BaseFragment {

    /**
     * View fields stay null until onCreateView binds them, which is why refreshStyle checks
     * weatherArcView before styling.
     */
    public HudWeatherArcView weatherArcView;
    public TextView tempText, unitText, condText, feelsText, cityText;
    public ImageView weatherIcon;
    public TextView windLabel, windValue, humLabel, humValue, uvLabel, uvValue;
    public ConstraintLayout mainLayout;

    public ImageView mainBackground;
    /**
     * Set in onAttach and used by onCreateView, onResume and refreshStyle.
     */
    public Context context;

    /**
     * Bound to the main looper, so refreshRunnable runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final TaskRunnable4 refreshRunnable = new TaskRunnable4(26,this);
    /**
     * Key of the theme whose background was last loaded; null means no theme background has been
     * loaded for the current view.
     */
    public String appliedTheme = null;
    public final HudBroadcastReceiver themeReceiver = new HudBroadcastReceiver(this, 0);
    public final HudBroadcastReceiver motionReceiver = new HudBroadcastReceiver(this, 1);

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false because the fragment attaches the returned view itself.
        View v = inflater.inflate(zennotec.launcher.jarvis.R.layout.weather_hud_widget, container, false);

        // Dynamic Scale
        ViewUtils.scaleViewAtMidSize(v, 0.62f, 1.1f, 0.5f);
        ViewUtils.scaleViewAtLargeSize(v);

        // --- BINDINGS ---
        mainLayout = v.findViewById(zennotec.launcher.jarvis.R.id.mainLay);
        mainBackground = v.findViewById(zennotec.launcher.jarvis.R.id.widget_main_bg); // Background

        weatherArcView = v.findViewById(zennotec.launcher.jarvis.R.id.wx_view);
        tempText = v.findViewById(zennotec.launcher.jarvis.R.id.temp_text);
        unitText = v.findViewById(zennotec.launcher.jarvis.R.id.unit_text);
        condText = v.findViewById(zennotec.launcher.jarvis.R.id.cond_text);
        feelsText = v.findViewById(zennotec.launcher.jarvis.R.id.feels_text);
        cityText = v.findViewById(zennotec.launcher.jarvis.R.id.city_text);
        weatherIcon = v.findViewById(zennotec.launcher.jarvis.R.id.weather_icon);

        windLabel = v.findViewById(zennotec.launcher.jarvis.R.id.wind_label);
        windValue = v.findViewById(zennotec.launcher.jarvis.R.id.wind_value);
        humLabel = v.findViewById(zennotec.launcher.jarvis.R.id.hum_label);
        humValue = v.findViewById(zennotec.launcher.jarvis.R.id.hum_value);
        uvLabel = v.findViewById(zennotec.launcher.jarvis.R.id.uv_label);
        uvValue = v.findViewById(zennotec.launcher.jarvis.R.id.uv_value);

        // Runs after every binding, because refreshStyle reads all of these fields.
        refreshStyle();

        // --- CLICK LISTENER ---
        ClickListener3 clickListener = new ClickListener3(2 , this);
        v.findViewById(zennotec.launcher.jarvis.R.id.hero_corner).setOnClickListener(clickListener);
        v.findViewById(zennotec.launcher.jarvis.R.id.data_corner).setOnClickListener(clickListener);
        v.findViewById(zennotec.launcher.jarvis.R.id.wx_touch).setOnClickListener(clickListener);

        // The stored city name replaces the layout's text only when it is non-null and non-empty.
        if (NotificationFlags.getCityName(context) != null && !NotificationFlags.getCityName(context).isEmpty()) {
            cityText.setText(NotificationFlags.getCityName(context));
        }

        WeatherData.fetchCityIfNeeded(context, new DeferredTask2(14, this));
        WeatherData.loadWeather(context, new WeatherCallback(7, this));

        // Registered here and unregistered in onDestroyView, so each recreated view registers
        // again.
        BroadcastHub.getInstance(requireContext()).registerReceiver(themeReceiver, new IntentFilter("apply_theme_widget"));
        BroadcastHub.getInstance(requireContext()).registerReceiver(motionReceiver, new IntentFilter("refresh_hud_motion"));

        return v;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cancels any pending refresh so it cannot run after the view is gone.
        handler.removeCallbacks(refreshRunnable);
        appliedTheme = null;
        // requireContext throws if the fragment is already detached; the catch prints that error
        // instead of letting it escape onDestroyView.
        try {
            BroadcastHub.getInstance(requireContext()).unregisterReceiver(themeReceiver);
            BroadcastHub.getInstance(requireContext()).unregisterReceiver(motionReceiver);
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public final void onPause() {
        handler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        WeatherData.loadWeather(context, new WeatherCallback(7, this));
        // Removing before posting keeps at most one refresh pending, so resuming twice without a
        // pause still leaves only one 60000 ms callback.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 60000);

        String currentTheme = NotificationFlags.getThemeKey(context);
        // Restyles on resume only for a non-default theme while a custom theme is active; with
        // "default" or "default_theme" the resume does no restyle.
        if (currentTheme != null && !currentTheme.equals("default") && !currentTheme.equals("default_theme")) {
            if (ThemeManager.getInstance(context).isCustomThemeActive()) {
                refreshStyle();
            }
        }
    }

    public final void refreshStyle() {
        if (weatherArcView != null && context != null) {
            Typeface tf = PixelType.hudFace(context, NotificationFlags.getTypeface(context));

            // The structure color is the base color passed through withAlpha with 0.95.
            weatherArcView.setStructureColor(NotificationFlags.withAlpha(0.95f, NotificationFlags.getBaseColor(context)));
            weatherArcView.setAccentColor(NotificationFlags.getAccentColor(context));
            weatherArcView.setLabelColor(NotificationFlags.getTextColor(context));
            weatherArcView.setTypeface(tf);
            // Celsius is used only when isCelsius is true.
            weatherArcView.setUseFahrenheit(!NotificationFlags.isCelsius(context));
            // Forces the arc to redraw with the new colors, typeface and unit setting.
            weatherArcView.invalidate();

            NotificationFlags.applyFont(context, tempText);
            NotificationFlags.applyFont(context, unitText);
            NotificationFlags.applyFont(context, condText);
            NotificationFlags.applyFont(context, feelsText);
            NotificationFlags.applyFont(context, cityText);
            NotificationFlags.applyFont(context, windLabel);
            NotificationFlags.applyFont(context, windValue);
            NotificationFlags.applyFont(context, humLabel);
            NotificationFlags.applyFont(context, humValue);
            NotificationFlags.applyFont(context, uvLabel);
            NotificationFlags.applyFont(context, uvValue);

            // Check Theme
            String themeName = NotificationFlags.getThemeKey(context);
            // hasTheme is false for a null key and for both "default" and "default_theme".
            boolean hasTheme = themeName != null && !themeName.equals("default") && !themeName.equals("default_theme");

            if (hasTheme && ThemeManager.getInstance(context).isCustomThemeActive()) {
                // Skips the work when this key was already applied, so new assets under the same
                // key are not loaded until appliedTheme is cleared.
                if (!themeName.equals(appliedTheme)) {
                    appliedTheme = themeName;

                    // 1. Assets
                    Theme.ThemeAssets assets = ThemeManager.getInstance(context).getCurrentTheme().assets;

                    // 2. Background
                    if (assets.widgetLegacyMainBg != null && mainBackground != null) {
                        ThemeSkin skin = ThemeManager.getInstance(context).getCurrentTheme().skin;
                        // With a skin, the path comes from skin.widget for "weather_hud", given
                        // the legacy background as its second argument; without one, the legacy
                        // background is used directly.
                        String bgPath = skin == null ? assets.widgetLegacyMainBg : skin.widget("weather_hud", assets.widgetLegacyMainBg);
                        ThemeManager.loadImage(context, bgPath, mainBackground);
                    }
                }
            } else if (!hasTheme) {
                // Reset
                appliedTheme = null;
                // Clearing both the layout background and the image view, with appliedTheme null,
                // means the next themed call loads its background again. If a theme key is set but
                // no custom theme is active, neither branch runs and the current background stays.
                if (mainLayout != null) mainLayout.setBackground(null);
                if (mainBackground != null) mainBackground.setImageDrawable(null);
            }
        }
        // Runs on the root view on every call, even when the styling block above was skipped.
        PixelType.tree(getView());
    }
}
