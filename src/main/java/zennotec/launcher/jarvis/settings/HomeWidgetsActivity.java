/*
 * Lets the user pick the active home widget and shows extra option cards only for the comms and
 * holographic-globe widgets. Each refresh method works out the selected widget the same way: it
 * uses the saved preview key when DensityUtils reports previews enabled, otherwise the default key
 * from ThemeUtils, and normalizes the result through IconLoader2. onCreate binds the cards and
 * builds all three sections, onStart builds them again, and preferenceListener stays registered on
 * DualTimeCities.listeners only between onStart and onStop. Every section clears its card before
 * adding rows, so repeated refreshes do not duplicate content.
 */
package zennotec.launcher.jarvis.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import java.util.Locale;

import unnamed.AppUiUtils;
import unnamed.BaseActivity;
import unnamed.ClickActionListener3;
import unnamed.CityInfo;
import unnamed.DensityUtils;
import unnamed.DualTimeCities;
import unnamed.IconLoader2;
import unnamed.ScreenLockHelper;
import unnamed.SettingsClickListener;
import unnamed.SwitchToggleListener;
import unnamed.ThemeChangeListener;
import unnamed.ThemeUtils;
import unnamed.WidgetClickListener2;
import unnamed.WidgetOption;

public class HomeWidgetsActivity extends BaseActivity {
    public static int DEFAULT_INDEX;

    public LinearLayout widgetsCard;
    public LinearLayout commsCard;
    public View commsSection;
    public LinearLayout globeCard;
    public View globeSection;

    /**
     * Held in a field so the same instance added in onStart can be removed in onStop.
     */
    public final ThemeChangeListener preferenceListener =
            new ThemeChangeListener(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_widgets);
        // Edge-to-edge drawing is enabled before the header and scroll view are padded for the
        // system insets.
        ScreenLockHelper.enableEdgeToEdge(this);

        View header = findViewById(R.id.home_widgets_header);
        ScreenLockHelper.applyInsetPadding(header, findViewById(R.id.home_widgets_scroll));
        ScreenLockHelper.bindHeader(header, getString(R.string.home_page_widgets),
                getString(R.string.home_widgets_page_sub), null,
                new ThemeChangeListener(this, 1));

