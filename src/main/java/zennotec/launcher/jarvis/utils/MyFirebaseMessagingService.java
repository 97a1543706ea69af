/*
 * Receives push messages and turns them into notifications. onMessageReceived routes on the data
 * key type: theme types go to handleThemeNotification, which builds a JarvisTheme from JSON and
 * single keys, and wallpaper types go to handleWallpaperNotification. Anything else falls back to
 * the notification payload. A plain notification without an image is posted at once by
 * showNotification. One with an image, and every theme or wallpaper notice, is handed to a
 * runnable started on a new thread.
 */
package zennotec.launcher.jarvis.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.JarvisTheme;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import unnamed.AnimationEndRunnable;
import unnamed.TaskRunnable5;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("FCM_DEBUG", "========== FCM MESSAGE RECEIVED ==========");
        Log.d("FCM_DEBUG", "From: " + remoteMessage.getFrom());
        Log.d("FCM_DEBUG", "Data size: " + remoteMessage.getData().size());

        // 1. Check for Data Payload (Explicit Intents/Themes)
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> data = remoteMessage.getData();
            Log.d("FCM_DEBUG", "Data payload: " + data.toString());

            String type = data.get("type");
            Log.d("FCM_DEBUG", "Type: " + type);

            if (type != null) {
                if ("theme".equalsIgnoreCase(type) || "new_theme".equalsIgnoreCase(type)) {
                    Log.d("FCM_DEBUG", "Routing to handleThemeNotification");
                    handleThemeNotification(data, remoteMessage.getNotification());
                    return;
                } else if ("parallax_wallpaper".equalsIgnoreCase(type) || "parallax".equalsIgnoreCase(type)) {
                    Log.d("FCM_DEBUG", "Routing to handleParallaxNotification");
                    handleParallaxNotification(data);
                    return;
                } else if ("live_wallpaper".equalsIgnoreCase(type) || "live".equalsIgnoreCase(type)) {
                    Log.d("FCM_DEBUG", "Routing to handleLiveWallpaperNotification");
                    handleLiveWallpaperNotification(data);
                    return;
                }
            }
        }

        // 2. Fallback / Standard Notification (Notification Payload)
        // If no data payload type matched, show the notification payload
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Log.d("FCM_DEBUG", "Notification payload: " + (notification != null ? "present" : "null"));
        if (notification != null) {
            String title = notification.getTitle();
            String message = notification.getBody();
            String imageUrl = (notification.getImageUrl() != null) ? notification.getImageUrl().toString() : null;
            Log.d("FCM_DEBUG", "Title: " + title + ", Body: " + message + ", ImageUrl: " + imageUrl);
            
            // An empty image string counts as no image and goes straight to showNotification.
            if (imageUrl != null && !imageUrl.isEmpty()) {
                // Standard notifications can also use the image helper
                new Thread(new AnimationEndRunnable(this, imageUrl, title, message, 10)).start();
            } else {
                showNotification(title, message);
            }
        } else {
            Log.w("FCM_DEBUG", "No notification payload and type not matched - nothing to show");
        }
    }

    @Override
    public final void onNewToken(String token) {
        // The token is only logged; this class neither stores nor sends it.
        Log.d("FCM", "Refreshed token received");
    }

    private void handleThemeNotification(Map<String, String> data, RemoteMessage.Notification notification) {
        Log.d("FCM_DEBUG", "handleThemeNotification called");
        // Title/Body can come from Data or fallback Notification
        String title = (notification != null) ? notification.getTitle() : data.get("title");
        String body = (notification != null) ? notification.getBody() : data.get("body");
        String imageUrl = null;

        // Prioritize "image" from data payload
        if (data.containsKey("image")) {
            imageUrl = data.get("image");
        } else if (notification != null && notification.getImageUrl() != null) {
             imageUrl = notification.getImageUrl().toString();
        }

        Log.d("FCM_DEBUG", "Title: " + title + ", Body: " + body);
        Log.d("FCM_DEBUG", "ImageUrl: " + imageUrl);

        // Parse Theme Data
        // Expecting "theme_data" as JSON; individual fields below override it
        JarvisTheme theme = new JarvisTheme();

        if (data.containsKey("theme_data")) {
            Log.d("FCM_DEBUG", "Parsing theme_data JSON");
            try {
                String json = data.get("theme_data");
                JarvisTheme parsed = new Gson().fromJson(json, JarvisTheme.class);
                // Gson returns null for empty JSON, which keeps the empty theme; malformed JSON is
                // caught and also keeps it.
                if (parsed != null) {
                    theme = parsed;
                }
            } catch (Exception e) {
                Log.e("FCM_DEBUG", "Failed to parse theme_data", e);
            }
        }
        
        // Ensure ID / Name
        if (data.containsKey("theme_id")) {
            theme.setId(data.get("theme_id")); 
            Log.d("FCM_DEBUG", "Set theme_id: " + data.get("theme_id"));
        }
        if (data.containsKey("theme_name")) {
            theme.setName(data.get("theme_name"));
            Log.d("FCM_DEBUG", "Set theme_name: " + data.get("theme_name"));
        }
        // Fallback for ID if just "id" is present
        if (theme.getId() == null && data.containsKey("id")) {
             theme.setId(data.get("id"));
             Log.d("FCM_DEBUG", "Set id (fallback): " + data.get("id"));
        }

        Log.d("FCM_DEBUG", "Final theme ID: " + theme.getId() + ", Name: " + theme.getName());

        // Validating we have an ID
        if (theme.getId() == null) {
             Log.w("FCM_DEBUG", "No theme ID found, falling back to standard notification");
             if (imageUrl != null) {
                 new Thread(new AnimationEndRunnable(this, imageUrl, title, body, 10)).start();
             } else {
                 showNotification(title, body);
             }
             return;
        }

        // Show the theme notification on a background thread
        Log.d("FCM_DEBUG", "showThemeNotification called for theme: " + theme.getId());
        // TaskRunnable5 receives the resolved image, theme and text and runs on its own thread, so
        // this method returns at once.
        new Thread(new TaskRunnable5(this, imageUrl, theme, title, body)).start();
    }

    private void handleParallaxNotification(Map<String, String> data) {
        handleWallpaperNotification("parallax", data);
    }

    private void handleLiveWallpaperNotification(Map<String, String> data) {
        handleWallpaperNotification("live", data);
    }

    /**
     * Parallax and live wallpaper notices share this path and differ only in the type string; the
     * title, body and image come only from data keys, so any of them may be null.
     */
    public final void handleWallpaperNotification(String type, Map<String, String> data) {
        Log.d("FCM_DEBUG", "handleWallpaperNotification called for type: " + type);
        String title = data.get("title");
        String body = data.get("body");
        String imageUrl = data.get("image");

        Log.d("FCM_DEBUG", "Title: " + title + ", Body: " + body);
        Log.d("FCM_DEBUG", "ImageUrl: " + imageUrl);

        Log.d("FCM_DEBUG", "showWallpaperNotification called for: " + type);
        new Thread(new TaskRunnable5(this, imageUrl, type, title, body, 7)).start();
    }

    public final void showNotification(String title, String message) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel that already exists with the same values does nothing, so calling
        // this for each notification still leaves one channel.
        NotificationChannel channel = new NotificationChannel(
                "jarvis_channel",
                "Jarvis Alerts",
                NotificationManager.IMPORTANCE_HIGH
        );
        notificationManager.createNotificationChannel(channel);

        // Intent to open the app when notification is clicked
        android.content.Intent intent = new android.content.Intent(this, zennotec.launcher.jarvis.MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task instead of
        // stacking another copy on top.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and the same intent, every notification shares one PendingIntent.
        android.app.PendingIntent pendingIntent = android.app.PendingIntent.getActivity(this, 0, intent, 
            android.app.PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "jarvis_channel");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        // high priority
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setContentIntent(pendingIntent);

        // The id is the current time in milliseconds truncated to an int, so each notification
        // normally gets its own id and does not replace the one before.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

    /**
     * Blocking download and decode that must run off the main thread, because Android rejects
     * network I/O there. It returns null on any exception, and BitmapFactory also returns null
     * when the bytes are not an image.
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            java.net.URL imageUrl =
                    new java.net.URL(url);

            java.net.HttpURLConnection conn =
                    (java.net.HttpURLConnection) imageUrl.openConnection();

            try {
                conn.setDoInput(true);
                conn.connect();

                try (java.io.InputStream input =
                        conn.getInputStream()) {

                    // Try-with-resources closes the stream before the finally block disconnects
                    // the connection.
                    return BitmapFactory.decodeStream(input);
                }
            } finally {
                conn.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
