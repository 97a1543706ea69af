/*
 * Builds the chrono page, wires the month grid to the event data, and fills the schedule list for
 * the selected day. Events are read on a single background thread and stored in eventsByDate.
 * renderSchedule only reads that cached map. Changing the month triggers a new load, while picking
 * a day only re-renders. The permission result also triggers a reload, so events appear once
 * calendar access is granted.
 */
package zennotec.launcher.jarvis.chrono;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudChronoDialView;
import zennotec.launcher.jarvis.hud.HudMonthGridView;
import zennotec.launcher.jarvis.utils.CalendarEvents;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BackgroundTask2;
import unnamed.BaseActivity;
import unnamed.ChronoEventsCallback;
import unnamed.ClickActionListener3;
import unnamed.ThemeUtils;
import unnamed.WeatherCallback;
import unnamed.WeatherData;

/**
 * The chrono page: the 24-hour dial with today's daylight span and the next sunrise or sunset, the
 * month grid with the days that have calendar events, the chosen day's events (tap opens one in
 * the calendar) and a button to the alarms. Calendar access is asked for once; without it the
 * grid just shows no events.
 */
public class ChronoPageActivity extends BaseActivity {
    /** Set while the page was opened from home; home clears it (and its time panel) on return. */
    public static boolean isStarted;

    public HudChronoDialView dialView;
    public HudMonthGridView monthGrid;
    public TextView sunChip;
    public TextView dayTitle;
    public LinearLayout scheduleList;
    public Typeface typeface;
    /**
     * Empty until the first load finishes. renderSchedule looks it up by LocalDate and expects
     * each value to be a list of CalendarEvents.EventItem.
     */
    public Map eventsByDate = Collections.emptyMap();
    /**
     * A single thread runs the loads one at a time, in the order they were asked for.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Takes seconds and multiplies by 1000. Callers holding milliseconds divide first, which drops
     * the sub-second part.
     */
    public static String formatTime(long epochSeconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(epochSeconds * 1000L));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStarted = true;
        setContentView(R.layout.activity_chrono_page);
        typeface = ThemeUtils.getTypeface(this);
        dialView = findViewById(R.id.chrono_dial);
        monthGrid = findViewById(R.id.chrono_month_grid);
        sunChip = findViewById(R.id.chrono_sun_chip);
        dayTitle = findViewById(R.id.chrono_day_title);
        scheduleList = findViewById(R.id.chrono_schedule);
        dialView.setTypeface(typeface);
        dialView.setAccentColor(ThemeUtils.getAccentColor(this));
        dayTitle.setTypeface(typeface);
        sunChip.setTypeface(typeface);
        findViewById(R.id.chrono_back).setOnClickListener(v -> finish());
        findViewById(R.id.chrono_alarms).setOnClickListener(new ClickActionListener3(this, 7, new Intent(AlarmClock.ACTION_SHOW_ALARMS)));
        // Selecting a day only re-renders from the cached map. Changing the month reads events
        // again, because the map covers only the shown month.
        monthGrid.setOnDaySelectedListener(date -> renderSchedule());
        monthGrid.setOnMonthChangedListener(month -> loadEvents());
        if (checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CALENDAR}, 7);
        }
        // This first load runs even while the permission request is still pending; the permission
        // result triggers a second load.
        loadEvents();
        WeatherData.loadWeather(this, new WeatherCallback(0, this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 7 matches the request above. Events are reloaded whether access was granted or
        // denied.
        if (requestCode == 7) {
            loadEvents();
        }
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts an in-flight load so it doesn't outlive the page.
        executor.shutdownNow();
        super.onDestroy();
    }

    /** Reads the shown month's events (a week beyond each edge) off the main thread. */
    public final void loadEvents() {
        YearMonth month = monthGrid.getShownMonth();
        executor.execute(new BackgroundTask2(this, month, new ChronoEventsCallback(this), 7));
    }

    /** Lists the selected day's events, or says there are none. */
    public final void renderSchedule() {
        LocalDate date = monthGrid.getSelectedDate();
        dayTitle.setText(date.format(DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.getDefault())));
        scheduleList.removeAllViews();
        // Without a loaded entry for the date, the list shows the "no events" row at reduced
        // opacity.
        List events = (List) eventsByDate.get(date);
        if (events == null || events.isEmpty()) {
            TextView none = newRow(getString(R.string.chrono_no_events));
            none.setAlpha(0.6f);
            scheduleList.addView(none);
            return;
        }
        // The time pattern follows the 12-hour or 24-hour preference.
        String pattern = ThemeUtils.use12HourFormat(this) ? "h:mm a" : "HH:mm";
        for (Object o : events) {
            CalendarEvents.EventItem event = (CalendarEvents.EventItem) o;
            // All-day events show a label instead of a start time.
            String when = event.allDay ? getString(R.string.chrono_all_day) : formatTime(event.beginMillis / 1000L, pattern);
            // A null title leaves just the time or the all-day label.
            TextView row = newRow(when + "   " + (event.title == null ? "" : event.title));
            row.setOnClickListener(new ClickActionListener3(this, 8, event));
            scheduleList.addView(row);
        }
    }

    public final TextView newRow(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTypeface(typeface);
        row.setTextSize(14f);
        row.setTextColor(getColor(R.color.ds_text_primary));
        // 10dp of vertical padding converted to pixels; at density 2.75 that is 27.5, rounded to
        // 28.
        int pad = Math.round(10 * getResources().getDisplayMetrics().density);
        row.setPadding(0, pad, 0, pad);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return row;
    }
}
