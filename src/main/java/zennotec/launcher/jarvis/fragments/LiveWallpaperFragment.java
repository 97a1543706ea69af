package zennotec.launcher.jarvis.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.VideoTrimActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseFragment;
import unnamed.OwnVideoClip;
import unnamed.ParcelWriter;
import unnamed.RequestQueueProvider;
import unnamed.ThemeUtils;
import unnamed.WallpaperClickListener;
import unnamed.WallpaperItem;

/**
 * The live (video) wallpapers page of the wallpaper hub: a tile to make a wallpaper from an own
 * video (pro), the own clips made so far, then the catalogue's live wallpapers
 * (GET {base}/api/live, {"wallpapers": [...]}), or a notice when the catalogue gives nothing.
 */
public class LiveWallpaperFragment extends BaseFragment {

    /** One grid row: type 0 a catalogue wallpaper (wall), 1 the own-video tile, 2 an own clip (clip), 3 the notice. */
    public static final class Item {
        public final int type;
        public final WallpaperItem wall;
        public final OwnVideoClip clip;

        public Item(int type, WallpaperItem wall, OwnVideoClip clip) {
            this.type = type;
            this.wall = wall;
            this.clip = clip;
        }
    }

    public final String apiUrl = System.getProperty("jarvis.wallpapers.url", "https://wallpapers.example") + "/api/live";
    public Context context;
    public Typeface typeface;
    public RecyclerView grid;
    public ProgressBar progressBar;
    public LiveWallpaperAdapter adapter;
    public final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    public boolean loaded;
    public boolean reloadPending;
    public long lastOpen;

    /** A picked video goes to the trim screen, which makes an own clip of it. */
    public final ActivityResultLauncher mediaPicker = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), result -> {
        if (result instanceof Uri && this.context != null) {
            startActivity(new Intent(this.context, VideoTrimActivity.class).setData((Uri) result));
        }
    });

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.live_wallpaper_activity, container, false);
        context = requireContext();
        typeface = ThemeUtils.getTypeface(context);
        ((TextView) view.findViewById(R.id.headerText)).setTypeface(typeface);
        progressBar = view.findViewById(R.id.progressBar);
        grid = view.findViewById(R.id.wallpaper_grid);
        grid.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new LiveWallpaperAdapter(this);
        grid.setAdapter(adapter);
        view.findViewById(R.id.arrowImage).setOnClickListener(new WallpaperClickListener(this, 0));
        view.findViewById(R.id.sort_icon).setOnClickListener(new WallpaperClickListener(this, 1));
        rebuildItems();

        progressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest request = new JsonObjectRequest(0, apiUrl, null, response -> {
            if (!isAdded()) return;
            wallpapers.clear();
            JSONArray list = response.optJSONArray("wallpapers");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject object = list.optJSONObject(i);
                WallpaperItem item = object == null ? null : WallpaperItem.fromJson(object);
                if (item != null) wallpapers.add(item);
            }
            loaded = true;
            progressBar.setVisibility(View.GONE);
            rebuildItems();
        }, error -> {
            if (!isAdded()) return;
            loaded = true;
            progressBar.setVisibility(View.GONE);
            rebuildItems();
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        RequestQueueProvider.get(context).add(request);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set when an own clip was made or removed while this page was away.
        if (reloadPending) {
            reloadPending = false;
            rebuildItems();
        }
    }

    /** The tile, the own clips (newest first), the catalogue, and the notice when it is empty. */
    public final void rebuildItems() {
        if (adapter == null || context == null) return;
        ArrayList<Item> next = new ArrayList<>();
        next.add(new Item(1, null, null));
        File[] files = ParcelWriter.getOwnVideoDir(context).listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File f : files) {
                if (!f.getName().startsWith("clip_") || !f.isFile() || f.length() == 0) continue;
                OwnVideoClip clip = ParcelWriter.loadClip(f);
                if (clip != null) next.add(new Item(2, null, clip));
            }
        }
        for (WallpaperItem w : wallpapers) next.add(new Item(0, w, null));
        if (loaded && wallpapers.isEmpty()) next.add(new Item(3, null, null));
        adapter.items.clear();
        adapter.items.addAll(next);
        adapter.notifyDataSetChanged();
    }

    /** Pro users, free wallpapers, and wallpapers unlocked one by one (unlocked_live_walls). */
    public final boolean isUnlocked(WallpaperItem w) {
        if (ThemeUtils.isPro(context) || "free".equalsIgnoreCase(w.price)) return true;
        Set<String> unlocked = MyApplication.getPrefs(context).getStringSet("unlocked_live_walls", null);
        return unlocked != null && unlocked.contains(w.path);
    }

    /** One preview at a time: a second tap within 600 ms is ignored. */
    public static boolean canOpenPreview(LiveWallpaperFragment fragment) {
        long now = SystemClock.elapsedRealtime();
        if (!fragment.isAdded() || now - fragment.lastOpen < 600L) return false;
        fragment.lastOpen = now;
        return true;
    }

    /** Making a wallpaper from an own video is for pro users; others see the premium dialog. */
    public static boolean canPickMedia(LiveWallpaperFragment fragment) {
        if (!fragment.isAdded()) return false;
        if (!ThemeUtils.isPro(fragment.context)) {
            ThemeUtils.showPremiumDialog(fragment.context);
            return false;
        }
        return true;
    }
}
