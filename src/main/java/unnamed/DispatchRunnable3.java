/*
 * Bundles many unrelated small tasks into one Runnable. Each instance carries an owner, a numeric
 * kind and a payload, and run() switches on kind, casts owner and payload to the types that branch
 * expects, and then acts on them. Some branches pass work on by building a second instance: kind 9
 * reads the calendar and posts a kind 11 instance to the main looper, and kind 24 filters apps and
 * posts a kind 25 instance through runOnUiThread, so view updates land on the main thread. The
 * kind must match the runtime types of owner and payload, because a mismatch fails with
 * ClassCastException. Several UI branches return early when their fragment, activity or widget is
 * no longer attached or is finishing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.work.impl.constraints.ConstraintListener;
import androidx.work.impl.constraints.trackers.ConstraintTracker;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.data.repository.WeatherRepository;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.homepage.AppPickerSheet;
import zennotec.launcher.jarvis.settings.AnimationsActivity;
import zennotec.launcher.jarvis.utils.CalendarEvents;

import com.google.android.material.imageview.ShapeableImageView;

import java.lang.ref.WeakReference;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/** Runs one of several small tasks, selected by {@code kind}, on {@code owner} with {@code payload}. */
public final class DispatchRunnable3 implements Runnable {
    /**
     * Target of the task, cast to a different type in each branch of run(); for kind 18 it is a
     * list of listeners rather than a single object.
     */
    public final Object owner;

    /**
     * Chooses the branch in run(); any value without its own case falls to the default branch,
     * which treats owner as a HomeFragment.
     */
    public final int kind;
    /**
     * Per-kind argument such as a view, a JSON string, a reply object or a list; it may be null,
     * which kinds 14, 20 and 21 check for.
     */
    public final Object payload;

    /**
     * Shortcut for kind 20 with no payload, so the panel is hidden and no follow-up Runnable is
     * run.
     */
    public DispatchRunnable3(ContactsPanelView contactsPanelView) {
        this.kind = 20;
        this.owner = contactsPanelView;
        this.payload = null;
    }

