/*
 * Builds the full-screen weather page. onCreate inflates the layout, binds its views and applies
 * theme colours and fonts, fills in the location header and sets up the system bars. It then asks
 * WeatherData.load to deliver data to render. render rebuilds the hourly strip, the daily rows
 * with range bars, a two-column detail panel, the air-quality card and the "updated" line. Each
 * container is emptied before it is refilled, so repeated calls replace rows rather than stacking
 * them. The nested HudDayBarView draws each day's low-to-high span on a shared scale.
 */
package zennotec.launcher.jarvis.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudAqiScaleView;
import zennotec.launcher.jarvis.hud.HudSkyBackgroundView;

import unnamed.BaseActivity;
import unnamed.ScreenLockHelper;
import unnamed.StringUtils;
import unnamed.ThemeUtils;
import unnamed.WeatherData;

public class WeatherPageActivity extends BaseActivity {

    /**
     * Static, so it is shared by all instances. This class only ever sets it to true (in onStart).
     */
    public static boolean started;

    /**
     * These theme values are read once in onCreate and used later by createTextView, so they must
     * be set before render creates any views.
     */
    public Typeface typeface;
    public int accentColor;
    public int textColor;

    public HudSkyBackgroundView skyBackground;
    public TextView cityText;
    public TextView regionText;
    public TextView changeHint;
    public ImageView heroIcon;

    public TextView heroTemp;
    public TextView heroUnit;
    public TextView heroCond;
    public TextView heroRange;

    public TextView hourlyHead;
    public TextView dailyHead;
    public TextView airHead;
    public TextView detailHead;

    public LinearLayout hourlyRow;
    public HorizontalScrollView hourlyScroll;
    public LinearLayout dailyList;
    public LinearLayout detailColumnA;
    public LinearLayout detailColumnB;
    public LinearLayout aqiCard;
    public TextView aqiValue;
    public TextView aqiBand;
    public HudAqiScaleView aqiScale;
    public TextView updatedText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenLockHelper.enableEdgeToEdge(this);
        setContentView(R.layout.activity_weather_page);

        typeface = ThemeUtils.getTypeface(this);
        accentColor = ThemeUtils.getAccentColor(this);
        textColor = ThemeUtils.getTextColor(this);

        // Bind views.
        skyBackground = findViewById(R.id.sky);
        cityText = findViewById(R.id.city_text);
        regionText = findViewById(R.id.region_text);
        changeHint = findViewById(R.id.change_hint);
        heroIcon = findViewById(R.id.hero_icon);
        heroTemp = findViewById(R.id.hero_temp);
        heroUnit = findViewById(R.id.hero_unit);
        heroCond = findViewById(R.id.hero_cond);
        heroRange = findViewById(R.id.hero_range);

        hourlyHead = findViewById(R.id.hourly_head);
        dailyHead = findViewById(R.id.daily_head);
        airHead = findViewById(R.id.air_head);
        detailHead = findViewById(R.id.detail_head);

        hourlyRow = findViewById(R.id.hourly_row);
        hourlyScroll = findViewById(R.id.hourly_scroll);
        dailyList = findViewById(R.id.daily_list);
        detailColumnA = findViewById(R.id.detail_col_a);
        detailColumnB = findViewById(R.id.detail_col_b);
        aqiValue = findViewById(R.id.aqi_value);
        aqiCard = findViewById(R.id.aqi_card);
        aqiBand = findViewById(R.id.aqi_band);
        aqiScale = findViewById(R.id.aqi_scale);
        updatedText = findViewById(R.id.updated_text);

        // Apply theme.
        skyBackground.setAccentColor(accentColor);

        // Keep the header clear of the status bar and the list clear of
        // the nav bar (edge-to-edge).
        ScreenLockHelper.applyInsetPadding(findViewById(R.id.header), findViewById(R.id.scroll));

        // Every static label gets the theme font and base text colour first. The lines after the
        // loop then switch selected views to the accent colour, so those overrides must stay after
        // the loop.
        TextView[] texts = {cityText, regionText, changeHint, heroTemp, heroUnit,
            heroCond, heroRange, hourlyHead, dailyHead, airHead, detailHead,
            aqiValue, aqiBand, updatedText};
        for (TextView text : texts) {
            text.setTypeface(typeface);
            text.setTextColor(textColor);
        }
        changeHint.setTextColor(accentColor);
        heroTemp.setTextColor(textColor);
        aqiValue.setTextColor(accentColor);
        for (TextView head : new TextView[]{hourlyHead, dailyHead, airHead, detailHead}) {
            head.setTextColor(accentColor);
        }

