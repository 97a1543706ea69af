package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import zennotec.launcher.jarvis.R;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One Runnable type for many actions: kind selects the action, and target and payload are cast
 * differently for each kind. A kind paired with the wrong objects fails with ClassCastException
 * when run.
 */
public final class ActionRunnable2 implements Runnable {
    // Selects which action run() performs
    public final int kind;
    public Object target;
    public Object payload;

    /**
     * Always kind 26, which prunes stale entries. target must be set before run.
     */
    public ActionRunnable2() {
        kind = 26;
    }

    public ActionRunnable2(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Note the argument order: payload comes before target, unlike the three-argument constructor.
     */
    public ActionRunnable2(Object payload, Object target, int kind, boolean reversed) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }

    /**
     * target is the bound service, which may be null and then only produces a warning. payload is
     * the callback.
     */
    public ActionRunnable2(ReferrerCallback callback, ServiceInterfaceB service, ServiceConnection connection) {
        kind = 23;
        this.target = service;
        this.payload = callback;
    }

    /**
     * payload is the holder and target is the item, matching the casts in kind 11.
     */
    public ActionRunnable2(RecyclerHolder holder, RecyclerItem item, int position) {
        kind = 11;
        this.payload = holder;
        this.target = item;
    }

    private final void onServiceConnected() {
        IpcConnection connection = (IpcConnection) this.target;
        IBinder binder = (IBinder) this.payload;
        // Runs under the connection's monitor, so state and messenger change together.
        synchronized (connection) {
            if (binder != null) {
                try {
                    connection.messenger = new MessengerWrapper(binder);
                } catch (RemoteException e) {
                    connection.fail(0, e.getMessage());
                    return;
                }
                // State becomes 2 only after the messenger was built. A RemoteException or a null
                // binder calls fail and leaves state unset here.
                connection.state = 2;
                ((ScheduledExecutorService) connection.client.executor).execute(new IpcConnectionTask(connection, 0));
                return;
            }
            connection.fail(0, "Null service connection");
        }
    }

    /**
     * Does nothing below SDK 30. At or above it, an entry is queued only when no timestamp is
     * stored for its source or the stored one is older. For example, stored 100 skips an entry at
     * 100 and queues one at 101. The flush runs even when nothing was queued.
     */
    private final void pruneStaleEntries() {
        MeasurementFrontend frontend = (MeasurementFrontend) this.target;
        frontend.checkOnWorkerThread();
        if (Build.VERSION.SDK_INT >= 30) {
            SparseArray timestamps = frontend.persistedConfig().getSourceTimestamps();
            for (TimestampedEntry entry : (List<TimestampedEntry>) payload) {
                // Entries already stored with an equal or newer timestamp are skipped
                if (timestamps.contains(entry.source) && (Long) timestamps.get(entry.source) >= entry.timestamp) {
                    continue;
                }
                frontend.pendingEntries().add(entry);
            }
            frontend.flushPendingEntries();
        }
    }

    /**
     * Requires a non-null bundle with a non-empty "name". When measurement is disabled, this only
     * logs.
     */
    private final void clearConditionalProperty() {
        MeasurementFrontend frontend = (MeasurementFrontend) this.payload;
        frontend.checkOnWorkerThread();
        frontend.checkInitialized();
        Bundle bundle = (Bundle) this.target;
        ByteWriter.checkNotNull(bundle);
        String name = bundle.getString("name");
        ByteWriter.checkNotEmpty(name);
        MeasurementHost host = (MeasurementHost) frontend.host;
        if (!host.isEnabled()) {
            frontend.logger().debug.log("Conditional property not cleared since app measurement is disabled");
        } else {
            PropertyValue property = new PropertyValue(0L, null, name, "");
            MeasurementEvent expiredEvent;
            try {
                MeasurementUtils utils = frontend.utils();
                bundle.getString("app_id");
                expiredEvent = utils.createEvent(bundle.getString("expired_event_name"),
                        bundle.getBundle("expired_event_params"), "", bundle.getLong("creation_timestamp"), true);
            } catch (IllegalArgumentException e) {
                return;
            }
            ParcelableRecord record = new ParcelableRecord(bundle.getString("app_id"), "", property,
                    bundle.getLong("creation_timestamp"), bundle.getBoolean("active"),
                    bundle.getString("trigger_event_name"), null, bundle.getLong("trigger_timeout"), null,
                    bundle.getLong("time_to_live"), expiredEvent);
            host.serviceClient().sendRecord(record);
        }
    }

