/*
 * Lets the user browse and pick a background mode from a scrolling list of fourteen cards, each
 * with a live animated preview, a badge, a selection ring and a stroke. Card positions index a set
 * of parallel arrays, and modeIds maps each position to its mode id. Two modes are tracked:
 * startupMode, fixed when the screen is created, and activeMode, re-resolved from the current
 * wallpaper and settings in onResume. Tapping a card expands a lazily built settings section
 * through selectCard. Scrolling starts and stops previews so only cards on screen animate. When
 * pendingRestart is set and the live wallpaper was not applied, onResume restores the saved
 * settings.
 */
package zennotec.launcher.jarvis;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.transition.ChangeBounds;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.transition.TransitionSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import zennotec.launcher.jarvis.livebg.BaseLiveBackground;
import zennotec.launcher.jarvis.livebg.JarvisBackgroundWallpaperService;

import unnamed.ActivityRefresher;
import unnamed.BaseActivity;
import unnamed.ClickHandler;
import unnamed.ColorUtils;
import unnamed.ForwardingCallback;
import unnamed.ItemClickListener;
import unnamed.LiveBackgroundManager;
import unnamed.LiveBackgroundRunnable;
import unnamed.ScreenLockHelper;
import unnamed.ScrollToViewTransitionListener;
import unnamed.StringUtils;
import unnamed.ThemeUtils;
import unnamed.WallpaperSettingsSection;

public class LiveBackgroundActivity extends BaseActivity {
    /**
     * These three arrays are parallel by card position: position 1 is mode id 2 and position 2 is
     * id 1, so position and id differ, and the last position holds the wallpaper mode -2.
     */
    public static final int[] modeIds = {0, 2, 1, 3, 4, 5, 6, 15, 16, 11, 12, 13, 14, -2};
    public static final String[] modeNames = {"still", "particle drift", "breathing grid", "circuit traces", "pulse rings", "radar sweep", "matrix rain", "synthwave grid", "pixel dusk", "orbital shaft", "long field", "horizon", "deep motes", "wallpaper"};
    public static final String[] modeDescriptions = {"static gradient background", "floating dots with constellation lines", "subtle pulsing grid lines", "pcb paths with traveling data pulses", "sonar ping circles expanding outward", "rotating radar line with blips", "falling character columns", "a neon floor rolling under the stars", "a pixel-art sunset over still water", "rings receding into a shaft", "a tick-marked plane out to the horizon", "a planet limb under a deep star field", "motes at real depth, drifting past", "your wallpaper image"};
    /**
     * Parallel with pauseOptionLabels; 0 pairs with "never".
     */
    public static final int[] pauseOptionSeconds = {15, 30, 60, 120, 300, 0};
    public static final String[] pauseOptionLabels = {"15s", "30s", "1m", "2m", "5m", "never"};
    public NestedScrollView scrollView;
    public LinearLayout cardContainer;
    public TextView activePill;
    /**
     * Read in onCreate from the "jarvis_live_bg" preferences, defaulting to 60 seconds.
     */
    public int pauseAfterSeconds;
    public View rootView;
    public View headerDivider;
    public ImageView backButton;
    public TextView titleView;
    public Typeface typeface;
    /**
     * Initialised from hasPendingChange; setPaused changes it and makes every built settings
     * section refresh its apply button.
     */
    public boolean paused = false;
    public int activeMode;
    /**
     * Set once in onCreate, while activeMode is re-resolved on each resume; rings and strokes mark
     * startupMode, and badges mark activeMode.
     */
    public int startupMode;
    /**
     * These saved values are written back in onResume when pendingRestart is set and the live
     * wallpaper service is not active.
     */
    public int savedBackgroundMode;
    public int savedParamA;
    public int savedParamB;
    public boolean savedFlag;
    public boolean pendingRestart;
    /**
     * -1 means no card is expanded.
     */
    public int selectedIndex = -1;
    /**
     * Every per-card array has one slot per card position; backgrounds stays null for modes 0 and
     * -2 and whenever createBackground returns null, and previews fills in only as cards are
     * selected.
     */
    public final LinearLayout[] cards = new LinearLayout[14];
    public final FrameLayout[] cardFrames = new FrameLayout[14];
    public final GradientDrawable[] cardBackgrounds = new GradientDrawable[14];
    public final GradientDrawable[] cardStrokes = new GradientDrawable[14];
    public final BaseLiveBackground[] backgrounds = new BaseLiveBackground[14];
    public final GradientDrawable[] selectionRings = new GradientDrawable[14];
    public final TextView[] badges = new TextView[14];
    public final WallpaperSettingsSection[] previews = new WallpaperSettingsSection[14];

