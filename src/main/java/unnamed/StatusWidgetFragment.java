/*
 * Drives a home-screen status widget that shows a clock, a day-of-week strip, weather, a stopwatch
 * and battery, ringer, Bluetooth, memory and storage rows. onAttach stores the context and content
 * width. onCreateView binds every view, wires numbered listener kinds, applies theme colors and
 * assets, seeds weather from cached preferences or starts a fetch, and posts the clock and weather
 * tasks. onResume re-reads the clock, memory, storage and ringer state and registers the battery
 * and ringer receivers; onPause unregisters them and stops the handler tasks, so the two must stay
 * paired. A theme receiver lives from onCreate to onDestroy, across view re-creation.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.Theme;
import zennotec.launcher.jarvis.themes.ThemeManager;
import zennotec.launcher.jarvis.themes.pixel.PixelType;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;
import zennotec.launcher.jarvis.utils.CircularVisualizerView;
import zennotec.launcher.jarvis.utils.VerticalArcProgressView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class StatusWidgetFragment extends BaseFragment {
    /**
     * View references filled by findViewById in onCreateView; any id missing from the layout
     * leaves its field null, and onDestroyView nulls the stopwatch views.
     */
    public TextView batteryText, cityText, amPmText, weatherDescText, tempText, stopWatchText, wifiText, bluetoothText, deviceTempText, dataText, memoryText, storageText, locationText, batteryPercentText, celsiusText, ringerText, timeText, batteryStatusText;
    /** The wind speed line; the widget layout has none, so it stays null. */
    public TextView windText;
    /**
     * Colored with the accent and dull theme colors in applyTextColors and set to null in
     * onDestroyView.
     */
    public CircularVisualizerView visualizerView;
    public ConstraintLayout ringerContainer;
    /**
     * Status icons are tinted with the dull theme color, while the stopwatch icons and the
     * highlighted ringer icon use the accent color.
     */
    public ImageView silentIcon, vibrateIcon, soundIcon, timeCircleIcon, weatherIcon, stopWatchPlayPauseIcon, stopWatchResetIcon, wifiIcon, bluetoothIcon, dataIcon, memoryIcon, deviceTempIcon, storageIcon, locationIcon, rainIcon, snowIcon, flagIcon;
    public LinearLayout weatherInfoContainer, dayContainer, bottomContainer;
    /** The view pressed to open the calendar: the day strip. */
    public View calendarButton;
    /**
     * Larger touch targets around the stopwatch icons; they, not the icons, receive the play/pause
     * and reset clicks.
     */
    public FrameLayout stopWatchResetArea, stopWatchPlayPauseArea;
    /**
     * Bound to the main looper and final, so it is never null; it carries weatherUpdateTask, which
     * must be removed from this same handler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public AudioManager audioManager;
    public BoltWaveProgressView boltWaveView;
    public VerticalArcProgressView arcProgressView;
    /**
     * Set in onAttach and never cleared; every ThemeUtils call and receiver registration uses it,
     * so nothing here may run before attach.
     */
    public Context context;
    public RelativeLayout widgetContainer;
    public int screenWidth;
    /**
     * Guards the ringer receiver so onResume registers it at most once and onPause unregisters
     * only what was registered.
     */
    public boolean ringerReceiverRegistered = false;
    public StatusReceiver ringerReceiver, batteryLevelReceiver;
    /**
     * Both are ClockTask instances told apart by kind: kind 2 is posted on mainHandler and kind 1
     * on clockHandler; the fields are kept so the exact posted instances can be removed later.
     */
    public ClockTask weatherUpdateTask, clockTask;
    public Handler clockHandler;
    /**
     * Kind 3 receiver for the "apply_theme_widget" broadcast; it is registered once per fragment
     * instance, not per view.
     */
    public final StatusReceiver themeReceiver = new StatusReceiver(this, 3);
    /**
     * The no-argument constructor binds to the looper of the thread that constructs the fragment.
     */
    public final Handler stopwatchHandler = new Handler();
    /**
     * Stopwatch state shared with stopwatchTask and the stopwatch click listeners;
     * refreshClockAndDate writes the date into stopWatchText only while this is false and
     * stopwatchPausedTime is 0.
     */
    public boolean stopwatchRunning = false;
    public int stopwatchElapsed = 0;
    public long stopwatchStartTime = 0L, stopwatchPausedTime = 0L;
    /**
     * Removed from stopwatchHandler in onDestroyView together with clearing stopwatchRunning.
     */
    public final TickRunnable stopwatchTask = new TickRunnable(this);
    public boolean pendingRefresh = false;
    /**
     * Stays -1 until refreshClockAndDate first records the current day of the year.
     */
    public int dayOfYear = -1;
    /**
     * Kind 0 battery receiver; it is registered on every onResume and unregistered on every
     * onPause without a flag.
     */
    public final StatusReceiver batteryStatusReceiver = new StatusReceiver(this, 0);
    /**
     * Counts resumes; onResume refetches weather each time it passes 10 and then resets it.
     */
    public int refreshCounter = 0;
    /**
     * Written by applyThemeAssets; onResume compares it with the current key to skip re-theming
     * when nothing changed.
     */
    public String lastThemeKey = null;
    public ImageView widget3BackIcon;
    /**
     * Depth-first walk: ViewGroups are only recursed into and never styled themselves, so the font
     * reaches every TextView leaf, including subclasses such as buttons.
     */
    public static void applyTypefaceRecursive(Context context, View rootView) {
        if (rootView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) rootView;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                applyTypefaceRecursive(context, child);
            }
        } else if (rootView instanceof TextView) {
            ThemeUtils.applyFont(context, (TextView) rootView);
        }
    }

    /**
     * A 300 ms card flip around the Y axis: 150 ms from edge-on 0 to 90 degrees accelerating, then
     * -90 back to 0 decelerating, which makes the text appear from the opposite side.
     */
    public static void flipTextRotation(TextView dayText) {
        ObjectAnimator flipOut = ObjectAnimator.ofFloat(dayText, "rotationY", 0f, 90f);
        flipOut.setDuration(150);
        flipOut.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator flipIn = ObjectAnimator.ofFloat(dayText, "rotationY", -90f, 0f);
        flipIn.setDuration(150);
        flipIn.setInterpolator(new DecelerateInterpolator());
        // Only flipOut is started here; flipIn is handed to flipOut's end listener, which ties the
        // second half to the end of the first.
        flipOut.addListener(new AnimationEndListener2(9, flipIn));
        flipOut.start();
    }

    /**
     * Picks the largest binary unit that is at least 1: 1,572,864 bytes gives kb 1536, mb 1.5 and
     * gb about 0.0015, so "1.50 MB"; 512 bytes gives "0.50 KB". Locale.US keeps the dot as the
     * decimal separator.
     */
    public static String formatBytes(long bytes) {
        float kb = bytes / 1024f;
        float mb = kb / 1024f;
        float gb = mb / 1024f;
        if (gb >= 1) return String.format(Locale.US, "%.2f GB", gb);
        if (mb >= 1) return String.format(Locale.US, "%.2f MB", mb);
        return String.format(Locale.US, "%.2f KB", kb);
    }

    // Scales the size relative to a 411px reference width and applies it in pixels.
    public static void scaleTextSizes(View root, int screenWidth, float baseSizeDp, int... textViewIds) {
        float baseWidth = 411f;
        // Example: baseSizeDp 20 on a 1080 px wide screen gives 20 * 1080 / 411, about 52.55,
        // applied as pixels; ids that are missing or not TextViews are skipped.
        float scaledSize = baseSizeDp * screenWidth / baseWidth;
        for (int id : textViewIds) {
            View v = root.findViewById(id);
            if (v instanceof TextView) ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize);
        }
    }

    /**
     * Same as scaleTextSizes without scaling; size is taken as raw pixels.
     */
    public static void setTextSizes(View root, float size, int... textViewIds) {
        for (int id : textViewIds) {
            View v = root.findViewById(id);
            if (v instanceof TextView) ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Shows a small focusable popup centered just below anchorView with a fade and scale-in. Its
     * button runs onClick through ClickActionListener3, which also receives the popup window.
     */
    public static void showStatusPopup(View anchorView, Context context, String message, Runnable onClick) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.layout_status_popup, null);
        ThemeUtils.applyStyle(context, popupView, 12.0f);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background plus outside-touchable makes a tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(20f);
        TextView msgText = popupView.findViewById(R.id.text_status_info);
        msgText.setText(message);
        TextView openBtn = popupView.findViewById(R.id.btn_open_settings);
        openBtn.setTextColor(ThemeUtils.getPopupTextColor(context, 1.0f));
        openBtn.setOnClickListener(new ClickActionListener3(onClick, 26, popupWindow));
        Typeface font = ThemeUtils.getTypeface(context);
        msgText.setTypeface(font);
        openBtn.setTypeface(font);
        popupView.setScaleX(0.7f);
        popupView.setScaleY(0.7f);
        popupView.setAlpha(0f);
        popupView.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
        // Measured with unspecified specs so its wrap_content width is known before it is shown,
        // which the centering needs.
        popupView.measure(0, 0);
        int popupWidth = popupView.getMeasuredWidth();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Centers horizontally under the anchor: an anchor at x 100 with width 200 and a 300 px
        // popup gives x = 100 + 100 - 150 = 50; y is the anchor's bottom edge.
        int x = location[0] + anchorView.getWidth() / 2 - popupWidth / 2;
        int y = location[1] + anchorView.getHeight();
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * The ringer row's popup: one radio per ringer mode, the current one checked (RingerModeListener
     * sets the picked mode), and rows to the sound and Do Not Disturb access settings.
     */
    public final void showRingerPopup(View anchorView) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_ringer_mode, null);
        ThemeUtils.applyStyle(context, popupView, 12.0f);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setElevation(20f);
        android.widget.RadioGroup modes = popupView.findViewById(R.id.ringer_mode_group);
        // Requires audioManager, which onCreateView sets.
        int mode = audioManager.getRingerMode();
        // Any mode other than silent or vibrate checks the normal ringer radio.
        modes.check(mode == AudioManager.RINGER_MODE_SILENT ? R.id.radio_silent
                : mode == AudioManager.RINGER_MODE_VIBRATE ? R.id.radio_vibrate : R.id.radio_ringer);
        modes.setOnCheckedChangeListener(new RingerModeListener(this, popupWindow));
        popupView.findViewById(R.id.ringer_sound_settings).setOnClickListener(new PopupSettingsClickListener(this, popupWindow, 0));
        popupView.findViewById(R.id.ringer_dnd_access).setOnClickListener(new PopupSettingsClickListener(this, popupWindow, 1));
        // Drops the popup below the anchor's bottom-left corner, unlike showStatusPopup, which
        // centers it.
        popupWindow.showAsDropDown(anchorView);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Content width used later for the day-label stroke width and corner radius.
        screenWidth = ViewUtils.getContentWidth(context);
        int deviceHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered through BroadcastHub, not the Context, so onDestroy must unregister it
        // through BroadcastHub too.
        IntentFilter filter = new IntentFilter("apply_theme_widget");
        BroadcastHub.getInstance(requireContext()).registerReceiver(themeReceiver, filter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.widget_layout, container, false);
        // Needed by updateRingerStatus and showRingerPopup; both read the ringer mode without a
        // null check.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        TextView dateText = view.findViewById(R.id.text_date);
        rainIcon = view.findViewById(R.id.image_rain);
        snowIcon = view.findViewById(R.id.image_snow);
        flagIcon = view.findViewById(R.id.flagIcon);
        celsiusText = view.findViewById(R.id.text_celcius);
        LinearLayout locationLay = view.findViewById(R.id.locationLay);
        dayContainer = view.findViewById(R.id.day_container);
        // The day strip is the widget's calendar button (ViewClickListener kind 0 presses it).
        calendarButton = dayContainer;
        timeText = view.findViewById(R.id.text_time);
        amPmText = view.findViewById(R.id.text_pm);
        LinearLayout stopWatch = view.findViewById(R.id.lay_stopwatch);
        visualizerView = view.findViewById(R.id.visualizerView);
        timeCircleIcon = view.findViewById(R.id.time_circle_in);
        // Starts with an accent-colored circle; applyThemeAssets may later replace it with a theme
        // image.
        if (timeCircleIcon != null) {
            CircleDrawable circleDrawable = new CircleDrawable(ThemeUtils.getAccentColor(context));
            timeCircleIcon.setImageDrawable(circleDrawable);
        }
        weatherInfoContainer = view.findViewById(R.id.weather_info_container);
        cityText = view.findViewById(R.id.text_city);
        tempText = view.findViewById(R.id.text_temp);
        weatherDescText = view.findViewById(R.id.text_weather_desc);
        weatherIcon = view.findViewById(R.id.weatherIcon);
        humidityText = view.findViewById(R.id.text_humidity);
        precipText = view.findViewById(R.id.text_precip);
        LinearLayout statusDataLay = view.findViewById(R.id.status_bar_container);
        widget3BackIcon = view.findViewById(R.id.widget_3_back);
        bottomContainer = view.findViewById(R.id.bottom_container);
        widgetContainer = view.findViewById(R.id.widget_container);
        batteryStatusText = view.findViewById(R.id.text_battery);
        wifiIcon = view.findViewById(R.id.image_wifi);
        wifiText = view.findViewById(R.id.text_wifi);
        bluetoothIcon = view.findViewById(R.id.image_bluetooth);
        deviceTempIcon = view.findViewById(R.id.image_device_temp);
        bluetoothText = view.findViewById(R.id.text_bluetooth);
        deviceTempText = view.findViewById(R.id.text_device_temp);
        dataIcon = view.findViewById(R.id.image_data);
        dataText = view.findViewById(R.id.text_data);
        memoryIcon = view.findViewById(R.id.image_memory);
        memoryText = view.findViewById(R.id.text_memory);
        storageIcon = view.findViewById(R.id.image_storage);
        storageText = view.findViewById(R.id.text_storage);
        locationIcon = view.findViewById(R.id.image_location);
        locationText = view.findViewById(R.id.text_location);
        batteryText = view.findViewById(R.id.battery_text);
        stopWatchText = view.findViewById(R.id.stopWatchText);
        stopWatchResetIcon = view.findViewById(R.id.stopWatchReset);
        stopWatchPlayPauseIcon = view.findViewById(R.id.stopWatchPlayPause);
        stopWatchResetArea = view.findViewById(R.id.stopWatchResetClick);
        stopWatchPlayPauseArea = view.findViewById(R.id.stopWatchPlayPauseClick);
        boltWaveView = view.findViewById(R.id.boltWave);
        arcProgressView = view.findViewById(R.id.verticalArcProgress);
        batteryPercentText = view.findViewById(R.id.battery_percent_text);
        soundIcon = view.findViewById(R.id.image1);
        vibrateIcon = view.findViewById(R.id.image2);
        silentIcon = view.findViewById(R.id.image3);
        ringerText = view.findViewById(R.id.ringer_text);
        ringerContainer = view.findViewById(R.id.ringer_container);
        FrameLayout wifiClick = view.findViewById(R.id.wifi_click_area);
        FrameLayout btClick = view.findViewById(R.id.bluetooth_click_area);
        FrameLayout dataClick = view.findViewById(R.id.data_click_area);
        LinearLayout memoryClick = view.findViewById(R.id.memory_click_area);
        LinearLayout storageClick = view.findViewById(R.id.storage_click_area);
        LinearLayout deviceTempClick = view.findViewById(R.id.device_temp_click_area);
        FrameLayout locationClick = view.findViewById(R.id.location_click_area);
        // Each listener class takes a kind number that picks its action, so each number must stay
        // matched to the view it is set on: ActionClickListener2 kinds 0–5, ViewClickListener
        // kinds 0–2 and TouchDispatcher kind 4 on the arc view.
        storageClick.setOnClickListener(new ActionClickListener2(this, 3));
        memoryClick.setOnClickListener(new ActionClickListener2(this, 4));
        deviceTempClick.setOnClickListener(new ActionClickListener2(this, 5));
        dayContainer.setOnClickListener(new ViewClickListener(this, 0));
        arcProgressView.setOnTouchListener(new TouchDispatcher(4, this));
        stopWatchPlayPauseArea.setOnClickListener(new ActionClickListener2(this, 0));
        stopWatchPlayPauseIcon.setColorFilter(ThemeUtils.getAccentColor(context));
        stopWatchResetArea.setOnClickListener(new ActionClickListener2(this, 1));
        timeText.setOnClickListener(new ActionClickListener2(this, 2));
        ringerContainer.setOnClickListener(new ViewClickListener(this, 1));
        weatherInfoContainer.setOnClickListener(new ViewClickListener(this, 2));
        // The font is applied to the whole widget subtree before PixelType.tree walks it.
        applyTypefaceRecursive(context, widgetContainer);
        PixelType.tree(widgetContainer);
        // getDefaultAdapter returns null on a device without Bluetooth, which gives the dimmed
        // "Not Supported" state; a present but disabled adapter gives the dimmed off state.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            setBluetoothStatus(R.drawable.w_blue_off, "Not Supported", true);
        } else if (adapter.isEnabled()) {
            setBluetoothStatus(R.drawable.w_bluetooth, getString(R.string.bluetooth_connected), false);
        } else {
            setBluetoothStatus(R.drawable.w_blue_off, getString(R.string.bluetooth_off), true);
        }
        // Order matters: applyTextColors dereferences every bound view without null checks, so it
        // must follow all the findViewById calls; applyThemeAssets comes next so a theme image can
        // replace the default circle; updateDayLabels uses screenWidth from onAttach.
        applyTextColors();
        applyThemeAssets();
        updateDayLabels(view);
        if (mainHandler != null) {
            mainHandler.post(weatherUpdateTask = new ClockTask(this, 2));
        }
        // Without the "weather_city_fetch" flag, the city is fetched first and the callback takes
        // over. Otherwise the cached city and description are shown ("!" when the description is
        // missing) and a fresh fetch starts.
        if (!MyApplication.getPrefs(context).getBoolean("weather_city_fetch", false)) {
            WeatherData.fetchCityIfNeeded(context, new SettingsLauncherRunnable(this, 3));
        } else {
            cityText.setText(ThemeUtils.getCityName(context));
            weatherDescText.setText(MyApplication.getPrefs(context).getString("weather_desc_text", "!"));
            // The cache holds temperature and unit joined by "//": "23//°C" splits into "23" for
            // tempText and "°C" for celsiusText; without the separator only "!" is shown.
            String[] parts = ThemeUtils.getWeatherCache(context).split("//");
            if (parts.length > 1) {
                tempText.setText(parts[0]);
                celsiusText.setText(parts[1]);
                ThemeUtils.getCityName(context);
                fetchWeather(context);
            } else {
                tempText.setText("!");
                ThemeUtils.getCityName(context);
                fetchWeather(context);
            }
        }
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd", Locale.getDefault());
        // Until the stopwatch is used, its text line shows the short month and day in the default
        // locale.
        stopWatchText.setText(sdf.format(cal.getTime()));
        clockHandler = new Handler();
        // Created on the main thread during view creation, so clockTask runs on the main looper.
        clockHandler.post(clockTask = new ClockTask(this, 1));
        // Posted to the view so it runs after the current message, once the view is attached.
        view.post(new TickRunnable2(this, 13, view));
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The exception is caught and printed so that a failed unregister cannot break fragment
        // teardown.
        try {
            BroadcastHub.getInstance(context).unregisterReceiver(themeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops every task that touches views so none runs against a destroyed view. The
        // stopwatch's elapsed and time fields are kept, but it restarts stopped.
        if (weatherUpdateTask != null) mainHandler.removeCallbacks(weatherUpdateTask);
        if (clockHandler != null) clockHandler.removeCallbacks(clockTask);
        stopwatchHandler.removeCallbacks(stopwatchTask);
        stopwatchRunning = false;
        visualizerView = null;
        stopWatchText = null;
        stopWatchPlayPauseIcon = null;
        stopWatchResetIcon = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Nulled after unregistering so the next onResume creates and registers a fresh instance.
        if (batteryLevelReceiver != null) {
            context.unregisterReceiver(batteryLevelReceiver);
            batteryLevelReceiver = null;
        }
        // Unregistered without a check; this relies on the matching registration at the end of
        // every onResume.
        context.unregisterReceiver(batteryStatusReceiver);
        if (ringerReceiver != null && ringerReceiverRegistered) {
            context.unregisterReceiver(ringerReceiver);
            ringerReceiverRegistered = false;
        }
        // Clock and weather ticks stop while paused; onResume removes and reposts them.
        if (clockHandler != null && clockTask != null) clockHandler.removeCallbacks(clockTask);
        if (weatherUpdateTask != null) mainHandler.removeCallbacks(weatherUpdateTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resumes refresh the clock and date first, before the slower weather, theme and system
        // reads.
        refreshClockAndDate();
        refreshCounter++;
        // The counter reaches 11 and resets to 0, so weather is refetched on every eleventh
        // resume.
        if (refreshCounter > 10) {
            refreshCounter = 0;
            ThemeUtils.getCityName(context);
            fetchWeather(context);
        }
        if (batteryLevelReceiver == null) {
            batteryLevelReceiver = new StatusReceiver(this, 2);
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // battery state right away; batteryStatusReceiver at the end of this method listens to
            // the same action.
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(batteryLevelReceiver, iFilter);
        }
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            String currentKey = ThemeUtils.getThemeKey(context);
            // Themes are re-applied only when a custom theme is active and its key differs from
            // lastThemeKey; a null key always re-applies.
            if (currentKey == null || !currentKey.equals(lastThemeKey)) {
                applyTextColors();
                applyThemeAssets();
            }
        }
        // Removing before posting keeps at most one clockTask queued even if onPause did not run.
        if (clockHandler != null && clockTask != null) {
            clockHandler.removeCallbacks(clockTask);
            clockHandler.post(clockTask);
        }
        // The old weather task is removed and a new ClockTask kind 2 replaces it in the field, so
        // later removals target the new one.
        if (weatherUpdateTask != null) mainHandler.removeCallbacks(weatherUpdateTask);
        if (mainHandler != null) {
            mainHandler.post(weatherUpdateTask = new ClockTask(this, 2));
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mem);
        long used = mem.totalMem - mem.availMem;
        long total = mem.totalMem;
        // Percent of RAM in use, rounded down: totalMem 8,000,000,000 and availMem 3,000,000,000
        // give used 5,000,000,000 and 500,000,000,000 / 8,000,000,000 = 62 (62.5 truncated); a
        // zero total yields 0.
        int percent = total > 0 ? (int) ((used * 100) / total) : 0;
        String ramText = percent + "% Used";
        if (memoryIcon != null && memoryText != null) {
            memoryIcon.setImageResource(R.drawable.w_ram);
            memoryIcon.setColorFilter(ThemeUtils.getDullColor(context));
            memoryText.setText(ramText);
            memoryText.setTextColor(ThemeUtils.getTextColor(context));
            ThemeUtils.applyShadow(memoryText, ThemeUtils.getAccentColor(context));
        }
        try {
            File internal = Environment.getDataDirectory();
            StatFs internalStat = new StatFs(internal.getPath());
            // Free bytes are available blocks times block size, then divided by 2^30: 52,428,800
            // blocks of 4096 bytes give 214,748,364,800 bytes, which is 200.0 GB.
            long internalFree = internalStat.getAvailableBlocksLong() * internalStat.getBlockSizeLong();
            double internalFreeGb = internalFree / (1024.0 * 1024.0 * 1024.0);
            File[] dirs = context.getExternalFilesDirs(null);
            // getExternalFilesDirs puts the primary volume at index 0 and secondary volumes after
            // it, with null for one that is unavailable; only index 1 is treated as an SD card.
            boolean hasSd = dirs.length > 1 && dirs[1] != null;
            String sdInfo = "No SD Card";
            if (hasSd) {
                File sdDir = dirs[1];
                StatFs sdStat = new StatFs(sdDir.getPath());
                long sdFree = sdStat.getAvailableBlocksLong() * sdStat.getBlockSizeLong();
                double sdFreeGb = sdFree / (1024.0 * 1024.0 * 1024.0);
                sdInfo = String.format("SD Free %.1f GB", sdFreeGb);
            }
            String internalInfo = String.format(" Free %.1f GB", new Object[]{internalFreeGb});
            // With a card this yields, for example, " Free 200.0 GB | SD Free 30.5 GB", with the
            // leading space from the format; without one it is the internal part alone.
            String storage = hasSd ? internalInfo + " | " + sdInfo : internalInfo;
            setStorageStatus(storage);
        } catch (Exception e) {
            setStorageStatus("Storage Error");
            e.printStackTrace();
        }
        // Shows the current mode immediately; the receiver then covers later mode changes.
        updateRingerStatus();
        if (ringerReceiver == null) ringerReceiver = new StatusReceiver(this, 1);
        if (!ringerReceiverRegistered) {
            IntentFilter ringerFilter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
            context.registerReceiver(ringerReceiver, ringerFilter);
            ringerReceiverRegistered = true;
        }
        IntentFilter battFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registered again on every resume; onPause's unconditional unregister depends on this.
        context.registerReceiver(batteryStatusReceiver, battFilter);
    }

    /**
     * Three theme colors are spread over the widget: accent for text shadows and the stopwatch
     * icons, dull for status icons, and text color for labels. Every view is dereferenced without
     * a null check, so all must be bound before this runs.
     */
    public final void applyTextColors() {
        Typeface font = ThemeUtils.getTypeface(context);
        visualizerView.setHighlightColor(ThemeUtils.getAccentColor(context));
        visualizerView.setDullColor(ThemeUtils.getDullColor(context));
        stopWatchText.setTextColor(ThemeUtils.getTextColor(context));
        Paint glowPaint = new Paint();
        glowPaint.setAntiAlias(true);
        glowPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.OUTER));
        String themeKey = ThemeUtils.getThemeKey(context);
        // A null key or either default key counts as the default theme; only then is the clock
        // circle tinted with the accent color, and otherwise the filter is cleared so a theme
        // image keeps its own colors.
        boolean isDefault = (themeKey == null || themeKey.equals("default") || themeKey.equals("default_theme"));
        if (isDefault) {
            timeCircleIcon.setColorFilter(ThemeUtils.getAccentColor(context), PorterDuff.Mode.SRC_ATOP);
        } else {
            timeCircleIcon.clearColorFilter();
        }
        int sub = ThemeUtils.getDullColor(context);
        int tx = ThemeUtils.getAccentColor(context);
        batteryPercentText.setTextColor(ThemeUtils.getTextColor(context));
        celsiusText.setTextColor(ThemeUtils.getTextColor(context));
        batteryPercentText.setTypeface(font);
        wifiIcon.setColorFilter(sub);
        bluetoothIcon.setColorFilter(sub);
        deviceTempIcon.setColorFilter(sub);
        dataIcon.setColorFilter(sub);
        memoryIcon.setColorFilter(sub);
        storageIcon.setColorFilter(sub);
        locationIcon.setColorFilter(sub);
        rainIcon.setColorFilter(sub);
        snowIcon.setColorFilter(sub);
        wifiText.setTextColor(ThemeUtils.getTextColor(context));
        bluetoothText.setTextColor(ThemeUtils.getTextColor(context));
        deviceTempText.setTextColor(ThemeUtils.getTextColor(context));
        dataText.setTextColor(ThemeUtils.getTextColor(context));
        memoryText.setTextColor(ThemeUtils.getTextColor(context));
        deviceTempText.setTextColor(ThemeUtils.getTextColor(context));
        storageText.setTextColor(ThemeUtils.getTextColor(context));
        locationText.setTextColor(ThemeUtils.getTextColor(context));
        stopWatchPlayPauseIcon.setColorFilter(tx);
        stopWatchResetIcon.setColorFilter(tx);
        tempText.setTextColor(ThemeUtils.getTextColor(context));
        cityText.setTextColor(ThemeUtils.getTextColor(context));
        weatherDescText.setTextColor(ThemeUtils.getTextColor(context));
        batteryStatusText.setTextColor(ThemeUtils.getTextColor(context));
        timeText.setTextColor(ThemeUtils.getTextColor(context));
        amPmText.setTextColor(ThemeUtils.getTextColor(context));
        ringerText.setTextColor(ThemeUtils.getTextColor(context));
        precipText.setTextColor(ThemeUtils.getTextColor(context));
        humidityText.setTextColor(ThemeUtils.getTextColor(context));
        ThemeUtils.applyShadow(timeText, tx);
        ThemeUtils.applyShadow(amPmText, tx);
        ThemeUtils.applyShadow(batteryStatusText, tx);
        ThemeUtils.applyShadow(stopWatchText, tx);
        ThemeUtils.applyShadow(cityText, tx);
        ThemeUtils.applyShadow(weatherDescText, tx);
        ThemeUtils.applyShadow(humidityText, tx);
        ThemeUtils.applyShadow(precipText, tx);
        ThemeUtils.applyShadow(tempText, tx);
        ThemeUtils.applyShadow(ringerText, tx);
        ThemeUtils.applyShadow(dataText, tx);
        ThemeUtils.applyShadow(batteryText, tx);
        ThemeUtils.applyShadow(memoryText, tx);
        ThemeUtils.applyShadow(storageText, tx);
        ThemeUtils.applyShadow(deviceTempText, tx);
        ThemeUtils.applyShadow(wifiText, tx);
        ThemeUtils.applyShadow(bluetoothText, tx);
        ThemeUtils.applyShadow(locationText, tx);
        ThemeUtils.applyShadow(batteryPercentText, tx);
        ThemeUtils.applyShadow(celsiusText, tx);
    }

    /**
     * Records the theme key ("default" when null) for onResume's change check. A custom theme
     * loads up to four images, each only when both its asset path and its view exist, so an absent
     * asset leaves the previous image. Otherwise the theme images are cleared and the accent
     * circle is rebuilt.
     */
    public final void applyThemeAssets() {
        if (context == null) return;
        String currentKey = ThemeUtils.getThemeKey(context);
        lastThemeKey = (currentKey != null) ? currentKey : "default";
        if (ThemeManager.getInstance(context).isCustomThemeActive()) {
            Theme t = ThemeManager.getInstance(context).getCurrentTheme();
            Theme.ThemeAssets a = t.assets;
            String bgPath;
            if ((bgPath = a.widgetHomeDayContainer) != null && dayContainer != null) {
                ThemeManager.loadImageToBackground(context, bgPath, dayContainer);
            }
            String bgPath2;
            if ((bgPath2 = a.widgetHomeTimeCircleIn) != null && timeCircleIcon != null) {
                ThemeManager.loadImage(context, bgPath2, timeCircleIcon);
            }
            String bgPath3;
            if ((bgPath3 = a.widgetHomeWidget3Back) != null && widget3BackIcon != null) {
                ThemeManager.loadImage(context, bgPath3, widget3BackIcon);
            }
            String bgPath4;
            if ((bgPath4 = a.widgetHomeBottomContainer) != null && bottomContainer != null) {
                ThemeManager.loadImageToBackground(context, bgPath4, bottomContainer);
            }
        } else {
            if (widget3BackIcon != null) widget3BackIcon.setImageDrawable(null);
            if (timeCircleIcon != null) {
                CircleDrawable circleDrawable = new CircleDrawable(ThemeUtils.getAccentColor(context));
                timeCircleIcon.setImageDrawable(circleDrawable);
            }
            if (dayContainer != null) dayContainer.setBackground(null);
            if (bottomContainer != null) bottomContainer.setBackground(null);
        }
    }

    public final void updateDayLabels(View root) {
        Typeface font = ThemeUtils.getTypeface(context);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index i in the ids array matches
        // day i + 1.
        int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        String[] ids = {"day_sun", "day_mon", "day_tue", "day_wed", "day_thu", "day_fri", "day_sat"};
        String[] labels = new String[7];
        DateFormat sdf = new SimpleDateFormat("EEE", Locale.getDefault());
        Calendar tempCal = Calendar.getInstance();
        // Moves the copy to Sunday of the current week, then formats seven consecutive days, so
        // labels follow the same Sunday-first order as ids in the default locale.
        tempCal.set(Calendar.DAY_OF_WEEK, 1);
        for (int i = 0; i < 7; i++) {
            labels[i] = sdf.format(tempCal.getTime()).toUpperCase();
            tempCal.add(Calendar.DATE, 1);
        }
        for (int i = 0; i < ids.length; i++) {
            // View ids are looked up by resource name; a label whose view is not found is skipped
            // by the null check.
            int resId = root.getResources().getIdentifier(ids[i], "id", root.getContext().getPackageName());
            TextView tv = root.findViewById(resId);
            if (tv != null) {
                tv.setTypeface(font);
                tv.setText(labels[i]);
                GradientDrawable shape = new GradientDrawable();
                // Integer division: a 1080 px width gives a 1 px stroke and a 2 px corner radius,
                // and widths below 600 px give no stroke.
                shape.setStroke(screenWidth / 600, ThemeUtils.getDullColor(context));
                shape.setColor(ThemeUtils.fadeColor(0.1f, ThemeUtils.getDullColor(context)));
                shape.setCornerRadius(screenWidth / 500);
                // Both branches set the same text style, so only the background marks the current
                // day, such as index 3, day_wed, when DAY_OF_WEEK is 4.
                if (i + 1 == currentDay) {
                    tv.setShadowLayer(15, 0, 0, ThemeUtils.getAccentColor(context));
                    tv.setAlpha(1f);
                    tv.setTextColor(ThemeUtils.getTextColor(context));
                } else {
                    tv.setAlpha(1f);
                    tv.setTextColor(ThemeUtils.getTextColor(context));
                    tv.setShadowLayer(15, 0, 0, ThemeUtils.getAccentColor(context));
                }
                // Only the current day gets the highlighted background
                if (i + 1 == currentDay) {
                    tv.setBackground(shape);
                } else {
                    tv.setBackground(null);
                }
            }
        }
    }

    public final void fetchWeather(Context context) {
        if (context == null) return;
        // A null timeText means the view was never built, so there is nothing to show a result in.
        if (timeText == null) return;
        WeatherData.loadWeather(context, new ThemeChangedEvent(this, context));
    }

    /**
     * A weather lookup's JSON (ThemeChangedEvent): the temperature, condition, icon, city and
     * flag are shown by the weather step of BackgroundTask3 (task 15). A null or empty answer (no
     * cached fallback) leaves the cached values shown.
     */
    public final void showWeather(String json) {
        if (json == null || json.isEmpty() || context == null || timeText == null) return;
        // run() is called directly, so the weather step executes on the calling thread rather than
        // a new one.
        new BackgroundTask3(new WeatherWidgetHolder(this), 15, json).run();
    }

    /** A failed weather lookup: the cached city, condition and temperature stay as they are. */
    public final void showWeatherError(String message) {
        // Only logs under the class name tag; no view is changed.
        android.util.Log.w("StatusWidgetFragment", "weather lookup failed: " + message);
    }

    public final void refreshClockAndDate() {
        // isAdded guards the fragment after detach; tasks and receivers can call this late.
        if (!isAdded() || context == null) return;
        Calendar cal = Calendar.getInstance();
        dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        // The stopwatch line shows the date only while the stopwatch is idle, neither running nor
        // paused with time; otherwise its time stays visible.
        if (stopWatchText != null && !stopwatchRunning && stopwatchPausedTime == 0L) {
            stopWatchText.setText(new SimpleDateFormat("MMM dd", Locale.getDefault()).format(cal.getTime()));
        }
        // The day strip is relabeled so the highlight follows a change of day.
        if (getView() != null) updateDayLabels(getView());
    }

    /**
     * isEmpty selects the dimmed look. Theme mode 0 uses fixed translucent colors; other modes use
     * the base color at alpha 102 of 255 (40%) for the icon and 96 for the text, and the shadow is
     * removed. The normal look uses the dull icon, the text color and an accent shadow.
     */
    public final void setBluetoothStatus(int iconRes, String status, boolean isEmpty) {
        if (bluetoothIcon == null || bluetoothText == null) return;
        bluetoothIcon.setImageResource(iconRes);
        bluetoothText.setText(status);
        if (isEmpty) {
            int emptyColor = ThemeUtils.getThemeMode(context) == 0 ? Color.parseColor("#90000000") : ThemeUtils.withAlpha(ThemeUtils.getBaseColor(context), 102);
            bluetoothIcon.setColorFilter(emptyColor);
            int textEmpty = ThemeUtils.getThemeMode(context) == 0 ? Color.parseColor("#60FFFFFF") : ThemeUtils.withAlpha(ThemeUtils.getBaseColor(context), 96);
            bluetoothText.setTextColor(textEmpty);
            bluetoothText.setShadowLayer(0f, 0f, 0f, 0);
        } else {
            bluetoothIcon.setColorFilter(ThemeUtils.getDullColor(context));
            bluetoothText.setTextColor(ThemeUtils.getTextColor(context));
            ThemeUtils.applyShadow(bluetoothText, ThemeUtils.getAccentColor(context));
        }
    }

    public final void updateRingerStatus() {
        // isAdded is checked because getString needs an attached fragment; the ringer receiver may
        // call this at any time.
        if (isAdded() && ringerText != null) {
            int mode = audioManager.getRingerMode();
            // All three icons are reset to half opacity without tint or background first, so that
            // only the current mode ends up highlighted; an unlisted mode leaves all three dimmed
            // and the text unchanged.
            soundIcon.setAlpha(0.5f);
            vibrateIcon.setAlpha(0.5f);
            silentIcon.setAlpha(0.5f);
            soundIcon.clearColorFilter();
            soundIcon.setBackground(null);
            vibrateIcon.clearColorFilter();
            vibrateIcon.setBackground(null);
            silentIcon.clearColorFilter();
            silentIcon.setBackground(null);
            switch (mode) {
                case AudioManager.RINGER_MODE_SILENT:
                    silentIcon.setAlpha(1.0f);
                    silentIcon.setColorFilter(ThemeUtils.getAccentColor(context), PorterDuff.Mode.SRC_ATOP);
                    ringerText.setText(getString(R.string.sound_prefix) + getString(R.string.silent_text));
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    vibrateIcon.setAlpha(1.0f);
                    vibrateIcon.setColorFilter(ThemeUtils.getAccentColor(context), PorterDuff.Mode.SRC_ATOP);
                    ringerText.setText(getString(R.string.sound_prefix) + getString(R.string.vibrate_text));
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    soundIcon.setAlpha(1.0f);
                    soundIcon.setColorFilter(ThemeUtils.getAccentColor(context), PorterDuff.Mode.SRC_ATOP);
                    ringerText.setText(getString(R.string.sound_prefix) + getString(R.string.normal_text));
                    break;
            }
        }
    }

    /**
     * Null-safe because it can run from onResume's catch path; the icon and colors are re-applied
     * on each call along with the text.
     */
    public final void setStorageStatus(String status) {
        if (storageIcon != null && storageText != null) {
            storageIcon.setImageResource(R.drawable.w_storage);
            storageIcon.setColorFilter(ThemeUtils.getDullColor(context));
            storageText.setText(status);
            storageText.setTextColor(ThemeUtils.getTextColor(context));
            ThemeUtils.applyShadow(storageText, ThemeUtils.getAccentColor(context));
        }
    }

    /**
     * Bound in onCreateView and colored in applyTextColors like the other labels.
     */
    public TextView precipText, humidityText;

}
