package zennotec.launcher.jarvis.settings;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

/** The look tiles and the apply sheet shared by the Synthwave and Pixel pickers. */
final class LookTiles {
    private LookTiles() {
    }

    /** A tile: the look's thumbnail, a lock when locked, its name and a check when active. */
    static View tile(Context context, View thumb, String name, boolean active, boolean locked) {
        int pad = context.getResources().getDimensionPixelSize(R.dimen.ds_space_xs);
        LinearLayout tile = new LinearLayout(context);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setPadding(pad, pad, pad, pad);
        tile.setClickable(true);
        tile.setFocusable(true);
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundResource(R.drawable.ds_card_bg);
        frame.setClipToOutline(true);
        frame.addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (locked) {
            ImageView lock = new ImageView(context);
            lock.setImageResource(R.drawable.d_crown);
            lock.setBackgroundResource(R.drawable.ds_badge_crown);
            lock.setContentDescription(context.getString(R.string.tone_theme_locked));
            int size = dp(context, 26);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END);
            lp.setMargins(pad, pad, pad, pad);
            frame.addView(lock, lp);
        }
        tile.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 180)));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(name);
        title.setTextColor(context.getColor(R.color.ds_text_primary));
        title.setPadding(0, pad, 0, 0);
        row.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (active) {
            ImageView check = new ImageView(context);
            check.setImageResource(R.drawable.baseline_check_24);
            check.setContentDescription(context.getString(R.string.tone_theme_applied));
            row.addView(check, new LinearLayout.LayoutParams(dp(context, 18), dp(context, 18)));
        }
        tile.addView(row);
        tile.setContentDescription(name + (active ? ". " + context.getString(R.string.tone_theme_applied)
                : locked ? ". " + context.getString(R.string.tone_theme_locked) : ""));
        return tile;
    }

    /** Half the grid's width a tile. */
    static GridLayout.LayoutParams params(Context context) {
        GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        lp.width = 0;
        return lp;
    }

    /** Fills the apply sheet: name, locked note, the two switches, and Apply or Unlock. */
    static void bindSheet(Dialog dialog, String name, boolean locked, int wallpaperLabel, int iconsLabel, boolean iconsOn) {
        ((TextView) dialog.findViewById(R.id.look_sheet_title)).setText(name);
        dialog.findViewById(R.id.look_sheet_locked).setVisibility(locked ? View.VISIBLE : View.GONE);
        Switch wallpaper = dialog.findViewById(R.id.look_sheet_wallpaper);
        wallpaper.setText(wallpaperLabel);
        wallpaper.setChecked(false);
        Switch icons = dialog.findViewById(R.id.look_sheet_icons);
        icons.setText(iconsLabel);
        icons.setChecked(iconsOn);
        ((TextView) dialog.findViewById(R.id.look_sheet_apply)).setText(locked ? R.string.tone_theme_unlock : R.string.tone_theme_apply);
    }

    static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
