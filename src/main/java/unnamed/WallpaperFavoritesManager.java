/*
 * Keeps favourite wallpaper entries in memory and in shared preferences as one JSON array string,
 * and tells registered listeners when a toggle changes them. The list holds favourites in
 * insertion order while the map indexes the same objects by unique id; each change writes both,
 * and updateFavorites relies on them holding the same instances. Only the Context constructor,
 * reached through getInstance, sets up the state the other methods expect; the kind constructor
 * fills the same untyped fields with unrelated objects.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperFavoritesManager {
    /**
     * The shared singleton, created lazily by getInstance and never reset here.
     */
    public static WallpaperFavoritesManager instance;

    public Object context;
    public Object entries;
    public Object callback;
    public Object lookup;

    /**
     * Kind 2 sets up a list and two maps, kind 3 a rect and a paint with filtering and dither off,
     * and any other kind an empty list with an empty-string lookup; none creates a listener list.
     */
    public WallpaperFavoritesManager(int kind) {
        switch (kind) {
            case 2:
                this.entries = new ArrayList();
                this.lookup = new HashMap();
                this.context = new HashMap();
                return;
            case 3:
                Rect rect = new Rect();
                this.entries = rect;
                Paint paint = new Paint();
                this.lookup = paint;
                paint.setFilterBitmap(false);
                paint.setDither(false);
                return;
            default:
                this.context = null;
                this.entries = new ArrayList();
                this.callback = null;
                this.lookup = "";
                return;
        }
    }

    public WallpaperFavoritesManager(Context context) {
        this.callback = new CopyOnWriteArrayList();
        this.entries = new ArrayList();
        this.lookup = new HashMap();
        this.context = context;
        SharedPreferences prefs = context.getSharedPreferences("wallpaper_favorites", 0);
        String stored = prefs.getString("entries", "");
        if (stored.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                WallpaperEntry fav = object != null ? WallpaperEntry.fromJson(object) : null;
                // Duplicate ids in the stored array keep only the first entry, and null objects or
                // entries fromJson returns null for are skipped.
                if (fav != null && !((HashMap) this.lookup).containsKey(fav.uniqueId())) {
                    ((ArrayList) this.entries).add(fav);
                    ((HashMap) this.lookup).put(fav.uniqueId(), fav);
                }
            }
        } catch (JSONException e) {
            // An unparsable string loads nothing, but an exception from fromJson on, say, the
            // fourth element keeps the first three already added.
            Log.w("WallpaperFavorites", "Unreadable favourites, starting empty", e);
        }
    }

    public static synchronized WallpaperFavoritesManager getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from retaining an activity.
            instance = new WallpaperFavoritesManager(context.getApplicationContext());
        }
        return instance;
    }

    public final void registerCallback(ListenerAdapter listenerAdapter) {
        // Null and already registered listeners are ignored, so each listener is called once per
        // change.
        if (listenerAdapter != null) {
            CopyOnWriteArrayList callback = (CopyOnWriteArrayList) this.callback;
            if (!callback.contains(listenerAdapter)) {
                callback.add(listenerAdapter);
            }
        }
    }

    public final void saveFavorites() {
        JSONArray array = new JSONArray();
        try {
            for (WallpaperEntry fav : (ArrayList<WallpaperEntry>) this.entries) {
                array.put(fav.toJson());
            }
        } catch (JSONException e) {
            Log.w("WallpaperFavorites", "Could not write favourites", e);
            // On a serialisation error nothing is written and the previously stored string stays
            // as it was.
            return;
        }
        ((Context) this.context)
                .getSharedPreferences("wallpaper_favorites", 0)
                .edit()
                .putString("entries", array.toString())
                .apply();
    }

    public final void updateFavorites(String kind, ArrayList favorites) {
        boolean changed = false;
        for (WallpaperEntry fresh : (ArrayList<WallpaperEntry>) favorites) {
            // Only entries of the given kind that are already favourites are considered; unknown
            // ids are never added here.
            if (!kind.equals(fresh.kind)) {
                continue;
            }
            WallpaperEntry existing = (WallpaperEntry) ((HashMap) this.lookup).get(fresh.uniqueId());
            if (existing == null) {
                continue;
            }
            if (existing.thumbUrl.equals(fresh.thumbUrl)
                    && existing.path.equals(fresh.path)
                    && existing.thumbPath.equals(fresh.thumbPath)
                    && existing.size.equals(fresh.size)
                    && existing.price.equals(fresh.price)
                    && existing.depth.equals(fresh.depth)
                    && existing.paid == fresh.paid) {
                // Fully unchanged entries are skipped, so a save happens only when at least one
                // compared field differs.
                continue;
            }
            ArrayList list = (ArrayList) this.entries;
            list.set(list.indexOf(existing), fresh);
            ((HashMap) this.lookup).put(fresh.uniqueId(), fresh);
            changed = true;
        }
        if (changed) {
            // Saves but, unlike toggleFavorite, does not notify listeners.
            saveFavorites();
        }
    }

    /**
     * Adds the entry to the favourites, or removes it when it is one already; saves and tells the
     * listeners. Returns true when the entry is a favourite afterwards.
     */
    public final boolean toggleFavorite(WallpaperEntry entry) {
        String id = entry.uniqueId();
        HashMap byId = (HashMap) this.lookup;
        ArrayList list = (ArrayList) this.entries;
        boolean added;
        if (byId.containsKey(id)) {
            // The map returns the stored instance, so the list drops that object even when the
            // argument is a different entry with the same id.
            list.remove(byId.remove(id));
            added = false;
        } else {
            list.add(entry);
            byId.put(id, entry);
            added = true;
        }
        saveFavorites();
        notifyChanged();
        return added;
    }

    public final void notifyChanged() {
        // The copy-on-write list iterates a snapshot, so a listener registered during notification
        // does not join this round.
        for (Object listener : (CopyOnWriteArrayList) this.callback) {
            ((ListenerAdapter) listener).onFavoritesChanged();
        }
    }

    public WallpaperFavoritesManager() {}
}
