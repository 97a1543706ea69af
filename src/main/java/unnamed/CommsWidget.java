/*
 * Builds the comms widget fragment and keeps its card current. onCreateView inflates the layout,
 * wires the card's gestures and calls refreshContent, which picks what the card shows from
 * CommsStore, the media controller and nextEvent. onResume registers the comms broadcast, starts a
 * timer task each second, connects the media session, queues a calendar read on IO_EXECUTOR and
 * loads the weather; onPause undoes the receiver, the timer and the session. bindApp fills the app
 * line from iconCache and queues a background load for packages not cached yet.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.hud.HudCommsArcView;
import zennotec.launcher.jarvis.notification.CommsItem;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.utils.CalendarEvents;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The comms home widget: the clock and weather on top, and a card with the selected (or newest)
 * notification from CommsStore, or the playing media, or the next calendar event. A tap opens it,
 * a sideways fling moves between notifications, a long press mutes its app (GestureHandler kind
 * 1). The card follows CommsStore's change broadcast and the media session's callbacks.
 */
public class CommsWidget extends BaseFragment {
    /** Background reads (calendar) for every comms widget, one at a time. */
    public static final ExecutorService IO_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Set in onAttach; every inflation, preference, service and format call below reads it, so it
     * must be set before the view is built.
     */
    public Context context;
    /**
     * Main-looper handler: the media callback is registered on it and refreshMediaState posts onto
     * it, so view changes run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public View panel;
    public View cardView;
    public HudCommsArcView arcView;
    public TextView timeText, dateText, tempText, unitText, cityText;
    public TextView appText, titleText, bodyText;
    public ImageView weatherIcon;
    /**
     * Key of the notification chosen on the card; refreshContent clears it once CommsStore no
     * longer holds that item, so the card falls back to the newest.
     */
    public String selectedKey;
    /**
     * Non-null only between a successful connectMediaSession and the next resetMediaSession.
     */
    public MediaController mediaController;
    /**
     * One instance kept so that unregisterCallback in resetMediaSession removes exactly the
     * callback that was registered.
     */
    public final MediaCallback mediaCallback = new MediaCallback(0, this);
    public CalendarEvents.EventItem nextEvent;
    /** Packages whose name and icon are being loaded (BackgroundTask2 case 11, landed by case 12). */
    public final Set<String> pendingIcons = new HashSet<>();
    /** Loaded app names and icons of the card, by package. */
    public final Map<String, IconEntry> iconCache = new HashMap<>();
    /**
     * A cancelled Timer cannot be scheduled again, so onResume makes a new one and onPause cancels
     * and nulls it.
     */
    public Timer timer;

