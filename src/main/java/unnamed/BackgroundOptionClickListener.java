/*
 * Handles the two buttons of the wallpaper settings section, chosen by cat. Code 0 applies the
 * background selected in the activity (its startupMode). It writes the live-background flag, the
 * stored background mode and the manager's settings. For a live background it also opens the
 * system live wallpaper picker. Any other code first checks unlock status. It then builds and
 * shows a bottom sheet for the rain background. The sheet holds a live preview, a text field, a
 * size slider, colour chips and reset and apply buttons, all driven by a SearchProgressController.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.jarvis.LiveBackgroundActivity;
import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.livebg.JarvisBackgroundWallpaperService;
import zennotec.launcher.jarvis.livebg.MatrixRainBackground;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Locale;

/**
 * A tap runs one of two fixed behaviours, so a single listener class serves both buttons.
 */
public final class BackgroundOptionClickListener implements View.OnClickListener {
    /**
     * Used only to reach its activity, which owns all the state read and written here.
     */
    public final WallpaperSettingsSection host;
    /**
     * 0 means apply the selected background; any other value opens the rain settings sheet.
     */
    public final int cat;

    public BackgroundOptionClickListener(WallpaperSettingsSection host, int cat) {
        this.cat = cat;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        WallpaperSettingsSection wallpaperSettingsSection = this.host;
        switch (cat) {
            case 0:
                LiveBackgroundActivity liveBackgroundActivity = wallpaperSettingsSection.activity;
                // The tap does nothing unless the activity's paused flag is set. At the end the
                // flag is recomputed from hasPendingChange(), so a further tap acts only if that
                // still reports a change.
                if (liveBackgroundActivity.paused) {
                    // Read before any preference changes. It only decides whether the confirmation
                    // toast appears at the end, which happens when the mode is not valid.
                    boolean validMode = LiveBackgroundActivity.isValidMode(liveBackgroundActivity.startupMode);
                    SharedPreferences prefs = liveBackgroundActivity.getSharedPreferences("orbit_background_prefs", 0);
                    LiveBackgroundManager store = LiveBackgroundManager.getInstance(liveBackgroundActivity);
                    int mode = liveBackgroundActivity.startupMode;
                    // Mode 0 turns the live background off, stores background mode 1 and resets
                    // the manager settings to (0, 0).
                    if (mode == 0) {
                        LauncherPrefs.setLiveBackgroundEnabled(liveBackgroundActivity, false);
                        prefs.edit().putInt("key_background_mode", 1).apply();
                        store.saveBgSettings(0, 0);
                    } else if (mode == -2) {
                        LauncherPrefs.setLiveBackgroundEnabled(liveBackgroundActivity, true);
                        prefs.edit().putInt("key_background_mode", 2).apply();
                        store.saveBgSettings(0, 0);
                    } else {
                        // Remember what was active before the first live background is applied.
                        if (!liveBackgroundActivity.pendingRestart) {
                            // Because of the pendingRestart guard, the snapshot is taken only
                            // once. A second apply cannot overwrite the earlier values with ones
                            // this branch already wrote.
                            liveBackgroundActivity.savedFlag = LauncherPrefs.isLiveBackgroundEnabled(liveBackgroundActivity);
                            liveBackgroundActivity.savedBackgroundMode = prefs.getInt("key_background_mode", 0);
                            liveBackgroundActivity.savedParamA = store.getBgStyle();
                            liveBackgroundActivity.savedParamB = store.getBgMode();
                            liveBackgroundActivity.pendingRestart = true;
                        }
                        LauncherPrefs.setLiveBackgroundEnabled(liveBackgroundActivity, true);
                        prefs.edit().putInt("key_background_mode", 2).apply();
                        // Unlike the other two branches, this saves the chosen mode with 1 as the
                        // second value.
                        store.saveBgSettings(liveBackgroundActivity.startupMode, 1);
                        Context appContext = liveBackgroundActivity.getApplicationContext();
                        // Default theme colours are written only when no colour key exists yet, so
                        // colours already stored are kept.
                        if (appContext != null
                                && !PrefsUtils.hasKey(appContext.getApplicationContext(), "jarvis_theme_colors")) {
                            LauncherPrefs.applyDefaultThemeColors(appContext);
                        }
                        LiveBackgroundManager appStore = LiveBackgroundManager.getInstance(appContext);
                        // When no style key is stored, the manager's current style and mode are
                        // written out explicitly.
                        if (!PrefsUtils.hasKey(appStore.appContext, "jarvis_bg_style")) {
                            appStore.writeBgConfig(appStore.getBgStyle(), appStore.getBgMode());
                        }
                        // Asks the system live wallpaper screen to preselect the app's own
                        // wallpaper service.
                        Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                        intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                                new ComponentName(appContext, JarvisBackgroundWallpaperService.class));
                        // The activity is started from the application context rather than an
                        // Activity, and that requires the new-task flag.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            appContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(appContext, R.string.live_bg_picker_unavailable, Toast.LENGTH_LONG).show();
                        }
                    }
                    // Runs after all three branches: the active mode follows the selection and the
                    // cards and label are redrawn.
                    PrefsUtils.notifyChanged(liveBackgroundActivity);
                    liveBackgroundActivity.activeMode = liveBackgroundActivity.startupMode;
                    liveBackgroundActivity.refreshCards();
                    liveBackgroundActivity.updateActiveLabel();
                    liveBackgroundActivity.setPaused(liveBackgroundActivity.hasPendingChange());
                    if (!validMode) {
                        Toast.makeText(liveBackgroundActivity, liveBackgroundActivity.getString(R.string.background_applied_toast), Toast.LENGTH_SHORT).show();
                    }
                }
                return;

