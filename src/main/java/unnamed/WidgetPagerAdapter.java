/*
 * Fills the host's widget list with exactly one fragment, picked by comparing the current widget
 * style without regard to case, then serves that list as the pager's pages. The adapter keeps no
 * list of its own: getItem and getCount read host.widgetFragments, so any other change to that
 * list changes what the pager sees. "info_widget" and any unrecognised style both give
 * StatusWidgetFragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages over the host's widgetFragments. A new adapter on the pager (HomeFragment's "reload_home_widget") removes the
 * old widget's fragment and shows its own.
 */
public final class WidgetPagerAdapter extends FragmentStatePagerAdapter {
    public final HomeFragment fragment;

    public WidgetPagerAdapter(HomeFragment host, FragmentManager mo) {
        // Only the visible page's fragment moves to resumed; the others stop at started.
        super(mo, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragment = host;
        // Clearing first keeps the list at one entry each time an adapter is built, rather than
        // growing with each reload.
        host.widgetFragments.clear();
        if (ThemeUtils.getWidgetStyle(host.context).equalsIgnoreCase("time_weather")) {
            host.widgetFragments.add(new TimeWeatherWidget());
        } else if (ThemeUtils.getWidgetStyle(host.context).equalsIgnoreCase("time_weather_new") || ThemeUtils.getWidgetStyle(host.context).equalsIgnoreCase("time_weather_v2")) {
            host.widgetFragments.add(new TimeWeatherFragment());
        } else if (ThemeUtils.getWidgetStyle(host.context).equalsIgnoreCase("reactor_tape")) {
            host.widgetFragments.add(new ReactorTapeWidgetFragment());
        } else if (ThemeUtils.getWidgetStyle(host.context).equalsIgnoreCase("holo_globe")) {
            host.widgetFragments.add(new HoloGlobeWidgetFragment());
        } else if (ThemeUtils.getWidgetStyle(host.context).equalsIgnoreCase("weather_hud")) {
            host.widgetFragments.add(new WeatherHudWidgetFragment());
        } else if (ThemeUtils.getWidgetStyle(host.context).equalsIgnoreCase("weather_forecast")) {
            host.widgetFragments.add(new WeatherFragment());
        } else if (ThemeUtils.getWidgetStyle(host.context).equalsIgnoreCase("comms")) {
            host.widgetFragments.add(new CommsWidget());
        } else if (ThemeUtils.getWidgetStyle(host.context).equalsIgnoreCase("info_widget")) {
            host.widgetFragments.add(new StatusWidgetFragment());
        } else {
            host.widgetFragments.add(new StatusWidgetFragment());
        }
    }

    @Override
    public final Fragment getItem(int position) {
        // The position indexes the host's list directly; with its single entry, only position 0 is
        // used.
        return this.fragment.widgetFragments.get(position);
    }

    /**
     * @return Count of items.
     */
    @Override
    public final int getCount() {
        return this.fragment.widgetFragments.size();
    }
}