    /**
     * General form; the caller must pair kind with owner and payload objects of the types that
     * branch casts to.
     */
    public DispatchRunnable3(Object owner, int kind, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Each case ends in return, so exactly one branch runs per call.
        switch (this.kind) {
            case 2: {
                int[] animationValues = AnimationsActivity.ANIMATION_VALUES;
                // Scrolls the ScrollView so the payload view's top edge reaches the top of the
                // viewport; getTop is relative to the view's parent, so this lines up only when
                // the payload is laid out in the scroll content's coordinate space.
                int top = ((View) this.payload).getTop();
                ((ScrollView) this.owner).smoothScrollTo(0, top);
                return;
            }
            case 3: {
                Runnable runnable = (Runnable) this.payload;
                SerialExecutor serialExecutor = (SerialExecutor) this.owner;
                // The finally block calls scheduleNext even when the wrapped task throws, so one
                // failing task cannot stall the tasks queued behind it; the exception still
                // propagates after the next task is scheduled.
                try {
                    runnable.run();
                    return;
                } finally {
                    serialExecutor.scheduleNext();
                }
            }
            // Removes the payload chip view from the picker sheet's chip container.
            case 4:
                ((AppPickerSheet) this.owner).chipContainer.removeView((View) this.payload);
                return;
            case 5: {
                boolean instanceActive = AssistantActivity.instanceActive;
                AssistantActivity assistantActivity = (AssistantActivity) this.owner;
                // Does nothing once the activity is finishing, so no speech starts for a closing
                // screen.
                if (assistantActivity.isFinishing()) return;
                boolean initialized = AppUtils.initialized;
                // The sound preference defaults to true, so state 4 is set before speaking unless
                // the user turned the setting off; the payload string is then spoken with an
                // ActivityCallback bound to the same activity.
                if (MyApplication.getPrefs(assistantActivity).getBoolean("isVoiceAssistantSoundOn", true)) {
                    assistantActivity.setState(4);
                }
                TextToSpeechManager textToSpeechManager = assistantActivity.speechOutput;
                ActivityCallback activityCallback = new ActivityCallback(assistantActivity);
                textToSpeechManager.speak2(assistantActivity, (String) this.payload, activityCallback);
                return;
            }
            // Applies a parsed assistant reply: shows it, speaks it, then performs the requested
            // action, and each action reports its outcome through the AssistantReplyCallback built
            // from the holder.
            case 6: {
                AssistantHolder assistantHolder = (AssistantHolder) this.owner;
                AssistantActivity assistantActivity = assistantHolder.activity;
                if (assistantActivity.isFinishing()) return;
                AssistantReplyCallback assistantReplyCallback = new AssistantReplyCallback(assistantHolder);
                AssistantReply parsedReply = (AssistantReply) this.payload;
                String replyText = (String) parsedReply.speech;
                boolean keepListening = parsedReply.listen;
                String action = (String) parsedReply.action;
                // Used as a flag: 1 means OPEN_APP was already handled below, so the action switch
                // further down skips that action.
                int openAppHandled = 0;
                if (action == null) {
                    ExecutorService executor = AssistantActions.backgroundExecutor;
                } else if ("OPEN_APP".equals(AssistantActions.normalizeAction(action))) {
                    String openedMessage = AssistantActions.openApp(
                            assistantActivity, (JSONObject) parsedReply.params, assistantReplyCallback);
                    if (openedMessage != null) {
                        keepListening = false;
                        replyText = openedMessage;
                    }
                    openAppHandled = 1;
                }
                // The reply is shown and speaking starts before the action runs, so a slow action
                // such as a weather lookup does not delay the spoken answer.
                AssistantActivity.completeReply(assistantActivity, replyText);
                boolean speaking = assistantActivity.speakText(replyText, keepListening);
                String actionName = (String) parsedReply.action;
                // Action names go through normalizeAction before matching, so each case label must
                // match the normalized form.
                if (actionName != null && openAppHandled == 0) {
                    JSONObject json = (JSONObject) parsedReply.params;
                    try {
                        switch (AssistantActions.normalizeAction(actionName)) {
                            case "OPEN_APP": {
                                String openedMessage = AssistantActions.openApp(assistantActivity, json, assistantReplyCallback);
                                if (openedMessage != null) {
                                    AssistantActions.postCallback(assistantReplyCallback, null, openedMessage);
                                }
                                break;
                            }
                            // The query is URL-encoded with Uri.encode before being appended, so
                            // spaces and symbols in the spoken query do not break the search URL;
                            // a missing query gives an empty search.
                            case "WEB_SEARCH":
                                AssistantActions.openUrl(assistantActivity,
                                        "https://www.google.com/search?q="
                                                + Uri.encode(AssistantActions.optStringOrDefault(json, "query", "")));
                                AssistantActions.postCallback(assistantReplyCallback, "WEB SEARCH", null);
                                break;
                            case "OPEN_URL":
                                AssistantActions.openUrl(assistantActivity, AssistantActions.optStringOrDefault(json, "url", ""));
                                AssistantActions.postCallback(assistantReplyCallback, "LINK OPENED", null);
                                break;
                            case "CHANGE_WALLPAPER":
                                AssistantActions.fetchRemoteConfig(assistantReplyCallback, assistantActivity);
                                break;
                            case "CHANGE_THEME":
                                AssistantActions.applyThemeByName(assistantActivity, AssistantActions.optStringOrDefault(json, "color", null));
                                AssistantActions.postCallback(assistantReplyCallback, "THEME APPLIED", null);
                                break;
                            case "GET_WEATHER": {
                                String location = AssistantActions.optStringOrDefault(json, "location", "");
                                // An empty, missing or "current" location falls back to the stored
                                // weather location; the result arrives later through
                                // WeatherResultHandler, not through a callback posted here.
                                if (location == null || location.isEmpty() || location.equalsIgnoreCase("current")) {
                                    location = AppUtils.getWeatherLocation(assistantActivity);
                                }
                                new WeatherRepository().getCurrentWeather(location, AppUtils.isCelsius(assistantActivity),
                                        new WeatherResultHandler(assistantActivity, assistantReplyCallback));
                                break;
                            }
                            case "FLASHLIGHT": {
                                // With no params or no "on" key the flashlight is turned on, so
                                // "turn off" works only when the model sends on=false.
                                boolean turnOn = json == null || json.optBoolean("on", true);
                                boolean torchSet = AssistantActions.setTorch(assistantActivity, turnOn);
                                // On success a label such as FLASHLIGHT OFF is posted with no
                                // message; on failure no label is posted and the unavailable-flash
                                // string is posted instead.
                                AssistantActions.postCallback(assistantReplyCallback,
                                        torchSet ? (turnOn ? "FLASHLIGHT ON" : "FLASHLIGHT OFF") : null,
                                        torchSet ? null : assistantActivity.getString(R.string.as_flash_unavailable));
                                break;
                            }
                            case "SET_ALARM": {
                                // An hour of -1 marks a missing hour and posts an empty result,
                                // while a missing minute defaults to 0; for example hour 7 with no
                                // minute sets 07:00.
                                int hour = json != null ? json.optInt("hour", -1) : -1;
                                int minute = json != null ? json.optInt("minute", 0) : 0;
                                if (hour < 0) {
                                    AssistantActions.postCallback(assistantReplyCallback, null, null);
                                    break;
                                }
                                // startIntentSafely returns false when the intent cannot be
                                // started, and then the no-clock-app message is posted instead of
                                // a label; SKIP_UI asks the clock app to set the alarm without
                                // opening its screen.
                                if (AssistantActions.startIntentSafely(assistantActivity,
                                        new Intent("android.intent.action.SET_ALARM")
                                                .putExtra("android.intent.extra.alarm.HOUR", hour)
                                                .putExtra("android.intent.extra.alarm.MINUTES", minute)
                                                .putExtra("android.intent.extra.alarm.MESSAGE",
                                                        AssistantActions.optStringOrDefault(json, "label", "Assistant"))
                                                .putExtra("android.intent.extra.alarm.SKIP_UI", true))) {
                                    // Locale.ROOT keeps ASCII digits and %02d zero-pads, so hour 7
                                    // and minute 5 become "ALARM SET · 07:05" whatever the device
                                    // locale.
                                    AssistantActions.postCallback(assistantReplyCallback,
                                            String.format(Locale.ROOT, "ALARM SET · %02d:%02d", hour, minute), null);
                                } else {
                                    AssistantActions.postCallback(assistantReplyCallback, null, assistantActivity.getString(R.string.as_no_clock_app));
                                }
                                break;
                            }
                            case "SET_TIMER": {
                                int seconds = json != null ? json.optInt("seconds", 0) : 0;
                                // A missing, zero or negative seconds value posts an empty result,
                                // so no timer of length zero is ever requested.
                                if (seconds <= 0) {
                                    AssistantActions.postCallback(assistantReplyCallback, null, null);
                                    break;
                                }
                                if (AssistantActions.startIntentSafely(assistantActivity,
                                        new Intent("android.intent.action.SET_TIMER")
                                                .putExtra("android.intent.extra.alarm.LENGTH", seconds)
                                                .putExtra("android.intent.extra.alarm.MESSAGE",
                                                        AssistantActions.optStringOrDefault(json, "label", "Assistant"))
                                                .putExtra("android.intent.extra.alarm.SKIP_UI", true))) {
                                    AssistantActions.postCallback(assistantReplyCallback, "TIMER SET · " + AssistantActions.formatDuration(seconds), null);
                                } else {
                                    AssistantActions.postCallback(assistantReplyCallback, null, assistantActivity.getString(R.string.as_no_clock_app));
                                }
                                break;
                            }
                            case "PLAY_MUSIC": {
                                String query = AssistantActions.optStringOrDefault(json, "query", "");
                                // Tries a media app first; if no app takes MEDIA_PLAY_FROM_SEARCH,
                                // a YouTube Music search page opens instead, and both paths post
                                // the same PLAYING MUSIC label.
                                if (AssistantActions.startIntentSafely(assistantActivity,
                                        new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH")
                                                .putExtra("android.intent.extra.focus", "vnd.android.cursor.item/*")
                                                .putExtra("query", query))) {
                                    AssistantActions.postCallback(assistantReplyCallback, "PLAYING MUSIC", null);
                                    break;
                                }
                                AssistantActions.openUrl(assistantActivity, "https://music.youtube.com/search?q=" + Uri.encode(query));
                                AssistantActions.postCallback(assistantReplyCallback, "PLAYING MUSIC", null);
                                break;
                            }
                            case "OPEN_SETTINGS":
                                AssistantActions.openSettings(assistantActivity, AssistantActions.optStringOrDefault(json, "target", "launcher"));
                                AssistantActions.postCallback(assistantReplyCallback, "SETTINGS", null);
                                break;
                            case "BATTERY_STATUS": {
                                String batteryText;
                                try {
                                    BatteryManager batteryManager = (BatteryManager) assistantActivity.getSystemService("batterymanager");
                                    // Capacity is read as a percentage; -1 is used when the
                                    // battery service is unavailable and is then passed into the
                                    // string as-is.
                                    int level = batteryManager != null
                                            ? batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
                                            : -1;
                                    Intent batteryIntent = assistantActivity.registerReceiver(null,
                                            new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                                    // registerReceiver with a null receiver only returns the
                                    // current sticky BATTERY_CHANGED intent without registering
                                    // anything, so no unregister call is needed.
                                    int status = batteryIntent != null ? batteryIntent.getIntExtra("status", -1) : -1;
                                    // Charging or full selects the charging string and any other
                                    // status, including -1 for unknown, selects the plain line;
                                    // both are formatted with the same level, for example 80.
                                    batteryText = assistantActivity.getString(
                                            status != BatteryManager.BATTERY_STATUS_CHARGING
                                                    && status != BatteryManager.BATTERY_STATUS_FULL
                                                    ? R.string.as_battery_line
                                                    : R.string.as_battery_charging,
                                            level);
                                } catch (Exception e) {
                                    // Any failure while reading battery data posts a generic
                                    // unknown-battery message rather than a partial one.
                                    batteryText = assistantActivity.getString(R.string.as_battery_unknown);
                                }
                                AssistantActions.postCallback(assistantReplyCallback, null, batteryText);
                                break;
                            }
                            // Unrecognised action names are logged and answered with the
                            // unsupported-action message, so every action path ends with a
                            // callback.
                            default:
                                Log.w("AssistantActions", "unknown action: " + actionName);
                                AssistantActions.postCallback(assistantReplyCallback, null, assistantActivity.getString(R.string.as_action_unsupported));
                                break;
                        }
                    } catch (Exception e2) {
                        // An exception thrown by any action handler is logged and turned into the
                        // action-failed message, so it never escapes run().
                        Log.e("AssistantActions", "action failed: " + actionName, e2);
                        AssistantActions.postCallback(assistantReplyCallback, null, assistantActivity.getString(R.string.as_action_failed));
                    }
                }
                // Only when speakText returns false does this branch move the activity to state 1;
                // when it returns true the state is left as it is.
                if (speaking) return;
                assistantActivity.setState(1);
                return;
            }
            // Shows and speaks an error for a failed assistant request, choosing the text from the
            // payload error code and current connectivity.
            case 7: {
                AssistantActivity assistantActivity2 = ((AssistantHolder) this.owner).activity;
                if (assistantActivity2.isFinishing()) return;
                String errorCode = (String) this.payload;
                String errorText;
                // A QUOTA error skips both the quota refund and the connectivity check below.
                if ("QUOTA".equals(errorCode)) {
                    errorText = assistantActivity2.getString(R.string.as_error_brain_quota);
                } else {
                    // A failed request is given back to today's quota.
                    SharedPreferences preferences = MyApplication.getPrefs(assistantActivity2);
                    // The used count is lowered only when the stored quota day equals today, and
                    // only when it is above zero, so it never goes negative; for example a count
                    // of 5 becomes 4, while a count saved on an earlier day is left alone.
                    if (DayUtils.today().equals(preferences.getString("as_quota_day", ""))) {
                        int used = preferences.getInt("as_quota_used", 0);
                        if (used > 0) {
                            preferences.edit().putInt("as_quota_used", used - 1).apply();
                        }
                    }
                    boolean instanceActive = AssistantActivity.instanceActive;
                    assistantActivity2.updateQuotaLabel();
                    boolean offline = false;
                    // Counts as offline when there is no active network or it lacks the INTERNET
                    // capability; any exception leaves offline false, so the busy or server
                    // message is shown instead.
                    try {
                        ConnectivityManager connectivityManager =
                                (ConnectivityManager) assistantActivity2.getSystemService("connectivity");
                        if (connectivityManager != null) {
                            NetworkCapabilities networkCapabilities =
                                    connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                            offline = networkCapabilities == null
                                    || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                        }
                    } catch (Exception ignored) {
                    }
                    // Being offline takes priority over the error code, so a BUSY error while
                    // offline still shows the general brain error.
                    if (offline) {
                        errorText = assistantActivity2.getString(R.string.as_error_brain);
                    } else if ("BUSY".equals(errorCode)) {
                        errorText = assistantActivity2.getString(R.string.as_error_brain_busy);
                    } else {
                        errorText = assistantActivity2.getString(R.string.as_error_brain_server);
                    }
                }
                AssistantActivity.completeReply(assistantActivity2, errorText);
                // Passes false so listening does not continue after an error is spoken.
                assistantActivity2.speakText(errorText, false);
                return;
            }
            case 8: {
                BillingManager billingManager = (BillingManager) ((InsetsAnimationBounds) this.owner).manager;
                // Checks premium status using the billing manager's stored context and reports it
                // to the adapter, always with false as the second argument.
                boolean premium = AppUtils.isPremium((Context) billingManager.entries);
                ((CallbackAdapter) this.payload).handleRestoreResult(premium, false);
                return;
            }
            // Finds the next calendar event that starts within 604800000 ms (seven days) from now,
            // then posts it to the main thread as a kind 11 task whose owner is the payload
            // adapter.
            case 9: {
                CalendarEvents.EventItem nextUpcomingEvent = null;
                Context context = (Context) this.owner;
                // Without calendar permission nothing is queried and a null event is posted, so
                // the widget still refreshes.
                if (LauncherHelpers.hasCalendarPermission(context)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    String[] projection = {"event_id", "title", "begin", "end", "allDay"};
                    // Instances.query expands recurring events into individual instances in the
                    // window; try-with-resources closes the cursor even when reading throws.
                    try (Cursor cursor = CalendarContract.Instances.query(
                            context.getContentResolver(), projection, currentTimeMillis, currentTimeMillis + 604800000L)) {
                        if (cursor != null) {
                            int eventIdColumn = cursor.getColumnIndex("event_id");
                            int titleColumn = cursor.getColumnIndex("title");
                            int beginColumn = cursor.getColumnIndex("begin");
                            int endColumn = cursor.getColumnIndex("end");
                            int allDayColumn = cursor.getColumnIndex("allDay");
                            while (cursor.moveToNext()) {
                                long eventMillis = cursor.getLong(beginColumn);
                                // Instances that began before now are skipped, so an event already
                                // in progress is not treated as upcoming.
                                if (eventMillis < currentTimeMillis) continue;
                                // Keeps only the earliest start seen so far, so row order does not
                                // matter; for example starts at 14:00, 10:00 and 12:00 leave the
                                // 10:00 event.
                                if (nextUpcomingEvent != null && eventMillis >= nextUpcomingEvent.beginMillis) continue;
                                CalendarEvents.EventItem eventItem = new CalendarEvents.EventItem();
                                eventItem.eventId = cursor.getLong(eventIdColumn);
                                eventItem.title = cursor.getString(titleColumn);
                                eventItem.beginMillis = eventMillis;
                                eventItem.endMillis = cursor.getLong(endColumn);
                                eventItem.allDay = cursor.getInt(allDayColumn) != 0;
                                nextUpcomingEvent = eventItem;
                            }
                        }
                    } catch (SecurityException ignored) {
                    }
                }
                // Posted even when the query failed or found nothing, so the widget always
                // receives a result, possibly null.
                new Handler(Looper.getMainLooper()).post(new DispatchRunnable3((CallbackAdapter) this.payload, 11, nextUpcomingEvent));
                return;
            }
            case 10: {
                ChronoEventsCallback callback = (ChronoEventsCallback) this.owner;
                boolean instanceActive = ChronoPageActivity.isStarted;
                ChronoPageActivity activity = callback.activity;
                // Skips the update when the activity is finishing, so no views of a closing page
                // are touched.
                if (activity.isFinishing()) return;
                activity.eventsByDate = (Map) this.payload;
                // Turns the date-to-events map into a date-to-count map for the month grid, for
                // example three events on one date give a count of 3; the full map is kept on the
                // activity for the schedule.
                HashMap<LocalDate, Integer> hashMap = new HashMap<>();
                for (Object object : ((Map) this.payload).entrySet()) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
                    hashMap.put((LocalDate) entry.getKey(), ((List<?>) entry.getValue()).size());
                }
                activity.monthGrid.setEventCounts(hashMap);
                activity.renderSchedule();
                return;
            }
            case 11: {
                CallbackAdapter callbackAdapter = (CallbackAdapter) this.owner;
                ExecutorService executorService = CommsWidget.IO_EXECUTOR;
                CommsWidget commsWidget = (CommsWidget) callbackAdapter.target;
                // A widget that is no longer attached ignores the result, so a late calendar query
                // never updates a detached view.
                if (!commsWidget.isAttached()) return;
                commsWidget.nextEvent = (CalendarEvents.EventItem) this.payload;
                commsWidget.refreshContent();
                return;
            }
            // Hands the payload collection to the text style state as-is.
            case 12:
                ((TextStyleState) this.owner).update((Collection) this.payload);
                return;
            case 13: {
                CategoryFragment categoryFragment2 = (CategoryFragment) this.owner;
                RecyclerView.ItemAnimator itemAnimator = (RecyclerView.ItemAnimator) this.payload;
                RecyclerView recyclerView = categoryFragment2.recyclerView;
                if (recyclerView == null) return;
                // Restores the payload animator only when the list is present and has no animator,
                // so one set in the meantime is not replaced.
                if (recyclerView.getItemAnimator() != null) return;
                recyclerView.setItemAnimator(itemAnimator);
                return;
            }
            case 14: {
                CategoryFragment categoryFragment3 = (CategoryFragment) this.owner;
                Dialog dialog = (Dialog) this.payload;
                // The dialog is dismissed only while showing, and dismiss failures are swallowed
                // so the category reload below still runs.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
                categoryFragment3.loadCategories(false);
                // The reload runs even after detachment, but the toast needs an attached fragment,
                // so it is shown only when isAdded is true.
                if (!categoryFragment3.isAdded()) return;
                Toast.makeText(categoryFragment3.context, R.string.apps_added, Toast.LENGTH_SHORT).show();
                return;
            }
            case 15: {
                TileView folderItemHolder = (TileView) this.owner;
                ItemRemovalHandler removalHandler = folderItemHolder.adapter.overflowTarget;
                // Removal is forwarded only when the adapter has an overflowTarget; otherwise the
                // item is left in place.
                if (removalHandler != null) {
                    removalHandler.removeItem((AppFolderItem) this.payload);
                }
                return;
            }
            // Applies a weather JSON response to the widget: reads the city, the icon and the
            // temperature in the chosen unit, shows them and saves them to preferences.
            case 16: {
                String json = (String) this.payload;
                CommsWidget commsWidget = (CommsWidget) ((WeatherCallback) this.owner).target;
                if (!commsWidget.isAttached()) return;

                try {
                    JSONObject root = new JSONObject(json);
                    JSONObject current = root.getJSONObject("current");
                    String cityName = root.getJSONObject("location").getString("name");
                    // The icon value is prefixed with "https:" before it is saved and loaded.
                    String icon = "https:" + current.getJSONObject("condition").getString("icon");

                    AppUtils.saveWeatherIcon(commsWidget.context, icon);
                    commsWidget.loadPreviewImage(icon);

                    boolean isCelsius = AppUtils.isCelsius(commsWidget.context);
                    // The cast truncates toward zero, so 21.7 shows as 21 and -3.6 as -3.
                    int temp = (int) current.getDouble(isCelsius ? "temp_c" : "temp_f");
                    String unit = isCelsius ? "°c" : "°f";

                    commsWidget.tempText.setText(String.valueOf(temp));
                    commsWidget.unitText.setText(unit);
                    commsWidget.cityText.setText(cityName);

                    // The temperature is saved as number, "//" and unit, for example "21//°c".
                    AppUtils.saveWeatherCity(commsWidget.context, cityName);
                    AppUtils.saveWeatherTemp(commsWidget.context, temp + "//" + unit);
                } catch (Exception e) {
                    // A parse failure is only printed, so the widget keeps its earlier values,
                    // except that the icon may already be saved and loaded if the failure comes
                    // after that step.
                    e.printStackTrace();
                }
                return;
            }
            // Loads the image for the given context into the payload image view.
            case 17:
                AppUtils.loadImageInto((Context) this.owner, (ShapeableImageView) this.payload);
                return;
            case 18: {
                List listenersList = (List) this.owner;
                ConstraintTracker notifier = (ConstraintTracker) this.payload;
                Iterator iterator = listenersList.iterator();
                // Each listener gets the tracker's state, read again by getState for every
                // listener; the list is iterated directly, so it must not be changed while this
                // runs.
                while (iterator.hasNext()) {
                    ((ConstraintListener) iterator.next()).onConstraintChanged(notifier.getState());
                }
                return;
            }
            case 20: {
                int state = ContactsPanelView.NO_STATE;
                ContactsPanelView contactsPanelView = (ContactsPanelView) this.owner;
                // The panel is hidden before the optional follow-up runs, so that Runnable already
                // sees it gone.
                contactsPanelView.setVisibility(View.GONE);
                Runnable runnable = (Runnable) this.payload;
                if (runnable != null) runnable.run();
                return;
            }
            case 21: {
                DeletePageDialogFragment deletePageDialogFragment = (DeletePageDialogFragment) this.owner;
                String pageId = (String) this.payload;
                // A null page id does nothing.
                if (pageId != null) {
                    PageConfigManager pageConfigManager = PageConfigManager.getInstance(deletePageDialogFragment.requireContext());
                    // Locked on the manager so the page list, widget store and landing page change
                    // together with respect to other code that locks the same manager.
                    synchronized (pageConfigManager) {
                        PageConfig page = pageConfigManager.findPageById(pageId);
                        // Only a page found by id whose type is 4 is deleted; any other page id is
                        // ignored.
                        if (page != null && page.type == 4) {
                            ((ArrayList) pageConfigManager.pages).remove(page);

                            // The widget store is created lazily from the manager's context if no
                            // one has created it yet.
                            if ((HomeGridPersistence) pageConfigManager.widgetStore == null) {
                                pageConfigManager.widgetStore = new HomeGridPersistence((Context) pageConfigManager.context);
                            }
                            // Widget ids on the page are freed before the page's stored grid is
                            // deleted.
                            pageConfigManager.freeWidgetIdsOnPage(pageId);
                            ((HomeGridPersistence) pageConfigManager.widgetStore).deletePage(pageId);

                            // If the deleted page was the landing page, the landing id is cleared
                            // so it does not point at a missing page.
                            if (pageId.equals((String) pageConfigManager.landingPageId)) {
                                pageConfigManager.landingPageId = null;
                            }
                            // Listeners are notified only when a page was actually removed.
                            pageConfigManager.notifyPagesChanged();
                        }
                    }
                } else {
                    deletePageDialogFragment.getClass();
                }
                return;
            }
            // Edge auto-scroll step during a drag: it moves the pager by edgeScrollCount pages,
            // gives feedback and then schedules the next step.
            case 22: {
                DragController dragController = (DragController) this.owner;
                // When dragging or autoScrolling is false nothing runs and nothing is rescheduled,
                // which is what ends the repeating cycle.
                if (dragController.dragging && dragController.autoScrolling) {
                    if (dragController.canScrollPage(dragController.edgeScrollCount)) {
                        // A negative count selects the left resource and any other the right; a
                        // value of 0 shows no toast.
                        int toastStringRes = dragController.edgeScrollCount < 0
                                ? dragController.leftPageOffset
                                : dragController.rightPageOffset;
                        if (toastStringRes != 0) {
                            try {
                                Toast toast = dragController.toast;
                                if (toast != null) toast.cancel();
                                dragController.toast = Toast.makeText(dragController.context, toastStringRes, Toast.LENGTH_SHORT);
                                dragController.toast.show();
                            } catch (Throwable ignored) {
                            }
                        }
                        ViewPager2 viewPager = (ViewPager2) this.payload;
                        // Steps by edgeScrollCount pages with animation; for example -1 on page 3
                        // moves to page 2.
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + dragController.edgeScrollCount, true);
                        try {
                            dragController.dragLayer.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        } catch (Throwable ignored) {
                        }
                        dragController.updateAdjacentPages();
                        DragEventInfo eventInfo = dragController.dragItem;
                        if (eventInfo != null) {
                            dragController.updateDragGlow(eventInfo.x, eventInfo.y);
                        }
                    }
                    // Rescheduled every 500 ms while both flags stay set, whether or not this step
                    // could scroll, so scrolling resumes once a page becomes available.
                    dragController.handler.postDelayed(
                            new DispatchRunnable(18, dragController), 500L);
                }
                return;
            }
            case 23: {
                InputDialogBuilder inputDialogBuilder = (InputDialogBuilder) this.owner;
                Dialog inputDialog = (Dialog) this.payload;
                // The dialog is dismissed before the optional dismissAction runs.
                inputDialog.dismiss();
                if (inputDialogBuilder.dismissAction != null) inputDialogBuilder.dismissAction.run();
                return;
            }
            // Filters installed apps for the query and posts the matches to the UI thread as a
            // kind 25 task.
            case 24: {
                SearchFragment searchFragment = (SearchFragment) this.owner;
                // Only the query is lowercased; labels are compared as stored, so matching ignores
                // case only if labels are stored in lowercase.
                String queryLower = ((String) this.payload).toLowerCase();
                ArrayList startsWithList = new ArrayList();
                ArrayList onResults = searchFragment.installedApps;
                if (onResults != null) {
                    Iterator appEntryIter = onResults.iterator();
                    while (appEntryIter.hasNext()) {
                        AppEntry3 entry = (AppEntry3) appEntryIter.next();
                        // Prefix matches come first in installed-app order.
                        if (entry.label.startsWith(queryLower)) {
                            startsWithList.add(entry);
                        }
                    }
                    // With fewer than 4 prefix matches, labels that contain the query anywhere are
                    // added after them without duplicates; for example "ma" over maps, mail and
                    // gmail gives maps, mail, then gmail.
                    if (startsWithList.size() < 4) {
                        Iterator containsIter = searchFragment.installedApps.iterator();
                        while (containsIter.hasNext()) {
                            AppEntry3 entry = (AppEntry3) containsIter.next();
                            if (!startsWithList.contains(entry) && entry.label.contains(queryLower)) {
                                startsWithList.add(entry);
                            }
                        }
                    }
                }
                // With no host activity the results are dropped, since there is no UI thread to
                // post them to.
                if (searchFragment.getActivity() != null) {
                    searchFragment.getActivity().runOnUiThread(
                            new DispatchRunnable3(searchFragment, 25, startsWithList));
                }
                return;
            }
            case 25: {
                SearchFragment searchFragment = (SearchFragment) this.owner;
                searchFragment.appResults.clear();
                searchFragment.appResults.addAll((ArrayList) this.payload);
                // The list is replaced in place and the container is hidden when nothing matched.
                searchFragment.appsContainer.setVisibility(
                        searchFragment.appResults.isEmpty() ? View.GONE : View.VISIBLE);
                searchFragment.suggestionAdapter.notifyDataSetChanged();
                return;
            }
            case 26: {
                WeakReference weakReference = HeroDialerView.currentInstance;
                HeroDialerView heroDialerView = (HeroDialerView) this.owner;
                View view = (View) this.payload;
                // Moves the view left by 2% of the screen width over 60 ms, for example -21.6 px
                // on a 1080 px screen, then hands the view to a ViewActionRunnable of kind 3 when
                // the animation ends.
                view.animate().translationX(heroDialerView.screenWidth * -2 / 100.0F)
                        .setDuration(60L)
                        .withEndAction(new ViewActionRunnable(3, view))
                        .start();
                return;
            }
            case 27: {
                String responseBody = (String) this.payload;
                HoloGlobeWidgetFragment holoGlobeWidgetFragment =
                        (HoloGlobeWidgetFragment) ((WeatherCallback) this.owner).target;
                // A fragment that is no longer added ignores the response.
                if (!holoGlobeWidgetFragment.isAdded()) return;

                try {

                    JSONObject root = new JSONObject(responseBody);
                    JSONObject current = root.getJSONObject("current");
                    JSONObject location = root.getJSONObject("location");
                    String city = location.getString("name");
                    String country = location.optString("country", "");
                    // Both temperatures are parsed whatever the unit setting, so a response
                    // missing either one fails the whole update.
                    int tempCelsius = (int) current.getDouble("temp_c");
                    int tempFahrenheit = (int) current.getDouble("temp_f");
                    JSONObject conditionObj = current.getJSONObject("condition");
                    String icon = "https:" + conditionObj.getString("icon");

                    AppUtils.saveWeatherIcon(holoGlobeWidgetFragment.context, icon);
                    holoGlobeWidgetFragment.loadWeatherIcon(icon);

                    Calendar calendar = Calendar.getInstance();
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    // Stamps the update with the local time, zero-padded, so 9:05 becomes "09:05".
                    String timeStr =
                            (hour < 10 ? "0" + hour : String.valueOf(hour))
                                    + ":"
                                    + (minute < 10 ? "0" + minute : String.valueOf(minute));
                    AppUtils.saveWeatherTime(holoGlobeWidgetFragment.context, timeStr);

                    AppUtils.saveWeatherCity(holoGlobeWidgetFragment.context, city);
                    AppUtils.saveWeatherCountry(holoGlobeWidgetFragment.context, country);

                    boolean isCelsius = AppUtils.isCelsius(holoGlobeWidgetFragment.context);
                    String unit = isCelsius ? "°c" : "°f";
                    // The unit setting picks which parsed temperature is shown and saved, in the
                    // same "21//°c" form as kind 16.
                    int temperature = isCelsius ? tempCelsius : tempFahrenheit;

                    holoGlobeWidgetFragment.weatherText.setText(String.valueOf(temperature));
                    holoGlobeWidgetFragment.unitText.setText(unit);
                    AppUtils.saveWeatherTemp(holoGlobeWidgetFragment.context, temperature + "//" + unit);

                    holoGlobeWidgetFragment.cityText.setText(city);
                    holoGlobeWidgetFragment.refreshCities();

                } catch (Exception e) {
                    // Failures are printed only; fields already saved or set before the failure
                    // keep their new values.
                    e.printStackTrace();
                }
                return;
            }
            case 28: {
                final HomeFragment fragment = (HomeFragment) this.owner;
                // Saves the payload list under "home_array_new" and reloads the slots, only when
                // the fragment is added and has a context.
                if (fragment.isAdded() && fragment.context != null) {
                    fragment.homeStore.putList("home_array_new", (ArrayList) this.payload);
                    fragment.reloadHomeSlots();
                }
                return;
            }

            // Any kind not listed above falls through to here and is handled as the HomeFragment
            // folder app picker.
            default: {
                final HomeFragment homeFragment = (HomeFragment) this.owner;
                String str = (String) this.payload;

                // Nothing is shown once the fragment is detached, since the child fragment manager
                // would not be usable.
                if (!homeFragment.isAdded()) return;

                // The payload string is given to the TaskDispatcher with kind 10, which the sheet
                // uses as its callback when apps are picked.
                TaskDispatcher taskDispatcher = new TaskDispatcher(homeFragment, str, 10);
                AppPickerSheet appPickerSheet = AppPickerSheet.newInstance(-1, -1);
                appPickerSheet.getArguments().putString("title", "add apps to folder");
                appPickerSheet.sheetCallback = taskDispatcher;
                // Shown through the child fragment manager under a fixed tag.
                appPickerSheet.show(homeFragment.getChildFragmentManager(), "hero_folder_app_picker");
                return;
            }
        }
    }
}
