/*
 * Keeps the app folders as one JSON array string in the private "Mypref" preferences and reads
 * text assets. Each folder is an object with "name" and an "apps" array whose entries hold
 * package, class, title and, only when set, user. loadFolders and saveFolders form the pair that
 * reads and rewrites the whole array, and hasFolder loads the full list on every call. Nothing is
 * cached between calls.
 */
package unnamed;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The app folders filled from categories, kept as JSON under "app_folders" in the "Mypref"
 * preferences, and the package lists shipped as assets.
 */
public final class FolderStore {
    public static final String KEY = "app_folders";

    /** The text of an asset file, or null when it is missing. */
    public static String readAssetText(Context context, String name) {
        // Any IOException, including an asset that does not exist, ends in null instead of an
        // exception.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            // The bytes are decoded as UTF-8 only after the whole stream has been read, so a
            // multi-byte character is never split at a buffer edge.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean hasFolder(Context context, String name) {
        for (AppFolder folder : loadFolders(context)) {
            // Names match ignoring case, so "Games" counts as the folder "games".
            if (folder.name.equalsIgnoreCase(name)) return true;
        }
        return false;
    }

    public static ArrayList<AppFolder> loadFolders(Context context) {
        ArrayList<AppFolder> folders = new ArrayList<>();
        // When nothing has been saved yet, the default "[]" parses to an empty list.
        String json = context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).getString(KEY, "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // A folder without "name" throws here. The folders parsed before it are kept and
                // the rest are dropped, because the catch is outside the loop.
                AppFolder folder = new AppFolder(o.getString("name"));
                JSONArray apps = o.optJSONArray("apps");
                for (int j = 0; apps != null && j < apps.length(); j++) {
                    JSONObject a = apps.getJSONObject(j);
                    // Missing package, class or title fields become empty strings. The user stays
                    // null unless the key is present, which matches how saveFolders writes it.
                    folder.apps.add(new FolderApp(a.optString("package"), a.optString("class"),
                            a.optString("title"), a.has("user") ? a.optString("user") : null));
                }
                folders.add(folder);
            }
        } catch (JSONException ignored) {
            // An unreadable list counts as no folders.
        }
        return folders;
    }

    public static void saveFolders(Context context, ArrayList<AppFolder> folders) {
        JSONArray array = new JSONArray();
        try {
            for (AppFolder folder : folders) {
                JSONArray apps = new JSONArray();
                for (FolderApp app : folder.apps) {
                    JSONObject a = new JSONObject();
                    a.put("package", app.packageName);
                    a.put("class", app.className);
                    a.put("title", app.title);
                    if (app.user != null) a.put("user", app.user);
                    apps.put(a);
                }
                array.put(new JSONObject().put("name", folder.name).put("apps", apps));
            }
        } catch (JSONException e) {
            // If building the JSON fails, nothing is written and the stored list stays as it was.
            return;
        }
        context.getSharedPreferences("Mypref", Context.MODE_PRIVATE).edit().putString(KEY, array.toString()).apply();
    }
}