        // Tap the header to change the location.
        findViewById(R.id.header).setOnClickListener(v -> openLocationPicker());

        bindLocation();

        applySystemBars();

        bindLocation();

        // render is the callback. It accepts null and shows a "retrieving" state in that case,
        // which keeps the page usable before data arrives.
        WeatherData.load(this, this::render);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Set only here and never cleared in this class.
        started = true;
    }

    // Edge-to-edge page: let the weather background run under the status and
    // navigation bars.
    public final void applySystemBars() {
        Window window = getWindow();
        // getWindow can return null, for example before the activity is attached; then the bars
        // are left untouched.
        if (window == null) {
            return;
        }
        View root = window.getDecorView();
        // The insets controller for the running API level: bars come back with a swipe, and the
        // status bar is hidden.
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, root);
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        controller.hide(WindowInsetsCompat.Type.statusBars());
        // Request a fresh insets pass on the root.
        View content = findViewById(R.id.wx_root);
        if (content != null) {
            ViewCompat.requestApplyInsets(content);
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A new controller is created on every focus gain, so applySystemBars must stay cheap and
        // repeatable.
        if (hasFocus) {
            // Re-apply the system bar setup whenever the page gains focus.
            applySystemBars();
        }
    }

    /**
     * Combines region and country code from preferences. For example, "Bavaria" and "DE" give
     * "Bavaria, DE", an empty region with "DE" gives "DE", and both empty hides the line. A null
     * region is turned into "" so the isEmpty checks cannot throw.
     */
    public final void bindLocation() {
        cityText.setText(ThemeUtils.getCityName(this));
        String region = MyApplication.getPrefs(this).getString("weather_region", "");
        String country = MyApplication.getPrefs(this).getString("country_code", "");
        if (region == null) {
            region = "";
        }
        if (country != null && !country.isEmpty()) {
            region = region.isEmpty() ? country : StringUtils.concat(region, ", ", country);
        }
        regionText.setText(region);
        regionText.setVisibility(region.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openLocationPicker() {
        // Opens LauncherActivity with an extra carrying the location fragment's id, so that screen
        // can be navigated to straight away.
        startActivity(new Intent(this, LauncherActivity.class)
            .putExtra("navigate_to_destination", R.id.weatherLocationFragment));
    }

    private void render(WeatherData.Data data) {
        // With no data only the hint and timestamp change. Rows and values from an earlier render
        // stay on screen.
        if (data == null) {
            changeHint.setText(R.string.weather_retrieving);
            updatedText.setText("");
            return;
        }
        changeHint.setText(R.string.weather_tap_change);

        // Hero: icon, temp, condition, hi/lo.
        double tVal = ThemeUtils.getDouble(data.getTempText(), 0.0);
        heroTemp.setText(String.valueOf(Math.round(tVal)));
        heroIcon.setImageResource(WeatherData.iconRes(data.getIconLabel()));
        heroCond.setText(data.getDescription());
        heroRange.setText(getString(R.string.weather_hi_low,
            (int) Math.round(data.getTempMax()), (int) Math.round(data.getTempMin())));

        // Re-tint the scene for the current condition + day/night.
        skyBackground.setCondition(data.getIconLabel(), Integer.parseInt(data.getIsDay()) == 1, tVal);

        // Hourly strip.
        hourlyRow.removeAllViews();
        // One vertical column per hour: a label at 80% alpha, a 22dp icon with 6dp above and
        // below, and the temperature. Columns wrap their width and fill the strip's height.
        for (Forecast hour : data.getHourly()) {
            LinearLayout col = new LinearLayout(this);
            col.setOrientation(LinearLayout.VERTICAL);
            col.setGravity(Gravity.CENTER_HORIZONTAL);
            int pad = dp(10);
            col.setPadding(pad, 0, pad, 0);

            TextView time = createTextView(hour.getLabel(), 11, textColor, 0.8f);
            col.addView(time);

            ImageView icon = new ImageView(this);
            LinearLayout.LayoutParams iparams = new LinearLayout.LayoutParams(dp(22), dp(22));
            iparams.setMargins(0, dp(6), 0, dp(6));
            icon.setLayoutParams(iparams);
            icon.setImageResource(WeatherData.iconRes(hour.getIconLabel()));
            col.addView(icon);

            TextView temp = createTextView(TempFormat.display(hour.getTemp()), 15, textColor, 1f);
            col.addView(temp);

            hourlyRow.addView(col, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Posted so it runs after the new columns have been laid out; it returns the strip to its
        // first hour.
        hourlyScroll.post(() -> hourlyScroll.fullScroll(HorizontalScrollView.FOCUS_LEFT));

        // Daily rows.
        dailyList.removeAllViews();
        // A first pass finds the week's lowest and highest temperatures so every bar shares one
        // scale. The starting values are the widest possible, so the first day always replaces
        // them. An empty list leaves them untouched, but then no rows are built either.
        double minTemp = Double.MAX_VALUE;
        double maxTemp = -Double.MAX_VALUE;
        for (Forecast day : data.getDaily()) {
            minTemp = Math.min(minTemp, day.getTempMin());
            maxTemp = Math.max(maxTemp, day.getTempMax());
        }
        // Each row reads left to right: an 86dp day name, an icon, a 34dp low value, the bar, and
        // a 34dp high value.
        for (Forecast day : data.getDaily()) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, dp(6), 0, dp(6));

            TextView dayName = createTextView(day.getLabel(), 14, textColor, 0.9f);
            LinearLayout.LayoutParams dParams = new LinearLayout.LayoutParams(dp(86), LinearLayout.LayoutParams.WRAP_CONTENT);
            row.addView(dayName, dParams);

            ImageView icon = new ImageView(this);
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(dp(22), dp(22));
            lParams.setMarginEnd(dp(10));
            icon.setLayoutParams(lParams);
            icon.setImageResource(WeatherData.iconRes(day.getIconLabel()));
            row.addView(icon);

            TextView lo = createTextView(TempFormat.display(day.getTempRange().getTempMin()), 14, textColor, 0.7f);
            LinearLayout.LayoutParams loParams = new LinearLayout.LayoutParams(dp(34), LinearLayout.LayoutParams.WRAP_CONTENT);
            loParams.setMarginEnd(dp(8));
            loParams.gravity = Gravity.END;
            row.addView(lo, loParams);

            // The bar's endpoints come from the day's temperature range, while its scale comes
            // from the week-wide minimum and maximum found above.
            HudDayBarView bar = new HudDayBarView(this);
            bar.rangeMin = (float) minTemp;
            bar.rangeMax = (float) maxTemp;
            bar.value = (float) day.getTempRange().getTempMin();
            bar.valueEnd = (float) day.getTempRange().getTempMax();
            bar.setAccent(accentColor);
            // Zero width with weight 1 lets the bar take all the width the fixed-size views leave
            // over; its height is 6dp.
            row.addView(bar, new LinearLayout.LayoutParams(0, dp(6), 1f));

            TextView hi = createTextView(TempFormat.display(day.getTempRange().getTempMax()), 14, textColor, 1f);
            LinearLayout.LayoutParams hiParams = new LinearLayout.LayoutParams(dp(34), LinearLayout.LayoutParams.WRAP_CONTENT);
            hiParams.setMarginStart(dp(8));
            row.addView(hi, hiParams);

            dailyList.addView(row);
        }

        // Atmosphere detail panel (2 columns).
        detailColumnA.removeAllViews();
        detailColumnB.removeAllViews();
        // addDetailRow skips blank values, so a missing field drops its row instead of showing an
        // empty label. The wind value only gets a direction prefix when one exists, giving
        // something like "NW 12 kmh" or "12 kmh".
        addDetailRow(this.detailColumnA, getString(R.string.weather_detail_feels), TempFormat.display(data.getFeelsLike()));
        addDetailRow(this.detailColumnA, getString(R.string.weather_detail_humidity), data.getHumidity() + "%");
        addDetailRow(this.detailColumnA, getString(R.string.weather_detail_wind), (data.getWindDir().isEmpty() ? "" : data.getWindDir() + " ") + data.getWindSpeed() + " " + data.getUnit("kmh", "mph"));
        addDetailRow(this.detailColumnB, getString(R.string.weather_detail_uv), data.getUvIndex());
        addDetailRow(this.detailColumnB, getString(R.string.weather_detail_visibility), data.getVisibility() + " " + data.getUnit("km", "mi"));

        // Air quality.
        if (data.hasAirQuality()) {
            // The card is shown only when air-quality data exists. Otherwise it is hidden, along
            // with any value left from an earlier render.
            aqiValue.setText(String.valueOf(data.getAqi()));
            aqiBand.setText(data.getAqiBand());
            aqiScale.setValue(data.getAqi());
            aqiCard.setVisibility(View.VISIBLE);
        } else {
            aqiCard.setVisibility(View.GONE);
        }

        // A timestamp of 0 or less counts as unknown and clears the line. Otherwise the same
        // epoch-millisecond value is formatted twice, as a long date and a short time, in the
        // device locale.
        if (data.getUpdatedAt() > 0) {
            java.text.DateFormat fmt = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
            java.text.DateFormat day = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
            updatedText.setText(getString(R.string.weather_updated, day.format(new java.util.Date(data.getUpdatedAt())), fmt.format(new java.util.Date(data.getUpdatedAt()))));
        } else {
            updatedText.setText("");
        }
    }

    public final void addDetailRow(LinearLayout col, String label, String value) {
        // Null, empty and whitespace-only values add nothing to the column.
        if (value == null || value.trim().isEmpty()) {
            return;
        }
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(0, dp(7), 0, dp(7));

        // The label is small (9sp) at half alpha, upper-cased and letter-spaced, so it reads as a
        // caption above the 14sp value.
        TextView lab = createTextView(label, 9, textColor, 0.5f);
        lab.setLetterSpacing(0.12f);
        lab.setAllCaps(true);
        row.addView(lab);

        TextView val = createTextView(value, 14, textColor, 1f);
        val.setPadding(0, dp(2), 0, 0);
        row.addView(val);

        col.addView(row);
    }

    /**
     * Used for every view that render builds. It relies on typeface having been set in onCreate.
     * Alpha is applied to the whole view, not to the colour.
     */
    public final TextView createTextView(String text, int sp, int color, float alpha) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTypeface(typeface);
        tv.setTextColor(color);
        tv.setAlpha(alpha);
        return tv;
    }

    public final int dp(float dp) {
        // Converts dp to whole pixels with rounding; at density 2.75, dp(10) = 27.5, which rounds
        // to 28.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Horizontal today/this-day temperature range bar (HUD style). The bar is
     *  drawn from {@code value} to {@code valueEnd} within {@code rangeMin..rangeMax}. */
    public static class HudDayBarView extends View {

        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF rect = new RectF();
        /**
         * rangeMin and rangeMax set the scale, and value and valueEnd mark the segment drawn
         * inside it. render assigns these fields directly before adding the view.
         */
        public float rangeMin;
        public float rangeMax;
        public float value;
        public float valueEnd;
        /**
         * Opaque white until setAccent is called.
         */
        public int accentColor = 0xFFFFFFFF;

        public HudDayBarView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.FILL);
        }

        public void setAccent(int color) {
            // Does not invalidate. render sets the colour before the view is added, so the first
            // draw already uses it.
            this.accentColor = color;
        }

        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth();
            int h = getHeight();
            // Skips drawing before layout gives a size, and when the scale has no width. The
            // second case happens when all days share the same extreme, where the division below
            // would be by zero.
            if (w <= 0 || h <= 0 || rangeMax <= rangeMin) {
                return;
            }
            paint.setColor(accentColor);
            // The faint track (alpha 45 of 255) spans the whole width. A corner radius of h/2
            // gives it fully rounded ends.
            paint.setAlpha(45);
            rect.set(0, 0, w, h);
            canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);

            // Maps temperatures linearly onto the width. With range 10..30, w = 200 and a day of
            // 15..25, left = 5/20 × 200 = 50 and right = 150.
            float left = (value - rangeMin) / (rangeMax - rangeMin) * w;
            float right = (valueEnd - rangeMin) / (rangeMax - rangeMin) * w;
            paint.setAlpha(230);
            // The segment is at least h wide, so a day whose low equals its high still shows as a
            // round dot instead of vanishing.
            rect.set(left, 0, Math.max(right, left + h), h);
            canvas.drawRoundRect(rect, h / 2f, h / 2f, paint);
        }
    }
}
