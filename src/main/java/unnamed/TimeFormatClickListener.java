/*
 * Click handler for the 12-hour or 24-hour time choice in system settings. The clicked view's id
 * decides the choice: row_12h stores true under time_12_24, and any other id stores false. It then
 * refreshes the activity and restyles both rows so the chosen one gets the selected background,
 * the selected text color and a visible indicator. After 300 ms it posts a DialogTask built from
 * the callback and 1.
 */
package unnamed;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.settings.SystemSettingsActivity;

public final class TimeFormatClickListener implements View.OnClickListener
{
    public final SystemSettingsActivity activity;
    public final View row12h;
    public final int selectedBackgroundColor;
    public final View row24h;
    public final TextView label12h;
    public final int selectedTextColor;
    public final int unselectedTextColor;
    public final TextView label24h;
    public final View indicator12h;
    public final View indicator24h;
    public final Dialog2 callback;
    
    public TimeFormatClickListener(final SystemSettingsActivity activity, final View row12h, final int selectedBackgroundColor, final View row24h, final TextView label12h, final int selectedTextColor, final int unselectedTextColor, final TextView label24h, final View indicator12h, final View indicator24h, final Dialog2 callback) {
        this.activity = activity;
        this.row12h = row12h;
        this.selectedBackgroundColor = selectedBackgroundColor;
        this.row24h = row24h;
        this.label12h = label12h;
        this.selectedTextColor = selectedTextColor;
        this.unselectedTextColor = unselectedTextColor;
        this.label24h = label24h;
        this.indicator12h = indicator12h;
        this.indicator24h = indicator24h;
        this.callback = callback;
    }
    
    @Override
    public final void onClick(final View view) {
        final int id = view.getId();
        final SystemSettingsActivity activity = this.activity;
        // Any id other than row_12h counts as the 24-hour choice, so the stored flag is true only
        // for the 12-hour row.
        MyApplication.getPrefs(activity).edit().putBoolean("time_12_24", id == R.id.row_12h).apply();
        ActivityRefresher.refresh(activity);
        final View row12h = this.row12h;
        // Each styled view may be null and is then skipped; every pair of values below is a mirror
        // image, so exactly one row looks selected.
        if (row12h != null) {
            int backgroundColor;
            if (id == R.id.row_12h) {
                backgroundColor = this.selectedBackgroundColor;
            }
            else {
                // Color 0 is fully transparent, which removes the highlight from the row that was
                // not chosen.
                backgroundColor = 0;
            }
            row12h.setBackgroundColor(backgroundColor);
        }
        final View row24h = this.row24h;
        if (row24h != null) {
            int backgroundColor2;
            if (id == R.id.row_12h) {
                backgroundColor2 = 0;
            }
            else {
                backgroundColor2 = this.selectedBackgroundColor;
            }
            row24h.setBackgroundColor(backgroundColor2);
        }
        final TextView label12h = this.label12h;
        if (label12h != null) {
            int textColor;
            if (id == R.id.row_12h) {
                textColor = this.selectedTextColor;
            }
            else {
                // The 24-hour choice gives the 12-hour label the unselected color, and the 24-hour
                // label gets the selected one below.
                textColor = this.unselectedTextColor;
            }
            label12h.setTextColor(textColor);
        }
        final TextView label24h = this.label24h;
        if (label24h != null) {
            int textColor2;
            if (id == R.id.row_12h) {
                textColor2 = this.unselectedTextColor;
            }
            else {
                textColor2 = this.selectedTextColor;
            }
            label24h.setTextColor(textColor2);
        }
        final View indicator12h = this.indicator12h;
        if (indicator12h != null) {
            int visibility;
            if (id == R.id.row_12h) {
                // 0 is View.VISIBLE and 8 is View.GONE, so the indicator of the row not chosen
                // takes no layout space.
                visibility = 0;
            }
            else {
                visibility = 8;
            }
            indicator12h.setVisibility(visibility);
        }
        final View indicator24h = this.indicator24h;
        if (indicator24h != null) {
            int visibility2;
            if (id == R.id.row_12h) {
                visibility2 = 8;
            }
            else {
                visibility2 = 0;
            }
            indicator24h.setVisibility(visibility2);
        }
        // new Handler() binds to the calling thread's Looper, which is the UI thread for a click,
        // so the DialogTask runs there 300 ms after the preference was saved and the rows
        // restyled.
        new Handler().postDelayed(new DialogTask(this.callback, 1), 300L);
    }
}
