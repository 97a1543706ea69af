/*
 * One ViewPager2 callback class serves several pagers: kind picks how each event is handled, and
 * target holds the object the events act on. Kind 0 fans events out to a list of callbacks. Kinds
 * 2 and 3 pause and resume a house-ad view's auto-scroll and route selection to it, and kind 4
 * refreshes the icon-pack showcase. Kind 5 cancels a pressed widget tile in the home fragment, and
 * kind 6 drives the main activity's panorama, wallpaper offsets and home-page cleanup. Unlisted
 * kinds fall to the base class for scroll events and are treated as a WallpaperContainerActivity
 * on selection.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.activities.WallpaperContainerActivity;
import zennotec.launcher.jarvis.homepage.JarvisHomeFragment;
import zennotec.launcher.jarvis.housead.HouseAdsCarouselView;
import zennotec.launcher.jarvis.housead.HouseAdsHeroView;
import zennotec.launcher.jarvis.iconpacks.IconPackShowcaseActivity;
import zennotec.launcher.jarvis.themes.ThemePanoramaView;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * Page-change callback whose behaviour is selected by {@code kind}; {@code target} is the
 * object the events act on.
 */
public final class PageChangeDispatcher extends ViewPager2.OnPageChangeCallback {

  /** Selects the behaviour; 0 forwards every event to the callback list in {@code target}. */
  public final int kind;
  /**
   * Its runtime type follows kind: an ArrayList of callbacks for 0, a house-ad view for 2 and 3,
   * IconPackShowcaseActivity for 4, JarvisHomeFragment for 5 and MainActivity for 6.
   */
  public final Object target;

  /** Creates a dispatcher that forwards events to a list of callbacks. */
  public PageChangeDispatcher() {
    this.kind = 0;
    // Starts with room for three callbacks; the list grows as needed.
    this.target = new ArrayList(3);
  }

  public PageChangeDispatcher(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    Object p = this.target;
    switch (this.kind) {
      case 0:
        try {
          // Iterates the live list, so a callback that adds or removes callbacks during dispatch
          // raises ConcurrentModificationException, which is rethrown below as
          // IllegalStateException.
          for (ViewPager2.OnPageChangeCallback listener : (ArrayList<ViewPager2.OnPageChangeCallback>) p) {
            listener.onPageScrollStateChanged(state);
          }
        } catch (ConcurrentModificationException e) {
          throw new IllegalStateException(
              "Adding and removing callbacks during dispatch to callbacks is not supported", e);
        }
        break;
      case 1:
        {
          // The fragment adapter's lifecycle update is internal to ViewPager2.
          break;
        }
      case 2:
        {
          HouseAdsCarouselView view = (HouseAdsCarouselView) p;
          // State 1 is ViewPager2.SCROLL_STATE_DRAGGING and 0 is SCROLL_STATE_IDLE. State 2,
          // settling, changes nothing here.
          if (state == 1) {
            // Dragging: stop the pending auto-scroll.
            view.autoScrollEnabled = false;
            view.scrollHandler.removeCallbacks(view.scrollRunnable);
          } else if (state == 0) {
            // Auto-scroll is scheduled again each time the pager comes to rest.
            view.scheduleAutoScroll();
          }
          break;
        }
      case 3:
        {
          HouseAdsHeroView view = (HouseAdsHeroView) p;
          if (state == 1) {
            // Dragging: stop the pending auto-scroll.
            view.autoScrollEnabled = false;
            view.scrollHandler.removeCallbacks(view.scrollRunnable);
          } else if (state == 0) {
            view.scheduleAutoScroll();
          }
          break;
        }
      case 5:
        {
          // Any state except idle, that is dragging or settling, cancels the pressed tile and
          // dismisses the pending animation.
          if (state != 0) {
            JarvisHomeFragment ownerFragment = (JarvisHomeFragment) p;
            PressableGridItemView frame = ownerFragment.activeWidgetTile;
            if (frame != null) {
              frame.cancelPress();
              // Cleared so the same tile is not cancelled again on the next event.
              ownerFragment.activeWidgetTile = null;
            }
            BillingController slot = ownerFragment.pendingAnimation;
            if (slot != null) {
              slot.dismiss();
            }
          }
          break;
        }
      case 6:
        {
          break;
        }
      default:
        // Kind 4 and unlisted kinds reach here, and the base method does nothing.
        super.onPageScrollStateChanged(state);
        break;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    Object p = this.target;
    switch (this.kind) {
      case 0:
        try {
          for (ViewPager2.OnPageChangeCallback listener : (ArrayList<ViewPager2.OnPageChangeCallback>) p) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
          }
        } catch (ConcurrentModificationException e) {
          throw new IllegalStateException(
              "Adding and removing callbacks during dispatch to callbacks is not supported", e);
        }
        break;
      case 6:
        {
          MainActivity activity = (MainActivity) p;
          // Drive the panorama and wallpaper offsets from the page position.
          ArrayList cfgs =
              PageConfigManager.getInstance(activity).getPinnedPages();
          // Index of the first page of type 3, or -1 if there is none.
          int widgetPageIndex = -1;
          for (int wi = 0; wi < cfgs.size(); wi++) {
            if (((PageConfig) cfgs.get(wi)).type == 3) {
              widgetPageIndex = wi;
              break;
            }
          }
          // position plus positionOffset is the fractional page; for example, page 1 scrolled 40%
          // gives 1.4. That value goes to pageOffset with the widget page index and the page
          // count, and the result is clamped to the range 0 to 1 below.
          float offset =
              ThemePanoramaView.pageOffset(position + positionOffset, widgetPageIndex, cfgs.size());
          if (offset < 0f) {
            offset = 0f;
          }
          if (offset > 1f) {
            offset = 1f;
          }
          // Only repaint when the value visibly moves, not on every pixel.
          if (Math.abs(offset - activity.pageOffset) < 0.002f) break;
          // Stored before the views are updated so the next event compares against it. Skipped
          // events keep the old value, so a move from 0.500 to 0.501 changes nothing.
          activity.pageOffset = offset;
          ThemePanoramaView pano = activity.findViewById(R.id.themePanorama);
          if (pano != null) {
            pano.setPageOffset(offset);
          }
          if (activity.liveBackground != null && activity.liveBackground.isDeepMotesVariant()) {
            activity.liveBackground.setPageOffset(offset);
          }
          try {
            android.view.Window window = activity.getWindow();
            android.view.View decor = window.getDecorView();
            IBinder token = decor.getWindowToken();
            // Without a window token, as before the window is attached, the wallpaper offsets are
            // not set.
            if (token != null) {
              // A y offset of 0.5 keeps the wallpaper centred vertically while x follows the
              // pages.
              WallpaperManager.getInstance(activity)
                  .setWallpaperOffsets(token, offset, 0.5f);
            }
          } catch (Throwable ignored) {
            // Best-effort only; failures are logged.
            Log.w("JarvisLauncher", "setWallpaperOffsets failed", ignored);
          }
          break;
        }
      default:
        // Kinds other than 0 and 6 get the base method, which does nothing.
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        break;
    }
  }

