package unnamed;

import android.animation.ValueAnimator;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.homepage.HomeGridLayout;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.housead.HouseAdsCarouselView;
import zennotec.launcher.jarvis.housead.HouseAdsHeroView;
import zennotec.launcher.jarvis.hud.HudReactorTapeView;
import zennotec.launcher.jarvis.livebg.BaseLiveBackground;
import zennotec.launcher.jarvis.livebg.DeepMotesBackground;
import zennotec.launcher.jarvis.livebg.HorizonBackground;
import zennotec.launcher.jarvis.settings.SettingsPage2;
import zennotec.launcher.jarvis.utils.BoltWaveProgressView;
import zennotec.launcher.jarvis.utils.CustomEditText;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.locks.Lock;

/**
 * Runs one of many unrelated tasks; taskId picks the branch in run(), and target must be the type
 * that branch casts to, or run() throws ClassCastException. Looping branches repost this same
 * instance, so taskId and target stay fixed for the whole loop.
 */
public final class DispatchRunnable2 implements Runnable {
    public final int taskId;
    public final Object target;

    public DispatchRunnable2(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Reads every table id flagged as invalidated in the modification log, then resets the flags
     * through cleanupStatement. It is called inside the transaction opened in case 26, so the read
     * and the reset commit together. An empty result skips the reset entirely.
     */
    public SetBuilder queryInvalidatedIds() {
        SetBuilder invalidatedTableIds = new SetBuilder();
        ImageRef selectStmt = new ImageRef("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 2);
        Cursor cursorQuery = ((InvalidationTracker) this.target).database.query(selectStmt, null);
        while (true) {
            try {
                if (!cursorQuery.moveToNext()) {
                    break;
                }
                // Only column 0 of each log row is read as the table id, so the column order of
                // that table matters here.
                invalidatedTableIds.add(Integer.valueOf(cursorQuery.getInt(0)));
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseableKt.closeFinally(cursorQuery, th);
                    throw th2;
                }
            }
        }
        CloseableKt.closeFinally(cursorQuery, null);
        SetBuilder invalidatedTableIds2 = WidgetUtils.buildSetOrEmpty(invalidatedTableIds);
        // The reset is issued only when something was flagged, so a refresh with no changes
        // performs no write.
        if (!invalidatedTableIds2.isEmpty()) {
            // A null cleanupStatement throws IllegalStateException, which case 26 catches, logs
            // and turns into an empty result.
            if (!(((InvalidationTracker) this.target).cleanupStatement != null)) {
                throw new IllegalStateException("Required value was null.".toString());
            }
            SqlStatement statement = ((InvalidationTracker) this.target).cleanupStatement;
            if (statement != null) {
                statement.execute();
            } else {
                throw new IllegalArgumentException("Required value was null.".toString());
            }
        }
        return invalidatedTableIds2;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                QueueConsumer queueConsumer = (QueueConsumer) this.target;
                // Keeps consuming even after an interrupt; the flag is only restored.
                while (true) {
                    try {
                        while (true) {
                            queueConsumer.process((QueueTask) queueConsumer.queue.remove());
                        }
                    } catch (InterruptedException interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            case 1:
                // Nothing happens while the shared search field is null; otherwise it takes focus
                // and the soft keyboard opens unless a physical keyboard is in use.
                CustomEditText bubble = AllAppsFragment.searchEditText;
                if (bubble != null) {
                    bubble.requestFocus();
                    AllAppsFragment allApps = ((ActionRunnable) this.target).fragment;
                    CustomEditText editText = AllAppsFragment.searchEditText;
                    Context hostContext = allApps.active_context;
                    if (hostContext != null && !AppUtils.usePhysicalKeyboard(hostContext)) {
                        InputMethodManager imm = (InputMethodManager) allApps.active_context.getSystemService("input_method");
                        if (imm != null) {
                            // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                            imm.showSoftInput(editText, 1);
                        }
                    }
                }
                return;
            case 2:
                ActionReceiver adapter = (ActionReceiver) this.target;
                // The pending change is applied only while owner is still added.
                if (adapter.owner.isAdded()) {
                    adapter.owner.applyPendingChange();
                }
                return;
            case 3:
                // One auto-scroll frame. needsStart restarts the ramp, with stopTime -1 meaning no
                // stop requested. The loop ends once stopTime plus duration has passed or
                // canScroll() is false; otherwise it scrolls and reposts itself for the next
                // animation frame.
                AutoScrollRunnable autoscroller = (AutoScrollRunnable) this.target;
                if (autoscroller.running) {
                    RampScroller scroller = autoscroller.scroller;
                    if (autoscroller.needsStart) {
                        autoscroller.needsStart = false;
                        long startTime = AnimationUtils.currentAnimationTimeMillis();
                        scroller.startTime = startTime;
                        scroller.stopTime = -1L;
                        scroller.lastTime = startTime;
                        scroller.scale = 0.5f;
                    }
                    if (!(scroller.stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.duration) && autoscroller.canScroll()) {
                        View view = autoscroller.view;
                        if (autoscroller.needsCancel) {
                            autoscroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // Action 3 is ACTION_CANCEL. It is sent once so the view abandons its
                            // own in-progress gesture while auto-scroll takes over.
                            MotionEvent cancelMotion = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(cancelMotion);
                            cancelMotion.recycle();
                        }
                        // A lastTime of 0 means the ramp was never started.
                        if (scroller.lastTime == 0) {
                            throw new RuntimeException("Cannot compute scroll delta before calling start()");
                        }
                        long frameTime = AnimationUtils.currentAnimationTimeMillis();
                        float value = scroller.interpolate(frameTime);
                        long elapsed = frameTime - scroller.lastTime;
                        scroller.lastTime = frameTime;
                        // 4v - 4v² peaks at v = 0.5 (factor 1) and is 0 at v = 0 or 1. Example:
                        // elapsed 16 ms, v 0.5, maxScrollDelta 0.5 gives 8 px. The int cast
                        // truncates toward zero.
                        autoscroller.listView.scrollListBy((int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.maxScrollDelta));
                        WeakHashMap weakHashMap = ViewTags.tagMap;
                        view.postOnAnimation(this);
                    } else {
                        autoscroller.running = false;
                    }
                }
                return;
            case 4:
                // Redraws every 16 ms (about 60 frames per second) and always reposts; nothing in
                // this branch stops it.
                BoltWaveProgressView wave = (BoltWaveProgressView) this.target;
                wave.phase += wave.speed;
                wave.invalidate();
                wave.postDelayed(this, 16L);
                return;
            case 5:
                // settlePending is cleared first so requestState below can schedule again. While a
                // drag is in progress, the settle is requested again rather than dropped.
                SheetSettleScheduler settler = (SheetSettleScheduler) this.target;
                settler.settlePending = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior) settler.target;
                DragHelper dragger = behavior.X;
                if (dragger == null || !dragger.isDragging()) {
                    if (behavior.W == 2) {
                        behavior.M(settler.state);
                    }
                } else {
                    settler.requestState(settler.state);
                }
                return;
            case 6:
                Carousel carousel = (Carousel) this.target;
                carousel.A.setProgress(0.0f);
                int index = carousel.z;
                // No adapter is ever attached, so this path always fails.
                throw null;
            case 7:
                try {
                    // Two framework failures are swallowed by exact message match: state loss
                    // after onSaveInstanceState, and the NPE from a missing fragment host handler.
                    // Any other exception, or any other message text, propagates.
                    ComponentActivity.access$001((ComponentActivity) this.target);
                    return;
                } catch (IllegalStateException e) {
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e2) {
                    if (TextUtils.equals(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e2;
                }
            case 8:
                // Advances 0.011 per 42 ms tick and wraps at 13, keeping the offset in [0, 13).
                // Example: 12.995 becomes 13.006, which wraps to 0.006. When the view is hidden or
                // parked, the branch does not repost, so a new post is needed to resume.
                DeepMotesBackground motes = (DeepMotesBackground) this.target;
                if (motes.visible && !motes.idleParked) {
                    motes.scrollOffset += 0.011f;
                    if (motes.scrollOffset >= 13.0f) {
                        motes.scrollOffset -= 13.0f;
                    }
                    motes.advancePhase();
                    motes.invalidate();
                    motes.handler3.postDelayed(this, 42L);
                }
                return;
            case 9:
                ViewTransitionEnd transitionEnd = (ViewTransitionEnd) this.target;
                transitionEnd.container.endViewTransition(transitionEnd.view);
                transitionEnd.completion.finish();
                return;
            case 10:
                DismissTask disposer = (DismissTask) this.target;
                disposer.listener.onDismiss(disposer.dialog);
                return;
            case 11:
                // Gravity 3 is LEFT and 5 is RIGHT. targetLeft leaves edgeSize pixels of the
                // drawer showing. Example: a left drawer 300 wide with edgeSize 20 gives -280; on
                // the right edge of a 1080-wide layout it gives 1060.
                DrawerDragCallback callback = (DrawerDragCallback) this.target;
                int edgeSize = callback.dragHelper.edgeSize;
                int gravity = callback.gravity;
                boolean leftEdge = gravity == 3;
                DrawerLayout drawerLayout = callback.drawerLayout;
                View drawerView = leftEdge ? drawerLayout.d(3) : drawerLayout.d(5);
                int targetLeft = leftEdge ? (drawerView != null ? -drawerView.getWidth() : 0) + edgeSize : drawerLayout.getWidth() - edgeSize;
                if (drawerView != null) {
                    if (((!leftEdge || drawerView.getLeft() >= targetLeft) && (leftEdge || drawerView.getLeft() <= targetLeft)) || drawerLayout.g(drawerView) != 0) {
                        return;
                    }
                    DrawerLayoutParams layoutParams = (DrawerLayoutParams) drawerView.getLayoutParams();
                    callback.dragHelper.smoothSlideViewTo(drawerView, targetLeft, drawerView.getTop());
                    layoutParams.isPeeking = true;
                    drawerLayout.invalidate();
                    View otherDrawer = drawerLayout.d(gravity == 3 ? 5 : 3);
                    if (otherDrawer != null) {
                        drawerLayout.b(otherDrawer, true);
                    }
                    // The cancel event goes to every child, then drawerLayout.C is set, so it is
                    // not sent again while C stays true.
                    if (!drawerLayout.C) {
                        long cancelTime = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(cancelTime, cancelTime, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent);
                        }
                        cancelEvent.recycle();
                        drawerLayout.C = true;
                        return;
                    }
                    return;
                }
                return;
            case '\f':
                HoverListView list = (HoverListView) this.target;
                list.selector = null;
                list.drawableStateChanged();
                return;
            case '\r':
                // State 1 cancels the running animator first and state 2 reuses it as it is; any
                // other state is ignored. The fade runs from the current value to 0 over 500 ms,
                // so the animator must hold float values.
                ReactionFader reaction = (ReactionFader) this.target;
                ValueAnimator animator = reaction.animator;
                int state = reaction.state;
                if (state == 1) {
                    animator.cancel();
                } else if (state != 2) {
                    return;
                }
                reaction.state = 3;
                Object animatedValue = animator.getAnimatedValue();
                animator.setFloatValues(((Float) animatedValue).floatValue(), 0.0f);
                animator.setDuration(500);
                animator.start();
                return;
            case 14:
                BarColorResetTask folder = (BarColorResetTask) this.target;
                // requireActivity throws once the fragment is detached, so both bar colors are
                // reset to 0 only while it is added.
                if (folder.folder.isAdded()) {
                    FolderFragment folderFragment = folder.folder;
                    if (folderFragment.active_context == null || folderFragment.requireActivity().getWindow() == null) {
                        return;
                    }
                    folder.folder.requireActivity().getWindow().setNavigationBarColor(0);
                    folder.folder.requireActivity().getWindow().setStatusBarColor(0);
                    return;
                }
                return;
            case 15:
                ((PagerLocker) this.target).setEnabled(true);
                return;
            case 16:
                androidx.viewpager2.adapter.a pagerAdapter = (androidx.viewpager2.adapter.a) this.target;
                pagerAdapter.h = false;
                pagerAdapter.f();
                return;
            case 17:
                SearchFragment wallpaper = (SearchFragment) ((SwitchingTextWatcher) ((UiThreadTimerTask) this.target).owner).target;
                // The trimmed length only decides whether to search; providers receive the
                // untrimmed text. Results are cleared and the limit reset to 3 even for an empty
                // query, so blanking the field empties the list.
                int length = SearchFragment.searchInput.getText().toString().trim().length();
                wallpaper.results.clear();
                wallpaper.system_provider_limit = 3;
                if (length > 0) {
                    String query = SearchFragment.searchInput.getText().toString();
                    if (wallpaper.provider_active_status) {
                        AddAppsAction action = new AddAppsAction(wallpaper, 24, query);
                        wallpaper.provider_executor.execute(action);
                    }
                }
                return;
            case 18:
                BaseFragment search = (SearchFragment) this.target;
                if (search.getActivity() != null) {
                    SearchOptionsMenu.show(search.getActivity(), SearchFragment.menuAnchor, SearchFragment.menuContainer,
                            SearchFragment.resultsView, SearchFragment.searchBarView, SearchFragment.filterView,
                            SearchFragment.sortView, SearchFragment.clearView, null, false, null);
                }
                return;
            case 19:
                HeroDialerView dialer = (HeroDialerView) this.target;
                // Only a dialer in state 3 is hidden, so a late post after the state has changed
                // does nothing.
                if (dialer.state == 3) {
                    dialer.state = 0;
                    dialer.setVisibility(8);
                    HeroDialerView.setPagerInputEnabled(false);
                }
                return;
            case 20:
                // The pressed scale is restored to 1 over 200 ms before Settings opens.
                HomeFragment.settingsIcon2.animate().scaleX(1.0F).setDuration(200L);
                HomeFragment.settingsIcon2.animate().scaleY(1.0F).setDuration(200L);
                ClickDispatcher2 dispatcher = (ClickDispatcher2) this.target;
                Intent intent = new Intent(dispatcher.owner.active_context, SettingsPage2.class);
                dispatcher.owner.startActivity(intent);
                return;
            case 21:
                HomeFragment.jarvisIcon.setVisibility(0);
                ((HomeFragment) this.target).splitLayout.setVisibility(8);
                return;
            case 22:
                HorizonBackground horizon = (HorizonBackground) this.target;
                if (horizon.visible && !horizon.idleParked) {
                    horizon.arcOffset += 0.0006f;
                    // Advances 0.0006 rad per 42 ms tick; a full turn takes about 10472 ticks,
                    // roughly 440 s. The wrap keeps the offset within [0, 2π].
                    if (horizon.arcOffset > 6.2831855f) {
                        horizon.arcOffset -= 6.2831855f;
                    }
                    horizon.advancePhase();
                    horizon.invalidate();
                    horizon.handler4.postDelayed(this, 42L);
                }
                return;
            case 23:
                HouseAdsCarouselView carousel2 = (HouseAdsCarouselView) this.target;
                // Steps one page and wraps: with 3 ads, item 2 goes to 0. The branch reposts even
                // with a single ad or a null pager, so ads added later start rotating.
                if (carousel2.ads.size() > 1) {
                    ViewPager2 pager2 = carousel2.pager;
                    if (pager2 != null) {
                        int currentItem = (pager2.getCurrentItem() + 1) % carousel2.ads.size();
                        carousel2.pager.d(currentItem, true);
                    }
                }
                carousel2.handler.postDelayed(this, 4000L);
                return;
            case 24:
                HouseAdsHeroView hero = (HouseAdsHeroView) this.target;
                // Same rotation as the carousel case, but every 4500 ms.
                if (hero.ads.size() > 1) {
                    ViewPager2 pager22 = hero.pager;
                    if (pager22 != null) {
                        int currentItem2 = (pager22.getCurrentItem() + 1) % hero.ads.size();
                        hero.pager.d(currentItem2, true);
                    }
                }
                hero.handler.postDelayed(this, 4500L);
                return;
            case 25:
                HudReactorTapeView tape = (HudReactorTapeView) this.target;
                if (tape.touchState == 4) {
                    long frameTime = SystemClock.uptimeMillis();
                    // The step is capped at 0.05 s so a late frame cannot jump the tape. At a 16
                    // ms step the velocity decays by exp(-0.016/1.05), about 0.985.
                    float step = Math.min(0.05f, (frameTime - tape.flingStartTime) / 1000.0f);
                    tape.flingStartTime = frameTime;
                    tape.applyOffset((((double) step) * tape.flingTarget) + tape.tapeOffset);
                    tape.flingTarget *= Math.exp(-step / 1.05f);
                    // The fling ends in a snap once the offset reaches 2.16E7 in magnitude or the
                    // velocity falls below 150000.
                    if (Math.abs(tape.tapeOffset) >= 2.16E7d || Math.abs(tape.flingTarget) < 150000.0d) {
                        tape.startSnapAnimation();
                    } else {
                        tape.postOnAnimation(this);
                    }
                }
                return;
            case 26: {
                // Collects tables invalidated since the last refresh and notifies the observers.
                InvalidationTracker tracker = (InvalidationTracker) this.target;
                // The read lock is released in the finally below on every path, including the
                // early return.
                Lock lock = tracker.database.readWriteLock.readLock();
                lock.lock();
                Set invalidatedIds;
                refresh: {
                    try {
                        // compareAndSet lets only one run consume a pending refresh; the flag is
                        // already cleared by the time the open-transaction check runs.
                        if (tracker.ensureInitialization() && tracker.pendingRefresh.compareAndSet(true, false)
                                && !tracker.database.getOpenHelper().getWritableDatabase().inTransaction()) {
                            SqlDatabase db = tracker.database.getOpenHelper().getWritableDatabase();
                            db.beginTransactionNonExclusive();
                            try {
                                invalidatedIds = queryInvalidatedIds();
                                db.setTransactionSuccessful();
                            } finally {
                                db.endTransaction();
                            }
                            break refresh;
                        }
                    } catch (IllegalStateException e) {
                        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                        invalidatedIds = EmptySet.INSTANCE;
                        break refresh;
                    } catch (SQLiteException e) {
                        Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e);
                        invalidatedIds = EmptySet.INSTANCE;
                        break refresh;
                    } finally {
                        lock.unlock();
                    }
                    // This is reached when initialization fails, when no refresh is pending, or
                    // when a transaction is open; no observer is notified.
                    return;
                }
                if (!invalidatedIds.isEmpty()) {
                    // Observers are notified after the read lock is released, while holding
                    // observerMap's monitor.
                    synchronized (tracker.observerMap) {
                        Iterator iterator = tracker.observerMap.iterator();
                        while (iterator.hasNext()) {
                            ((ObserverWrapper) ((Map.Entry) iterator.next()).getValue()).notifyByTableInvalidStatus(invalidatedIds);
                        }
                    }
                }
                return;
            }
            case 27: {
                // Scrolls the list while a dragged item is held past its edges.
                DragScrollHelper helper = (DragScrollHelper) this.target;
                if (helper.selected != null) {
                    long now = System.currentTimeMillis();
                    long scrollDuration = 0L;
                    long startTime = helper.dragScrollStartTime;
                    // Long.MIN_VALUE means no edge scroll is running, which yields a duration of
                    // 0.
                    if (startTime != Long.MIN_VALUE) {
                        scrollDuration = now - startTime;
                    }
                    RecyclerView.LayoutManager layoutManager = helper.recyclerView.getLayoutManager();
                    if (helper.tmpRect == null) {
                        helper.tmpRect = new Rect();
                    }
                    layoutManager.calculateItemDecorationsForChild(helper.selected.itemView, helper.tmpRect);
                    int scrollX;
                    if (layoutManager.canScrollHorizontally()) {
                        // Example: an item that started at x 10, dragged by dx -30, with zero
                        // decoration and padding, gives currentX -20 and a scroll of -20. For dx >
                        // 0, a 100-wide item at 1000 in a 1080-wide list overshoots by 20. No
                        // overshoot gives 0.
                        int currentX = (int) (helper.selectedStartX + helper.dx);
                        scrollX = currentX - helper.tmpRect.left - helper.recyclerView.getPaddingLeft();
                        float dx = helper.dx;
                        if (!(dx < 0.0f) || scrollX >= 0) {
                            if (!(dx > 0.0f)) {
                                scrollX = 0;
                            } else {
                                scrollX = helper.selected.itemView.getWidth() + currentX + helper.tmpRect.right
                                        - (helper.recyclerView.getWidth() - helper.recyclerView.getPaddingRight());
                                if (scrollX <= 0) {
                                    scrollX = 0;
                                }
                            }
                        }
                    } else {
                        scrollX = 0;
                    }
                    int scrollY;
                    if (layoutManager.canScrollVertically()) {
                        int currentY = (int) (helper.selectedStartY + helper.dy);
                        scrollY = currentY - helper.tmpRect.top - helper.recyclerView.getPaddingTop();
                        float dy = helper.dy;
                        if (!(dy < 0.0f) || scrollY >= 0) {
                            if (dy > 0.0f) {
                                scrollY = helper.selected.itemView.getHeight() + currentY + helper.tmpRect.bottom
                                        - (helper.recyclerView.getHeight() - helper.recyclerView.getPaddingBottom());
                                if (scrollY <= 0) {
                                    scrollY = 0;
                                }
                            } else {
                                scrollY = 0;
                            }
                        }
                    } else {
                        scrollY = 0;
                    }
                    if (scrollX != 0) {
                        RecyclerView recyclerView = helper.recyclerView;
                        int width = helper.selected.itemView.getWidth();
                        helper.recyclerView.getWidth();
                        scrollX = helper.callback.interpolateOutOfBoundsScroll(recyclerView, width, scrollX, scrollDuration);
                    }
                    if (scrollY != 0) {
                        RecyclerView recyclerView = helper.recyclerView;
                        int height = helper.selected.itemView.getHeight();
                        helper.recyclerView.getHeight();
                        scrollY = helper.callback.interpolateOutOfBoundsScroll(recyclerView, height, scrollY, scrollDuration);
                    }
                    // With no scroll needed, the start time resets, so the next edge scroll ramps
                    // from zero duration.
                    if (scrollX == 0 && scrollY == 0) {
                        helper.dragScrollStartTime = Long.MIN_VALUE;
                    } else {
                        if (helper.dragScrollStartTime == Long.MIN_VALUE) {
                            helper.dragScrollStartTime = now;
                        }
                        // The list scrolls before moveIfNecessary, so the swap check sees the new
                        // positions.
                        helper.recyclerView.scrollBy(scrollX, scrollY);
                        RecyclerView.ViewHolder selectedHolder = helper.selected;
                        if (selectedHolder != null) {
                            helper.moveIfNecessary(selectedHolder);
                        }
                        helper.recyclerView.removeCallbacks(helper.scrollRunnable);
                        View scrollView = helper.recyclerView;
                        WeakHashMap tags = ViewTags.tagMap;
                        scrollView.postOnAnimation(this);
                    }
                }
                return;
            }
            case 28: {
                // Ticks the live background quickly while it is active, slowly while parked.
                LiveBackgroundTicker ticker = (LiveBackgroundTicker) this.target;
                if (ticker.running) {
                    BaseLiveBackground background = ticker.background;
                    boolean parked = true;
                    if (background != null && !background.idleParked) {
                        parked = false;
                    }
                    // A null background counts as parked and still ticks every 500 ms. A parked
                    // background is not ticked, but polling continues every 500 ms, so it resumes
                    // within half a second of unparking.
                    if (!parked || background == null) {
                        ticker.tick();
                    }
                    ticker.handler.postDelayed(this, parked ? 500L : 42L);
                }
                return;
            }
            default: {
                PressableGridItemView home = (PressableGridItemView) this.target;
                JarvisHomeFragment homePage = home.fragment;
                if (homePage.pressedItem == home) {
                    homePage.pressedItem = null;
                }
                home.intercepted = true;
                DispatcherHolder.dispatch(0, home);
                // A long press on a widget opens its resize/remove menu.
                JarvisHomeFragment fragment = home.fragment;
                HomeGridItem item = home.item;
                // requireContext throws when the fragment is detached, so isAdded is checked
                // first.
                if (item != null && item.getType() == HomeItemType.WIDGET && fragment.isAdded()) {
                    Context context = fragment.requireContext();
                    fragment.menuAnchorX = fragment.lastTouchX;
                    fragment.menuAnchorY = fragment.lastTouchY;
                    fragment.menuItem = item;
                    fragment.menuItemView = home;
                    fragment.menuShowing = true;
                    HomeGridLayout gridLayout = fragment.gridLayout;
                    if (gridLayout != null) {
                        gridLayout.setInterceptTouches(true);
                    }
                    fragment.closeOpenMenus();
                    AppWidgetManager widgetManager = fragment.appWidgetManager;
                    String fallbackLabel = "Widget";
                    String label;
                    // The label comes from the provider label first, then from the payloadId text
                    // before its first '/' ("pkg/.Cls" gives "pkg"), then falls back to "Widget".
                    // A slash at index 0 or no slash also gives "Widget".
                    if (widgetManager != null) {
                        AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(item.getWidgetId());
                        if (info == null
                                || (label = info.loadLabel(context.getPackageManager())) == null
                                || label.length() <= 0) {
                            String payloadId = item.getPayloadId();
                            int slash;
                            if (payloadId != null && (slash = payloadId.indexOf('/')) > 0) {
                                label = payloadId.substring(0, slash);
                            } else {
                                label = "Widget";
                            }
                        }
                    } else {
                        label = "Widget";
                    }
                    // The current span marks which resize option is checked; a span outside the
                    // five listed leaves none marked.
                    int colSpan = item.getColSpan();
                    int rowSpan = item.getRowSpan();
                    Drawable addIcon = context.getDrawable(R.drawable.ic_menu_add_widget);
                    Drawable removeIcon = context.getDrawable(R.drawable.ic_hud_remove);
                    WallpaperMenuPopup menu = new WallpaperMenuPopup(context);
                    menu.setAnchorView(home);
                    String title = label != null ? label : fallbackLabel;
                    HomePageTask headerAction = new HomePageTask(fragment, item, 0);
                    menu.headerVisible = true;
                    menu.headerLabel = title;
                    menu.headerBadge = addIcon;
                    menu.headerDismissListener = headerAction;
                    menu.addDivider();
                    fragment.addResizeOption(menu, context, item, 8001, "2\u00d72", colSpan == 2 && rowSpan == 2);
                    fragment.addResizeOption(menu, context, item, 8002, "4\u00d71", colSpan == 4 && rowSpan == 1);
                    fragment.addResizeOption(menu, context, item, 8003, "4\u00d72", colSpan == 4 && rowSpan == 2);
                    fragment.addResizeOption(menu, context, item, 8004, "4\u00d73", colSpan == 4 && rowSpan == 3);
                    fragment.addResizeOption(menu, context, item, 8005, "4\u00d74", colSpan == 4 && rowSpan == 4);
                    menu.addDivider();
                    menu.addItem(8006, "Remove", removeIcon, new HomePageTask(fragment, item, 1));
                    (fragment.widgetMenu = menu.show()).dismissListener = new HomeMenuDismissTask(fragment, 0);
                }
                return;
            }
        }
    }
}