        widgetsCard = findViewById(R.id.home_widgets_card);
        commsCard = findViewById(R.id.home_widgets_comms_card);
        commsSection = findViewById(R.id.home_widgets_comms_section);
        globeCard = findViewById(R.id.home_widgets_globe_card);
        globeSection = findViewById(R.id.home_widgets_globe_section);
        // The first build happens here; onStart, which runs after onCreate, repeats all three
        // refreshes.
        refreshWidgetList();
        refreshCommsSection();
        refreshGlobeSection();
        ScreenLockHelper.applyAppTypeface(findViewById(R.id.home_widgets_root));
    }

    @Override
    public final void onStart() {
        super.onStart();
        refreshWidgetList();
        refreshCommsSection();
        refreshGlobeSection();
        // Registered only after the refreshes, so updates arrive only while the screen is started.
        DualTimeCities.listeners.add(preferenceListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        DualTimeCities.listeners.remove(preferenceListener);
    }

    /** Comms Widget sub-options — shown only while the Comms preview is the active home widget. */
    public final void refreshCommsSection() {
        // Null when previews are off or nothing is saved, and in either case the default key is
        // used.
        String widget = DensityUtils.isPreviewEnabled(this)
                ? MyApplication.getPrefs(this).getString("home_widget_preview_saved", null) : null;
        if (widget == null) widget = ThemeUtils.getDefaultPreviewKey(this);
        // Shown only when the key normalizes to "comms" and the comms widget is enabled.
        boolean show = "comms".equals(IconLoader2.normalizeWidgetKey(widget))
                && ThemeUtils.isCommsWidgetEnabled(this);
        commsSection.setVisibility(show ? View.VISIBLE : View.GONE);
        commsCard.setVisibility(show ? View.VISIBLE : View.GONE);
        // A hidden card is not cleared, so it keeps its old rows until a later refresh shows it
        // again.
        if (!show) return;

        commsCard.removeAllViews();

        // 1. Discreet mode toggle.
        View discreet = AppUiUtils.createRow(this, 0, getString(R.string.comms_discreet_setting),
                getString(R.string.comms_discreet_summary), 2);
        SwitchCompat toggle = discreet.findViewById(R.id.ds_row_switch);
        // The initial value is set before the listener is attached, so it is not reported as a
        // change.
        toggle.setChecked(MyApplication.getPrefs(this).getBoolean("comms_discreet_mode", false));
        toggle.setOnCheckedChangeListener(new SettingsClickListener(4, this));
        // A tap anywhere on the row is forwarded to the switch.
        discreet.setOnClickListener(new SwitchToggleListener(toggle, 1));
        commsCard.addView(discreet);

        // 2. Unmute all.
        View unmute = AppUiUtils.createRow(this, 0, getString(R.string.comms_unmute_all), null, 1);
        unmute.setOnClickListener(new WidgetClickListener2(this, 1));
        commsCard.addView(unmute);

        AppUiUtils.addDividers(commsCard);
        ScreenLockHelper.applyAppTypeface(commsCard);
    }

    /** Holographic Globe Widget sub-options — shown only while the Globe is the active home widget. */
    public final void refreshGlobeSection() {
        // Unlike the comms section, this one returns early when the globe card is missing from the
        // layout.
        if (globeCard == null) return;
        String widget = DensityUtils.isPreviewEnabled(this)
                ? MyApplication.getPrefs(this).getString("home_widget_preview_saved", null) : null;
        if (widget == null) widget = ThemeUtils.getDefaultPreviewKey(this);
        // Shown only when the normalized key is "holo_globe".
        boolean show = "holo_globe".equals(IconLoader2.normalizeWidgetKey(widget));
        globeSection.setVisibility(show ? View.VISIBLE : View.GONE);
        globeCard.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) return;

        globeCard.removeAllViews();

        // City row for the globe.
        CityInfo city = DualTimeCities.getDualTimeCity(this);
        // The summary reads as the city name, a middle dot, then the city's summary in the default
        // locale.
        String summary = city.name + " \u00b7 " + city.localizedSummary(Locale.getDefault());
        View row = AppUiUtils.createRow(this, 0, getString(R.string.dual_time_setting_city), summary, 4);
        row.setOnClickListener(new WidgetClickListener2(this, 0));
        globeCard.addView(row);

        AppUiUtils.addDividers(globeCard);
        ScreenLockHelper.applyAppTypeface(globeCard);
    }

    /** Repopulates the active-home-widget picker, marking the saved one with a check. */
    public final void refreshWidgetList() {
        widgetsCard.removeAllViews();
        String selected = DensityUtils.isPreviewEnabled(this)
                ? MyApplication.getPrefs(this).getString("home_widget_preview_saved", null) : null;
        if (selected == null) selected = ThemeUtils.getDefaultPreviewKey(this);
        String selectedKey = IconLoader2.normalizeWidgetKey(selected);

        WidgetOption[] options = IconLoader2.widgetTypes;
        // Exactly eight rows are built, one for each of the first eight entries of
        // IconLoader2.widgetTypes.
        for (int i = 0; i < 8; i++) {
            WidgetOption wo = options[i];
            LinearLayout row = AppUiUtils.createRow(this, 0, getString(wo.titleRes), null, 3);
            String key = (String) wo.key;
            // A crown appears on any option whose widget preview IconLoader2 reports as changed.
            AppUiUtils.setCrownVisible(row, IconLoader2.hasWidgetPreviewChanged(this, key));
            // The checkmark goes on the option whose key equals the normalized selected key.
            AppUiUtils.setRowMarkChecked(row, key.equals(selectedKey));
            // The option itself is passed to the click listener, so the handler knows which widget
            // was picked.
            row.setOnClickListener(new ClickActionListener3(this, 19, wo));
            widgetsCard.addView(row);
        }
        AppUiUtils.addDividers(widgetsCard);
        ScreenLockHelper.applyAppTypeface(widgetsCard);
    }
}
