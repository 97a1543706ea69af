package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.widget.SectionIndexer;
import android.widget.Toast;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.ParallaxPreviewActivity;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.hud.HudOrbitRingView;
import zennotec.launcher.jarvis.media.MediaWidgetActivity;
import zennotec.launcher.jarvis.settings.LiveWallpaperPreview;
import zennotec.launcher.jarvis.settings.PageShortcutAdapter;
import zennotec.launcher.jarvis.settings.StatusBarActivity;
import zennotec.launcher.jarvis.ui.customs.FastScrollStripView;
import zennotec.launcher.jarvis.wallpapers.chitr.ChitrShowcaseStrip;

import com.google.firebase.database.connection.ConnectionTokenProvider;
import com.google.firebase.database.core.TokenProvider;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One class serves many listener interfaces. Methods that switch on kind run a different body per
 * kind, and each body casts target and argument to the types it expects. A kind paired with the
 * wrong objects fails with ClassCastException.
 */
public final class TaskDispatcher
        implements TaskListener, ResultListener2, CallbackHandler, TaskCallback, ConnectionTokenProvider,
        LetterPositionResolver, ResultHandler2, Renderable, RangeChangeListener, ValueListener,
        OnToggleListener, StateListener {

    public final int kind; // selects which callback body runs
    public final Object target;
    public final Object argument;

    public TaskDispatcher(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * In this form the string key is stored as the target.
     */
    public TaskDispatcher(Object argument, String key, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.target = key;
    }


    @Override
    public int positionForName(String letter) {
        FastScrollStripView strip = (FastScrollStripView) this.target;
        SectionIndexer indexer = (SectionIndexer) this.argument;
        Object[] sections = indexer.getSections();
        int section;
        if (sections != null && sections.length != 0) {
            SectionIndexHelper helper = SectionIndexHelper.getInstance(strip.getContext());
            int wanted = helper.getBucket(letter).index;
            int nearestAbove = Integer.MAX_VALUE;
            int nearestBelow = Integer.MIN_VALUE;
            int aboveSection = -1;
            int belowSection = -1;
            for (section = 0; section < sections.length; section++) {
                Object item = sections[section];
                // Null or blank section labels are skipped, so they can never be chosen.
                String label = null;
                if (item != null) {
                    String trimmed = item.toString().trim();
                    if (!trimmed.isEmpty()) {
                        label = trimmed;
                    }
                }
                if (label != null) {
                    int bucket = helper.getBucket(label).index;
                    // When several sections share the wanted bucket, the first one wins.
                    if (bucket == wanted) {
                        return indexer.getPositionForSection(section);
                    }
                    // otherwise remember the closest section on each side
                    if (bucket > wanted && bucket < nearestAbove) {
                        aboveSection = section;
                        nearestAbove = bucket;
                    } else if (bucket < wanted && bucket > nearestBelow) {
                        belowSection = section;
                        nearestBelow = bucket;
                    }
                }
            }
            // Prefer the following section over the preceding one.
            section = aboveSection >= 0 ? aboveSection : belowSection;
        } else {
            section = -1;
        }
        return section >= 0 ? indexer.getPositionForSection(section) : -1;
    }

    @Override
    public Object apply(Object var0) {
        switch (this.kind) {
            case 19: {
                SQLiteDatabase database = (SQLiteDatabase) var0;
                Database store = (Database) this.argument;
                // Runs the caller's statement first. Events with 16 or more attempts are then
                // counted per transport and recorded as dropped before they are deleted. The count
                // has to come before the delete, which removes those rows.
                database.compileStatement((String) this.target).execute();
                Cursor cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name",
                        null);
                try {
                    while (cursor.moveToNext()) {
                        int count = cursor.getInt(0);
                        String transportName = cursor.getString(1);
                        store.recordDroppedEvents(count, DropReason.MAX_RETRIES_REACHED, transportName);
                    }
                } finally {
                    cursor.close();
                }
                // Uses the same threshold of 16 as the count, so exactly the counted rows go.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }
            default: {
                SQLiteDatabase database = (SQLiteDatabase) var0;
                Database store = (Database) this.target;
                StoreConfig config = store.config;
                Session session = (Session) this.argument;
                // Fills the batch with the session's own priority first. The remaining room is
                // then taken from the other priorities in enum order.
                ArrayList list = store.loadEvents(database, session, config.loadBatchSize);
                for (EventPriority priority : EventPriority.values()) {
                    if (priority != session.priority) {
                        // Example: batch size 100 with 70 loaded lets the next priority add at
                        // most 30. The loop stops once the batch is full.
                        int remaining = config.loadBatchSize - list.size();
                        if (remaining <= 0) {
                            break;
                        }
                        list.addAll(store.loadEvents(database, session.withPriority(priority), remaining));
                    }
                }
                HashMap metadata = new HashMap<>();
                // Builds a clause such as "event_id IN (3,7,9)" from the loaded ids.
                StringBuilder where = new StringBuilder("event_id IN (");
                for (int i = 0; i < list.size(); i++) {
                    where.append(((PersistedEvent) list.get(i)).id);
                    // Puts a comma between ids but none after the last.
                    if (i < list.size() - 1) {
                        where.append(',');
                    }
                }
                where.append(')');
                Cursor cursor = database.query("event_metadata", new String[]{"event_id", "name", "value"},
                        where.toString(), null, null, null, null);
                try {
                    while (cursor.moveToNext()) {
                        // The long is boxed to Long here and event.id is boxed the same way below,
                        // so the map lookups match.
                        long eventId = cursor.getLong(0);
                        Set entries = (Set) metadata.get(eventId);
                        if (entries == null) {
                            entries = new HashSet<>();
                            metadata.put(eventId, entries);
                        }
                        entries.add(new MetadataEntry(cursor.getString(1), cursor.getString(2)));
                    }
                } finally {
                    cursor.close();
                }
                ListIterator iterator = list.listIterator();
                while (iterator.hasNext()) {
                    PersistedEvent event = (PersistedEvent) iterator.next();
                    // Events without metadata rows stay as loaded.
                    if (!metadata.containsKey(event.id)) {
                        continue;
                    }
                    EventPayloadBuilder builder = event.event.toBuilder();
                    long id = event.id;
                    for (MetadataEntry entry : (Set<MetadataEntry>) metadata.get(id)) {
                        builder.addMetadata(entry.name, entry.value);
                    }
                    EventPayload payload = builder.build();
                    // Replaces the element through the iterator. This keeps list order, id and
                    // transport context, and attaches the collected metadata.
                    iterator.set(new PersistedEvent(id, event.transportContext, payload));
                }
                return list;
            }
        }
    }

    @Override
    public void onRangeChanged(int progress, int total) {
        switch (this.kind) {
            case 15: {
                LiveWallpaperPreview preview = (LiveWallpaperPreview) this.target;
                ((WallpaperFilterSettings) this.argument).save(preview, progress, total);
                WallpaperRenderer renderer = preview.renderer;
                if (renderer != null) {
                    // The state is read back from the store after saving, so the renderer gets
                    // what was persisted.
                    FilterState state = WallpaperFilterSettings.STORE.load(preview);
                    renderer.pendingFilters.set(state);
                    GLSurfaceView surfaceView = preview.surfaceView;
                    if (surfaceView != null) {
                        surfaceView.requestRender();
                    }
                }
                break;
            }
            default: {
                ParallaxPreviewActivity activity = (ParallaxPreviewActivity) this.target;
                ((WallpaperFilterSettings) this.argument).save(activity, progress, total);
                break;
            }
        }
    }

    @Override
    public void updateList(ArrayList list) {
        switch (this.kind) {
            case 10: {
                HomeFragment fragment = (HomeFragment) this.argument;
                // Does nothing for an empty list, a fragment without a context, or before the app
                // cache is filled.
                if (!list.isEmpty() && fragment.context != null && AppEntry3.items != null) {
                    ArrayList entries = new ArrayList<>();
                    // Each package maps to its first cached app. Null names and packages not in
                    // the cache are dropped.
                    for (String packageName : (ArrayList<String>) list) {
                        if (packageName == null) {
                            continue;
                        }
                        for (AppEntry3 app : (ArrayList<AppEntry3>) AppEntry3.items) {
                            if (packageName.equals(app.packageName)) {
                                // Entry format is "TAG_APP//<package>//<activity>".
                                entries.add("TAG_APP//" + app.packageName + "//" + app.className);
                                break;
                            }
                        }
                    }
                    if (!entries.isEmpty()) {
                        StringListStore store = new StringListStore(fragment.context, 2);
                        String key = (String) this.target;
                        // New entries go before the stored ones. Nothing is written unless at
                        // least one package matched.
                        entries.addAll(store.getList(key));
                        store.putList(key, entries);
                        UiRefresher.refresh(fragment.context);
                    }
                }
                break;
            }
            default: {
                MediaWidgetActivity activity = (MediaWidgetActivity) this.target;
                List current = (List) this.argument;
                // New packages come first, minus this app's own package. The old packages still
                // present follow in their old order.
                ArrayList updated = new ArrayList<>();
                // new packages first, then the ones still present in the old order
                for (String packageName : (ArrayList<String>) list) {
                    if (!current.contains(packageName) && !packageName.equals(activity.getPackageName())) {
                        updated.add(packageName);
                    }
                }
                for (String packageName : (List<String>) current) {
                    if (list.contains(packageName)) {
                        updated.add(packageName);
                    }
                }
                // Caps the list at 12 by cutting from the end, so the oldest kept packages go
                // first. Example: 3 new plus 11 kept makes 14, and the last 2 old ones are
                // removed.
                while (updated.size() > 12) {
                    updated.remove(updated.size() - 1);
                }
                // Saves and refreshes only when contents or order actually changed.
                if (!updated.equals(current)) {
                    Context applicationContext = activity.getApplicationContext();
                    SaveAppListTask task = new SaveAppListTask(applicationContext, updated);
                    Executor executor = AppExecutors.BACKGROUND;
                    executor.execute(task);
                    executor.execute(new ActivityRunnable(activity, 3));
                }
                break;
            }
        }
    }

    @Override
    public void onToggled(boolean isOn) {
        StatusBarActivity activity = (StatusBarActivity) this.argument;
        // apply() updates the in-memory preferences at once, so the refresh that follows sees the
        // new value.
        MyApplication.getPreferences(activity).edit().putBoolean((String) this.target, isOn).apply();
        activity.preview.refresh();
    }

    @Override
    public void draw() {
        switch (this.kind) {
            case 11: {
                PatternDrawable drawable = (PatternDrawable) this.target;
                int mode = drawable.mode;
                Paint paint = drawable.paint;
                RectF bounds = drawable.bounds;
                Canvas canvas = (Canvas) this.argument;
                // Mode 6 draws the top and bottom edges. Every other mode draws the left and right
                // edges.
                if (mode == 6) {
                    canvas.drawLine(bounds.left, bounds.top, bounds.right, bounds.top, paint);
                    canvas.drawLine(bounds.left, bounds.bottom, bounds.right, bounds.bottom, paint);
                } else {
                    canvas.drawLine(bounds.left, bounds.top, bounds.left, bounds.bottom, paint);
                    canvas.drawLine(bounds.right, bounds.top, bounds.right, bounds.bottom, paint);
                }
                break;
            }
            case 12: {
                PathDrawable drawable = (PathDrawable) this.target;
                Path path = drawable.path;
                Paint paint = drawable.paint;
                ((Canvas) this.argument).drawPath(path, paint);
                break;
            }
            default: {
                HudOrbitRingView view = (HudOrbitRingView) this.target;
                Canvas canvas = (Canvas) this.argument;
                // Two arcs with the same sweep from two start angles, not joined to the centre.
                canvas.drawArc(view.arcRect, view.firstArcStart, view.arcSweep, false, view.arcPaint);
                canvas.drawArc(view.arcRect, view.secondArcStart, view.arcSweep, false, view.arcPaint);
                break;
            }
        }
    }

    @Override
    public void onItemsLoaded(List list) {
        Activity activity = (Activity) this.target;
        // Loading can finish after the activity is closing. Results are dropped then.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            ((ChitrShowcaseStrip) this.argument).setItems(list);
        }
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 24: {
                Database store = (Database) ((Database2) this.target).eventStore;
                Iterable ids = (Iterable) this.argument;
                // An empty id collection skips the delete entirely.
                if (ids.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + Database.toInClause(ids);
                    store.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                Database2 owner = (Database2) this.target;
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) this.argument).entrySet()) {
                    // Each Integer count is widened to long and recorded against its transport
                    // name.
                    long count = ((Integer) entry.getValue()).intValue();
                    String transportName = (String) entry.getKey();
                    ((Database) owner.healthStore).recordDroppedEvents(count, DropReason.INVALID_PAYLOD,
                            transportName);
                }
                return null;
            }
        }
    }

    @Override
    public void onNameEntered(String name) {
        switch (this.kind) {
            case 2: {
                CategoryFragment fragment = (CategoryFragment) this.target;
                String trimmed;
                // A null name counts as empty. An empty name skips the duplicate check and is
                // still saved.
                if (name == null) {
                    trimmed = "";
                } else {
                    trimmed = name.trim();
                }
                AppEntry4 category = (AppEntry4) this.argument;
                if (!trimmed.isEmpty()) {
                    for (AppEntry4 other : (ArrayList<AppEntry4>) CategoryStore.getCategories(fragment.context)) {
                        // The category being renamed is skipped. Any other category whose display
                        // name matches case-insensitively blocks the rename.
                        if (other.key.equalsIgnoreCase(category.key)
                                || !CategoryStore.getDisplayName(fragment.context, other.key).equalsIgnoreCase(trimmed)) {
                            continue;
                        }
                        Toast.makeText(fragment.context, R.string.category_name_taken, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                CategoryStore.setDisplayName(fragment.context, category.key, trimmed);
                fragment.reload(true);
                break;
            }
            case 14: {
                JarvisHomeFragment fragment = (JarvisHomeFragment) this.target;
                // Blank names are rejected. The trimmed name is what gets stored.
                if (name != null && !name.trim().isEmpty()) {
                    ((PageConfigManager) this.argument).renamePage(fragment.currentPageId, name.trim());
                    return;
                }
                Toast.makeText(fragment.requireContext(),
                        fragment.requireContext().getString(R.string.name_cant_be_empty), Toast.LENGTH_SHORT).show();
                break;
            }
            default: {
                PageShortcutAdapter adapter = (PageShortcutAdapter) this.target;
                // Only empty names are rejected here. Whitespace-only names pass and are stored
                // untrimmed.
                if (name != null && !name.isEmpty()) {
                    String pageId = ((PageConfig) this.argument).id;
                    ((PageConfigManager) adapter.pageManager).renamePage(pageId, name);
                    return;
                }
                Context context = (BaseActivity) adapter.activity;
                Toast.makeText(context, context.getString(R.string.name_cant_be_empty), Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }


    @Override
    public void getToken(boolean forceRefresh, ConnectionTokenProvider.GetTokenCallback callback) {
        com.google.firebase.database.core.Context.a((TokenProvider) this.target,
                (ScheduledExecutorService) this.argument, forceRefresh, callback);
    }

    @Override
    public void onComplete(Callback3 task) {
        switch (this.kind) {
            case 0: {
                boolean successful = task.isSuccessful();
                String source = (String) this.target;
                if (successful) {
                    // A success logs the fetch result together with the current assistant_enabled
                    // value. A failure logs the exception.
                    Log.i("AssistantRC",
                            StringUtils.concatBuilder("fetch(", source, ") ok, activated=").append(task.getResult())
                                    .append(" enabled=")
                                    .append(((FirebaseRemoteConfig) this.argument).getBoolean("assistant_enabled"))
                                    .toString());
                } else {
                    Log.w("AssistantRC", StringUtils.concat("fetch(", source, ") failed"), task.getException());
                }
                break;
            }
            default:
                EnhancedIntentService.b((EnhancedIntentService) this.target, (Intent) this.argument, task);
                break;
        }
    }

    @Override
    public Object then(Callback3 task) {
        // Kinds 4 and 5 route to the fetch handler with a Date or a Map argument. Any other kind
        // goes to the realtime client.
        switch (this.kind) {
            case 4:
                return ConfigFetchHandler.c((ConfigFetchHandler) this.target, (Date) this.argument, task);
            case 5:
                return ConfigFetchHandler.d((ConfigFetchHandler) this.target, (Map) this.argument, task);
            default:
                return ConfigRealtimeHttpClient.a((ConfigRealtimeHttpClient) this.target,
                        (Callback3) this.argument, task);
        }
    }
}
