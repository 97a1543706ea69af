/*
 * One Runnable class serves many posted UI tasks. taskId selects a branch in run(), and target is
 * cast to the type that branch expects, so each id must be paired with a matching target or run()
 * throws ClassCastException. Several branches re-post this same instance with a delay (the wave,
 * the motes and horizon backgrounds, both ad rotators, the live-background ticker and the tape
 * fling), forming loops that end only when their guard fails; the wave and the ad rotators re-post
 * with no guard at all. Any id without its own case falls into the default branch, which builds
 * the long-press menu for a widget tile.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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

public final class DispatchRunnable2 implements Runnable {
    /**
     * Chooses the branch in run(); ids without a case, such as 3 or 5, run the default widget
     * long-press branch.
     */
    public final int taskId;
    /**
     * Each branch casts this to its own type, so its class has to fit taskId.
     */
    public final Object target;

    public DispatchRunnable2(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /** A hardware keyboard is attached and open, so the soft keyboard is not shown. */
    public static boolean hasPhysicalKeyboard(Context context) {
        // Both conditions must hold, so a device that has keys but whose hard keyboard is hidden
        // returns false and still gets the soft keyboard.
        android.content.res.Configuration config = context.getResources().getConfiguration();
        return config.keyboard != android.content.res.Configuration.KEYBOARD_NOKEYS
                && config.hardKeyboardHidden == android.content.res.Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 1:
                CustomEditText bubble = AllAppsFragment.searchEdit;
                if (bubble != null) {
                    bubble.requestFocus();
                    AllAppsFragment allApps = (AllAppsFragment) this.target;
                    CustomEditText editText = AllAppsFragment.searchEdit;
                    Context hostContext = allApps.context;
                    // The soft keyboard is requested only when there is a context and no open
                    // hardware keyboard; flag 1 is InputMethodManager.SHOW_IMPLICIT.
                    if (hostContext != null && !hasPhysicalKeyboard(hostContext)) {
                        InputMethodManager imm = (InputMethodManager) allApps.context.getSystemService("input_method");
                        if (imm != null) {
                            imm.showSoftInput(editText, 1);
                        }
                    }
                }
                return;
            case 2:
                ActionReceiver adapter = (ActionReceiver) this.target;
                // The reloaded list is applied (adapter items and letter sections) only while owner
                // is still added.
                if (adapter.owner.isAdded()) {
                    adapter.owner.loadApps();
                }
                return;
            case 4:
                BoltWaveProgressView wave = (BoltWaveProgressView) this.target;
                // Each frame advances phase by speed and re-posts every 16 ms, about 60 frames a
                // second. Nothing in this branch stops the loop.
                wave.phase += wave.speed;
                wave.invalidate();
                wave.postDelayed(this, 16L);
                return;
            case 8:
                DeepMotesBackground motes = (DeepMotesBackground) this.target;
                // Once the background is invisible or idle-parked, the loop stops and does not
                // re-post.
                if (motes.visible && !motes.idleParked) {
                    // The offset wraps by subtraction, keeping the overshoot: 12.995 + 0.011 =
                    // 13.006 becomes 0.006.
                    motes.scrollOffset += 0.011f;
                    if (motes.scrollOffset >= 13.0f) {
                        motes.scrollOffset -= 13.0f;
                    }
                    motes.advancePhase();
                    motes.invalidate();
                    // A 42 ms delay gives roughly 24 frames a second.
                    motes.handler.postDelayed(this, 42L);
                }
                return;
            case 14:
                BarColorResetTask folder = (BarColorResetTask) this.target;
                // Both bars are set to colour 0, fully transparent ARGB. This happens only while
                // the fragment is added and has an app context and a window.
                if (folder.folder.isAdded()) {
                    FolderFragment folderFragment = folder.folder;
                    if (folderFragment.appContext == null || folderFragment.requireActivity().getWindow() == null) {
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
            case 17:
                // The SearchFragment is reached through the timer task's owner watcher, whose
                // target must be a SearchFragment.
                SearchFragment wallpaper = (SearchFragment) ((SwitchingTextWatcher) ((UiThreadTimerTask) this.target).owner).target;
                // The trimmed length only decides whether to search; the app search receives the
                // untrimmed text. Results are cleared and the limit reset to 3 even for an empty
                // query, so blanking the field empties the list.
                if (SearchFragment.searchEdit == null || wallpaper.appResults == null) {
                    return;
                }
                int length = SearchFragment.searchEdit.getText().toString().trim().length();
                wallpaper.appResults.clear();
                wallpaper.maxSuggestions = 3;
                if (wallpaper.suggestionAdapter != null) {
                    wallpaper.suggestionAdapter.notifyDataSetChanged();
                }
                // For example "  " trims to length 0, so the list is only cleared, while " ab"
                // trims to length 2 and searches for " ab" when app search is on.
                if (length > 0) {
                    String query = SearchFragment.searchEdit.getText().toString();
                    if (wallpaper.appSearchEnabled) {
                        // The query is wrapped in an AddAppsAction built with id 24 and handed to
                        // searchExecutor instead of being searched inline.
                        AddAppsAction action = new AddAppsAction(wallpaper, 24, query);
                        wallpaper.searchExecutor.execute(action);
                    }
                }
                return;
            case 18:
                BaseFragment search = (SearchFragment) this.target;
                // The search field takes focus (the launcher's keyboard is attached to it in
                // SearchFragment.onStart).
                if (search.getActivity() != null && SearchFragment.searchEdit != null) {
                    SearchFragment.searchEdit.requestFocus();
                }
                return;
            case 19:
                HeroDialerView dialer = (HeroDialerView) this.target;
                // Only a dialer in state 3 is reset to state 0, set GONE (8) and given disabled
                // pager input. In any other state a late run does nothing.
                if (dialer.state == 3) {
                    dialer.state = 0;
                    dialer.setVisibility(8);
                    HeroDialerView.setPagerInputEnabled(false);
                }
                return;
            case 20:
                // Both scale animations on the static settings icon run toward 1.0 over 200 ms
                // while SettingsPage2 is started from the dispatcher owner's context.
                HomeFragment.settingsIcon2.animate().scaleX(1.0F).setDuration(200L);
                HomeFragment.settingsIcon2.animate().scaleY(1.0F).setDuration(200L);
                ClickDispatcher2 dispatcher = (ClickDispatcher2) this.target;
                Intent intent = new Intent(dispatcher.owner.context, SettingsPage2.class);
                dispatcher.owner.startActivity(intent);
                return;
            case 21:
                // 0 is VISIBLE and 8 is GONE, so the static jarvis icon appears while the target's
                // split layout is removed from layout.
                HomeFragment.jarvisIcon.setVisibility(0);
                ((HomeFragment) this.target).splitLayout.setVisibility(8);
                return;
            case 22:
                HorizonBackground horizon = (HorizonBackground) this.target;
                if (horizon.visible && !horizon.idleParked) {
                    // The offset wraps at 2π (6.2831855) by subtraction, and only once it is
                    // strictly greater: 6.2830 + 0.0006 = 6.2836 becomes about 0.0004.
                    horizon.arcOffset += 0.0006f;
                    if (horizon.arcOffset > 6.2831855f) {
                        horizon.arcOffset -= 6.2831855f;
                    }
                    horizon.advancePhase();
                    horizon.invalidate();
                    horizon.handler.postDelayed(this, 42L);
                }
                return;
            case 23:
                HouseAdsCarouselView carousel2 = (HouseAdsCarouselView) this.target;
                // The pager moves to the next page modulo the ad count, so the last page wraps to
                // the first: with 3 ads, page 2 goes to (2+1)%3 = 0. With one ad or none the page
                // stays put, yet the 4-second re-post still happens, so this loop never stops on
                // its own.
                if (carousel2.ads.size() > 1) {
                    ViewPager2 pager2 = carousel2.pager;
                    if (pager2 != null) {
                        int currentItem = (pager2.getCurrentItem() + 1) % carousel2.ads.size();
                        carousel2.pager.setCurrentItem(currentItem, true);
                    }
                }
                carousel2.handler.postDelayed(this, 4000L);
                return;
            case 24:
                HouseAdsHeroView hero = (HouseAdsHeroView) this.target;
                // Same rotation as the carousel branch, with a 4.5-second period.
                if (hero.ads.size() > 1) {
                    ViewPager2 pager22 = hero.pager;
                    if (pager22 != null) {
                        int currentItem2 = (pager22.getCurrentItem() + 1) % hero.ads.size();
                        hero.pager.setCurrentItem(currentItem2, true);
                    }
                }
                hero.handler.postDelayed(this, 4500L);
                return;
            case 25:
                HudReactorTapeView tape = (HudReactorTapeView) this.target;
                // The fling runs only in touch state 4. Each frame moves the offset by flingTarget
                // times the elapsed seconds, with the elapsed time capped at 0.05 s so a late
                // frame cannot make a large jump.
                if (tape.touchState == 4) {
                    long frameTime = SystemClock.uptimeMillis();
                    float step = Math.min(0.05f, (frameTime - tape.flingStartTime) / 1000.0f);
                    tape.flingStartTime = frameTime;
                    tape.applyOffset((((double) step) * tape.flingTarget) + tape.tapeOffset);
                    // flingTarget decays exponentially with a 1.05 s time constant: a 0.05 s step
                    // multiplies it by exp(-0.0476), about 0.953.
                    tape.flingTarget *= Math.exp(-step / 1.05f);
                    // Snapping starts once the offset reaches ±2.16e7 or flingTarget falls below
                    // 150000 in size; otherwise the branch runs again on the next animation frame.
                    if (Math.abs(tape.tapeOffset) >= 2.16E7d || Math.abs(tape.flingTarget) < 150000.0d) {
                        tape.startSnapAnimation();
                    } else {
                        tape.postOnAnimation(this);
                    }
                }
                return;
            case 28: {
                // Ticks the live background quickly while it is active, slowly while parked.
                LiveBackgroundTicker ticker = (LiveBackgroundTicker) this.target;
                if (ticker.running) {
                    BaseLiveBackground background = ticker.background;
                    boolean parked = true;
                    if (background != null && !background.idleParked) {
                        parked = false;
                    }
                    // A null background counts as parked but is still ticked. A parked non-null
                    // background skips tick() but keeps polling every 500 ms, instead of every 42
                    // ms while active.
                    if (!parked || background == null) {
                        ticker.tick();
                    }
                    ticker.handler.postDelayed(this, parked ? 500L : 42L);
                }
                return;
            }
            default: {
                // The fragment's active tile is cleared if it is this view, the touch is marked
                // intercepted and task 0 is dispatched for the view, all before the menu check.
                PressableGridItemView home = (PressableGridItemView) this.target;
                JarvisHomeFragment homePage = home.fragment;
                if (homePage.activeWidgetTile == home) {
                    homePage.activeWidgetTile = null;
                }
                home.intercepted = true;
                DispatcherHolder.dispatch(0, home);
                // A long press on a widget opens its resize/remove menu.
                JarvisHomeFragment fragment = home.fragment;
                HomeGridItem item = home.boundItem;
                // Non-widget items, unbound views and detached fragments stop after the dispatch
                // above.
                if (item != null && item.getType() == ItemType.WIDGET && fragment.isAdded()) {
                    Context context = fragment.requireContext();
                    // The raw touch point, item and view are stored as pending hover state. Grid
                    // touches are intercepted and parent pagers locked before the menu opens.
                    fragment.pendingHoverX = fragment.rawTouchX;
                    fragment.pendingHoverY = fragment.rawTouchY;
                    fragment.pendingHoverItem = item;
                    fragment.pendingHoverView = home;
                    fragment.pendingDragReset = true;
                    HomeGridLayout gridLayout = fragment.homeGrid;
                    if (gridLayout != null) {
                        gridLayout.setInterceptTouches(true);
                    }
                    fragment.lockParentPagers();
                    AppWidgetManager widgetManager = fragment.appWidgetManager;
                    String fallbackLabel = "Widget";
                    String label;
                    if (widgetManager != null) {
                        AppWidgetProviderInfo info = widgetManager.getAppWidgetInfo(item.getWidgetId());
                        // The label falls back from the provider's label to the payload id's text
                        // before its first '/', so "a/b" gives "a". A slash at index 0, no slash,
                        // no payload id or no widget manager gives "Widget".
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
                    int colSpan = item.getColSpan();
                    int rowSpan = item.getRowSpan();
                    Drawable addIcon = context.getDrawable(R.drawable.ic_menu_add_widget);
                    Drawable removeIcon = context.getDrawable(R.drawable.ic_hud_remove);
                    TileMenuBuilder menu = new TileMenuBuilder(context);
                    menu.setAnchorView(home);
                    String title = label != null ? label : fallbackLabel;
                    HomeActionTask headerAction = new HomeActionTask(fragment, item, 0);
                    menu.showHeader = true;
                    menu.headerTitle = title;
                    menu.headerIcon = addIcon;
                    menu.headerAction = headerAction;
                    menu.addDivider();
                    // Each size option goes through resolveWidgetPlacement with ids 8001 to 8005,
                    // and its last argument is true only for the item's current span, so a 4×2
                    // widget marks only 8003.
                    fragment.resolveWidgetPlacement(menu, context, item, 8001, "2\u00d72", colSpan == 2 && rowSpan == 2);
                    fragment.resolveWidgetPlacement(menu, context, item, 8002, "4\u00d71", colSpan == 4 && rowSpan == 1);
                    fragment.resolveWidgetPlacement(menu, context, item, 8003, "4\u00d72", colSpan == 4 && rowSpan == 2);
                    fragment.resolveWidgetPlacement(menu, context, item, 8004, "4\u00d73", colSpan == 4 && rowSpan == 3);
                    fragment.resolveWidgetPlacement(menu, context, item, 8005, "4\u00d74", colSpan == 4 && rowSpan == 4);
                    menu.addDivider();
                    // The header's HomeActionTask is built with 0 and Remove's with 1. The shown
                    // menu is kept in pendingAnimation, and its dismiss listener is a
                    // HomeFragmentTask.
                    menu.addItem(8006, "Remove", removeIcon, new HomeActionTask(fragment, item, 1));
                    (fragment.pendingAnimation = menu.show()).dismissListener = new HomeFragmentTask(fragment, 0);
                }
                return;
            }
        }
    }
}
