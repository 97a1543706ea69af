package unnamed;

import android.content.Context;
import android.util.Log;

import zennotec.launcher.jarvis.R;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.HashMap;

// Firebase Remote Config access for the assistant: the on/off flag, numeric limits and the
// offline notice. Fails open: when Remote Config is missing or a read fails, the assistant
// stays enabled.
public abstract class AssistantRemoteConfig {

    public static FirebaseRemoteConfig remoteConfig;
    public static boolean remoteConfigUnavailable = false;

    public static synchronized FirebaseRemoteConfig getRemoteConfig() {
        if (remoteConfig == null && !remoteConfigUnavailable) {
            try {
                FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
                config.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(3600)
                        .build());

                // Defaults used until fetched values are activated.
                HashMap<String, Object> defaults = new HashMap<>();
                defaults.put("assistant_enabled", true);
                defaults.put("chromaline_card_enabled", true);
                defaults.put("assistant_notice_title", "");
                defaults.put("assistant_notice_message", "");
                defaults.put("assistant_free_daily_limit", 10L);
                defaults.put("assistant_prime_daily_limit", 100L);
                config.setDefaultsAsync(defaults);

                remoteConfig = config;
            } catch (Throwable error) {
                // No Firebase here (or init failed) — leave remoteConfig null; isAssistantEnabled()
                // then fails OPEN (assistant enabled). Remember so we don't
                // retry the throw every call.
                Log.w("AssistantRC", "Remote Config unavailable; assistant stays enabled", error);
                remoteConfigUnavailable = true;
            }
        }
        return remoteConfig;
    }

    // Starts a background fetch and activate. Never throws.
    public static void fetchConfig(FirebaseRemoteConfig config, String reason) {
        try {
            config.fetchAndActivate().addOnCompleteListener(new TaskDispatcher(reason, 0, config));
        } catch (Throwable error) {
            Log.w("AssistantRC", "fetch(" + reason + ") threw", error);
        }
    }

    // True unless Remote Config has a value AND it says assistant_enabled=false. On ANY problem
    // (no config, no value, read throws) it fails OPEN and returns true.
    public static boolean isAssistantEnabled() {
        FirebaseRemoteConfig config = getRemoteConfig();
        if (config == null) return true;
        try {
            FirebaseRemoteConfigValue value = config.getValue("assistant_enabled");
            if (value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) return true;
            return value.asBoolean();
        } catch (Throwable error) {
            Log.w("AssistantRC", "isAssistantEnabled read failed", error);
            return true;
        }
    }

    // A negative remote value falls back to the default; larger values are capped at 1000.
    // A non-numeric value makes asLong() throw, which the catch turns into the default.
    public static int getIntConfig(int defaultValue, String key) {
        FirebaseRemoteConfig config = getRemoteConfig();
        if (config == null) return defaultValue;
        try {
            FirebaseRemoteConfigValue value = config.getValue(key);
            if (value.getSource() != FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
                long remoteValue = value.asLong();
                if (remoteValue >= 0L) defaultValue = (int) Math.min(remoteValue, 1000L);
            }
        } catch (Throwable ignored) {}
        return defaultValue;
    }

    // Shows the offline notice. Title and message come from Remote Config and fall back to the
    // shipped strings when blank. Never throws.
    public static void showOfflineNotice(Context context) {
        try {
            PermissionDialog dialog = new PermissionDialog(context);

            // Title: remote string, trimmed; falls back to the shipped default when blank.
            String title = "";
            FirebaseRemoteConfig config = getRemoteConfig();
            if (config != null) {
                try {
                    String raw = config.getString("assistant_notice_title");
                    if (raw != null) title = raw.trim();
                } catch (Throwable ignored) {}
            }
            dialog.title = !title.isEmpty() ? title : context.getString(R.string.as_offline_title);

            // Message: same remote-then-default contract.
            String message = "";
            config = getRemoteConfig();
            if (config != null) {
                try {
                    String raw = config.getString("assistant_notice_message");
                    if (raw != null) message = raw.trim();
                } catch (Throwable ignored) {}
            }
            dialog.message = !message.isEmpty() ? message : context.getString(R.string.as_offline_message);

            dialog.buttonText = context.getString(R.string.close);
            dialog.listener = null;
            dialog.show();
        } catch (Throwable error) {
            // Show nothing on failure.
            Log.w("AssistantRC", "could not show offline notice", error);
        }
    }
}
