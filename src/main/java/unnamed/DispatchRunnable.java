package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.category.DragDropWidgetGrid;
import zennotec.launcher.jarvis.chrono.ChronoPageActivity;
import zennotec.launcher.jarvis.dialer.ContactsPanelView;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.hud.HudHoloGlobeView;
import zennotec.launcher.jarvis.livebg.BaseLiveBackground;
import zennotec.launcher.jarvis.livebg.BreathingGridBackground;
import zennotec.launcher.jarvis.livebg.CircuitTracesBackground;
import zennotec.launcher.jarvis.settings.AnimationsActivity;
import zennotec.launcher.jarvis.settings.FontsActivity;
import zennotec.launcher.jarvis.settings.HiddenAppsActivity;
import zennotec.launcher.jarvis.ui.quickpanel.EdgeQuickPanelLayout;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.firebase.installations.FirebaseInstallations;

import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Runs one of many actions, chosen by kind, against target. Each case casts target to its own
 * type, so a kind paired with a target of another type fails with ClassCastException. Any kind
 * outside 0 to 28 takes the default branch.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    // Builds the emoji typeface and metadata, then reports success or failure to the callback.
    private final void loadEmojiMetadata() {
        FontLoader fontLoader = (FontLoader) this.target;
        // With no callback there is nobody to report to, so the work is skipped entirely and
        // cleanUp is not called on this path.
        synchronized (fontLoader.lock) {
            if (fontLoader.callback == null) {
                return;
            }
        }
        try {
            FontInfo fontInfo = fontLoader.fetchFonts();
            int resultCode = fontInfo.resultCode;
            if (resultCode == 2) {
                synchronized (fontLoader.lock) {
                }
            }
            // Any nonzero result code goes to the catch below and is reported through onFailed.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            BillingManager billingManager;
            try {
                int i4 = EmojiInitTag.tag;
                // Each beginSection here has exactly one matching endSection on both paths. The
                // inner catches close their own section and rethrow, then the outer catch closes
                // this one; on success the endSection after this try closes it.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                FontLoaderExecutor fontLoaderExecutor = fontLoader.factory;
                Context context = fontLoader.context;
                fontLoaderExecutor.getClass();
                FontInfo[] fontInfos = new FontInfo[]{fontInfo};
                TypefaceBuilder typefaceBuilder = TypefaceFactory.INSTANCE;
                WidgetUtils.beginTrace("TypefaceCompat.createFromFontInfo");
                Typeface createFromFontInfos;
                try {
                    createFromFontInfos = typefaceBuilder.createFromFontInfos(context, fontInfos, 0);
                } catch (Throwable th) {
                    Trace.endSection();
                    throw th;
                }
                Trace.endSection();
                MappedByteBuffer buffer = IconLoader2.mapFile(fontLoader.context, fontInfo.uri);
                // Both the mapped file and the typeface are required; either being null is
                // reported as a failure.
                if (buffer == null || createFromFontInfos == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create");
                    billingManager = new BillingManager(createFromFontInfos, DensityUtils.parseMetadata(buffer));
                } catch (Throwable th) {
                    int i5 = EmojiInitTag.tag;
                    Trace.endSection();
                    throw th;
                }
                Trace.endSection();
            } catch (Throwable th) {
                int i6 = EmojiInitTag.tag;
                Trace.endSection();
                throw th;
            }
            Trace.endSection();
            // The callback is read again under the lock, so one cleared while loading is skipped
            // and the result is dropped.
            synchronized (fontLoader.lock) {
                DispatcherHolder dispatcherHolder = fontLoader.callback;
                if (dispatcherHolder != null) {
                    dispatcherHolder.onLoaded(billingManager);
                }
            }
            // cleanUp runs after the success report and after the failure report alike.
            fontLoader.cleanUp();
        } catch (Throwable th2) {
            synchronized (fontLoader.lock) {
                DispatcherHolder dispatcherHolder = fontLoader.callback;
                if (dispatcherHolder != null) {
                    dispatcherHolder.onFailed(th2);
                }
            }
            fontLoader.cleanUp();
        }
    }

    @Override
    public final void run() {
        // Index into the pinned pages; only case 0 uses it.
        int i2 = 0;
        switch (this.kind) {
            case 0:
                AddPageConfirmDialog addPageConfirmDialog = (AddPageConfirmDialog) this.target;
                // In a MainActivity host, adding a page also looks for it among the pinned pages.
                // Any other host only adds the page, showing the limit toast when that fails.
                if (addPageConfirmDialog.getHostActivity() instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) addPageConfirmDialog.requireHostActivity();
                    PageConfig addPage = PageConfigManager.getInstance(mainActivity).addPage();
                    // A null page means nothing was added, and the user gets the max pages toast.
                    if (addPage != null) {
                        ArrayList pinnedPages = PageConfigManager.getInstance(mainActivity).getPinnedPages();
                        // Searches pinned pages by id; if the new page is not among them, nothing
                        // is posted.
                        while (true) {
                            if (i2 >= pinnedPages.size()) {
                                break;
                            } else if (((PageConfig) pinnedPages.get(i2)).id.equals(addPage.id)) {
                                MainActivity.viewPager.post(new DelayedDispatch(i2));
                                break;
                            } else {
                                i2++;
                            }
                        }
                    } else {
                        // 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(mainActivity, mainActivity.getString(R.string.max_home_pages_reached), 0).show();
                    }
                } else if (PageConfigManager.getInstance(addPageConfirmDialog.requireHostContext()).addPage() == null) {
                    Toast.makeText(addPageConfirmDialog.requireHostContext(), addPageConfirmDialog.requireHostContext().getString(R.string.max_home_pages_reached), 0).show();
                }
                return;
            case 1:
                ((AnimationsActivity) this.target).finish();
                return;
            case 2:
                BaseLiveBackground baseLiveBackground = (BaseLiveBackground) this.target;
                // Acts only while attached; idleParked is set before pausing.
                if (baseLiveBackground.attached) {
                    baseLiveBackground.idleParked = true;
                    baseLiveBackground.pauseAnimation();
                    return;
                }
                return;
            case 3:
                ((TaggedHolder) this.target).showPlansUnavailable();
                return;
            case 4:
                int i4 = BreathingGridBackground.defaultMode;
                ((BreathingGridBackground) this.target).startWave();
                return;
            case 5:
                ((CarouselLayoutManager) this.target).w();
                return;
            case 6:
                boolean z = ChronoPageActivity.isStarted;
                ((ChronoPageActivity) this.target).loadEvents();
                return;
            case 7:
                int i5 = CircuitTracesBackground.defaultMode;
                CircuitTracesBackground circuitTracesBackground = (CircuitTracesBackground) this.target;
                // While visible, each run reschedules itself, so hiding the view ends the chain.
                // Pulses spawn only while fewer than two are active, and never when there are no
                // traces.
                if (circuitTracesBackground.visible) {
                    ArrayList arrayList = circuitTracesBackground.traces;
                    if (arrayList == null || arrayList.isEmpty()) {
                        circuitTracesBackground.schedulePulse();
                        return;
                    }
                    if (circuitTracesBackground.activePulses.size() < 2) {
                        circuitTracesBackground.spawnPulse();
                    }
                    circuitTracesBackground.schedulePulse();
                    return;
                }
                return;
            case 8:
                ((ClearTextEndIconDelegate) this.target).animateIcon(true);
                return;
            case 9:
                CommsWidget commsWidget = (CommsWidget) this.target;
                commsWidget.panel.setTranslationY(0.0F);
                commsWidget.panel.setAlpha(1.0F);
                commsWidget.refreshContent();
                return;
            case 10:
                CommsWidget commsWidget2 = (CommsWidget) ((UiThreadTimerTask) this.target).owner;
                // Skips the clock update once detached or while timeText is null.
                if (commsWidget2.isAttached() && commsWidget2.timeText != null) {
                    commsWidget2.updateClock(false);
                    return;
                }
                return;
            case 11:
                ((ComponentActivity) this.target).invalidateMenu();
                return;
            case 12:
                androidx.activity.a pendingHolder = (androidx.activity.a) this.target;
                // The pending runnable runs at most once because it is cleared afterwards. If it
                // throws, it stays set.
                Runnable runnable = pendingHolder.b;
                if (runnable != null) {
                    runnable.run();
                    pendingHolder.b = null;
                    return;
                }
                return;
            case 13:
                DeferredTask.runTask((DeferredTask) this.target);
                return;
            case 14:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                Intrinsics.checkNotNullParameter(constraintTrackingWorker, "this$0");
                // A cancelled result future means there is nothing more to do.
                if (constraintTrackingWorker.s.value instanceof CancelledState) {
                    return;
                }
                Object obj3 = constraintTrackingWorker.b.b.a.get("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                String str2 = obj3 instanceof String ? (String) obj3 : null;
                LogTagHolder logger = LogTagHolder.get();
                Intrinsics.checkNotNullExpressionValue(logger, "get()");
                // A missing or empty delegate class name ends in failure. So does a delegate that
                // cannot be created, or a work spec that is missing.
                if (str2 == null || str2.length() == 0) {
                    logger.error(LogTags.TAG, "No worker to delegate to.");
                    ResultFuture resultFuture = constraintTrackingWorker.s;
                    Intrinsics.checkNotNullExpressionValue(resultFuture, "future");
                    resultFuture.set(new ResultFailure());
                    return;
                }
                DelegateFactory delegateFactory = constraintTrackingWorker.b.e;
                Context context2 = constraintTrackingWorker.a;
                WorkerParameters workerParameters = constraintTrackingWorker.e;
                delegateFactory.getClass();
                DelegateWorker delegate = DelegateFactory.createWorkerWithDefaultFallback(context2, str2, workerParameters);
                constraintTrackingWorker.t = delegate;
                if (delegate == null) {
                    logger.debug(LogTags.TAG, "No worker to delegate to.");
                    ResultFuture resultFuture2 = constraintTrackingWorker.s;
                    Intrinsics.checkNotNullExpressionValue(resultFuture2, "future");
                    resultFuture2.set(new ResultFailure());
                    return;
                }
                WorkScheduler workScheduler = WorkScheduler.getInstance(constraintTrackingWorker.a);
                WorkSpecDao workSpecDao = workScheduler.workDatabase.workSpecDao();
                String id = constraintTrackingWorker.b.a.toString();
                Intrinsics.checkNotNullExpressionValue(id, "id.toString()");
                WorkSpec workSpec = workSpecDao.getWorkSpec(id);
                if (workSpec == null) {
                    ResultFuture resultFuture3 = constraintTrackingWorker.s;
                    Intrinsics.checkNotNullExpressionValue(resultFuture3, "future");
                    String str3 = LogTags.TAG;
                    resultFuture3.set(new ResultFailure());
                    return;
                }
                Trackers trackers = workScheduler.trackers;
                Intrinsics.checkNotNullExpressionValue(trackers, "workManagerImpl.trackers");
                ConnectionCallbacksAdapter connectionCallbacksAdapter = new ConnectionCallbacksAdapter(trackers);
                CoroutineDispatcher dispatcher = (CoroutineDispatcher) workScheduler.workTaskExecutor.taskDispatcher;
                Intrinsics.checkNotNullExpressionValue(dispatcher, "workManagerImpl.workTask\u2026r.taskCoroutineDispatcher");
                CompletedWhenParentsDone completedWhenParentsDone = ConstraintHelper.listen(connectionCallbacksAdapter, workSpec, dispatcher, constraintTrackingWorker);
                // When the result future completes, kind 15 calls cancelWith(null) on the
                // constraint listener. It is registered before the constraint check, so the retry
                // path is covered too.
                constraintTrackingWorker.s.addListener(new DispatchRunnable(15, completedWhenParentsDone), new ResourceCache(6));
                // Unmet constraints give a retry, not a failure.
                if (!connectionCallbacksAdapter.areAllConstraintsMet(workSpec)) {
                    logger.debug(LogTags.TAG, "Constraints not met for delegate " + str2 + ". Requesting retry.");
                    ResultFuture resultFuture4 = constraintTrackingWorker.s;
                    Intrinsics.checkNotNullExpressionValue(resultFuture4, "future");
                    resultFuture4.set(new ResultRetry());
                    return;
                }
                logger.debug(LogTags.TAG, "Constraints met for delegate ".concat(str2));
                try {
                    DelegateWorker delegateWorker = constraintTrackingWorker.t;
                    Intrinsics.checkNotNull(delegateWorker);
                    TaskOwner future = delegateWorker.startWork();
                    Intrinsics.checkNotNullExpressionValue(future, "delegate!!.startWork()");
                    future.addListener(new DispatchRunnable3(constraintTrackingWorker, 19, future), constraintTrackingWorker.b.c);
                    return;
                } catch (Throwable th) {
                    String str4 = LogTags.TAG;
                    String message = StringUtils.join("Delegated worker ", str2, " threw exception in startWork.");
                    // 3 is Log.DEBUG; the stack trace is logged only when the minimum level allows
                    // debug output.
                    if (logger.minimumLevel <= 3) {
                        Log.d(str4, message, th);
                    }
                    Object obj4 = constraintTrackingWorker.f;
                    // Read under lock f: when r is set the outcome is retry, otherwise failure.
                    synchronized (obj4) {
                        if (constraintTrackingWorker.r) {
                            logger.debug(str4, "Constraints were unmet, Retrying.");
                            ResultFuture resultFuture5 = constraintTrackingWorker.s;
                            Intrinsics.checkNotNullExpressionValue(resultFuture5, "future");
                            resultFuture5.set(new ResultRetry());
                            return;
                        }
                        ResultFuture resultFuture6 = constraintTrackingWorker.s;
                        Intrinsics.checkNotNullExpressionValue(resultFuture6, "future");
                        resultFuture6.set(new ResultFailure());
                        return;
                    }
                }
            case 15:
                CancellableFuture cancellableFuture = (CancellableFuture) this.target;
                Intrinsics.checkNotNullParameter(cancellableFuture, "$job");
                cancellableFuture.cancelWith(null);
                return;
            case 16:
                ContactsPanelView contactsPanelView = (ContactsPanelView) this.target;
                if (contactsPanelView.searchActive) {
                    contactsPanelView.pendingListener = SearchHelper.bind(contactsPanelView.searchField, contactsPanelView.searchWatcher);
                    return;
                }
                return;
            case 17:
                CoroutineWorker coroutineWorker = (CoroutineWorker) this.target;
                Intrinsics.checkNotNullParameter(coroutineWorker, "this$0");
                // Only a cancelled f leads to cancelWith(null) on e; any other state is ignored.
                if (coroutineWorker.f.value instanceof CancelledState) {
                    coroutineWorker.e.cancelWith(null);
                    return;
                }
                return;
            case 18:
                ((DragController) this.target).autoScrolling = false;
                return;
            case 19:
                int i6 = DragDropWidgetGrid.defaultMode;
                DragDropWidgetGrid dragDropWidgetGrid = (DragDropWidgetGrid) this.target;
                // Integer division drops the remainder: 1080 px over 7 columns gives 154, leaving
                // 2 px unused. columns and rows must be nonzero, or this throws
                // ArithmeticException.
                dragDropWidgetGrid.cellWidth = dragDropWidgetGrid.getWidth() / dragDropWidgetGrid.columns;
                dragDropWidgetGrid.cellHeight = dragDropWidgetGrid.getHeight() / dragDropWidgetGrid.rows;
                return;
            case 20:
                DropdownMenuEndIconDelegate dropdownMenuEndIconDelegate = (DropdownMenuEndIconDelegate) this.target;
                boolean isPopupShowing = dropdownMenuEndIconDelegate.editText.isPopupShowing();
                // The popup state is read once, so expandPending and the expanded state agree.
                dropdownMenuEndIconDelegate.setExpanded(isPopupShowing);
                dropdownMenuEndIconDelegate.expandPending = isPopupShowing;
                return;
            case 21:
                ((BaseSettingsActivity) this.target).finish();
                return;
            case 22:
                ((EdgeQuickPanelLayout) this.target).quickPanel.setVisibility(4);
                return;
            case 23:
                ((WallpaperFavoritesFragment) this.target).showAll = true;
                return;
            case 24:
                FirebaseInstallations.d((FirebaseInstallations) this.target);
                return;
            case 25:
                loadEmojiMetadata();
                return;
            case 26:
                ((FontsActivity) this.target).finish();
                return;
            case 27:
                KeypadButtonView keypadButtonView = (KeypadButtonView) this.target;
                keypadButtonView.consumedLongPress = true;
                // A long press on this key enters "+"; 0 is HapticFeedbackConstants.LONG_PRESS.
                keypadButtonView.performHapticFeedback(0);
                HeroDialerView.appendDigit(keypadButtonView.dialer, "+");
                return;
            case 28:
                ((HiddenAppsActivity) this.target).refreshList();
                return;
            default:
                // Timer tick for the globe fragment; nothing happens once it is detached or while
                // globeView is null.
                HoloGlobeWidgetFragment holoGlobeWidgetFragment = (HoloGlobeWidgetFragment) ((UiThreadTimerTask) this.target).owner;
                if (holoGlobeWidgetFragment.isAttached()) {
                    HudHoloGlobeView hudHoloGlobeView = holoGlobeWidgetFragment.globeView;
                    if (hudHoloGlobeView != null) {
                        // Time slots are 120000 ms (2 minutes) wide: 240000 and 359999 both fall
                        // in slot 2, so the bitmap is requested at most once per slot.
                        if ((System.currentTimeMillis() / 120000) != hudHoloGlobeView.cachedTimeSlot) {
                            hudHoloGlobeView.requestGlobeBitmap();
                        }
                        // Times refresh once per wall-clock minute.
                        if ((System.currentTimeMillis() / 60000) != holoGlobeWidgetFragment.lastMinute) {
                            holoGlobeWidgetFragment.updateTimes();
                        }
                        // 6 is Calendar.DAY_OF_YEAR; the date refreshes when the day changes.
                        if (holoGlobeWidgetFragment.dayOfYear != Calendar.getInstance().get(6)) {
                            holoGlobeWidgetFragment.updateDate();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Always builds kind 3 with the holder as target.
     */
    public DispatchRunnable(TaggedHolder taggedHolder, String str) {
        this.kind = 3;
        this.target = taggedHolder;
    }

    public DispatchRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