    /**
     * The proposed consent replaces the stored one only when its source has precedence. Otherwise
     * it is logged and dropped with nothing written.
     */
    private final void applyDmaConsent() {
        MeasurementComponent component = (MeasurementFrontend) this.payload;
        PersistedConfig config = component.persistedConfig();
        config.checkOnWorkerThread();
        config.checkOnWorkerThread();
        ConsentSettings stored = ConsentSettings.parse(config.getPreferences().getString("dma_consent_settings", null));
        ConsentSettings proposed = (ConsentSettings) this.target;
        if (ConsentUtils.hasPrecedence(proposed.source, stored.source)) {
            SharedPreferences.Editor editor = config.getPreferences().edit();
            editor.putString("dma_consent_settings", proposed.serialized);
            editor.apply();
            component.logger().debug.logValue(proposed, "Setting DMA consent(FE)");
            MeasurementHost host = (MeasurementHost) component.host;
            MeasurementServiceClient client = host.serviceClient();
            client.checkOnWorkerThread();
            client.checkInitialized();
            // When the service is unavailable, or its version is at least 241200, a ServiceTask is
            // queued. Only an available, older service gets sendConsent(false).
            if (!client.isServiceAvailable() || client.utils().getServiceVersion() >= 241200) {
                MeasurementServiceClient current = host.serviceClient();
                current.checkOnWorkerThread();
                current.checkInitialized();
                ServiceTask task = new ServiceTask(0);
                task.client = current;
                current.runOnService(task);
                return;
            }
            host.serviceClient().sendConsent(false);
            return;
        }
        MeasurementLogger logger = component.logger();
        Integer source = proposed.source;
        logger.info.logValue(source, "Lower precedence consent source ignored, proposed source");
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Future future = (ObservableFuture) this.target;
                TaskCallback callback = (TaskCallback) this.payload;
                // A recorded failure is delivered straight away without calling get(). A null from
                // tryGetFailure means the normal get() path below decides the outcome.
                if (future instanceof FailureAccessFuture) {
                    Throwable failure = ((FailureAccessFuture) future).tryGetFailure();
                    if (failure != null) {
                        callback.onFailure(failure);
                        return;
                    }
                }
                Object value;
                try {
                    if (!future.isDone()) {
                        throw new IllegalStateException(FormatUtils.lenientFormat("Future was expected to be done: %s", future));
                    }
                    // Waits through interrupts and restores the interrupt flag afterwards
                    boolean interrupted = false;
                    while (true) {
                        try {
                            value = future.get();
                        } catch (InterruptedException e) {
                            interrupted = true;
                            continue;
                        } catch (Throwable e) {
                            if (interrupted) {
                                Thread.currentThread().interrupt();
                            }
                            throw e;
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                        break;
                    }
                } catch (ExecutionException e) {
                    callback.onFailure(e.getCause());
                    return;
                } catch (Throwable e) {
                    callback.onFailure(e);
                    return;
                }
                Integer result = (Integer) value;
                // A positive result is treated as an override code: it is logged with code 93 and
                // sent to the listener, and onSuccess is skipped. Zero or a negative result runs
                // onSuccess instead.
                if (result.intValue() > 0) {
                    int code = result;
                    BillingResults logger = (BillingResults) callback.logger;
                    ResponseCode response = ErrorCodes.withCode(code, "Billing override value was set by a license tester.");
                    logger.logResult(93, callback.requestCode, response);
                    ((Callback3) callback.listener).accept(response);
                } else {
                    ((Runnable) callback.onSuccess).run();
                }
                return;
            }
            case 1:
                ((TaskRingBuffer) this.target).value = this.payload;
                return;
            case 2: {
                try {
                    // The variant that takes a reason string is used when it was resolved.
                    // Otherwise the two-argument variant is called.
                    Method stopWithReason = RecreationHelper.performStopWithReason;
                    if (stopWithReason != null) {
                        stopWithReason.invoke(this.target, this.payload, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        RecreationHelper.performStop.invoke(this.target, this.payload, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only the framework's own failure to stop the activity is rethrown
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                return;
            }
            case 3: {
                AllAppsFragment.optionsButton.animate().scaleX(0.8F).scaleY(0.8F);
                AllAppsMenuAction action = (AllAppsMenuAction) this.payload;
                if (action.fragment.getHostActivity() != null) {
                    int[] location = new int[2];
                    View anchor = (View) this.target;
                    anchor.getLocationOnScreen(location);
                    int left = location[0];
                    float x = anchor.getWidth() + left;
                    int top = location[1];
                    float y = anchor.getHeight() + top;
                    AllAppsFragment fragment = action.fragment;
                    HostActivity activity = fragment.getHostActivity();
                    boolean gridMode = ThemeUtils.isGridMode(fragment.context);
                    int columns = ThemeUtils.getGridColumns(fragment.context);
                    OptionClickListener listener = new OptionClickListener(4, this);
                    PopupWindow previousPopup = AppMenuUtils.popup;
                    int screenWidth = DisplayUtils.getScreenWidth(activity);
                    int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
                    ThemeUtils.loadTheme(activity);
                    Typeface typeface = ThemeUtils.getTypeface(activity);
                    LinearLayout menu = new LinearLayout(activity);
                    menu.setOrientation(1);
                    GradientDrawable background = new GradientDrawable();
                    background.setColor(ThemeUtils.getBackgroundColor(activity));
                    // Sizes scale with screen width. At 1080 px this gives radius 32, stroke 2,
                    // padding 10 and highlight corners 21.
                    int radius = screenWidth * 3 / 100;
                    background.setCornerRadius(radius);
                    int stroke = screenWidth / 400;
                    background.setStroke(stroke, ThemeUtils.getStrokeColor(activity));
                    menu.setBackground(background);
                    Resources resources = activity.getResources();
                    ThreadLocal typedValueCache = FontLoader.cache;
                    Drawable listIcon = resources.getDrawable(R.drawable.list_icon, null);
                    Drawable gridIcon = activity.getResources().getDrawable(R.drawable.grid_icon, null);
                    View listItem = AppMenuUtils.createMenuItem(activity, listIcon, R.string.list_view);
                    View gridItem = AppMenuUtils.createMenuItem(activity, gridIcon, R.string.grid_view);
                    if (gridMode) {
                        GradientDrawable selected = new GradientDrawable();
                        selected.setColor(ThemeUtils.getHighlightColor(activity));
                        selected.setCornerRadius(screenWidth * 2 / 100);
                        gridItem.setBackground(selected);
                    } else {
                        GradientDrawable selected = new GradientDrawable();
                        selected.setColor(ThemeUtils.getHighlightColor(activity));
                        selected.setCornerRadius(screenWidth * 2 / 100);
                        listItem.setBackground(selected);
                    }
                    menu.addView(listItem);
                    menu.addView(gridItem);
                    LinearLayout columnRow = new LinearLayout(activity);
                    columnRow.setOrientation(0);
                    int menuWidth = AppMenuUtils.menuWidthPercent * screenWidth / 100;
                    int itemHeight = AppMenuUtils.itemHeightPercent * screenHeight / 100;
                    columnRow.setLayoutParams(new LinearLayout.LayoutParams(menuWidth, itemHeight));
                    int padding = screenWidth / 100;
                    columnRow.setPadding(radius, padding, radius, padding);
                    columnRow.setGravity(16);
                    // The column choices are dimmed to 0.4 alpha unless grid mode is on.
                    columnRow.setAlpha(gridMode ? 1.0F : 0.4F);
                    int[] columnOptions = {3, 4, 5};
                    for (int i = 0; i < 3; i++) {
                        int option = columnOptions[i];
                        TextView optionView = new TextView(activity);
                        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(0, -1, 1.0F);
                        params.setMargins(padding, 0, padding, 0);
                        optionView.setLayoutParams(params);
                        optionView.setGravity(17);
                        optionView.setText(String.valueOf(option));
                        optionView.setTextSize(2, 15.0F);
                        optionView.setTypeface(typeface);
                        optionView.setTextColor(ThemeUtils.getTextColor(activity));
                        // Only the column count currently in use is highlighted, and only in grid
                        // mode.
                        if (gridMode && option == columns) {
                            GradientDrawable selected = new GradientDrawable();
                            selected.setColor(ThemeUtils.getHighlightColor(activity));
                            selected.setCornerRadius(screenWidth * 2 / 100);
                            selected.setStroke(stroke, ThemeUtils.withAlpha(ThemeUtils.getTextColor(activity), 64));
                            optionView.setBackground(selected);
                        }
                        optionView.setOnClickListener(new SwipeDismissState(option, 0, listener));
                        columnRow.addView(optionView);
                    }
                    menu.addView(columnRow);
                    listItem.setOnClickListener(new ClickHandler(5, listener));
                    gridItem.setOnClickListener(new SwipeDismissState(columns, 1, listener));
                    // Height is one itemHeight per child: list, grid and the column row, so 3
                    // rows.
                    int menuHeight = menu.getChildCount() * itemHeight;
                    menu.setLayoutParams(new ViewGroup.LayoutParams(menuWidth, menuHeight));
                    menu.setPivotX(0.0F);
                    menu.setPivotY(0.0F);
                    // Keep the popup on screen, growing from the opposite corner when it would overflow
                    float width = menuWidth;
                    float maxX = screenWidth;
                    if (x + width > maxX) {
                        x -= width;
                        menu.setPivotX(maxX);
                    }
                    float height = menuHeight;
                    float maxY = screenHeight;
                    if (y + height > maxY) {
                        y -= height;
                        menu.setPivotY(maxY);
                    }
                    (AppMenuUtils.popup = new PopupWindow(menu, menuWidth, menuHeight, true))
                            .showAtLocation(anchor, 8388659, (int) x, (int) y);
                    // The menu starts at zero scale and grows to full size over 300 ms from the
                    // pivot set above.
                    menu.setScaleX(0.0F);
                    menu.setScaleY(0.0F);
                    menu.animate().scaleX(1.0F).setDuration(300L);
                    menu.animate().scaleY(1.0F).setDuration(300L);
                }
                return;
            }
            case 4: {
                TypefaceReceiver receiver = (TypefaceReceiver) ((FontCallbackHolder) this.target).receiver;
                // With no receiver the typeface is dropped.
                if (receiver != null) {
                    receiver.applyTypeface((Typeface) this.payload);
                }
                return;
            }
            case 5: {
                ArrayList changes = (ArrayList) this.target;
                Iterator iterator = changes.iterator();
                SlideItemAnimator animator = (SlideItemAnimator) this.payload;
                while (iterator.hasNext()) {
                    ItemChange change = (ItemChange) iterator.next();
                    RecyclerView.ViewHolder oldHolder = change.oldHolder;
                    View oldView = oldHolder == null ? null : oldHolder.itemView;
                    RecyclerView.ViewHolder newHolder = change.newHolder;
                    View newView = newHolder != null ? newHolder.itemView : null;
                    ArrayList running = animator.changeAnimations;
                    long duration = animator.changeDuration;
                    if (oldView != null) {
                        // The old view slides by the to-minus-from delta while fading out. For
                        // example, fromX 0 and toX 120 gives translationX 120.
                        ViewPropertyAnimator oldAnimation = oldView.animate().setDuration(duration);
                        // Holders are added to changeAnimations before start(), so the listener
                        // can find them there when the animation ends.
                        running.add(change.oldHolder);
                        oldAnimation.translationX(change.toX - change.fromX);
                        oldAnimation.translationY(change.toY - change.fromY);
                        oldAnimation.alpha(0.0F)
                                .setListener(new ChangeAnimationListener(animator, change, oldAnimation, oldView, 0)).start();
                    }
                    if (newView != null) {
                        // The new view returns to zero translation and full opacity over the same
                        // duration as the old one.
                        ViewPropertyAnimator newAnimation = newView.animate();
                        running.add(change.newHolder);
                        newAnimation.translationX(0.0F).translationY(0.0F).setDuration(duration).alpha(1.0F)
                                .setListener(new ChangeAnimationListener(animator, change, newAnimation, newView, 1)).start();
                    }
                }
                // The batch is consumed once: it is emptied and then dropped from the animator's
                // pending list.
                changes.clear();
                animator.changesList.remove(changes);
                return;
            }
            case 6: {
                WorkLogger logger = WorkLogger.get();
                String tag = DelayedWorkScheduler.TAG;
                WorkEntry workEntry = (WorkEntry) this.target;
                logger.debug(tag, "Scheduling work " + workEntry.id);
                ((DelayedWorkScheduler) this.payload).scheduler.schedule(workEntry);
                return;
            }
            case 7: {
                ImageRequest request = (ImageRequest) this.target;
                request.stateVerifier.throwIfRecycled();
                // Locks are taken in a fixed order: first the request lock, then the job.
                synchronized (request.requestLock) {
                    synchronized ((WorkerManager) this.payload) {
                        WorkerManager job = (WorkerManager) this.payload;
                        CallbackList callbacks = job.callbacks;
                        ReadyCallback callback = (ReadyCallback) this.target;
                        CallbackEntry entry = new CallbackEntry(callback, ByteWriter.directExecutor);
                        // The result is delivered only if this callback is still registered on the
                        // job. The pending-callback count is decremented either way.
                        if (callbacks.entries.contains(entry)) {
                            // The resource is acquired before the callback runs, so the callback
                            // is handed a held reference. Any throwable from the callback is
                            // wrapped and rethrown.
                            job.resource.acquire();
                            try {
                                ((ImageRequest) callback).onResourceReady(job.resource, job.dataSource, job.fromAlternateCache);
                            } catch (Throwable e) {
                                throw new NonGlideException(e);
                            }
                            job.removeCallback((ReadyCallback) this.target);
                        }
                        job.decrementPendingCallbacks();
                    }
                }
                return;
            }
            case 8: {
                FolderFragment fragment = (FolderFragment) this.payload;
                // The folder closes only while the fragment is attached and an activity is
                // present. The static closed flag is set only in that case.
                if (fragment.isAttached() && (Activity) this.target != null) {
                    fragment.close();
                    FolderFragment.closed = true;
                }
                return;
            }
            case 9: {
                ActionClickListener listener = (ActionClickListener) this.payload;
                View view = (View) this.target;
                // Resets the scale left over from the press feedback.
                view.setScaleX(1.0F);
                view.setScaleY(1.0F);
                String query = SearchFragment.searchInput.getText().toString().trim();
                try {
                    // The query is trimmed and URI-encoded. If no activity handles the market URI,
                    // the https search URL is opened instead.
                    listener.fragment.launch(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://search?q=" + Uri.encode(query))));
                } catch (ActivityNotFoundException e) {
                    listener.fragment.launch(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/search?q=" + Uri.encode(query))));
                }
                // The recent-search entry stores the untrimmed text with a "//TAG_PLAY" suffix.
                ThemeUtils.addRecentSearch(listener.fragment.context, SearchFragment.searchInput.getText().toString() + "//TAG_PLAY");
                return;
            }
            case 10:
                ((ResultCallback) this.target).onResult((List) this.payload);
                return;
            case 11: {
                RecyclerHolder holder = (RecyclerHolder) this.payload;
                RecyclerView recyclerView = holder.recyclerView;
                // Nothing happens unless the holder has a RecyclerView and its D flag is set.
                if (recyclerView != null && recyclerView.D) {
                    RecyclerItem item = (RecyclerItem) this.target;
                    // Items that are overridden, or whose holder has no adapter position (-1), are
                    // dropped without a retry.
                    if (!item.overridden && item.viewHolder.getAbsoluteAdapterPosition() != -1) {
                        RecyclerView.ItemAnimator itemAnimator = holder.recyclerView.getItemAnimator();
                        // The item is reposted while the item animator runs or any holder
                        // animation is unfinished. Once every animation is finished the case
                        // returns and does not post again.
                        if (itemAnimator == null || !itemAnimator.isRunning()) {
                            ArrayList animations = holder.animations;
                            int size = animations.size();
                            int i = 0;
                            while (true) {
                                if (i >= size) {
                                    return;
                                }
                                if (!((RecyclerItem) animations.get(i)).finished) {
                                    break;
                                }
                                i++;
                            }
                        }
                        // Animations are still running, so retry later
                        holder.recyclerView.post(this);
                    }
                }
                return;
            }
            case 12: {
                int ran = 0;
                while (true) {
                    // Each task's failure is reported and the loop goes on to the next task, so
                    // one throwing task does not stop the queue.
                    try {
                        ((Runnable) this.target).run();
                    } catch (Throwable e) {
                        LauncherHelpers.handleException(EmptyContext.INSTANCE, e);
                    }
                    TaskCallable callable = (TaskCallable) this.payload;
                    Runnable next = callable.nextTask();
                    if (next == null) {
                        return;
                    }
                    // This is why target is not final: it is reused to carry the next task into
                    // later iterations or a later dispatch.
                    this.target = next;
                    // After a batch of tasks, hand control back to the dispatcher when it needs it
                    if (++ran >= 16) {
                        TaskDispatcher dispatcher = callable.dispatcher;
                        if (dispatcher.isDispatchNeeded()) {
                            dispatcher.dispatch(callable, this);
                            return;
                        }
                    }
                }
            }
            case 13:
                ((Callback3) this.target).accept(this.payload);
                return;
            case 14:
                try {
                    ((Runnable) this.payload).run();
                } finally {
                    synchronized (((OrderedExecutor) this.target).lock) {
                        ((OrderedExecutor) this.target).scheduleNext();
                    }
                }
                return;
            case 15: {
                TaggedHolder holder = (TaggedHolder) this.payload;
                ArrayList entries = holder.entries;
                BaseReceiverHelper receiver = (BaseReceiverHelper) this.target;
                // The receiver is removed from both lists so neither keeps a stale reference.
                entries.remove(receiver);
                holder.activeEntries.remove(receiver);
                return;
            }
            case 16:
                // Nothing is done once the outer future has been cancelled.
                if (!(((ForegroundRunnable) this.payload).future.value instanceof CancellationMarker)) {
                    try {
                        ForegroundDetails info = (ForegroundDetails) ((ResultFuture) this.target).get();
                        // A null ForegroundInfo becomes an IllegalStateException, which the catch
                        // below sets on the outer future.
                        if (info == null) {
                            String message = "Worker was marked important (" + ((ForegroundRunnable) this.payload).workEntry.workerClassName
                                    + ") but did not provide ForegroundInfo";
                            throw new IllegalStateException(message);
                        }
                        WorkLogger.get().debug(ForegroundRunnable.TAG,
                                "Updating notification for " + ((ForegroundRunnable) this.payload).workEntry.workerClassName);
                        ForegroundRunnable runnable = (ForegroundRunnable) this.payload;
                        ResultFuture future = runnable.future;
                        ForegroundNotifier notifier = runnable.foregroundNotifier;
                        Context context = runnable.context;
                        UUID id = runnable.worker.parameters.id;
                        ForegroundInfoUpdater updater = (ForegroundInfoUpdater) notifier;
                        ResultFuture updateFuture = new ResultFuture();
                        WorkForegroundTask task = new WorkForegroundTask(updater, updateFuture, id, info, context, 0);
                        updater.taskExecutor.execute(task);
                        // The outer future now completes with the notification update, not with
                        // this step.
                        future.setFuture(updateFuture);
                    } catch (Throwable e) {
                        ((ForegroundRunnable) this.payload).future.setException(e);
                    }
                }
                return;
            case 17:
                if (!(((StatusCallback) this.payload).future.value instanceof CancellationMarker)) {
                    try {
                        ((AsyncResult) this.target).get();
                        WorkLogger.get().debug(StatusCallback.TAG,
                                "Starting work for " + ((StatusCallback) this.payload).workEntry.workerClassName);
                        StatusCallback callback = (StatusCallback) this.payload;
                        callback.future.setFuture(callback.worker.startWork());
                    } catch (Throwable e) {
                        ((StatusCallback) this.payload).future.setException(e);
                    }
                }
                return;
            case 18: {
                SettingsOperations operations = (SettingsOperations) this.payload;
                // The result is ignored if the manager no longer holds a connection for this API
                // key.
                ConnectionManager connection = (ConnectionManager) operations.manager.clients.get(operations.apiKey);
                if (connection != null) {
                    ResultCode result = (ResultCode) this.target;
                    // Only status code 0 goes on to fetch the remote service. Any other code is
                    // reported as a connection failure.
                    if (result.statusCode == 0) {
                        operations.brokerReady = true;
                        ApiClient client = operations.client;
                        if (client.requiresSignIn()) {
                            if (operations.brokerReady) {
                                AccountProvider accountProvider = operations.accountProvider;
                                if (accountProvider != null) {
                                    client.getRemoteService(accountProvider, operations.scopes);
                                }
                            }
                        } else {
                            // A SecurityException disconnects the client and reports a failure
                            // with result code 10.
                            try {
                                client.getRemoteService(null, client.getDefaultScopes());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                client.disconnect("Failed to get service from broker.");
                                connection.onConnectionFailed(new ResultCode(10, null, null), null);
                            }
                        }
                    } else {
                        connection.onConnectionFailed(result, null);
                    }
                }
                return;
            }
            case 19: {
                ResponseCode timeout = ErrorCodes.timeoutResult;
                ((BillingServiceHolder) this.target).recordFailure(24, 9, timeout);
                // A timeout is recorded and the callback receives the timeout result with an empty
                // list.
                CompactListIterator emptyIterator = CompactList.EMPTY_ITERATOR;
                ArrayCompactList empty = ArrayCompactList.EMPTY;
                ((ScreenInfo) this.payload).onResult(timeout, empty);
                return;
            }
            case 20: {
                ResponseCode timeout = ErrorCodes.timeoutResult;
                ((BillingServiceHolder) this.target).recordFailure(24, 3, timeout);
                ((SuccessCallback2) this.payload).onResult(timeout);
                return;
            }
            case 21: {
                Future task = (Future) this.target;
                // Cancellation, with interrupt, happens only while the task is still running.
                // onTimeout is optional and runs only when this cancellation actually took place.
                if (!task.isDone() && !task.isCancelled()) {
                    task.cancel(true);
                    BillingHelper.logWarning("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable onTimeout = (Runnable) this.payload;
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
                return;
            }
            case 22:
                // A canceled source cancels the completion, and the continuation is never called.
                if (((CancelableTaskResult) this.target).canceled) {
                    ((TaskListener) this.payload).completion.markCanceled();
                } else {
                    Object result;
                    try {
                        result = ((TaskListener) this.payload).continuation.then((DeferredValue) this.target);
                    } catch (RuntimeExecutionException e) {
                        // A RuntimeExecutionException is unwrapped when its cause is an Exception.
                        // Otherwise the wrapper itself becomes the failure.
                        if (e.getCause() instanceof Exception) {
                            ((TaskListener) this.payload).completion.setException((Exception) e.getCause());
                            return;
                        }
                        ((TaskListener) this.payload).completion.setException(e);
                        return;
                    } catch (Exception e) {
                        ((TaskListener) this.payload).completion.setException(e);
                        return;
                    }
                    ((TaskListener) this.payload).completion.setResult(result);
                }
                return;
            case 23: {
                ReferrerCallback callback = (ReferrerCallback) this.payload;
                ReferrerServiceConnection connection = callback.connection;
                MeasurementHost host = connection.host;
                MeasurementScheduler scheduler = host.scheduler;
                MeasurementHost.requireInitialized(scheduler);
                scheduler.checkOnWorkerThread();
                ServiceInterfaceB service = (ServiceInterfaceB) this.target;
                MeasurementLogger logger = host.logger;
                if (service != null) {
                    // The request is a one-entry bundle holding the package name, sent as
                    // transaction 1. The reply is recycled after it is read.
                    Bundle request = new Bundle();
                    request.putString("package_name", callback.packageName);
                    try {
                        BaseBinderProxy proxy = (BinderProxy50) service;
                        Parcel data = proxy.obtainData();
                        ParcelHelper.writeParcelable(data, request);
                        Parcel reply = proxy.transact(data, 1);
                        Bundle response = (Bundle) ParcelHelper.readParcelable(reply, Bundle.CREATOR);
                        reply.recycle();
                        if (response == null) {
                            MeasurementHost.requireInitialized(logger);
                            logger.error.log("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e) {
                        MeasurementHost.requireInitialized(logger);
                        String message = e.getMessage();
                        logger.error.logValue(message, "Exception occurred while retrieving the Install Referrer");
                    }
                } else {
                    MeasurementHost.requireInitialized(logger);
                    logger.warning.log("Attempting to use Install Referrer Service while it is not initialized");
                }
                MeasurementScheduler currentScheduler = connection.host.scheduler;
                MeasurementHost.requireInitialized(currentScheduler);
                currentScheduler.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 24: {
                AppMeasurementHost measurementHost = (AppMeasurementHost) this.payload;
                measurementHost.service.ensureInitialized();
                ParcelableRecord record = (ParcelableRecord) this.target;
                Object value = record.property.getValue();
                MeasurementService service = measurementHost.service;
                // A null property value removes the record and a non-null value stores it. Either
                // way the app id must be non-null, and nothing happens when no app matches it.
                if (value == null) {
                    String appId = record.appId;
                    ByteWriter.checkNotNull(appId);
                    AppInfo app = service.findApp(appId);
                    if (app != null) {
                        service.removeRecord(record, app);
                    }
                } else {
                    String appId = record.appId;
                    ByteWriter.checkNotNull(appId);
                    AppInfo app = service.findApp(appId);
                    if (app != null) {
                        service.storeRecord(record, app);
                    }
                }
                return;
            }
            case 25:
                this.onServiceConnected();
                return;
            case 26:
                this.pruneStaleEntries();
                return;
            case 27:
                this.clearConditionalProperty();
                return;
            case 28:
                this.applyDmaConsent();
                return;
            default: {
                // Any kind not matched above sends the current screen. A null screen sends 0 and
                // nulls with the package name. onCallSucceeded runs only after a send that did not
                // throw.
                MeasurementServiceClient client = (MeasurementServiceClient) this.payload;
                RemoteMeasurementService service = client.remoteService;
                if (service == null) {
                    client.logger().error.log("Failed to send current screen to service");
                } else {
                    try {
                        ScreenRecord screen = (ScreenRecord) this.target;
                        if (screen == null) {
                            service.sendCurrentScreen(0L, null, null, ((MeasurementHost) client.host).context.getPackageName());
                        } else {
                            service.sendCurrentScreen(screen.screenId, screen.screenName, screen.screenClass,
                                    ((MeasurementHost) client.host).context.getPackageName());
                        }
                        client.onCallSucceeded();
                    } catch (RemoteException e) {
                        client.logger().error.logValue(e, "Failed to send current screen to the service");
                    }
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Only kind 0 describes its callback. Every other kind uses the default Object
            // description.
            case 0: {
                DescriptionBuilder builder = new DescriptionBuilder(ActionRunnable2.class.getSimpleName());
                AnimationHolder entry = new AnimationHolder(12, false);
                ((AnimationHolder) builder.tail).next = entry;
                builder.tail = entry;
                entry.value = (TaskCallback) this.payload;
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }
}
