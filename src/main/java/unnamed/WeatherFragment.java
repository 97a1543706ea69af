/*
 * Fragment showing a weather widget with a HUD arc, current readings, air quality, humidity and
 * three forecast pods. onCreateView binds the views, applies the theme, registers two broadcast
 * receivers and starts city and weather loads. onDestroyView unregisters those receivers again.
 * applyWeatherTheme recolors the arc and text, and it loads a theme background only when the
 * custom theme name differs from lastThemeKey. onResume reloads weather every time and reapplies
 * the theme while a custom theme is active.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudWeatherArcView;
import zennotec.launcher.jarvis.themes.Theme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.ThemeSkin;
import zennotec.launcher.jarvis.themes.pixel.PixelType;

public class WeatherFragment extends BaseFragment {

  /**
   * Set in onAttach. onCreateView, onResume and applyWeatherTheme read it afterwards.
   */
  public Context context;

  // Widget views
  public ConstraintLayout mainLayout;
  public ImageView mainBgView;
  public HudWeatherArcView arcView;
  public TextView tempText, unitText, condText, feelsText, cityText;
  public ImageView weatherIcon;
  public TextView aqiLabel, aqiValue, aqiBand;
  public TextView humLabel, humValue;
  /**
   * Parallel arrays of length 3 indexed by pod, so index i in each array belongs to the same
   * forecast pod.
   */
  public final View[] podViews = new View[3];
  public final TextView[] podDayTexts = new TextView[3];
  public final ImageView[] podIcons = new ImageView[3];
  public final TextView[] podMaxTexts = new TextView[3];
  public final TextView[] podMinTexts = new TextView[3];

  /**
   * Theme name whose background was last loaded. Null lets the next active custom theme load its
   * image.
   */
  public String lastThemeKey = null;

  /**
   * Mode 0 receiver, registered in onCreateView for apply_theme_widget broadcasts.
   */
  public final WidgetReceiver applyThemeReceiver = new WidgetReceiver(this, 0);

  /**
   * Mode 1 receiver, registered in onCreateView for refresh_hud_motion broadcasts.
   */
  public final WidgetReceiver refreshReceiver = new WidgetReceiver(this, 1);

  @Override
  public final void onAttach(Context c) {
    super.onAttach(c);
    this.context = c;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
    View root = inflater.inflate(R.layout.weather_forecast_widget, container, false);

    ViewUtils.scaleViewAtMidSize(root, 0.62f, 1.1f, 0.5f);
    ViewUtils.scaleViewAtLargeSize(root);

    // Host
    mainLayout = root.findViewById(R.id.mainLay);
    mainBgView = root.findViewById(R.id.widget_main_bg);
    // Arc
    arcView = root.findViewById(R.id.wx_view);
    arcView.setTraceEnabled(false);
    // Big readouts
    tempText = root.findViewById(R.id.temp_text);
    unitText = root.findViewById(R.id.unit_text);
    condText = root.findViewById(R.id.cond_text);
    feelsText = root.findViewById(R.id.feels_text);
    cityText = root.findViewById(R.id.city_text);

    // Hero
    weatherIcon = root.findViewById(R.id.weather_icon);

    // AQI
    aqiLabel = root.findViewById(R.id.aqi_label);
    aqiValue = root.findViewById(R.id.aqi_value);
    aqiBand = root.findViewById(R.id.aqi_band);

    // Humidity
    humLabel = root.findViewById(R.id.hum_label);
    humValue = root.findViewById(R.id.hum_value);

    // Forecast pods
    int[][] podIds = {
      {
        R.id.pod_0, R.id.pod_0_day, R.id.pod_0_icon,
        R.id.pod_0_max, R.id.pod_0_min
      },
      {
        R.id.pod_1, R.id.pod_1_day, R.id.pod_1_icon,
        R.id.pod_1_max, R.id.pod_1_min
      },
      {
        R.id.pod_2, R.id.pod_2_day, R.id.pod_2_icon,
        R.id.pod_2_max, R.id.pod_2_min
      }
    };
    // Each row of podIds lists the container, day, icon, max and min ids in that order, matching
    // the five arrays.
    for (int i = 0; i < podViews.length; i++) {
      podViews[i]   = root.findViewById(podIds[i][0]);
      podDayTexts[i] = root.findViewById(podIds[i][1]);
      podIcons[i]   = root.findViewById(podIds[i][2]);
      podMaxTexts[i] = root.findViewById(podIds[i][3]);
      podMinTexts[i] = root.findViewById(podIds[i][4]);
    }

    // Called only after every view is bound, because applyWeatherTheme returns early while arcView
    // is still null.
    applyWeatherTheme();
    PixelType.tree(root);

    // Registered with each new view here and released in onDestroyView.
    BroadcastHub.getInstance(requireContext()).register(
            applyThemeReceiver, new IntentFilter("apply_theme_widget"));
    BroadcastHub.getInstance(requireContext()).register(
            refreshReceiver, new IntentFilter("refresh_hud_motion"));

    // One listener instance is shared by the hero and AQI corners, the city label and all three
    // pods.
    ClickListener3 openAppClick = new ClickListener3(1, this);
    root.findViewById(R.id.hero_corner).setOnClickListener(openAppClick);
    root.findViewById(R.id.aqi_corner).setOnClickListener(openAppClick);
    cityText.setOnClickListener(openAppClick);
    for (View pod : podViews) pod.setOnClickListener(openAppClick);

    // Restore cached city instantly
    if (ThemeUtils.getCityName(context) != null
            && !ThemeUtils.getCityName(context).isEmpty()) {
      cityText.setText(ThemeUtils.getCityName(context));
    }

    // Both requests receive callbacks bound to this fragment. Until they deliver, the cached city
    // name set above fills the label.
    WeatherData.fetchCityIfNeeded(context, new DeferredTask2(13, this));
    WeatherData.loadWeather(context, new WeatherCallback(6, this));

    return root;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    try {
      // Any exception during unregistering, including requireContext throwing
      // IllegalStateException when the fragment is detached, is printed and swallowed.
      BroadcastHub.getInstance(requireContext()).unregister(applyThemeReceiver);
      BroadcastHub.getInstance(requireContext()).unregister(refreshReceiver);
    } catch (Exception e) { e.printStackTrace(); }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Weather is reloaded on every resume, not only on first creation.
    WeatherData.loadWeather(context, new WeatherCallback(6, this));
    // Re-apply theme if a custom theme was set
    String themeName = ThemeUtils.getThemeName(context);
    // Same custom-theme test that applyWeatherTheme uses, so a theme changed while the fragment
    // was paused is picked up here.
    if (themeName != null
            && !themeName.equals("default")
            && !themeName.equals("default_theme")
            && ThemeManager.getInstance(context).isCustomThemeActive()) {
      applyWeatherTheme();
    }
  }

  public final void applyWeatherTheme() {
    // Even when views or context are missing, PixelType.tree still runs on the fragment's view.
    if (arcView == null || context == null) {
      PixelType.tree(getView());
      return;
    }

    Typeface hud = PixelType.hudFace(
            context, ThemeUtils.getFontSetting(context));

    // Structure color is the primary color passed through adjustColor with factor 0.95.
    arcView.setStructureColor(
            ThemeUtils.adjustColor(0.95f, ThemeUtils.getPrimaryColor(context)));
    arcView.setAccentColor(ThemeUtils.getAccentColor(context));
    arcView.setLabelColor(ThemeUtils.getLabelColor(context));
    arcView.setTypeface(hud);
    // Fahrenheit is used whenever the Celsius setting is off.
    arcView.setUseFahrenheit(
            !ThemeUtils.isCelsius(context));
    arcView.updateAnimationState();

    ThemeUtils.applyTextStyle(context, tempText);
    ThemeUtils.applyTextStyle(context, unitText);
    ThemeUtils.applyTextStyle(context, condText);
    ThemeUtils.applyTextStyle(context, feelsText);
    ThemeUtils.applyTextStyle(context, cityText);
    ThemeUtils.applyTextStyle(context, aqiLabel);
    ThemeUtils.applyTextStyle(context, aqiValue);
    ThemeUtils.applyTextStyle(context, aqiBand);
    ThemeUtils.applyTextStyle(context, humLabel);
    ThemeUtils.applyTextStyle(context, humValue);
    // The loop bound of 3 matches the length of the pod arrays.
    for (int i = 0; i < 3; i++) {
      ThemeUtils.applyTextStyle(context, podDayTexts[i]);
      ThemeUtils.applyTextStyle(context, podMaxTexts[i]);
      ThemeUtils.applyTextStyle(context, podMinTexts[i]);
    }

    // Accent color for the first pod's day label
    podDayTexts[0].setTextColor(
      ThemeUtils.getAccentColor(context));

    // Theme background image
    String themeName = ThemeUtils.getThemeName(context);
    boolean hasTheme =
      themeName != null
      && !themeName.equals("default")
      && !themeName.equals("default_theme");

    // There are three cases. An active custom theme loads the background once per theme name. A
    // null or default name clears the backgrounds and lastThemeKey. A non-default name without an
    // active custom theme leaves everything unchanged.
    if (hasTheme
            && ThemeManager
            .getInstance(context)
            .isCustomThemeActive()) {
      // Comparing with lastThemeKey avoids reloading the same image on each resume. The key is
      // updated even when no background asset exists to load.
      if (!themeName.equals(lastThemeKey)) {
        lastThemeKey = themeName;
        Theme.ThemeAssets assets = ThemeManager
          .getInstance(context)
          .getCurrentTheme()
          .assets;

        if (assets.widgetLegacyMainBg != null
                && mainBgView != null) {

          ThemeSkin skin = ThemeManager
            .getInstance(context)
            .getCurrentTheme()
            .skin;
          // Without a skin, the legacy background asset is used directly. With a skin, the legacy
          // asset is passed to skin.widget together with the weather_forecast widget name.
          String bgAsset =
            (skin != null)
            ? skin.widget(
            "weather_forecast",
            assets.widgetLegacyMainBg)
            : assets.widgetLegacyMainBg;

          ThemeManager.loadImage(
                  context,
                  bgAsset,
                  mainBgView
          );
        }
      }
    } else if (!hasTheme) {
      // Clearing the key means that switching back to a custom theme later loads its image again.
      lastThemeKey = null;
      if (mainLayout != null)
        mainLayout.setBackground(null);
      if (mainBgView != null)
        mainBgView.setImageDrawable(null);
    }

    // PixelType.tree runs at the end of every call, on the early-return path as well.
    PixelType.tree(getView());
  }
}
