package unnamed;

import android.view.View;

import java.util.List;

import zennotec.launcher.jarvis.dialer.HeroDialerView;
import zennotec.launcher.jarvis.housead.HouseAd;
import zennotec.launcher.jarvis.housead.HouseAdsCarouselView;
import zennotec.launcher.jarvis.housead.HouseAdsManager;

/**
 * Small app callbacks chosen by kind.
 * 0 / 1: the all-apps layout popup (ActionRunnable2): a column count (0) or the grid entry with
 *        the current count (1) switches the drawer to that grid and closes the popup;
 * 28: HeroDialerView's search results (ContactsAdapter's StatusCallback): a number is called,
 *        a contact opened;
 * 29: SettingsPage2's house ads: the loaded ads go to the carousel.
 */
public final class SwipeDismissState implements View.OnClickListener, HouseAdsManager.Callback, StatusCallback {
    public final int kind;
    public final Object target;
    /** The column count of kinds 0 and 1. */
    public final int value;

    public SwipeDismissState(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = 0;
    }

    public SwipeDismissState(int value, int kind, Object listener) {
        this.kind = kind;
        this.target = listener;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        if (kind != 0 && kind != 1) return;
        AllAppsFragment fragment = target instanceof OptionClickListener
                ? ((OptionClickListener) target).fragment
                : target instanceof AllAppsFragment ? (AllAppsFragment) target : null;
        if (fragment != null) {
            DispatcherHolder.dispatch(6, view);
            AllAppsFragment.setGridMode(fragment, true, value);
        }
        AppMenuUtils.dismissPopup();
    }

    @Override
    public void onAdsLoaded(List<HouseAd> ads) {
        if (kind == 29) ((HouseAdsCarouselView) target).setAds(ads);
    }

    /** Kind 28: a typed number to call. */
    @Override
    public void onError(String number) {
        if (kind == 28) ((HeroDialerView) target).placeCall(number);
    }

    @Override
    public void onContactSelected(ResultData contact) {
        if (kind == 28) ((HeroDialerView) target).openContact(contact);
    }
}