    /**
     * Only ids 0 and -2 are non-animated; they get a plain surface and a shorter preview, and
     * hasPendingChange ignores them.
     */
    public static boolean isValidMode(int i) {
        return (i == 0 || i == -2) ? false : true;
    }

    /**
     * Scales a 0..1 fraction to a 0..255 alpha with rounding, e.g. 0.2 gives 51 and 0.6 gives 153.
     */
    public static int withAlpha(int i, float f) {
        return ColorUtils.applyAlpha(i, Math.round(f * 255.0f));
    }

    // -2 stands for the plain wallpaper mode
    public final int resolveActiveMode() {
        // Outside wallpaper mode the stored style is returned as is. In wallpaper mode the style
        // counts only if bgMode is 1 and this app's service is the live wallpaper, and style 0
        // then becomes -2. For example, style 5 gives 5, style 0 gives -2, and another app's live
        // wallpaper gives -2.
        LiveBackgroundManager bgManager = LiveBackgroundManager.getInstance(this);
        if (!ThemeUtils.isWallpaperMode(this)) {
            return bgManager.getBgStyle();
        }
        if (bgManager.getBgMode() == 1 && isLiveWallpaperActive()) {
            int bgStyle = bgManager.getBgStyle();
            return bgStyle == 0 ? -2 : bgStyle;
        }
        return -2;
    }

    public final float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    /**
     * True if the mode changed since startup, or if an animated startup mode is not backed by the
     * live wallpaper service; e.g. startup 5 with the service not set gives true, while startup 0
     * or -2 unchanged gives false.
     */
    public final boolean hasPendingChange() {
        int i = this.startupMode;
        int i2 = this.activeMode;
        if (i != i2) {
            return true;
        }
        return isValidMode(i) && !isLiveWallpaperActive();
    }

    /**
     * A null WallpaperInfo (a static wallpaper) gives false, and any failure talking to
     * WallpaperManager is treated as not active.
     */
    public final boolean isLiveWallpaperActive() {
        try {
            WallpaperInfo wallpaperInfo = WallpaperManager.getInstance(this).getWallpaperInfo();
            return wallpaperInfo != null && getPackageName().equals(wallpaperInfo.getPackageName()) && JarvisBackgroundWallpaperService.class.getName().equals(wallpaperInfo.getServiceName());
        } catch (Throwable unused) {
            return false;
        }
    }

    // Only modes 0 and 2 and the wallpaper mode are available without prime
    public final boolean isLockedMode(int id) {
        if (id == -2) {
            return false;
        }
        LiveBackgroundManager.getInstance(this).getClass();
        return (id == 0 || id == 2) ? false : true;
    }

