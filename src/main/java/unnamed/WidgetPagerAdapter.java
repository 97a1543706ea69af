package unnamed;

import android.view.ViewGroup;

/**
 * Pages over the host's widgetFragments. Detach operations collect in one transaction that b()
 * commits.
 */
public final class WidgetPagerAdapter extends xG {
    public boolean isRunning;
    public final WidgetHostFragment fragment;
    public C6 transaction = null;
    public to primaryFragment = null;
    public final Mo fragmentManager;

    public WidgetPagerAdapter(WidgetHostFragment host, Mo mo) {
        this.fragment = host;
        this.fragmentManager = mo;
        // Cleared first so recreating the adapter never accumulates fragments. Afterwards the list
        // holds exactly one fragment: "info_widget" and any unmatched style both give
        // StatusWidgetFragment.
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

    /**
     * @param fragment The Fragment which must be detached.
     */
    @Override
    public final void a(to fragment) {
        // The transaction is created lazily and shared by all detaches until b() runs.
        if (this.transaction == null) {
            Mo mo = this.fragmentManager;
            this.transaction = new C6(mo);
        }
        C6 c6 = this.transaction;
        Mo mo2 = fragment.D;
        // A fragment with no manager passes. One tied to another manager is rejected.
        if (mo2 != null && mo2 != c6.q) {
            throw new IllegalStateException("Cannot detach Fragment attached to a different FragmentManager. Fragment " + fragment.toString() + " is already attached to a FragmentManager.");
        }
        c6.b(new Yo(6, fragment));
        // Clears the primary reference so it never points at a detached fragment.
        if (fragment.equals(this.primaryFragment)) {
            this.primaryFragment = null;
        }
    }

    @Override
    public final void b() {
        C6 c6 = this.transaction;
        if (c6 != null) {
            // isRunning guards re-entry. A nested call skips the commit but still drops the
            // pending transaction.
            if (!this.isRunning) {
                try {
                    this.isRunning = true;
                    if (c6.g) {
                        throw new IllegalStateException("This transaction is already being added to the back stack");
                    }
                    c6.h = false;
                    c6.q.z(c6, true);
                } finally {
                    this.isRunning = false;
                }
            }
            this.transaction = null;
        }
    }

    /**
     * @return Count of items.
     */
    @Override
    public final int c() {
        return this.fragment.widgetFragments.size();
    }

    /**
     * @param viewGroup The parent view that fragments may be attached to.
     */
    @Override
    public final void d(ViewGroup viewGroup) {
        // -1 is View.NO_ID. A container without an id is rejected.
        if (viewGroup.getId() == -1) {
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }
}
