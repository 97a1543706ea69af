package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import zennotec.launcher.jarvis.settings.ReactorActivity;

/**
 * The reactor's colour rows: mode 0 the arc (core) colour, any other mode the pulse colour. A tap
 * opens the colour picker on the current colour; the pick is applied through SettingsRowAction2.
 */
public final class ColorRowClickListener implements View.OnClickListener {
    public final ReactorActivity activity;
    public final LinearLayout row;
    public final int mode;

    public ColorRowClickListener(ReactorActivity activity, LinearLayout row, int mode) {
        this.activity = activity;
        this.row = row;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        int current = this.mode == 0 ? ThemeUtils.getArcColor(this.activity) : ThemeUtils.getPulseColor(this.activity);
        this.activity.showColorPicker(current, new SettingsRowAction2(this.activity, this.row, this.mode));
    }
}
