/*
 * Shows the pixel looks as a grid of tiles, marks the active look and any locked one, and opens an
 * apply sheet for the look that is tapped. buildGrid rebuilds the whole grid on create and on
 * every resume, so the lock marks, the active mark and the unlock button follow changes made
 * elsewhere. applyTone stores the chosen index in a static field. It keeps the sheet's two switch
 * choices in one-element arrays: the switch listeners write them, and the Try on and Apply
 * handlers read them only when tapped.
 */
package zennotec.launcher.jarvis.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.Switch;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.themes.pixel.Pixel;
import zennotec.launcher.jarvis.themes.pixel.PixelApply;
import zennotec.launcher.jarvis.themes.pixel.PixelThemes;
import zennotec.launcher.jarvis.themes.pixel.PixelThumbView;
import zennotec.launcher.jarvis.themes.tone.JarvisTone;
import zennotec.launcher.jarvis.themes.tone.JarvisTones;

import unnamed.ActionDialog;
import unnamed.BaseActivity;
import unnamed.ClickActionListener;
import unnamed.ClickHandler;
import unnamed.DialogShowListener;
import unnamed.ScreenLockHelper;
import unnamed.TaskRunnable6;
import unnamed.ThemeClickListener;
import unnamed.ThemeUtils;

/**
 * The Pixel looks: one tile a look; a tap opens the apply sheet (pixel scene wallpaper or not,
 * pixel icons or not, Try on or Apply). Looks other than the free one stay locked without Prime.
 */
public class PixelThemesActivity extends BaseActivity {
    public static final int DEFAULT_FLAG = 0;
    /** Index in {@link PixelThemes#ALL} of the look whose apply sheet is open. */
    public static int selectedTheme = -1;

    /**
     * Bound in onCreate before the first buildGrid, which dereferences it directly.
     */
    public GridLayout grid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_looks_themes);
        ScreenLockHelper.enableEdgeToEdge(this);
        View header = findViewById(R.id.dsHeader);
        ScreenLockHelper.applyInsetPadding(header, findViewById(R.id.looks_scroll));
        ScreenLockHelper.bindHeader(header, getString(R.string.pixel_title), null, null, new TaskRunnable6(24, this));
        ((TextView) findViewById(R.id.looks_story)).setText(R.string.pixel_story);
        grid = findViewById(R.id.looks_grid);
        findViewById(R.id.looks_unlock).setOnClickListener(new ClickHandler(23, this));
        // onResume follows onCreate, so the grid is built twice on first start; the removeAllViews
        // in buildGrid keeps the tiles from doubling.
        buildGrid();
    }

    @Override
    public void onResume() {
        super.onResume();
        buildGrid();
    }

    public final void buildGrid() {
        // Rechecked on every build, so the button disappears on return once ThemeUtils reports
        // premium as unlocked.
        findViewById(R.id.looks_unlock).setVisibility(ThemeUtils.isPremiumUnlocked(this) ? View.GONE : View.VISIBLE);
        // May be null, and then no tile is marked active.
        JarvisTone active = Pixel.active(this);
        grid.removeAllViews();
        for (JarvisTone tone : PixelThemes.ALL) {
            PixelThumbView thumb = new PixelThumbView(this);
            thumb.setPalette(PixelThemes.palette(tone));
            // The active look is matched by id, not by object identity.
            View tile = LookTiles.tile(this, thumb, tone.name, active != null && active.id.equals(tone.id),
                    JarvisTones.isLocked(this, tone));
            tile.setOnClickListener(new ClickActionListener(this, 9, tone));
            grid.addView(tile, LookTiles.params(this));
        }
        ScreenLockHelper.applyAppTypeface(findViewById(R.id.looks_root));
    }

    /** Opens the apply sheet of a look. */
    public static void applyTone(PixelThemesActivity activity, JarvisTone tone) {
        // Stays -1 when the tone is not in ALL, because that is how indexOf reports a miss.
        selectedTheme = PixelThemes.ALL.indexOf(tone);
        // Goes to both the sheet and the Apply handler; the Try on handler below never reads it.
        boolean locked = JarvisTones.isLocked(activity, tone);
        // One-element arrays let the switch lambdas change a choice, because captured locals must
        // be effectively final. The wallpaper starts on keep and the icons on the stored
        // preference.
        int[] wallpaper = {PixelApply.WALLPAPER_KEEP};
        boolean[] pixelIcons = {Pixel.pixelIconsPreferred(activity)};
        ActionDialog dialog = new ActionDialog(activity);
        dialog.setContentView(R.layout.sheet_look_apply_themes);
        LookTiles.bindSheet(dialog, tone.name, locked, R.string.looks_pixel_wallpaper, R.string.looks_pixel_icons, pixelIcons[0]);
        ((Switch) dialog.findViewById(R.id.look_sheet_wallpaper)).setOnCheckedChangeListener(
                (button, checked) -> wallpaper[0] = checked ? PixelApply.WALLPAPER_SCENE : PixelApply.WALLPAPER_KEEP);
        ((Switch) dialog.findViewById(R.id.look_sheet_icons)).setOnCheckedChangeListener((button, checked) -> pixelIcons[0] = checked);
        // The sheet is dismissed before the try-on starts.
        dialog.findViewById(R.id.look_sheet_try).setOnClickListener(v -> {
            dialog.dismiss();
            PixelApply.tryOn(activity, tone, wallpaper[0], pixelIcons[0]);
        });
        dialog.findViewById(R.id.look_sheet_apply).setOnClickListener(
                new ThemeClickListener(dialog, locked, activity, tone, wallpaper, pixelIcons, 0));
        dialog.setOnShowListener(new DialogShowListener(1, dialog));
        dialog.show();
    }
}
