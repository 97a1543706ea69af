package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Two jobs, chosen by kind. Kind 2: string lists kept as JSON arrays in the default shared
 * preferences (home slots, folders, locked and hidden apps, recent apps). Kind 3: the paywall's
 * connection callback, which asks the store for the Prime plans once billing is connected.
 */
public final class PreferenceStore implements ResultCallback2 {

    public final int kind;
    private final SharedPreferences prefs;
    private final BillingManager manager;
    private final TaggedHolder action;

    public PreferenceStore(Context context, int kind) {
        this.kind = kind;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.manager = null;
        this.action = null;
    }

    public PreferenceStore(BillingManager manager, int kind, TaggedHolder action) {
        this.kind = kind;
        this.prefs = null;
        this.manager = manager;
        this.action = action;
    }

    // ----- kind 2: lists -------------------------------------------------------------------

    /** The stored list, empty when the key is unset or unreadable. */
    public ArrayList<String> getList(String key) {
        ArrayList<String> list = new ArrayList<>();
        if (key == null || key.isEmpty()) return list;
        String json = prefs.getString(key, null);
        if (json == null) return list;
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    public ArrayList<String> getStringList(String key) { return getList(key); }

    public ArrayList<String> loadList(String key) { return getList(key); }

    public void putList(String key, List list) {
        if (key == null) return;
        prefs.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public void putStringList(String key, List list) { putList(key, list); }

    public void saveList(String key, List list) { putList(key, list); }

    public void saveFolder(String key, List list) { putList(key, list); }

    public void saveItems(String key, List list) { putList(key, list); }

    // ----- kind 3: billing connection ------------------------------------------------------

    @Override
    public void onConnected() {
        manager.queryPremiumProducts(action);
    }

    @Override
    public void onFailure(String errorMessage) {
        ((Handler) manager.cache).post(new DispatchRunnable(action, errorMessage));
    }
}