  @Override
  public final void onPageSelected(int position) {
    Object p = this.target;
    switch (this.kind) {
      case 0:
        try {
          for (ViewPager2.OnPageChangeCallback listener : (ArrayList<ViewPager2.OnPageChangeCallback>) p) {
            listener.onPageSelected(position);
          }
        } catch (ConcurrentModificationException e) {
          throw new IllegalStateException(
              "Adding and removing callbacks during dispatch to callbacks is not supported", e);
        }
        break;
      case 1:
        {
          // The fragment adapter's lifecycle update is internal to ViewPager2.
          break;
        }
      case 2:
        {
          HouseAdsCarouselView view = (HouseAdsCarouselView) p;
          HouseAdsCarouselView.selectPage(view, position);
          HouseAdsCarouselView.onPageShown(view, position);
          break;
        }
      case 3:
        {
          HouseAdsHeroView view = (HouseAdsHeroView) p;
          view.selectPage(position);
          view.onPageShown(position);
          break;
        }
      case 4:
        {
          ((IconPackShowcaseActivity) p).updateCurrentPage();
          break;
        }
      case 5:
        {
          // Unlike the scroll-state handler for kind 5, this runs on every selection, whatever the
          // scroll state.
          JarvisHomeFragment ownerFragment = (JarvisHomeFragment) p;
          PressableGridItemView frame = ownerFragment.activeWidgetTile;
          if (frame != null) {
            frame.cancelPress();
            ownerFragment.activeWidgetTile = null;
          }
          BillingController slot = ownerFragment.pendingAnimation;
          if (slot != null) {
            slot.dismiss();
          }
          break;
        }
      case 6:
        {
          MainActivity activity = (MainActivity) this.target;
          HomePagerAdapter adapter = activity.pagerAdapter;
          // Null when there is no adapter; null is not a HomeFragment, so it counts as leaving
          // home below.
          BaseFragment fragment =
              (adapter != null)
                  ? adapter.getFragment(position)
                  : null;
          // Leaving the home page closes its open top panel and collapses the sheet.
          boolean leavingHome = !(fragment instanceof HomeFragment);
          // The top panel is closed only when a DragTopLayout is held, and the theme refresh runs
          // only after that close.
          if (leavingHome && HomeFragment.topPanelOpen) {
            DragTopLayout dragTopLayout = HomeFragment.dragTopLayout;
            if (dragTopLayout != null) {
              dragTopLayout.closeTopView(true);
              ThemeUtils.refresh(activity);
            }
          }
          // Collapses the sheet only when it is not already collapsed.
          if (leavingHome && !ScreenLockHelper.isSheetCollapsed()) {
            ScreenLockHelper.collapseSheet();
          }
          // These three steps run on every selection, on the home page or not.
          MainActivity.closeQuickPanel(activity);
          MainActivity.updateScrollableView(fragment);
          activity.updateDragLayoutGate();
          break;
        }
      default:
        {
          WallpaperContainerActivity activity = (WallpaperContainerActivity) p;
          // The bottom navigation is synced first, then the page index is saved.
          activity.syncBottomNav(position);
          // Remember the last selected page.
          SharedPreferences.Editor wpPrefs = activity
                  .getSharedPreferences("JarvisPrefs", 0)
                  .edit();
          // Preferences are opened with mode 0 (MODE_PRIVATE), and apply() commits in the
          // background so selection does not wait on disk.
          wpPrefs.putInt("wallpaper_last_page", position).apply();
          break;
        }
    }
  }
}