    /**
     * Checks run in priority order: active wins even for a locked mode, then locked for non-prime
     * users, then free; anything else becomes invisible, which keeps its space in the layout.
     */
    public final void applyBadge(TextView text, boolean isActive, boolean isLocked, boolean isFree, float density) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius((int) (4.0f * density));
        if (isActive) {
            text.setText(getString(R.string.active_label));
            text.setTextColor(-1);
            gradientDrawable.setColor(withAlpha(-1, 0.2f));
            gradientDrawable.setStroke((int) (density * 1.0f), withAlpha(-1, 0.4f));
            text.setBackground(gradientDrawable);
            text.setVisibility(0);
            return;
        }
        if (isLocked && !ThemeUtils.isPrimeUser(this)) {
            text.setText(getString(R.string.prime_label));
            text.setTextColor(-16118510);
            gradientDrawable.setColor(-10934);
            text.setBackground(gradientDrawable);
            text.setVisibility(0);
            return;
        }
        if (isFree) {
            text.setText(getString(R.string.free_label));
            text.setTextColor(-12136065);
            gradientDrawable.setColor(withAlpha(-12136065, 0.15f));
            gradientDrawable.setStroke((int) (density * 1.0f), withAlpha(-12136065, 0.35f));
            text.setBackground(gradientDrawable);
            text.setVisibility(0);
            return;
        }
        text.setVisibility(4);
    }

    /**
     * Null entries are cards whose settings section has not been built yet.
     */
    public final void setPaused(boolean value) {
        this.paused = value;
        for (WallpaperSettingsSection wallpaperSettingsSection : this.previews) {
            if (wallpaperSettingsSection != null) {
                wallpaperSettingsSection.updateApplyButton();
            }
        }
    }

    /**
     * Reselecting the current index does nothing, and index -1 only collapses the open section.
     * The settings section is built the first time a card is selected and appended to that card.
     */
    public final void selectCard(int index) {
        int previous = this.selectedIndex;
        if (index == previous) {
            return;
        }
        this.selectedIndex = index;
        WallpaperSettingsSection[] previews = this.previews;
        if (index >= 0 && previews[index] == null) {
            previews[index] = new WallpaperSettingsSection(this, index);
            this.cards[index].addView(this.previews[index].container);
        }
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.excludeTarget(this.cardContainer, true);
        TransitionSet transitionSet = new TransitionSet().addTransition(changeBounds).addTransition(new Fade()).setOrdering(0).setDuration(260L).setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
        transitionSet.addListener(new ScrollToViewTransitionListener(this, index));
        // The delayed transition has to begin before the visibility changes below so that it
        // records the start state and animates the collapse and expand together over 260 ms; the
        // container itself is excluded from bounds changes.
        TransitionManager.beginDelayedTransition(this.cardContainer, transitionSet);
        if (previous >= 0) {
            WallpaperSettingsSection wallpaperSettingsSection = previews[previous];
            if (wallpaperSettingsSection != null) {
                wallpaperSettingsSection.container.setVisibility(8);
            }
        }
        if (index >= 0) {
            WallpaperSettingsSection wallpaperSettingsSection2 = previews[index];
            // Before the section is shown, its pause chips and dim slider are synced to the stored
            // settings.
            wallpaperSettingsSection2.refreshPauseChips();
            if (wallpaperSettingsSection2.dimSeekBar != null) {
                LiveBackgroundActivity activity = wallpaperSettingsSection2.activity;
                activity.getClass();
                String overlayColor = ThemeUtils.getOverlayColor(activity);
                // Stays at 50 when there is no overlay colour, when the string is not nine
                // characters long, or when the hex does not parse; e.g. an alpha pair of "80"
                // gives 128/255*100 = 50.19, which is truncated to 50.
                int dimPercent = 50;
                if (overlayColor != null) {
                    try {
                        // alpha byte of a #AARRGGBB color as a percentage
                        if (overlayColor.length() == 9) {
                            dimPercent = (int) ((Integer.parseInt(overlayColor.substring(1, 3), 16) / 255.0f) * 100.0f);
                        }
                    } catch (Exception unused) {
                    }
                }
                wallpaperSettingsSection2.dimSeekBar.setProgress(dimPercent);
                wallpaperSettingsSection2.dimLabel.setText(dimPercent + "%");
            }
            // Called after the dim slider is set, so the apply button sees the updated state.
            wallpaperSettingsSection2.updateApplyButton();
            previews[index].container.setVisibility(0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_background);
        this.typeface = ThemeUtils.getTypeface(this);
        // Both modes start from one resolve, so they begin equal, and paused is true only when an
        // animated mode lacks the live wallpaper service.
        int resolveActiveMode = resolveActiveMode();
        this.startupMode = resolveActiveMode;
        this.activeMode = resolveActiveMode;
        this.pauseAfterSeconds = LiveBackgroundManager.getInstance(this).appContext.getSharedPreferences("jarvis_live_bg", 0).getInt("pause_after_seconds", 60);
        this.paused = hasPendingChange();
        this.rootView = findViewById(R.id.liveBgRoot);
        this.headerDivider = findViewById(R.id.liveBgHeaderDivider);
        this.backButton = (ImageView) findViewById(R.id.btnLiveBgBack);
        this.titleView = (TextView) findViewById(R.id.tvLiveBgTitle);
        this.scrollView = (NestedScrollView) findViewById(R.id.liveBgScrollView);
        this.cardContainer = (LinearLayout) findViewById(R.id.liveBgCardContainer);
        this.activePill = (TextView) findViewById(R.id.tvLiveBgActivePill);
        this.rootView.setBackgroundColor(-16118510);
        this.titleView.setTypeface(this.typeface);
        this.titleView.setTextColor(-1);
        this.backButton.setColorFilter(-1);
        this.backButton.setOnClickListener(new ClickHandler(14, this));
        this.headerDivider.setBackgroundColor(withAlpha(-1, 0.2f));
        updateActiveLabel();
        ScreenLockHelper.enableEdgeToEdge(this);
        ScreenLockHelper.applyInsetPadding(findViewById(R.id.liveBgTopBar), this.cardContainer);
        float density = getDensity();
        for (int i = 0; i < 14; i++) {
            // A hint line is inserted into the container just before the card at position 9, so it
            // sits between the earlier cards and the rest.
            if (i == 9) {
                LinearLayout linearLayout = this.cardContainer;
                TextView textView = new TextView(this);
                textView.setText(getString(R.string.depth_scenes_hint));
                textView.setTypeface(this.typeface);
                textView.setTextSize(10.0f);
                textView.setLetterSpacing(0.08f);
                textView.setTextColor(withAlpha(-1, 0.45f));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                params.topMargin = (int) (6.0f * density);
                params.bottomMargin = (int) (density * 10.0f);
                textView.setLayoutParams(params);
                linearLayout.addView(textView);
            }
            final LinearLayout cardContainer = this.cardContainer;
            int modeId = modeIds[i];
            boolean isValid = isValidMode(modeId);
            // Animated modes get a 160dp preview and modes 0 and -2 get 96dp; at density 2 that is
            // 320 or 192 px.
            int previewHeight = (int) ((isValid ? 160 : 96) * density);
            final int cornerRadius = (int) (14.0f * density);
            LinearLayout card = new LinearLayout(this);
            card.setOrientation(1);
            LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(-1, -2);
            cardParams.bottomMargin = (int) (density * 12.0f);
            card.setLayoutParams(cardParams);
            card.setClipToOutline(true);
            GradientDrawable background = new GradientDrawable();
            background.setShape(0);
            background.setCornerRadius(cornerRadius);
            background.setColor(-15591908);
            this.cardBackgrounds[i] = background;
            card.setBackground(background);
            final FrameLayout previewFrame = new FrameLayout(this);
            previewFrame.setLayoutParams(new LinearLayout.LayoutParams(-1, previewHeight));
            if (isValid) {
                LiveBackgroundManager.getInstance(this).getClass();
                // If no background is created, the slot stays null, the frame holds only the fade
                // and labels, and updateVisibility skips it; the view goes in at index 0 so the
                // fade and labels draw above it.
                BaseLiveBackground background2 = LiveBackgroundManager.createBackground(this, modeId);
                if (background2 != null) {
                    // Idle parking is switched off and preview mode on for the card copy; starting
                    // and stopping is left to updateVisibility and onPause.
                    background2.setIdleParkEnabled(false);
                    background2.setPreviewMode(true);
                    background2.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    previewFrame.addView(background2, 0);
                    this.backgrounds[i] = background2;
                }
            } else {
                View surface = new View(this);
                surface.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                surface.setBackgroundColor(-16118510);
                previewFrame.addView(surface);
            }
            // The fade goes from transparent at the top to the root background colour at alpha 217
            // at the bottom, darkening the lower part of the preview behind the labels.
            GradientDrawable fadeGradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, Color.argb(217, Color.red(-16118510), Color.green(-16118510), Color.blue(-16118510))});
            View fade = new View(this);
            fade.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            fade.setBackground(fadeGradient);
            previewFrame.addView(fade);
            FrameLayout labels = new FrameLayout(this);
            labels.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            final boolean isActive = modeId == this.activeMode;
            final boolean isLocked = isLockedMode(modeId);
            // Only position 1 is marked free; position 0 is neither locked nor free, so its badge
            // is hidden unless it is active.
            final boolean isFree = i == 1;
            TextView badge = new TextView(this);
            badge.setTypeface(this.typeface);
            badge.setTextSize(7.0f);
            badge.setLetterSpacing(0.08f);
            badge.setGravity(17);
            int horizontalPadding = (int) (8.0f * density);
            int verticalPadding = (int) (3.0f * density);
            badge.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            applyBadge(badge, isActive, isLocked, isFree, density);
            this.badges[i] = badge;
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(-2, -2);
            badgeParams.gravity = 8388661;
            int badgeMargin = (int) (10.0f * density);
            badgeParams.rightMargin = badgeMargin;
            badgeParams.topMargin = badgeMargin;
            badge.setLayoutParams(badgeParams);
            labels.addView(badge);
            LinearLayout labelColumn = new LinearLayout(this);
            labelColumn.setOrientation(1);
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(-2, -2);
            labelParams.gravity = 8388691;
            labelParams.leftMargin = cornerRadius;
            labelParams.bottomMargin = (int) (12.0f * density);
            labelColumn.setLayoutParams(labelParams);
            TextView name = new TextView(this);
            name.setText(modeNames[i]);
            name.setTextSize(16.0f);
            name.setTypeface(this.typeface);
            name.setTextColor(-1);
            name.setLetterSpacing(0.02f);
            name.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
            labelColumn.addView(name);
            TextView description = new TextView(this);
            description.setText(modeDescriptions[i]);
            description.setTextSize(10.0f);
            description.setTypeface(this.typeface);
            description.setTextColor(-1275068417);
            LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-2, -2);
            descriptionParams.topMargin = verticalPadding;
            description.setLayoutParams(descriptionParams);
            labelColumn.addView(description);
            labels.addView(labelColumn);
            View ring = new View(this);
            int ringSize = (int) (18.0f * density);
            FrameLayout.LayoutParams ringParams = new FrameLayout.LayoutParams(ringSize, ringSize);
            ringParams.gravity = 8388693;
            ringParams.rightMargin = cornerRadius;
            ringParams.bottomMargin = cornerRadius;
            ring.setLayoutParams(ringParams);
            // The ring is filled for the startup mode and outlined otherwise; refreshCards repeats
            // this rule.
            boolean isStartup = modeId == this.startupMode;
            GradientDrawable ringBackground = StringUtils.createShapeDrawable(1);
            if (isStartup) {
                ringBackground.setColor(-1);
                ringBackground.setStroke(0, 0);
            } else {
                ringBackground.setColor(0);
                ringBackground.setStroke((int) (2.0f * density), withAlpha(-1, 0.3f));
            }
            this.selectionRings[i] = ringBackground;
            ring.setBackground(ringBackground);
            labels.addView(ring);
            previewFrame.addView(labels);
            card.addView(previewFrame);
            GradientDrawable stroke = new GradientDrawable();
            stroke.setShape(0);
            stroke.setCornerRadius(cornerRadius);
            stroke.setColor(0);
            this.cardStrokes[i] = stroke;
            // The stroke is set as the foreground so it draws over the preview; updateStroke then
            // gives it the width and alpha for this position.
            card.setForeground(stroke);
            updateStroke(density, i);
            previewFrame.setOnClickListener(new ItemClickListener(this, i, modeId));
            this.cards[i] = card;
            this.cardFrames[i] = previewFrame;
            cardContainer.addView(card);
        }
        this.scrollView.setOnScrollChangeListener(new ForwardingCallback(4, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posted so it runs on the UI thread after pending layout of the scroll view.
        this.scrollView.post(new LiveBackgroundRunnable(this, 0));
        if (this.pendingRestart) {
            // The flag is cleared first so the restore runs at most once per pending change.
            this.pendingRestart = false;
            // the live wallpaper was not applied, so restore the previous settings
            if (!isLiveWallpaperActive()) {
                ThemeUtils.setWallpaperMode(this, this.savedFlag);
                // The saved mode goes back under "key_background_mode" in the
                // "orbit_background_prefs" preferences, then the saved style parameters are
                // restored and the activity refreshed.
                getSharedPreferences("orbit_background_prefs", 0).edit().putInt("key_background_mode", this.savedBackgroundMode).apply();
                LiveBackgroundManager.getInstance(this).saveBgSettings(this.savedParamA, this.savedParamB);
                ActivityRefresher.refresh(this);
            }
        }
        int resolveActiveMode = resolveActiveMode();
        // Cards, label and paused state are redrawn only when the resolved mode differs;
        // startupMode is never updated here.
        if (resolveActiveMode != this.activeMode) {
            this.activeMode = resolveActiveMode;
            refreshCards();
            updateActiveLabel();
            setPaused(hasPendingChange());
        }
    }

    @Override
    public final void onPause() {
        // The visible flag tells which previews are running, so only those are stopped.
        for (BaseLiveBackground baseLiveBackground : this.backgrounds) {
            if (baseLiveBackground != null && baseLiveBackground.visible) {
                baseLiveBackground.stopAnimation();
            }
        }
        super.onPause();
    }

    // runs only the previews that are on screen
    public final void updateVisibility() {
        // A preview runs when its preview frame overlaps the viewport from scrollY to scrollY plus
        // height. The card top plus the frame height is used, so an expanded settings section
        // below the frame does not count. Example: scrollY 500, height 1000, card top 400 and
        // frame 480 gives 880 > 500 and 400 < 1500, so it animates; a card at top 1500 does not.
        int scrollY = this.scrollView.getScrollY();
        int bottom = this.scrollView.getHeight() + scrollY;
        for (int i = 0; i < 14; i++) {
            BaseLiveBackground baseLiveBackground = this.backgrounds[i];
            View cardView = this.cards[i];
            if (baseLiveBackground != null && cardView != null) {
                int top = cardView.getTop();
                boolean onScreen = top + this.cardFrames[i].getHeight() > scrollY && top < bottom;
                if (onScreen && !baseLiveBackground.visible) {
                    baseLiveBackground.startAnimation();
                } else if (!onScreen && baseLiveBackground.visible) {
                    baseLiveBackground.stopAnimation();
                }
            }
        }
    }

    public final void updateActiveLabel() {
        this.activePill.setTypeface(this.typeface);
        this.activePill.setTextColor(withAlpha(-1, 0.6f));
        TextView textView = this.activePill;
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.currently_active_prefix));
        // Searches modeIds for the active mode; an id not in the table falls back to the first
        // name.
        int mode = this.activeMode;
        String str = modeNames[0];
        int i2 = 0;
        while (true) {
            if (i2 >= 14) {
                break;
            }
            if (modeIds[i2] == mode) {
                str = modeNames[i2];
                break;
            }
            i2++;
        }
        sb.append(str);
        textView.setText(sb.toString());
    }

    /**
     * Updates strokes, rings and badges of the existing cards in place without rebuilding any
     * views.
     */
    public final void refreshCards() {
        float density = getDensity();
        for (int i = 0; i < 14; i++) {
            int modeId = modeIds[i];
            boolean isStartup = modeId == this.startupMode;
            boolean isActive = modeId == this.activeMode;
            updateStroke(density, i);
            GradientDrawable[] gradientDrawableArr = this.selectionRings;
            if (gradientDrawableArr[i] != null) {
                if (isStartup) {
                    gradientDrawableArr[i].setColor(-1);
                    this.selectionRings[i].setStroke(0, 0);
                } else {
                    gradientDrawableArr[i].setColor(0);
                    this.selectionRings[i].setStroke((int) (2.0f * density), withAlpha(-1, 0.3f));
                }
            }
            if (this.badges[i] != null) {
                applyBadge(badges[i], isActive, isLockedMode(modeId), i == 1, density);
            }
        }
    }

    public final void updateStroke(float density, int index) {
        int i = modeIds[index];
        GradientDrawable gradientDrawable = this.cardStrokes[index];
        if (gradientDrawable == null) {
            return;
        }
        // There are three levels: startup and active together get a 2dp stroke at 0.6 alpha,
        // startup alone gets 2dp at 0.4, and every other card, including one that is only active,
        // gets 1.5dp at 0.2. At density 2.75 the widths round to 6 and 4 px.
        if (i == this.startupMode && i == this.activeMode) {
            gradientDrawable.setStroke(Math.round(2.0f * density), withAlpha(-1, 0.6f));
        } else if (i == this.startupMode) {
            gradientDrawable.setStroke(Math.round(2.0f * density), withAlpha(-1, 0.4f));
        } else {
            gradientDrawable.setStroke(Math.round(1.5f * density), withAlpha(-1, 0.2f));
        }
    }
}
