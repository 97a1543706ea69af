/*
 * Shows the synthwave looks as a grid of tiles; each tile has a thumbnail tinted with its look's
 * accent and marks the active look and any locked one. Tapping a tile opens the apply sheet.
 * buildGrid rebuilds the grid on create and on each resume. applyTone stores the chosen index in a
 * static field and keeps the wallpaper choice and the glow choice in one-element arrays. The
 * switches write those arrays, and the Try on and Apply handlers read them when tapped.
 */
package zennotec.launcher.jarvis.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.Switch;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.synthwave.Synthwave;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveApply;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveThemes;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveThumbView;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;

import unnamed.ActionDialog;
import unnamed.BaseActivity;
import unnamed.ClickActionListener;
import unnamed.ClickHandler;
import unnamed.DeferredTask2;
import unnamed.DialogShowListener;
import unnamed.ScreenLockHelper;
import unnamed.ThemeClickListener;
import unnamed.ThemeUtils;

/**
 * The Synthwave looks: one tile a look; a tap opens the apply sheet (grid wallpaper or not,
 * glowing icons or not, Try on or Apply). Looks other than the free one stay locked without Prime.
 */
public class SynthwaveThemesActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    /** Index in {@link SynthwaveThemes#ALL} of the look whose apply sheet is open. */
    public static int selectedTheme = -1;

    /**
     * Assigned in onCreate before buildGrid first runs; buildGrid uses it without a null check.
     */
    public GridLayout grid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looks_themes);
        ScreenLockHelper.enableEdgeToEdge(this);
        View header = findViewById(R.id.dsHeader);
        ScreenLockHelper.applyInsetPadding(header, findViewById(R.id.looks_scroll));
        ScreenLockHelper.bindHeader(header, getString(R.string.synthwave_title), null, null, new DeferredTask2(5, this));
        ((TextView) findViewById(R.id.looks_story)).setText(R.string.synthwave_story);
        grid = findViewById(R.id.looks_grid);
        findViewById(R.id.looks_unlock).setOnClickListener(new ClickHandler(28, this));
        // onResume builds again right after this, and clearing the grid first in buildGrid keeps
        // the tiles from doubling.
        buildGrid();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks and the active mark may have changed elsewhere (a purchase, another look).
        buildGrid();
    }

    public final void buildGrid() {
        // The unlock button is shown only while ThemeUtils does not report premium as unlocked.
        findViewById(R.id.looks_unlock).setVisibility(ThemeUtils.isPremiumUnlocked(this) ? View.GONE : View.VISIBLE);
        // Null when no synthwave look is active, so no tile gets the active mark.
        JarvisTone active = Synthwave.active(this);
        grid.removeAllViews();
        for (JarvisTone tone : SynthwaveThemes.ALL) {
            SynthwaveThumbView thumb = new SynthwaveThumbView(this);
            // Only the accent colour reaches the thumbnail; the other fields of the tone are not
            // used for it.
            thumb.setAccent(tone.accent);
            // The active tile is found by comparing ids.
            View tile = LookTiles.tile(this, thumb, tone.name, active != null && active.id.equals(tone.id),
                    JarvisTones.isLocked(this, tone));
            tile.setOnClickListener(new ClickActionListener(this, 17, tone));
            grid.addView(tile, LookTiles.params(this));
        }
        ScreenLockHelper.applyAppTypeface(findViewById(R.id.looks_root));
    }

    /** Opens the apply sheet of a look. */
    public static void applyTone(SynthwaveThemesActivity activity, JarvisTone tone) {
        // Becomes -1 if the tone is missing from ALL.
        selectedTheme = SynthwaveThemes.ALL.indexOf(tone);
        // Computed once, when the sheet opens; the Apply handler gets this value, while Try on
        // ignores it.
        boolean locked = JarvisTones.isLocked(activity, tone);
        // Arrays stand in for mutable locals the lambdas can write. The wallpaper starts on keep,
        // and glow starts on the stored preference.
        int[] wallpaper = {SynthwaveApply.WALLPAPER_KEEP};
        boolean[] glow = {Synthwave.glowIconsPreferred(activity)};
        ActionDialog dialog = new ActionDialog(activity);
        dialog.setContentView(R.layout.sheet_look_apply_themes);
        LookTiles.bindSheet(dialog, tone.name, locked, R.string.looks_grid_wallpaper, R.string.looks_glow_icons, glow[0]);
        ((Switch) dialog.findViewById(R.id.look_sheet_wallpaper)).setOnCheckedChangeListener(
                (button, checked) -> wallpaper[0] = checked ? SynthwaveApply.WALLPAPER_GRID : SynthwaveApply.WALLPAPER_KEEP);
        ((Switch) dialog.findViewById(R.id.look_sheet_icons)).setOnCheckedChangeListener((button, checked) -> glow[0] = checked);
        // Try on closes the sheet first, then passes the current choices.
        dialog.findViewById(R.id.look_sheet_try).setOnClickListener(v -> {
            dialog.dismiss();
            SynthwaveApply.tryOn(activity, tone, wallpaper[0], glow[0]);
        });
        dialog.findViewById(R.id.look_sheet_apply).setOnClickListener(
                new ThemeClickListener(dialog, locked, activity, tone, wallpaper, glow, 2));
        dialog.setOnShowListener(new DialogShowListener(3, dialog));
        dialog.show();
    }
}