    public final BroadcastReceiver commsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            // The broadcast can arrive after the view is destroyed; without the guard
            // refreshContent would touch dead views.
            if (isAttached()) refreshContent();
        }
    };

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.comms_widget, container, false);
        panel = view.findViewById(R.id.comms_panel);
        cardView = view.findViewById(R.id.comms_card);
        arcView = view.findViewById(R.id.comms_arc);
        timeText = view.findViewById(R.id.text_time);
        dateText = view.findViewById(R.id.date_text);
        tempText = view.findViewById(R.id.temp_text);
        unitText = view.findViewById(R.id.unit_text);
        cityText = view.findViewById(R.id.city_text);
        weatherIcon = view.findViewById(R.id.weather_icon);
        appText = view.findViewById(R.id.comms_app);
        titleText = view.findViewById(R.id.comms_title);
        bodyText = view.findViewById(R.id.comms_body);
        arcView.setAccentColor(ThemeUtils.getAccentColor(context));
        GestureDetector detector = new GestureDetector(context, new GestureHandler(1, this));
        // The detector sees every event first; when it does not take one, the card's own touch
        // handling runs, so pressed state and clicks still work.
        cardView.setOnTouchListener((v, event) -> detector.onTouchEvent(event) || v.onTouchEvent(event));
        cardView.setClickable(true);
        cityText.setText(ThemeUtils.getCityName(context));
        // No fade on the first fill, so the clock appears at once.
        updateClock(false);
        refreshContent();
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the card only follows store changes
        // while it is visible; the two calls must stay paired.
        BroadcastHub.getInstance(context).registerReceiver(commsReceiver, new IntentFilter(CommsStore.ACTION_COMMS_CHANGED));
        timer = new Timer();
        // First run after 500 ms, then every 1000 ms, on the Timer's own thread.
        timer.scheduleAtFixedRate(new UiThreadTimerTask(0, this), 500, 1000);
        connectMediaSession();
        IO_EXECUTOR.execute(new DispatchRunnable3(context, 9, new CallbackAdapter(0, this)));
        WeatherData.loadWeather(context, new WeatherCallback(1, this));
        // Catches up on store changes that happened while paused, when no receiver was registered.
        refreshContent();
    }

    @Override
    public final void onPause() {
        super.onPause();
        BroadcastHub.getInstance(context).unregisterReceiver(commsReceiver);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops the controller so no media callbacks reach a paused fragment.
        resetMediaSession();
    }

    public final boolean isAttached() {
        // isAdded alone is not enough: the fragment can stay added after its view is destroyed.
        return isAdded() && getView() != null;
    }

    public final void updateClock(boolean animate) {
        if (timeText == null) return;
        Date now = new Date();
        // At 13:05, "h:mm" gives "1:05" and "HH:mm" gives "13:05".
        String pattern = ThemeUtils.use12HourFormat(context) ? "h:mm" : "HH:mm";
        timeText.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(now));
        dateText.setText(new SimpleDateFormat("EEE d MMM", Locale.getDefault()).format(now));
        if (animate) {
            // Fades the time in from 40% to full opacity over 250 ms.
            timeText.setAlpha(0.4f);
            timeText.animate().alpha(1f).setDuration(250L).start();
        }
    }

    /** The card shows the selected notification, else the newest, else the media, else the next event. */
    public final void refreshContent() {
        if (!isAttached()) return;
        CommsStore store = CommsStore.instance;
        // findByKey returns null for a null key, so with no selection this falls straight to the
        // newest item.
        CommsItem item = store.findByKey(selectedKey);
        if (item == null) {
            selectedKey = null;
            // Live items win; otherItems is used only when topItems is empty, and index 0 is taken
            // as the newest.
            List<CommsItem> items = store.topItems.isEmpty() ? store.otherItems : store.topItems;
            item = items.isEmpty() ? null : items.get(0);
        }
        if (item != null) {
            bindApp(item.packageName);
            titleText.setText(item.title == null ? "" : item.title);
            bodyText.setText(item.text == null ? "" : item.text);
            // A progress of 0 or more selects the progress arc: 40 gives mode 1 and
            // setProgress(0.4); a negative progress gives mode 0 with no progress set.
            arcView.setMode(item.progress >= 0 ? 1 : 0);
            if (item.progress >= 0) arcView.setProgress(item.progress / 100f);
            return;
        }
        arcView.setMode(HudCommsArcView.MODE_IDLE);
        MediaMetadata metadata = mediaController == null ? null : mediaController.getMetadata();
        if (metadata != null) {
            bindApp(mediaController.getPackageName());
            titleText.setText(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
            bodyText.setText(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
            return;
        }
        if (nextEvent != null) {
            // Clears any app icon left from an earlier notification or media card.
            appText.setCompoundDrawablesRelative(null, null, null, null);
            appText.setText(R.string.comms_next_event);
            titleText.setText(nextEvent.title == null ? "" : nextEvent.title);
            bodyText.setText(new SimpleDateFormat("EEE HH:mm", Locale.getDefault()).format(new Date(nextEvent.beginMillis)));
            return;
        }
        appText.setCompoundDrawablesRelative(null, null, null, null);
        appText.setText(R.string.comms_all_quiet);
        titleText.setText("");
        bodyText.setText("");
    }

    public final void refreshMediaState() {
        // Posted, so the work runs on the main thread after the current callback returns.
        handler.post(() -> {
            if (!isAttached()) return;
            PlaybackState state = mediaController == null ? null : mediaController.getPlaybackState();
            // Only STATE_PLAYING activates the panel; paused, buffering or no state leave it
            // inactive.
            boolean playing = state != null && state.getState() == PlaybackState.STATE_PLAYING;
            panel.setActivated(playing);
            refreshContent();
        });
    }

    /** Follows the first active media session (needs notification access; without it there is none). */
    public final void connectMediaSession() {
        // Resetting first keeps a repeated connect from leaving the old callback registered.
        resetMediaSession();
        try {
            MediaSessionManager manager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
            List<MediaController> sessions = manager == null ? null
                    : manager.getActiveSessions(new ComponentName(context, JarvisNotificationListenerService.class));
            if (sessions != null && !sessions.isEmpty()) {
                mediaController = sessions.get(0);
                mediaController.registerCallback(mediaCallback, handler);
            }
        } catch (SecurityException ignored) {
        }
    }

    public final void resetMediaSession() {
        if (mediaController != null) {
            mediaController.unregisterCallback(mediaCallback);
            mediaController = null;
        }
    }

    public final void loadPreviewImage(String url) {
        // Skips the load before the view exists or when the url is null or empty.
        if (weatherIcon != null && url != null && !url.isEmpty()) {
            // Glide is bound to the application context, so the load is not tied to the fragment's
            // lifecycle.
            Glide.with(context.getApplicationContext()).load(url).into(weatherIcon);
        }
    }

    public final void launchApp(String packageName) {
        // Null when the package has no launchable activity; then nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is added because the context may not be an Activity.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public final String formatString(Object[] args, int resId) {
        return context.getString(resId, args);
    }

    /**
     * The card's app line: the app's name with its (icon-pack) icon in front. Until the
     * background load of the package lands, the package name shows without an icon.
     */
    public final void bindApp(String packageName) {
        IconEntry entry = packageName == null ? null : iconCache.get(packageName);
        if (entry == null) {
            appText.setText(packageName == null ? "" : packageName);
            appText.setCompoundDrawablesRelative(null, null, null, null);
            // Set.add returns false for a package already pending, so each package is queued once
            // until its result lands.
            if (packageName != null && pendingIcons.add(packageName)) {
                IO_EXECUTOR.execute(new BackgroundTask2(context.getApplicationContext(), this, packageName, 11));
            }
            return;
        }
        appText.setText(entry.label);
        Drawable icon = entry.icon;
        if (icon != null) {
            // A new, mutated copy keeps setBounds from changing the cached drawable shared by
            // later binds.
            icon = icon.getConstantState() != null ? icon.getConstantState().newDrawable().mutate() : icon;
            // 14 dp; at density 2.0 this is 28 px square.
            int size = dpToPx(14f);
            icon.setBounds(0, 0, size, size);
            appText.setCompoundDrawablePadding(dpToPx(6f));
        }
        // With a null icon this simply clears the start drawable.
        appText.setCompoundDrawablesRelative(icon, null, null, null);
    }

    public final String resolveAppName(String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return packageName;
        }
    }

    public final int dpToPx(float dp) {
        // Rounded to whole pixels: 6 dp at density 2.75 is 16.5, giving 17.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