            // Any non-zero code: edit the rain background, but only for unlocked users.
            default:
                LiveBackgroundActivity liveBackgroundActivity2 = wallpaperSettingsSection.activity;
                LiveBackgroundManager.getInstance(liveBackgroundActivity2);
                if (!LauncherPrefs.isUnlocked(liveBackgroundActivity2)) {
                    LauncherPrefs.showUnlock(liveBackgroundActivity2);
                } else {
                    LiveBackgroundRunnable liveBackgroundRunnable = new LiveBackgroundRunnable(liveBackgroundActivity2, 1);
                    // A dialog cannot be shown for a finishing or destroyed activity, so the sheet
                    // is not built then.
                    if (liveBackgroundActivity2 == null || liveBackgroundActivity2.isFinishing() || liveBackgroundActivity2.isDestroyed()) {
                        return;
                    }
                    SearchProgressController r = new SearchProgressController(liveBackgroundActivity2, liveBackgroundRunnable);
                    // The controller works on its own copy of the saved text, size and colour
                    // until apply or reset is pressed.
                    BackgroundConfig userSettings = AppCategoryUtils.loadRainConfig(liveBackgroundActivity2);
                    r.text = userSettings.text;
                    r.size = userSettings.size;
                    r.colorIndex = userSettings.color;
                    r.dialog = new BottomSheetDialog(liveBackgroundActivity2);
                    r.dialog.setContentView(R.layout.bs_matrix_rain);
                    // State 3 is BottomSheetBehavior's expanded state. With skip-collapsed,
                    // dragging down hides the sheet without stopping half-open.
                    r.dialog.getBehavior().setSkipCollapsed(true);
                    r.dialog.getBehavior().setState(3);
                    Window window = r.dialog.getWindow();
                    if (window != null) {
                        // 16 is SOFT_INPUT_ADJUST_RESIZE, so the sheet resizes to make room for
                        // the keyboard while typing.
                        window.setSoftInputMode(16);
                    }
                    View bsRoot = r.dialog.findViewById(R.id.bs_root);
                    ScreenLockHelper.applyAppTypeface(bsRoot);
                    FrameLayout previewContainer = (FrameLayout) r.dialog.findViewById(R.id.rain_sheet_preview);
                    // If the layout lacks the preview container, rainView stays null and the later
                    // startAnimation call is skipped.
                    if (previewContainer != null) {
                        // Keeps the rain drawing inside the container's outline.
                        previewContainer.setClipToOutline(true);
                        r.rainView = new MatrixRainBackground(liveBackgroundActivity2);
                        r.rainView.setIdleParkEnabled(false);
                        r.rainView.setPreviewMode(true);
                        r.rainView.updateText(r.size, r.colorIndex, r.text);
                        previewContainer.addView(r.rainView, new FrameLayout.LayoutParams(-1, -1));
                    }
                    r.textField = (EditText) r.dialog.findViewById(R.id.rain_sheet_text);
                    if (r.textField != null) {
                        // Text is capped at 24 characters. The initial setText runs before the
                        // watcher is added, so loading the saved text does not count as an edit.
                        r.textField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
                        r.textField.setText(r.text);
                        r.textField.setSelection(r.textField.getText().length());
                        r.textField.addTextChangedListener(new SwitchingTextWatcher(6, r));
                    }
                    r.sizeSeekBar = (SeekBar) r.dialog.findViewById(R.id.rain_sheet_size);
                    r.sizeValue = (TextView) r.dialog.findViewById(R.id.rain_sheet_size_value);
                    if (r.sizeSeekBar != null) {
                        ColorStateList active = ColorStateList.valueOf(liveBackgroundActivity2.getColor(R.color.ds_text_primary));
                        r.sizeSeekBar.setProgressTintList(active);
                        r.sizeSeekBar.setThumbTintList(active);
                        r.sizeSeekBar.setProgressBackgroundTintList(ColorStateList.valueOf(liveBackgroundActivity2.getColor(R.color.ds_border_strong)));
                        // The range is fixed to 6..28 before setProgress, so the saved size is
                        // clamped into it; for example, a stored 4 shows as 6. The listener is
                        // attached afterwards, so this setup fires no change.
                        r.sizeSeekBar.setMin(6);
                        r.sizeSeekBar.setMax(28);
                        r.sizeSeekBar.setProgress(r.size);
                        if (r.sizeValue != null) {
                            // Locale.US keeps the digits plain ASCII whatever the device language
                            // is.
                            r.sizeValue.setText(String.format(Locale.US, "%d", r.size));
                        }
                        r.sizeSeekBar.setOnSeekBarChangeListener(new SeekBarRouter(1, r));
                    }
                    r.colorsLayout = (LinearLayout) r.dialog.findViewById(R.id.rain_sheet_colors);
                    if (r.colorsLayout != null) {
                        r.colorsLayout.removeAllViews();
                        // The first chip is a text chip that selects the theme colour, with action
                        // code 2.
                        TextView multiChip = new TextView(liveBackgroundActivity2);
                        multiChip.setText(R.string.live_bg_rain_color_theme);
                        // Unit 0 is pixels, which matches getDimension, since that already returns
                        // pixels.
                        multiChip.setTextSize(0, liveBackgroundActivity2.getResources().getDimension(R.dimen.ds_text_caption));
                        // 17 is Gravity.CENTER; it is used for both the chip label and the swatch
                        // below.
                        multiChip.setGravity(17);
                        int padH = r.dp(14f);
                        int padV = r.dp(8f);
                        multiChip.setPadding(padH, padV, padH, padV);
                        multiChip.setOnClickListener(new DialogActionListener(r, 2));
                        LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(-2, -2);
                        chipLp.setMarginEnd(r.dp(4f));
                        multiChip.setLayoutParams(chipLp);
                        r.colorsLayout.addView(multiChip);
                        int[] palette = AppCategoryUtils.RAIN_COLORS;
                        // Reads exactly the first six entries of RAIN_COLORS, so the palette must
                        // hold at least six.
                        for (int i = 0; i < 6; i++) {
                            int c = palette[i];
                            ViewGroup parent = r.colorsLayout;
                            // Each chip is a square of the minimum touch size with a 26dp swatch
                            // centred in it, and it carries its colour as its tag.
                            int slot = liveBackgroundActivity2.getResources().getDimensionPixelSize(R.dimen.ds_touch_min);
                            int swatchPx = r.dp(26f);
                            FrameLayout chip = new FrameLayout(liveBackgroundActivity2);
                            chip.setLayoutParams(new LinearLayout.LayoutParams(slot, slot));
                            View swatch = new View(liveBackgroundActivity2);
                            FrameLayout.LayoutParams fP = new FrameLayout.LayoutParams(swatchPx, swatchPx);
                            fP.gravity = 17;
                            swatch.setLayoutParams(fP);
                            chip.addView(swatch);
                            chip.setTag(Integer.valueOf(c));
                            chip.setOnClickListener(new ActionClickListener3(c, 5, r));
                            parent.addView(chip);
                        }
                        // Called only after every chip exists, so all of them get their state from
                        // the current colour.
                        r.refreshColorChips();
                        ScreenLockHelper.applyAppTypeface(r.colorsLayout);
                    }
                    View resetBtn = r.dialog.findViewById(R.id.rain_sheet_reset);
                    if (resetBtn != null) {
                        resetBtn.setOnClickListener(new DialogActionListener(r, 0));
                    }
                    View applyBtn = r.dialog.findViewById(R.id.rain_sheet_apply);
                    if (applyBtn != null) {
                        applyBtn.setOnClickListener(new DialogActionListener(r, 1));
                    }
                    // The keyboard binding is made after the sheet is shown. Its handler goes to
                    // the dismiss listener along with the controller.
                    r.dialog.show();
                    JarvisKeyboardController imeHandler = ScreenLockHelper.bindKeyboardInsets(r.dialog, r.textField, r.dialog.findViewById(R.id.rain_sheet_scroll));
                    r.dialog.setOnDismissListener(new SheetDismissListener(r, 1, imeHandler));
                    // The animation starts only after the sheet is visible, and only when a
                    // preview was built.
                    if (r.rainView != null) {
                        r.rainView.startAnimation();
                    }
                }

                return;
        }
    }
}
