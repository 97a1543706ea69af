/*
 * Shows a widget with a globe and two clock blocks: one for a chosen dual-time city and one for
 * the device's local time, along with day, date, city and weather labels. onCreateView binds the
 * views, applies the theme, fills the weather from stored values (fetching the city first when the
 * "weather_city_fetch" flag is unset), then places both cities on the globe and starts a
 * one-second timer. refreshCities works out which block holds the chosen city from where both
 * points project on the globe, then recolors, rebinds the times and moves the globe's tick marks.
 * updateTimes and resizeTexts keep the labels filled and fitted to the available width. Theme
 * changes arrive through a broadcast and the DualTimeCities listener list, and motion changes
 * through a second broadcast; all of these are registered in onCreate and removed in onDestroy.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.hud.HudHoloGlobeView;
import zennotec.launcher.jarvis.themes.Theme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.ThemeSkin;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;

import org.json.JSONObject;

public class HoloGlobeWidgetFragment extends BaseFragment {

    /**
     * Vertical gap, in dp, left between the top of each clock block and the tick mark the globe
     * draws for that block.
     */
    private static final float LABEL_GAP_DP = 5f;
    /**
     * Fraction of a block's free width that the time text may fill before it is shrunk.
     */
    private static final float LABEL_MAX_WIDTH_WEIGHT = 0.97f;
    /**
     * Lower bound on shrinking: the time text is never set below 60% of its base size.
     */
    private static final float LABEL_MIN_TEXT_SIZE_WEIGHT = 0.6f;

    public Context context;
    public HudHoloGlobeView globeView;
    public ConstraintLayout rootLayout;
    public ImageView backgroundImage;
    public TextView dayText, dateText, cityText;
    public TextView weatherText;
    public TextView unitText;
    public ImageView weatherIcon;
    public LinearLayout dataCorner;
    public TextView gapChip;
    public ClockBlock leftBlock;
    public ClockBlock rightBlock;

    public Timer refreshTimer;
    /**
     * Day of the year shown by the last updateDate call, or -1 before the first call.
     */
    public int dayOfYear = -1;
    /**
     * Whole minutes since the epoch (milliseconds / 60000) at the last updateTimes call, or -1
     * before the first.
     */
    public long lastMinute = -1;
    /**
     * Counts resumes, so that only every eleventh resume reloads the weather.
     */
    public int refreshCount = 0;

    public CityInfo primaryCity;
    /**
     * Device position as {latitude, longitude}, filled by refreshCities from
     * resolveLocalCoordinates.
     */
    public double[] localCoordinates;
    /**
     * Custom theme key whose background was loaded last, so the image is reloaded only when the
     * key changes; null when no custom theme is in use.
     */
    public String lastThemeKey = null;
    /**
     * True when the dual-time city sits in the left block and local time sits in the right block.
     */
    public boolean leftIsPrimary = true;
    /**
     * Unshrunk time text size in px, captured once by resizeTexts; every later shrink is computed
     * from it, and it stays -1 until that capture.
     */
    public float baseTimesTextSizePx = -1f;

    /**
     * Added to DualTimeCities.listeners in onCreate, so a change there re-themes the widget.
     */
    public final Runnable themeListener = () -> applyTheme();

    public final BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            applyTheme();
        }
    };

    public final BroadcastReceiver motionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            // Globe motion follows NotificationFlags.isWindowOpen at the moment the broadcast
            // arrives.
            if (globeView != null) globeView.setMotionEnabled(NotificationFlags.isWindowOpen(c));
        }
    };

    @Override
    public final void onAttach(@NonNull Context ctx) {
        super.onAttach(ctx);
        // Most methods return early while this is null, which keeps them harmless when called
        // before the fragment is attached.
        context = ctx;
    }

    @Override
    public final void onCreate(@Nullable Bundle save) {
        super.onCreate(save);
        // Registered before any view exists, so applyTheme must check that globeView is not null
        // before using it.
        BroadcastHub.getInstance(requireContext()).registerReceiver(themeReceiver, new IntentFilter("apply_theme_widget"));
        BroadcastHub.getInstance(requireContext()).registerReceiver(motionReceiver, new IntentFilter("refresh_hud_motion"));
        DualTimeCities.listeners.add(themeListener);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inf, @Nullable ViewGroup group) {
        View root = inf.inflate(zennotec.launcher.jarvis.R.layout.holo_globe_widget, group, false);
        ViewUtils.scaleViewAtMidSize(root, 0.70f, 1.10f, 0.62f);
        ViewUtils.scaleViewAtLargeSize(root);

        rootLayout = root.findViewById(zennotec.launcher.jarvis.R.id.mainLay);
        backgroundImage = root.findViewById(zennotec.launcher.jarvis.R.id.widget_main_bg);
        globeView = root.findViewById(zennotec.launcher.jarvis.R.id.globe_view);
        dayText = root.findViewById(zennotec.launcher.jarvis.R.id.day_text);
        dateText = root.findViewById(zennotec.launcher.jarvis.R.id.date_text);
        cityText = root.findViewById(zennotec.launcher.jarvis.R.id.city_text);
        weatherText = root.findViewById(zennotec.launcher.jarvis.R.id.weather_text);
        unitText = root.findViewById(zennotec.launcher.jarvis.R.id.unit_text);
        weatherIcon = root.findViewById(zennotec.launcher.jarvis.R.id.weather_icon);
        dataCorner = root.findViewById(zennotec.launcher.jarvis.R.id.data_corner);
        gapChip = root.findViewById(zennotec.launcher.jarvis.R.id.gap_chip);

        // Both blocks use the same structure with left_/right_ ids; refreshCities later decides
        // which of them shows the dual-time city.
        leftBlock = new ClockBlock(root,
                zennotec.launcher.jarvis.R.id.left_block, zennotec.launcher.jarvis.R.id.left_name,
                zennotec.launcher.jarvis.R.id.left_swap, zennotec.launcher.jarvis.R.id.left_time,
                zennotec.launcher.jarvis.R.id.left_period, zennotec.launcher.jarvis.R.id.left_date,
                zennotec.launcher.jarvis.R.id.left_state, zennotec.launcher.jarvis.R.id.left_state_icon);
        rightBlock = new ClockBlock(root,
                zennotec.launcher.jarvis.R.id.right_block, zennotec.launcher.jarvis.R.id.right_name,
                zennotec.launcher.jarvis.R.id.right_swap, zennotec.launcher.jarvis.R.id.right_time,
                zennotec.launcher.jarvis.R.id.right_period, zennotec.launcher.jarvis.R.id.right_date,
                zennotec.launcher.jarvis.R.id.right_state, zennotec.launcher.jarvis.R.id.right_state_icon);

        // Runs before refreshCities. On a first creation primaryCity is still null, so the
        // updateTimes call inside applyTheme returns without doing anything.
        applyTheme();
        updateDate();
        // When "weather_city_fetch" is false, the city is fetched first and the labels are filled
        // in its callback; otherwise the stored city and weather are shown at once. Both paths
        // then request fresh weather.
        if (!MyApplication.getPrefs(context).getBoolean("weather_city_fetch", false)) {
            WeatherData.fetchCityIfNeeded(context, () -> {
                cityText.setText(NotificationFlags.getCityName(context));
                // Stored weather is split on "//" into a value and a unit. With fewer than two
                // parts, only "!" is shown and the icon is left untouched.
                String[] parts = NotificationFlags.getWeatherInfo(context).split("//");
                if (parts.length > 1) {
                    weatherText.setText(parts[0]);
                    unitText.setText(parts[1]);
                    loadWeatherIcon(NotificationFlags.getWeatherIconUrl(context));
                } else {
                    weatherText.setText("!");
                }
                WeatherData.loadWeather(context, new WeatherCallback(2, this));
            });
        } else {
            cityText.setText(NotificationFlags.getCityName(context));
            String[] parts = NotificationFlags.getWeatherInfo(context).split("//");
            if (parts.length > 1) {
                weatherText.setText(parts[0]);
                unitText.setText(parts[1]);
                loadWeatherIcon(NotificationFlags.getWeatherIconUrl(context));
            } else {
                weatherText.setText("!");
            }
            WeatherData.loadWeather(context, new WeatherCallback(2, this));
        }

        // Needs the globe and both blocks bound above; it places the cities and picks the primary
        // block before the first times are shown.
        refreshCities();
        dataCorner.setOnClickListener(new HomeClickListener2(this, 2));
        root.addOnLayoutChangeListener(new LayoutChangeDispatcher(2, this));
        // A previous timer is cancelled, so recreating the view does not leave an older timer
        // running alongside the new one.
        if (refreshTimer != null) refreshTimer.cancel();
        refreshTimer = new Timer();
        // The first run comes after 500 ms, and later runs follow every 1000 ms.
        refreshTimer.scheduleAtFixedRate(new UiThreadTimerTask(2, this), 500, 1000);
        return root;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Undoes each registration made in onCreate and stops the timer.
        DualTimeCities.listeners.remove(themeListener);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        // Unregistering errors are printed and swallowed, so onDestroy still completes.
        try {
            BroadcastHub.getInstance(requireContext()).unregisterReceiver(themeReceiver);
            BroadcastHub.getInstance(requireContext()).unregisterReceiver(motionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Brings the globe back to full opacity after it was faded out for a block tap (see
        // openClockApp).
        if (globeView != null) globeView.setAlpha(1f);
        updateDate();
        refreshCities();
        // Pre-increment: the weather reloads on the 11th resume, then the counter starts again
        // from 0.
        if (++refreshCount > 10) {
            refreshCount = 0;
            WeatherData.loadWeather(context, new WeatherCallback(2, this));
        }
        // A re-theme on resume happens only for a non-default key while a custom theme is active.
        String key = NotificationFlags.getThemeKey(context);
        if (key != null && !key.equals("default") && !key.equals("default_theme")
                && ThemeManager.getInstance(context).isCustomThemeActive()) {
            applyTheme();
        }
    }

    /** True while the fragment is added and has its view. */
    public final boolean isAttached() {
        return isAdded() && getView() != null;
    }

    public final void applyTheme() {
        // Pushes the font and colors from NotificationFlags to the globe, every label and both
        // swap icons, and rebuilds the chip border. It then recolors and rebinds the times, and
        // finally loads or clears the background according to the theme key.
        if (globeView == null || context == null) return;
        Typeface font = NotificationFlags.getFontTypeface(context);
        int baseColor = NotificationFlags.getBaseColor(context);
        int accent = NotificationFlags.getAccentColor(context);
        int textColor = NotificationFlags.getTextColor(context);

        // The globe bitmap is rebuilt only when the base color (at alpha 0.95), the marker color
        // or dark mode changed. The accent is set on its own and needs only a redraw.
        int globeColor = NotificationFlags.withAlpha(0.95f, baseColor);
        boolean darkMode = NotificationFlags.isDarkMode(context);
        if (globeView.baseColor != globeColor || globeView.markerColor != textColor
                || globeView.dark != darkMode) {
            globeView.baseColor = globeColor;
            globeView.markerColor = textColor;
            globeView.dark = darkMode;
            globeView.requestGlobeBitmap();
            globeView.invalidate();
        }
        globeView.setAccentColor(accent);
        globeView.invalidate();

        TextView[] textViews = {dayText, dateText, cityText, weatherText, unitText, gapChip};
        for (TextView view : textViews) NotificationFlags.applyTextStyle(context, view);
        ClockBlock[] blocks = {leftBlock, rightBlock};
        for (ClockBlock block : blocks) {
            TextView[] clockViews = {block.name, block.time, block.date, block.period, block.state};
            for (TextView view : clockViews) NotificationFlags.applyTextStyle(context, view);
            block.swap.setImageTintList(ColorStateList.valueOf(accent));
        }
        // The chip gets the font directly, and only when one is set; the other labels are styled
        // through applyTextStyle.
        if (font != null) gapChip.setTypeface(font);

        // Math.max keeps the first size at one pixel or more (density 0.75 gives 1, 2.0 gives 2);
        // the second size is 5 dp in pixels.
        final float density = getResources().getDisplayMetrics().density;
        gapChip.setBackground(new CornerBorderDrawable(
                Math.max(1f, density),
                density * 5f,
                NotificationFlags.blendColor(0.82f, NotificationFlags.getSubtleColor(context)),
                NotificationFlags.blendColor(0.85f, NotificationFlags.withAlpha(0.95f, baseColor))));
        applyTextColors();
        updateTimes();

        String key = NotificationFlags.getThemeKey(context);
        // "default" and "default_theme" both count as having no custom theme.
        boolean hasCustomTheme = key != null
                && !key.equals("default") && !key.equals("default_theme");
        // When the key is custom but ThemeManager reports no active custom theme, neither branch
        // runs and the current background stays as it is.
        if (hasCustomTheme && ThemeManager.getInstance(context).isCustomThemeActive()) {
            // The image loads only when the key differs from the last one loaded, so repeated
            // re-themes do not reload it.
            if (!key.equals(lastThemeKey)) {
                lastThemeKey = key;
                Theme.ThemeAssets assets = ThemeManager.getInstance(context).getCurrentTheme().assets;
                if (assets.widgetLegacyMainBg != null && backgroundImage != null) {
                    ThemeSkin skin = ThemeManager.getInstance(context).getCurrentTheme().skin;
                    // A skin may supply a "holo_globe" background; otherwise, or when there is no
                    // skin, the legacy main background is used.
                    String bg = skin == null ? assets.widgetLegacyMainBg
                            : skin.widget("holo_globe", assets.widgetLegacyMainBg);
                    ThemeManager.loadImage(context, bg, backgroundImage);
                }
            }
        } else if (!hasCustomTheme) {
            // Clearing the key means a later switch back to a custom theme loads its background
            // again.
            lastThemeKey = null;
            if (rootLayout != null) rootLayout.setBackground(null);
            if (backgroundImage != null) backgroundImage.setImageDrawable(null);
        }
    }

    // -- Logic ----------------------------------------------------------------

    public final void refreshCities() {
        // Puts the dual-time city at the globe's end point and the device at its start point,
        // chooses the primary block, then rebinds colors, times and tick marks. It does nothing
        // until the view and context exist.
        if (globeView == null || context == null) return;
        primaryCity = DualTimeCities.getDualTimeCity(context);
        localCoordinates = resolveLocalCoordinates(context);
        double localLat = localCoordinates[0];
        double localLon = localCoordinates[1];
        double cityLat = primaryCity.latitude;
        double cityLon = primaryCity.longitude;
        // The projection and bitmap are rebuilt only on the first placement or when any coordinate
        // differs exactly, which avoids redundant work on every resume.
        if (!globeView.hasPosition || globeView.startLat != localLat || globeView.startLon != localLon
                || globeView.endLat != cityLat || globeView.endLon != cityLon) {
            globeView.startLat = localLat;
            globeView.startLon = localLon;
            globeView.endLat = cityLat;
            globeView.endLon = cityLon;
            globeView.hasPosition = true;
            // The projection takes the city's coordinates first, then the local ones.
            globeView.proj = new GlobeProjection(cityLat, cityLon, localLat, localLon);
            globeView.layoutDirty = true;
            globeView.requestGlobeBitmap();
            globeView.invalidate();
        }

        // The dual-time city takes the left block when it lies left of the local position on the globe.
        GlobeProjection projection = globeView.proj;
        if (projection != null) {
            // project fills three components, but only x (index 0) is compared. For example, a
            // city at x=-0.3 and a local point at x=0.4 gives leftIsPrimary true; equal x values
            // also give true.
            double[] cityPoint = new double[3];
            double[] localPoint = new double[3];
            projection.project(globeView.endLat, globeView.endLon, cityPoint);
            projection.project(globeView.startLat, globeView.startLon, localPoint);
            leftIsPrimary = cityPoint[0] <= localPoint[0];
        } else {
            leftIsPrimary = true;
        }
        ClockBlock primaryBlock = leftIsPrimary ? leftBlock : rightBlock;
        ClockBlock secondaryBlock = leftIsPrimary ? rightBlock : leftBlock;
        // Only the primary block shows its swap icon. Its tap uses listener id 0, and the local
        // block's tap uses id 1.
        primaryBlock.swap.setVisibility(View.VISIBLE);
        secondaryBlock.swap.setVisibility(View.GONE);
        primaryBlock.block.setOnClickListener(new HomeClickListener2(this, 0));
        secondaryBlock.block.setOnClickListener(new HomeClickListener2(this, 1));

        // Colors and times depend on leftIsPrimary, so they are redone after it may have flipped;
        // the tick marks then follow the blocks' new sizes.
        applyTextColors();
        updateTimes();
        updateConnectorLines();
    }

    public final void applyTextColors() {
        // Colors the primary name with the accent and the secondary name with the text color.
        // Times use the full text color, while dates and periods use the text color blended at
        // 0.68, states at 0.50 and the chip at 0.82.
        if (leftBlock == null || context == null) return;
        int textColor = NotificationFlags.getTextColor(context);
        int accent = NotificationFlags.getAccentColor(context);
        int subColor = NotificationFlags.blendColor(0.68f, textColor);
        ClockBlock primaryBlock = leftIsPrimary ? leftBlock : rightBlock;
        ClockBlock secondaryBlock = leftIsPrimary ? rightBlock : leftBlock;
        primaryBlock.name.setTextColor(accent);
        secondaryBlock.name.setTextColor(textColor);
        ClockBlock[] blocks = {leftBlock, rightBlock};
        for (ClockBlock block : blocks) {
            block.time.setTextColor(textColor);
            block.date.setTextColor(subColor);
            block.period.setTextColor(subColor);
            int stateColor = NotificationFlags.blendColor(0.50f, textColor);
            block.state.setTextColor(stateColor);
        }
        gapChip.setTextColor(NotificationFlags.blendColor(0.82f, textColor));
    }

    public final void bindBlock(@NonNull ClockBlock b, String cityName, AppLockerUtils clock,
            boolean sunVisible) {
        // Fills one block from the formatted clock fields and chooses a sun or moon icon from
        // sunVisible.
        b.name.setText(cityName);
        b.time.setText((String) clock.time);
        String date = (String) clock.date;
        b.date.setText(date);
        // An empty date hides its view, and resizeTexts then reserves no width for it.
        b.date.setVisibility(date.isEmpty() ? View.GONE : View.VISIBLE);
        b.period.setText((String) clock.period);
        b.state.setText(sunVisible ? zennotec.launcher.jarvis.R.string.dual_time_daylight
                : zennotec.launcher.jarvis.R.string.dual_time_night);
        int textColor = NotificationFlags.getTextColor(context);
        // The sun icon blends the accent with a fixed color at 0.55; the moon icon blends the text
        // color with another fixed color at 0.65.
        Drawable icon = sunVisible
                ? new SunIcon(NotificationFlags.blend(0.55f, NotificationFlags.getAccentColor(context),
                        0xFFFFC27A))
                : new MoonIcon(NotificationFlags.blend(0.65f, textColor, 0xFF5AA8FF));
        b.stateIcon.setImageDrawable(icon);
    }

    private double[] resolveLocalCoordinates(Context ctx) {
        // Tries the sources in order: stored weather_lat/weather_lon, then location.lat/lon from
        // the cached weather JSON, then the system zone. The first two are accepted only if
        // DualTimeCities.isValidCoordinate passes.
        SharedPreferences prefs = MyApplication.getPrefs(ctx);
        double[] coords;
        if (prefs.contains("weather_lat") && prefs.contains("weather_lon")) {
            SharedPreferences coordPrefs = MyApplication.getPrefs(ctx);
            // The stored values are floats and are widened to doubles here.
            coords = new double[] { coordPrefs.getFloat("weather_lat", 0f),
                    coordPrefs.getFloat("weather_lon", 0f) };
        } else {
            coords = null;
        }
        if (DualTimeCities.isValidCoordinate(coords)) return coords;

        String cachedJson = MyApplication.getPrefs(ctx).getString("cached_weather_json_central", null);
        coords = null;
        if (cachedJson != null) {
            try {
                JSONObject location = new JSONObject(cachedJson).getJSONObject("location");
                if (location.has("lat") && location.has("lon")) {
                    coords = new double[] { location.getDouble("lat"), location.getDouble("lon") };
                }
            } catch (Exception e) {
                // Bad or incomplete JSON simply falls through to the time-zone fallback.
                coords = null;
            }
        }
        if (DualTimeCities.isValidCoordinate(coords)) return coords;

        ZoneId zone = ZoneId.systemDefault();
        // The first city in CityInfo.cities whose zone id equals the system zone id wins.
        CityInfo zoneMatch = zone.getId() == null ? null :
                CityInfo.cities.stream().filter(city -> city.zoneId.equals(zone.getId()))
                        .findFirst().orElse(null);
        if (zoneMatch != null) return new double[] { zoneMatch.latitude, zoneMatch.longitude };

        int offsetSeconds = zone.getRules().getOffset(Instant.now()).getTotalSeconds();
        // Falls back to latitude 20 and a longitude of offset seconds / 240, since 15° per hour
        // equals 240 s per degree. UTC+5:30 (19800 s) gives 82.5, UTC-10 gives -150, and UTC+14
        // (50400 s, 210) is clamped to 179.
        return new double[] { 20d, Math.max(-179d, Math.min(179d, offsetSeconds / 240d)) };
    }

    public final void resizeTexts() {
        View root = getView();
        // A zero width means the view has not been laid out yet, so there is nothing to measure.
        if (root == null || root.getWidth() == 0) return;
        final float density = getResources().getDisplayMetrics().density;
        final int globeWidth = globeView.getWidth(), globeHeight = globeView.getHeight();
        // Each block's width is half the root width minus a globe allowance, its margin and 4 dp.
        // For example, with a 1000×600 globe the radius is min(132, 165) = 132 and chipHalf =
        // 169.75. With a root width of 1000, density 2 and a 16 px margin, baseWidth is round(500
        // - 169.75 - 16 - 8) = 306.
        final float globeRadius = Math.min(globeHeight * 0.22f, globeWidth * 0.165f);
        final float chipHalf = globeRadius * 1.286f;
        final float cellWidth = root.getWidth() / 2f;
        final float gap = 4f * density;
        ClockBlock[] blocks = {leftBlock, rightBlock};
        for (ClockBlock block : blocks) {
            ViewGroup.MarginLayoutParams parameters =
                    (ViewGroup.MarginLayoutParams) block.block.getLayoutParams();
            int marginH = Math.max(parameters.getMarginStart(), parameters.getMarginEnd());
            int baseWidth = Math.round(cellWidth - chipHalf - marginH - gap);
            // A block with no room left keeps its current width and text size.
            if (baseWidth <= 0) continue;
            // The width is set only when it changed, so an unchanged width does not request
            // another layout.
            if (parameters.width != baseWidth) {
                parameters.width = baseWidth;
                block.block.setLayoutParams(parameters);
            }
            // Captured from the first block, before this method has changed any size, so every
            // later shrink starts from the unshrunk size.
            if (baseTimesTextSizePx <= 0f) baseTimesTextSizePx = block.time.getTextSize();
            // A copy of the paint is used, so measuring at the base size leaves the view's own
            // paint unchanged.
            Paint measurePaint = new Paint(block.time.getPaint());
            measurePaint.setTextSize(baseTimesTextSizePx);
            float timeTextWidth = measurePaint.measureText(block.time.getText().toString());
            float dateBlockWidth = 0f;
            if (block.date.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams dateParams =
                        (ViewGroup.MarginLayoutParams) block.date.getLayoutParams();
                // A visible date takes its text width plus padding and margins away from the space
                // the time can use.
                dateBlockWidth = block.date.getPaint().measureText(block.date.getText().toString())
                        + block.date.getPaddingLeft() + block.date.getPaddingRight()
                        + dateParams.getMarginStart() + dateParams.getMarginEnd();
            }
            float timeAvailWidth = baseWidth - dateBlockWidth;
            float maxTimeWidth = timeAvailWidth * LABEL_MAX_WIDTH_WEIGHT;
            // With a base of 60 px and 300 px free, the limit is 291. A 400 px text gives
            // 60·291/400 = 43.65; a 600 px text would give 29.1, so the 36 px floor is used
            // instead.
            float finalTimeSize = timeTextWidth > maxTimeWidth
                    ? Math.max(baseTimesTextSizePx * LABEL_MIN_TEXT_SIZE_WEIGHT,
                            baseTimesTextSizePx * maxTimeWidth / timeTextWidth)
                    : baseTimesTextSizePx;
            // Sizes within half a pixel are left alone, so small measurement drift does not set
            // the size again.
            if (Math.abs(block.time.getTextSize() - finalTimeSize) > 0.5f) {
                block.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalTimeSize);
            }
            // The swap icon's width plus 6 dp is reserved from the name only while the icon is
            // visible, which is on the primary block alone.
            int swapWidth = block.swap.getVisibility() == View.VISIBLE
                    ? block.swap.getLayoutParams().width + Math.round(6f * density) : 0;
            int nameBoundWidth = Math.max(0, baseWidth - swapWidth);
            // setMaxWidth lays the view out again even for the same value, and this runs on every layout.
            if (block.name.getMaxWidth() != nameBoundWidth) block.name.setMaxWidth(nameBoundWidth);
        }
    }

    public final void loadWeatherIcon(String urlStr) {
        if (weatherIcon == null || context == null) return;
        // A null or blank URL hides the icon instead of loading anything.
        if (urlStr == null || urlStr.trim().isEmpty()) {
            weatherIcon.setVisibility(View.GONE);
            return;
        }
        weatherIcon.setVisibility(View.VISIBLE);
        // Glide with the application context ties the load to the application's lifecycle rather
        // than to this fragment.
        Glide.with(context.getApplicationContext()).load(urlStr).into(weatherIcon);
    }

    public final void updateConnectorLines() {
        // Returns until the blocks have been laid out. resizeTexts runs first, and the positions
        // read below come from the current layout.
        if (globeView == null || leftBlock == null || leftBlock.block.getWidth() == 0) return;
        resizeTexts();
        final float gap = LABEL_GAP_DP * getResources().getDisplayMetrics().density;
        // Tick points sit 5 dp above each block's top, at the left edge of the left block and the
        // right edge of the right block. The globe redraws only when one of them moved.
        float leftY = leftBlock.block.getTop() - gap;
        float leftX = leftBlock.block.getLeft();
        float rightY = rightBlock.block.getTop() - gap;
        float rightX = rightBlock.block.getRight();
        if (globeView.leftTickY != leftY || globeView.leftTickX != leftX
                || globeView.rightTickY != rightY || globeView.rightTickX != rightX) {
            globeView.leftTickY = leftY;
            globeView.leftTickX = leftX;
            globeView.rightTickY = rightY;
            globeView.rightTickX = rightX;
            globeView.invalidate();
        }
    }

    /**
     * End of the local block's tap (HomeClickListener2 id 1, after the globe has faded out): opens
     * the phone's clock app. The globe comes back in onResume; with no clock app it comes back at
     * once.
     */
    public final void openClockApp() {
        if (context == null) return;
        Intent intent = new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else if (globeView != null) {
            globeView.animate().alpha(1f).setDuration(250).start();
        }
    }

    public final void updateDate() {
        // Writes the full weekday name and a "d MMMM" date in the default locale, and records the
        // day of the year.
        if (dayText == null) return;
        Calendar cal = Calendar.getInstance();
        dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        Locale loc = Locale.getDefault();
        dayText.setText(new SimpleDateFormat("EEEE", loc).format(cal.getTime()));
        dateText.setText(new SimpleDateFormat("d MMMM", loc).format(cal.getTime()));
    }

    public final void updateTimes() {
        // Everything here is derived from a single captured instant, so both blocks, the offset
        // and the day label agree with each other.
        if (primaryCity == null || leftBlock == null || context == null) return;
        final long nowMs = System.currentTimeMillis();
        lastMinute = nowMs / 60_000L;
        final Instant instant = Instant.ofEpochMilli(nowMs);
        final Locale loc = Locale.getDefault();
        final boolean use12Hour = !NotificationFlags.is24HourFormat(context);
        final ZoneId localZone = ZoneId.systemDefault();
        final double[] sun = LauncherUtils.getSunVector(nowMs);
        ClockBlock primaryBlock = leftIsPrimary ? leftBlock : rightBlock;
        ClockBlock secondaryBlock = leftIsPrimary ? rightBlock : leftBlock;

        final ZoneId primaryZone = primaryCity.getZoneId();
        final int localOffset = localZone.getRules().getOffset(instant).getTotalSeconds();
        // The offset is in whole minutes, dual-time city minus local. For example, a city at UTC+9
        // with a local zone at UTC+1 gives (32400 - 3600) / 60 = 480.
        final int splitMin = (primaryZone.getRules().getOffset(instant).getTotalSeconds()
                - localOffset) / 60;
        final String gapText = LauncherUtils.formatTimeOffset(context, splitMin);
        final AppLockerUtils primaryClock = LauncherUtils.formatClockTime(
                instant, primaryCity.getZoneId(), use12Hour, loc);
        bindBlock(primaryBlock, primaryCity.name, primaryClock,
                LauncherUtils.isSunVisible(primaryCity.latitude, primaryCity.longitude, sun));
        primaryBlock.block.setContentDescription(primaryCity.name + ", " + primaryClock.time + " "
                + primaryClock.date + ", " + gapText + ". "
                + context.getString(zennotec.launcher.jarvis.R.string.dual_time_change_city));

        final AppLockerUtils localClock = LauncherUtils.formatClockTime(instant, localZone, use12Hour, loc);
        final String localLabel = context.getString(zennotec.launcher.jarvis.R.string.dual_time_local);
        // Without local coordinates, the local block shows night.
        bindBlock(secondaryBlock, localLabel, localClock,
                localCoordinates != null
                        && LauncherUtils.isSunVisible(localCoordinates[0], localCoordinates[1], sun));
        secondaryBlock.block.setContentDescription(localLabel + ", "
                + localClock.time + " " + localClock.date);

        final ZoneId primaryZoneForDay = primaryCity.getZoneId();
        // Compares calendar dates in the two zones. At 23:30 local time in UTC+1, it is already
        // 07:30 the next day in UTC+9, so the delta is +1 and the "tomorrow" label is added.
        final int dayDelta = (int) java.time.temporal.ChronoUnit.DAYS.between(
                instant.atZone(localZone).toLocalDate(),
                instant.atZone(primaryZoneForDay).toLocalDate());
        final SpannableStringBuilder chipText = new SpannableStringBuilder(gapText);
        if (dayDelta != 0) {
            String label = context.getString(dayDelta > 0
                    ? zennotec.launcher.jarvis.R.string.dual_time_tomorrow
                    : zennotec.launcher.jarvis.R.string.dual_time_yesterday);
            chipText.append("  ·  ");
            // The accent span covers only the appended label, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
            // it from spreading to text added at either end.
            int s = chipText.length();
            chipText.append(label);
            chipText.setSpan(new ForegroundColorSpan(NotificationFlags.getAccentColor(context)),
                    s, chipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        gapChip.setText(chipText);
        // New text can change widths, so the labels are refitted once the blocks have been laid
        // out.
        if (leftBlock.block.getWidth() > 0) resizeTexts();
    }
}
