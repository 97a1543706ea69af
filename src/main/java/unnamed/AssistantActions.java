/*
 * Static helpers that carry out assistant actions: canonicalizing action names, fuzzy-matching
 * installed apps, launching apps, settings screens and URLs, switching the torch, applying theme
 * colors, formatting durations and requesting remote config through Volley. openApp reports
 * failure by returning a message. It reports success by posting to a ReplyHandler via
 * postCallback, which runs the handler on the main thread. Shared static state is the executor,
 * the main-thread handler, the verb set and the last torch state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.PopupWindow;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.assistant.AssistantActivity;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.themes.studio.JarvisPalette;
import zennotec.launcher.jarvis.themes.studio.PaletteHarmony;
import zennotec.launcher.jarvis.themes.tone.ToneThemeManager;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

public abstract class AssistantActions {

    private static final String TAG = "AssistantActions";
    /**
     * Single thread, so submitted tasks run one at a time, in order.
     */
    public static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    /**
     * Main looper, so posted callbacks run on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by a successful setTorch; it is never read back from the hardware.
     */
    public static boolean torchOn = false;
    /**
     * Some verbs appear both with and without diacritics (öffne/offne, aç/ac), so either spelling
     * is a member. Cased scripts are stored lowercase, so input must be lowercased before lookup.
     */
    public static final HashSet<String> openVerbs = new HashSet<>(Arrays.asList(
            "open", "launch", "start",
            "abrir", "abre",
            "abra", // pt
            "ouvrir", "ouvre", "öffne", "offne", "apri", "buka", "aç", "ac", "kholo", "खोलो", "खोलें",
            "открой", "открыть", "відкрий",
            "mở", "otwórz", "deschide", "افتح", "פתח", "เปิด", "打开", "開く", "열어"));

    /**
     * Known color names, matched case-insensitively after trimming, select a preset primary. Null
     * or any other name falls back to the current palette after PaletteHarmony.roll. The result is
     * applied with accent in both the second and third slots.
     */
    public static void applyThemeByName(Context activity, String themeName) {
        Integer preset = null;
        if (themeName != null)
            switch (themeName.toLowerCase(Locale.ROOT).trim()) {
                case "gold":
                    preset = -10934;
                    break;
                case "cyan":
                    preset = -16718337;
                    break;
                case "crimson":
                    preset = -2354116;
                    break;
                case "lime":
                    preset = -4142541;
                    break;
                case "violet":
                    preset = -8630785;
                    break;
                case "orange":
                    preset = -291840;
                    break;
                case "pink":
                    preset = -1294214;
                    break;
                case "blue":
                    preset = -14575885;
                    break;
                case "green":
                    preset = -12345273;
                    break;
                case "red":
                    preset = -1754827;
                    break;
                case "teal":
                    preset = -14816842;
                    break;
                case "white":
                    preset = -1249292;
                    break;
                case "yellow":
                    preset = -10752;
                    break;
                case "purple":
                    preset = -7461718;
                    break;
                case "magenta":
                    preset = -2817799;
                    break;
            }
        int prime, accent;
        if (preset != null) {
            prime = preset;
            // Accent brightens each preset channel to channel*1.25 truncated plus 20, capped at
            // 255: 100 becomes 145, while 200 would be 270 and is capped.
            int lifted = 20;
            accent = Color.rgb(
                    Math.min(255, lifted + (int) (Color.red(prime) * 1.25f)),
                    Math.min(255, lifted + (int) (Color.green(prime) * 1.25f)),
                    Math.min(255, lifted + (int) (Color.blue(prime) * 1.25f)));
        } else {
            JarvisPalette base = JarvisPalette.current(activity);
            PaletteHarmony.roll(base, new Random());
            prime = base.prime;
            accent = base.accent;
        }
        int onAccent = ThemeUtils.contrastColor(accent);
        ToneThemeManager.applyCustomPalette(activity, prime, accent, accent, onAccent);
    }

    /**
     * A null callback means the message is dropped without posting.
     */
    public static void postCallback(final ReplyHandler callback, final String status, final String systemMessage) {
        if (callback != null)
            mainHandler.post(new BackgroundTask2(callback, status, systemMessage, 4));
    }

    public static String optStringOrDefault(JSONObject r, String k, String def) {
        return r != null ? r.optString(k, def) : def;
    }

    /**
     * Trims, uppercases in Locale.ROOT and turns spaces and hyphens into underscores before
     * mapping aliases. For example, 'open url' and 'Open-URL' already read OPEN_URL, 'openurl' is
     * aliased to it, and 'torch' becomes FLASHLIGHT. Unknown names return in normalized form; null
     * returns the empty string.
     */
    public static String normalizeAction(String s) {
        if (s == null)
            return "";
        s = s.trim().toUpperCase(Locale.ROOT).replace(' ', '_').replace('-', '_');
        switch (s) {
            case "OPENURL":
            case "URL":
            case "LINK":
                return "OPEN_URL";
            case "OPENAPP":
            case "APP":
                return "OPEN_APP";
            case "SETTINGS":
                return "OPEN_SETTINGS";
            case "SEARCH":
            case "WEBSEARCH":
                return "WEB_SEARCH";
            case "MUSIC":
            case "PLAY":
                return "PLAY_MUSIC";
            case "TORCH":
                return "FLASHLIGHT";
            case "COLOR":
            case "THEME":
                return "CHANGE_THEME";
            case "ALARM":
                return "SET_ALARM";
            case "TIMER":
                return "SET_TIMER";
            case "BATTERY":
                return "BATTERY_STATUS";
            case "WEATHER":
                return "GET_WEATHER";
            case "WALLPAPER":
                return "CHANGE_WALLPAPER";
            default:
                return s;
        }
    }

    public static AppEntry3 findMatchingApp(int minScore, String rawQuery) {
        if (rawQuery == null || AllAppsFragment.appList == null)
            return null;
        String q = rawQuery.trim();
        // A dotted identifier such as com.example.mail is treated as a package name: the first app
        // whose packageName matches it ignoring case is returned, otherwise null.
        boolean packageQuery = q.matches("[A-Za-z]\\w*(\\.\\w+)+");
        // Query and labels are folded alike: NFD, combining marks removed, lowercase, then
        // non-letters and non-digits dropped, so 'Café Maps!' becomes 'cafemaps'. A query that
        // folds to empty returns null.
        String target = Normalizer.normalize(q, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT)
                .replaceAll("[^\\p{L}\\p{N}]", "");
        if (target.isEmpty())
            return null;
        AppEntry3 best = null;
        int bestScore = 0;
        int bestLen = 0;
        // Iteration runs over a copy, so changes to the shared list mid-loop don't affect it.
        ArrayList<AppEntry3> snapshot = new ArrayList<>(AllAppsFragment.appList);
        for (AppEntry3 app : snapshot) {
            int score;
            try {
                if (packageQuery) {
                    if (q.equalsIgnoreCase(app.packageName))
                        return app;
                    continue;
                }
                String name = app.label == null ? ""
                        : Normalizer.normalize(app.label, Normalizer.Form.NFD)
                                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT)
                                .replaceAll("[^\\p{L}\\p{N}]", "");
                if (name.isEmpty())
                    continue;
                // Query 'googlemaps' scores 40 against label 'maps', but 0 against 'goo', which is
                // under 4 characters.
                if (name.equals(target))
                    score = 100;
                else if (name.startsWith(target))
                    score = 80;
                else if (name.contains(target))
                    score = 60;
                else if (target.contains(name) && name.length() >= 4)
                    score = 40;
                else
                    score = 0;
                // Score 0 can never be chosen, even with minScore 0, because bestScore starts at 0
                // and ties need a positive score.
                if (score < minScore)
                    continue;
                // Higher score wins; on a tie the longer name wins
                if (score > bestScore || (score == bestScore && score > 0 && name.length() > bestLen)) {
                    best = app;
                    bestScore = score;
                    bestLen = name.length();
                }
            } catch (Exception e) {
            }
        }
        return best;
    }

    /**
     * Uses args 'name', else 'package', else ''. Returns a localized message when nothing matches
     * or the launch fails; on success it posts the uppercased opened-chip text to handler and
     * returns null. minScore 1 admits every positive match, including the 40-point case.
     */
    public static String openApp(AssistantActivity activity, JSONObject args, ReplyHandler handler) {
        String query = optStringOrDefault(args, "name", optStringOrDefault(args, "package", ""));
        AppEntry3 app = findMatchingApp(1, query);
        if (app == null) {
            return activity.getString(R.string.as_app_not_found, query);
        }
        PopupWindow popup = AppMenuUtils.popup;
        if (popup != null && popup.isShowing()) {
            AppMenuUtils.dismissPopup();
        }
        if (!CompatUtils.launchApp(activity, app.packageName, app.className, app.user, null)) {
            return activity.getString(R.string.as_action_failed);
        }
        postCallback(handler, activity.getString(R.string.as_chip_opened, app.label).toUpperCase(Locale.ROOT), null);
        return null;
    }

    public static void openSettings(AssistantActivity a, String page) {
        Intent intent;
        // Lowercased but not trimmed, so ' wifi' falls to the default. Null maps to 'launcher',
        // which, like any unknown page, opens SettingsPage2.
        switch (page != null ? page.toLowerCase(Locale.ROOT) : "launcher") {
            case "system":
                intent = new Intent(Settings.ACTION_SETTINGS);
                break;
            case "wifi":
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case "bluetooth":
                intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                break;
            case "sound":
                intent = new Intent(Settings.ACTION_SOUND_SETTINGS);
                break;
            case "display":
                intent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
                break;
            case "battery":
                intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
                break;
            default:
                intent = new Intent(a, SettingsPage2.class);
                break;
        }
        startIntentSafely(a, intent);
    }

    public static void openUrl(AssistantActivity a, String url) {
        if (url == null || url.isEmpty())
            return;
        startIntentSafely(a, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Any exception from startActivity, such as ActivityNotFoundException, is logged and reported
     * as false. The explicit SettingsPage2 intent has no action, so its log line shows null.
     */
    public static boolean startIntentSafely(AssistantActivity a, Intent intent) {
        try {
            a.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "no handler for " + intent.getAction(), e);
            return false;
        }
    }

    /**
     * Uses the first camera whose FLASH_INFO_AVAILABLE is true; a null value counts as no flash.
     * Returns false, with torchOn unchanged, when there is no camera service, no flash, or any
     * exception, which is logged.
     */
    public static boolean setTorch(Context ctx, boolean on) {
        try {
            CameraManager cm = (CameraManager) ctx.getSystemService(Context.CAMERA_SERVICE);
            if (cm == null)
                return false;
            for (String id : cm.getCameraIdList()) {
                CameraCharacteristics ch = cm.getCameraCharacteristics(id);
                Boolean flash = ch.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) {
                    cm.setTorchMode(id, on);
                    torchOn = on;
                    return true;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "torch failed", e);
        }
        return false;
    }

    /**
     * Keeps the two largest units and drops the rest: 3725 gives '1H 2M', 90 gives '1 MIN', and 45
     * gives '45 SEC'. Zero and negatives use SEC.
     */
    public static String formatDuration(int seconds) {
        if (seconds >= 3600)
            return (seconds / 3600) + "H " + ((seconds % 3600) / 60) + "M";
        if (seconds >= 60)
            return (seconds / 60) + " MIN";
        return seconds + " SEC";
    }

    public static void fetchRemoteConfig(ReplyHandler callback, Activity activity) {
        // The base URL comes from the jarvis.launcherapi.url system property, falling back to a
        // built-in default, and '/api/get' is appended.
        String serverUrl = System.getProperty("jarvis.launcherapi.url", "https://launcher-api.example") + "/api/get";

        HashMap<String, Object> payload = new HashMap<>();
        payload.put("myval", "YOUR_API_VALUE");

        JSONObject jsonBody = new JSONObject(payload);
        boolean isTheme = ThemeUtils.enabled;

        // Two separate ResponseListener instances, each holding callback and activity, receive the
        // success and error results.
        ResponseListener successListener = new ResponseListener(callback, activity);
        ResponseListener errorListener = new ResponseListener(callback, activity);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, serverUrl, jsonBody,
                successListener,
                errorListener);

        int socketTimeout = 5000; // 5 seconds
        // 5-second timeout and one retry, so at most two attempts, backing off by Volley's default
        // multiplier.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);

        VolleyLoader.getInstance(activity.getApplicationContext()).addToQueue(request);
    }
}
