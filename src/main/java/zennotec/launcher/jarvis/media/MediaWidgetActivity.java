/*
 * Runs a full-screen music deck that shows the current media session's title, artwork, progress
 * and play state on a circular layout, and sends control taps to numbered click handlers. onCreate
 * sizes every view from the screen height and content width. It then either reveals the deck or
 * shows a notification-access prompt, since MediaSessionManager only lists sessions for an enabled
 * listener component. onStart registers the sessions listener and volume receiver, and onStop
 * unregisters them and drops the controller. onResume acts on the awaitingPermission and
 * pendingRefresh flags. refreshActiveSession picks a controller and feeds updateMetadata,
 * updateProgress and updatePlayButton, and all of this runs on the main-looper handler.
 */
package zennotec.launcher.jarvis.media;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.recievers.JarvisNotificationListenerService;
import zennotec.launcher.jarvis.themes.ThemeManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AnimationEndRunnable;
import unnamed.BackPressCallback;
import unnamed.BadgeReceiver;
import unnamed.BaseActivity;
import unnamed.ButtonTouchListener;
import unnamed.CompatUtils;
import unnamed.DefaultArtDrawable;
import unnamed.DelayedPlayerTask;
import unnamed.HaloDrawable;
import unnamed.HomeFragment;
import unnamed.LowPowerUtil;
import unnamed.MediaCallback;
import unnamed.MediaClickListener;
import unnamed.MediaWidgetTask;
import unnamed.MusicPlayerFinder;
import unnamed.RingDrawable2;
import unnamed.SessionsChangedListener;
import unnamed.StringUtils;
import unnamed.TaggedHolder;
import unnamed.TaskRunnable4;
import unnamed.ThemeUtils;
import unnamed.ViewUtils;
import unnamed.WidgetClickListener;

/**
 * Most fields are public and are filled in onCreate. The flags below keep registration, intro
 * animation and dismissal from happening twice across lifecycle calls.
 */
public class MediaWidgetActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    public ImageButton nextButton;
    public ImageButton forwardButton;
    public ImageButton rewindButton;
    public LinearLayout sourceChip;
    public LinearLayout permissionOverlayView;
    public ImageView chipIcon;
    public TextView chipLabel;
    public MediaSessionManager mediaSessionManager;
    public ComponentName listenerComponent;
    public MediaController mediaController;
    public AudioManager audioManager;
    public ObjectAnimator rotationAnimator;
    public DefaultArtDrawable defaultAlbumArt;
    /**
     * Content width from ViewUtils. Text sizes, paddings, corner radii and stroke widths scale
     * from it, so the deck looks the same across screen widths.
     */
    public int baseWidth;
    public RelativeLayout mainView;
    /**
     * Raw display height in pixels. It is used only in onCreate to fit the deck vertically.
     */
    public int screenHeight;
    public RelativeLayout deckLayout;
    /**
     * Side length of the square deck in pixels. Every ring, button, readout and ladder size is a
     * fraction of it.
     */
    public int ringDiameter;
    public FrameLayout mainLayout;
    /**
     * Screen y coordinate of the deck's center. The deck, volume ladder and source chip are all
     * placed relative to it.
     */
    public int ringTopOffset;
    public View tickRingBackground;
    public int primary_color;
    public ImageView coverImageView;
    /**
     * Primary color at alpha 120, used for the time readouts and the placeholder chip icon tint.
     */
    public int secondary_color;
    public MusicCoreRingView musicCoreRingView;
    public int themeColor;
    public MusicSeekArcView musicSeekArc;
    public MusicTitleArcView musicTitleArcView;
    public TextView elapsedTimeText;
    public TextView remainingTimeText;
    public TextView scrubReadout;
    public VolumeLadderView volumeLadder;
    public ArcLayout arcLayout;
    public ImageButton playPauseButton;
    public ImageButton prevButton;
    /**
     * Bound to the main looper, so the posted runnable and the controller callbacks registered
     * with it run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ArrayList items = new ArrayList<>();
    /**
     * Set only in revealUi. onStart and onResume skip session refreshes while it is false, that
     * is, while the permission prompt is showing.
     */
    public boolean deckShown = false;
    /**
     * Ensures the intro animation in revealUi plays once per activity instance, even if revealUi
     * is reached again from onResume.
     */
    public boolean introPlayed = false;
    /**
     * Guards dismiss so a second back press or tap cannot start a second exit animation.
     */
    public boolean dismissing = false;
    /**
     * While true, updateProgress returns at once, so playback updates do not move the seek arc
     * under the user's finger.
     */
    public boolean scrubbing = false;
    /**
     * Read and cleared in onResume, which then checks whether notification access is now granted.
     */
    public boolean awaitingPermission = false;
    /**
     * Read and cleared in onResume. It triggers one refreshActiveSession call when the deck is
     * shown.
     */
    public boolean pendingRefresh = false;
    /**
     * Keeps add and remove of the sessions listener paired. It becomes true only after the add
     * succeeds.
     */
    public boolean sessionsListenerRegistered = false;
    public boolean volumeReceiverRegistered = false;
    public int vol = -1;
    public long last = -1L;
    /**
     * Registered on whichever controller is current and detached in releaseController, so at most
     * one controller reports to it at a time.
     */
    public final MediaCallback callback = new MediaCallback(1, this);
    public final SessionsChangedListener sessionsListener = new SessionsChangedListener(this);
    /**
     * Posted on the handler in onStart and onResume. It is removed before each post and in onStop,
     * so at most one copy is queued.
     */
    public final TaskRunnable4 service = new TaskRunnable4(9, this);
    public final BadgeReceiver volumeReceiver = new BadgeReceiver(7, this);

    /**
     * Angles on the seek circle for the two time readouts. 106 and 74 degrees sit 16 degrees
     * either side of 90, and with screen y growing downward that places them just left and right
     * of straight below the center. For a 1000 px deck the radius is 310, so elapsed lands near
     * (-85, 298).
     */
    private static final float ELAPSED_DEG = 106f;
    private static final float REMAINING_DEG = 74f;

    private static final float SEEK_RADIUS_RATIO = 0.31f;

    /**
     * Radius of the control arc as a fraction of the deck diameter.
     */
    private static final float ARC_RADIUS_RATIO = 0.43f;

    /**
     * The arc starts at 143 degrees and sweeps -106 to end at 37 degrees, a span symmetric about
     * 90 degrees.
     */
    private static final float ARC_START_DEG = 143f;

    private static final float ARC_SWEEP_DEG = -106f;

    /**
     * Floor for every control button's side length, converted to pixels with the display density
     * in onCreate.
     */
    private static final int TOUCH_TARGET_MIN_DP = 48;

    /**
     * Button side lengths as fractions of the deck diameter: play/pause largest, previous/next
     * middle, seek buttons smallest.
     */
    private static final float PRIMARY_BUTTON_RATIO = 0.185f;

    private static final float SECONDARY_BUTTON_RATIO = 0.14f;

    private static final float SEEK_BUTTON_RATIO = 0.11f;

    /**
     * Padding on each side as a fraction of the button size. At 0.285 the icon gets about 43
     * percent of the button width (1 - 2 × 0.285).
     */
    private static final float ICON_SCALE_PRIMARY = 0.285f;

    private static final float ICON_SCALE_SECONDARY = 0.27f;

    private static final float LADDER_WIDTH_RATIO = 0.072f;
    private static final float LADDER_HEIGHT_RATIO = 0.44f;

    /**
     * The ladder's top edge sits this fraction of the deck diameter above the deck center.
     */
    private static final float LADDER_OVERHANG_RATIO = 0.37f;

    private static final float TICK_SIZE_RATIO = 0.55f;

    /**
     * Static helper that takes the activity so listeners can call it. Flag 0 sets the music stream
     * without showing the system volume UI. A SecurityException from the audio service is logged
     * and the volume stays as it was.
     */
    public static void setVolume(MediaWidgetActivity activity, int volume) {
        try {
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        } catch (SecurityException e) {
            Log.w("MusicDeck", "setStreamVolume refused", e);
        }
    }

    /**
     * Extrapolates the live position because the session only reports the position at its last
     * update. State 3 is PlaybackState.STATE_PLAYING. Example: position 60000 ms last updated 2000
     * ms ago at speed 1.0 gives 62000. A negative result, for example from negative speed, is
     * clamped to 0.
     */
    public static long estimatePosition(PlaybackState playbackState) {
        long position = playbackState.getPosition();
        if (playbackState.getState() == 3) {
            long jElapsedRealtime = SystemClock.elapsedRealtime() - playbackState.getLastPositionUpdateTime();
            if (jElapsedRealtime > 0) {
                position += (long) (playbackState.getPlaybackSpeed() * jElapsedRealtime);
            }
        }
        return Math.max(0L, position);
    }

    /**
     * Drops milliseconds and switches to an hour field at 60 minutes. For example, 3725000 ms
     * gives 62 min 5 s, which prints as "1:02:05", and 65000 prints as "1:05". Negative input
     * prints "0:00". Locale.US keeps ASCII digits whatever the device locale.
     */
    public static String formatTime(long positionMs) {
        long seconds = Math.max(0L, positionMs) / 1000L;
        long minutes = seconds / 60L;
        long remainingSeconds = seconds % 60L;
        if (minutes >= 60L) {
            return String.format(Locale.US, "%d:%02d:%02d", minutes / 60L, minutes % 60L, remainingSeconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, remainingSeconds);
    }

    /**
     * Null-safe check for STATE_PLAYING (3). A session with no playback state counts as not
     * playing.
     */
    public static boolean isPlaying(PlaybackState playbackState) {
        return playbackState != null && playbackState.getState() == 3;
    }

    /**
     * Replaces any touch listener already on the view.
     */
    public static void installTouchListener(View view) {
        view.setOnTouchListener(new ButtonTouchListener(4));
    }

    /**
     * Edits the existing layout params in place without calling setLayoutParams, which works here
     * because it runs in onCreate before the first layout pass. Example: size 185 and scale 0.285
     * give 53 px padding per side, leaving a 79 px icon area.
     */
    public static void styleControlButton(ImageButton button, int sizePx, float iconScale) {
        button.getLayoutParams().width = sizePx;
        button.getLayoutParams().height = sizePx;
        int pad = Math.round(sizePx * iconScale);
        button.setPadding(pad, pad, pad, pad);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Safe to call repeatedly. A refused add leaves the flag false, so the next onStart or
     * onResume tries again.
     */
    public final void registerSessionsListener() {
        if (sessionsListenerRegistered) {
            return;
        }
        try {
            mediaSessionManager.addOnActiveSessionsChangedListener(sessionsListener, listenerComponent);
            sessionsListenerRegistered = true;
        } catch (SecurityException e) {
            Log.w("MusicDeck", "sessions listener refused", e);
        }
    }

    /**
     * On API 33 and later the export flag is passed explicitly, and the two-argument overload is
     * used below that. The flag is set only after registration, so onStop unregisters only what
     * was registered.
     */
    public final void registerVolumeReceiver() {
        if (volumeReceiverRegistered) {
            return;
        }
        IntentFilter volumeFilter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        int i = Build.VERSION.SDK_INT;
        BadgeReceiver receiver = volumeReceiver;
        if (i >= 33) {
            registerReceiver(receiver, volumeFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(receiver, volumeFilter);
        }
        volumeReceiverRegistered = true;
    }

    public final void refreshActiveSession() {
        List<MediaController> activeSessionsList;
        try {
            // Throws SecurityException when listenerComponent is not an enabled notification
            // listener. Other failures are logged and the deck is left as it is.
            activeSessionsList = mediaSessionManager.getActiveSessions(listenerComponent);
        } catch (SecurityException e) {
            Toast.makeText(this, getString(R.string.cannot_access_media_sessions_please_grant_permissions), Toast.LENGTH_LONG).show();
            return;
        } catch (Exception e) {
            Log.w("MusicDeck", "getActiveSessions failed", e);
            return;
        }
        // Prefer the first session that is playing, else the first session at all.
        MediaController activeController = null;
        for (MediaController controller : activeSessionsList) {
            if (isPlaying(controller.getPlaybackState())) {
                activeController = controller;
                break;
            }
        }
        if (activeController == null && !activeSessionsList.isEmpty()) {
            activeController = activeSessionsList.get(0);
        }
        // Remember the app behind the playing session, skipping this launcher itself.
        if (activeController != null && isPlaying(activeController.getPlaybackState())) {
            String pkg = activeController.getPackageName();
            if (!TextUtils.isEmpty(pkg) && !pkg.equals(MusicPlayerFinder.defaultPlayer) && !pkg.equals(getPackageName())) {
                MusicPlayerFinder.defaultPlayer = pkg;
                Context ctx = getApplicationContext();
                MusicPlayerFinder.EXECUTOR.execute(new DelayedPlayerTask(ctx, 0, pkg));
            }
        }
        // No session at all: clear every readout, show default art and the placeholder chip, and
        // fade the chip to 0.45 alpha over 420 ms before the end action runs.
        if (activeController == null) {
            releaseController();
            musicTitleArcView.setText("");
            elapsedTimeText.setText("--:--");
            remainingTimeText.setText("--:--");
            musicSeekArc.setDuration(0L);
            updatePlayButton(false);
            applyDefaultArt();
            updateSourceChip(null);
            sourceChip.animate().alpha(0.45f).setDuration(420L).withEndAction(new MediaWidgetTask(this, 2)).start();
            return;
        }
        // The same session as before, matched by token, just refreshes its data. Registering again
        // would attach the callback a second time.
        if (mediaController != null && mediaController.getSessionToken().equals(activeController.getSessionToken())) {
            updateMetadata();
            updateProgress();
            updatePlayButton(isPlaying(mediaController.getPlaybackState()));
            return;
        }
        // Detaching the old controller before swapping keeps callbacks from the old session from
        // reaching the shared callback.
        releaseController();
        mediaController = activeController;

        activeController.registerCallback(callback, handler);
        updateSourceChip(mediaController.getPackageName());
        updateMetadata();
        updateProgress();
        updatePlayButton(isPlaying(mediaController.getPlaybackState()));
    }

    /**
     * Unregister failures are ignored. Nulling the field makes updateMetadata and updateProgress
     * no-ops until a new controller is chosen.
     */
    public final void releaseController() {
        if (mediaController != null) {
            try {
                mediaController.unregisterCallback(callback);
            } catch (Exception e) {
            }
            mediaController = null;
        }
    }

    /**
     * Returns early on a finishing or destroyed activity because Glide refuses to start loads for
     * a destroyed activity. A theme-supplied default image takes priority. Otherwise clear cancels
     * any pending Glide load so a late album-art result cannot replace the built-in drawable,
     * which is created once and reused.
     */
    public final void applyDefaultArt() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ThemeManager themeManager = ThemeManager.getInstance(this);
        if (themeManager.isCustomThemeActive() && themeManager.getCurrentTheme() != null
                && themeManager.getCurrentTheme().assets.mediaDefaultAlbumArt != null) {
            RequestBuilder<Drawable> request = Glide.with(this).load(themeManager.getCurrentTheme().assets.mediaDefaultAlbumArt);
            request.centerCrop().into(coverImageView);
            return;
        }
        RequestManager requestManager = Glide.with(this);
        requestManager.clear(coverImageView);
        if (defaultAlbumArt == null) {
            defaultAlbumArt = new DefaultArtDrawable(this);
        }
        coverImageView.setImageDrawable(defaultAlbumArt);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_util);

        // Marks the widget as open. onDestroy clears it.
        HomeFragment.setWidgetOpen(this, true);

        baseWidth = ViewUtils.getContentWidth(this);
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Fit the deck into the band below the top padding, capped by the screen width.
        int topPad = Math.round(screenHeight * 0.37f);
        int contentHeight = Math.round(screenHeight * 0.972f) - topPad;
        int headerGap = Math.round(screenHeight * 0.035f);
        // The 1.0125 divisor and the 1.14 width cap bound the deck by the free height and by the
        // screen width. Whichever is smaller wins.
        ringDiameter = Math.min(
                Math.round((contentHeight - headerGap) / 1.0125f),
                Math.round(baseWidth * 1.14f));
        int deckTop = Math.round(ringDiameter * 0.455f);

        // Vertically center the ring block within the remaining free space.
        ringTopOffset = Math.max(0, contentHeight - deckTop - (Math.round(ringDiameter * 0.55750006f) + headerGap)) / 2
                + (topPad + deckTop);

        // Primary and secondary derive from the theme color. themeColor separately holds the
        // accent used for the tick ring and the permission button.
        primary_color = ThemeUtils.toPrimaryColor(ThemeUtils.getThemeColor(this));
        secondary_color = ThemeUtils.withAlpha(primary_color, 120);
        themeColor = ThemeUtils.getAccentColor(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaSessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
        // The same component is passed to getActiveSessions and to the sessions listener. Both
        // succeed only once notification access is granted to it.
        listenerComponent = new ComponentName(this, JarvisNotificationListenerService.class);

        mainView = findViewById(R.id.mahaMainLay);
        mainLayout = findViewById(R.id.main_container);
        deckLayout = findViewById(R.id.deck_lay);
        tickRingBackground = findViewById(R.id.tick_ring);
        coverImageView = findViewById(R.id.albumArt);
        musicCoreRingView = findViewById(R.id.core_ring);
        musicSeekArc = findViewById(R.id.seekBar);
        musicTitleArcView = findViewById(R.id.songTitle);
        elapsedTimeText = findViewById(R.id.textElapsed);
        remainingTimeText = findViewById(R.id.textRemaining);
        scrubReadout = findViewById(R.id.scrub_readout);
        volumeLadder = findViewById(R.id.volume_ladder);
        arcLayout = findViewById(R.id.arcLayout);
        rewindButton = findViewById(R.id.btnRewind);
        prevButton = findViewById(R.id.btnPrev);
        playPauseButton = findViewById(R.id.btnPlayPause);
        nextButton = findViewById(R.id.btnNext);
        forwardButton = findViewById(R.id.btnForward);
        sourceChip = findViewById(R.id.source_chip);
        chipIcon = findViewById(R.id.chip_icon);
        chipLabel = findViewById(R.id.chip_label);
        permissionOverlayView = findViewById(R.id.permissionPromptView);

        // Square deck, centered horizontally. Subtracting half the diameter puts its center on
        // ringTopOffset, so 1505 - 615 = 890 in the onCreate example.
        FrameLayout.LayoutParams deckLp = new FrameLayout.LayoutParams(ringDiameter, ringDiameter, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        deckLp.topMargin = ringTopOffset - (ringDiameter / 2); // center-align ring on baseline
        deckLayout.setLayoutParams(deckLp);

        // Tick ring (0.55), core ring (0.46) and cover (0.40) are concentric squares centered in
        // the deck, with the cover drawn smallest.
        int tickPx = Math.round(ringDiameter * TICK_SIZE_RATIO);
        RelativeLayout.LayoutParams tickLp = new RelativeLayout.LayoutParams(tickPx, tickPx);
        tickLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        tickRingBackground.setLayoutParams(tickLp);
        int coverPx = Math.round(ringDiameter * 0.4f);
        RelativeLayout.LayoutParams coverLp = new RelativeLayout.LayoutParams(coverPx, coverPx);
        coverLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverImageView.setLayoutParams(coverLp);
        int corePx = Math.round(ringDiameter * 0.46f);
        RelativeLayout.LayoutParams coreLp = new RelativeLayout.LayoutParams(corePx, corePx);
        coreLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        musicCoreRingView.setLayoutParams(coreLp);

        // Place the elapsed/remaining readouts on a circle around the deck center.
        float seekRadius = ringDiameter * SEEK_RADIUS_RATIO;
        double elapsedRad = Math.toRadians(ELAPSED_DEG);
        elapsedTimeText.setTranslationX((float) (Math.cos(elapsedRad) * seekRadius));
        elapsedTimeText.setTranslationY((float) (Math.sin(elapsedRad) * seekRadius));
        double remainingRad = Math.toRadians(REMAINING_DEG);
        remainingTimeText.setTranslationX((float) (Math.cos(remainingRad) * seekRadius));
        remainingTimeText.setTranslationY((float) (Math.sin(remainingRad) * seekRadius));

        arcLayout.setRadius(ringDiameter * ARC_RADIUS_RATIO);
        arcLayout.setStartAngle(ARC_START_DEG);
        arcLayout.setSweepAngle(ARC_SWEEP_DEG);

        // Button hit targets: responsive with a 48dp floor.
        float density = getResources().getDisplayMetrics().density;
        int minTapPx = Math.round(TOUCH_TARGET_MIN_DP * density);
        styleControlButton(playPauseButton, Math.max(minTapPx, Math.round(ringDiameter * PRIMARY_BUTTON_RATIO)), ICON_SCALE_PRIMARY);
        styleControlButton(prevButton, Math.max(minTapPx, Math.round(ringDiameter * SECONDARY_BUTTON_RATIO)), ICON_SCALE_SECONDARY);
        styleControlButton(nextButton, Math.max(minTapPx, Math.round(ringDiameter * SECONDARY_BUTTON_RATIO)), ICON_SCALE_SECONDARY);
        styleControlButton(rewindButton, Math.max(minTapPx, Math.round(ringDiameter * SEEK_BUTTON_RATIO)), ICON_SCALE_SECONDARY);
        styleControlButton(forwardButton, Math.max(minTapPx, Math.round(ringDiameter * SEEK_BUTTON_RATIO)), ICON_SCALE_SECONDARY);

        FrameLayout.LayoutParams ladderLp = new FrameLayout.LayoutParams(Math.round(ringDiameter * LADDER_WIDTH_RATIO),
                Math.round(ringDiameter * LADDER_HEIGHT_RATIO),
                Gravity.TOP | Gravity.START);
        ladderLp.setMarginStart(Math.round(baseWidth * 0.01f));
        // Ladder top is ringTopOffset minus 37 percent of the diameter, so 1505 - 455 = 1050 in
        // the onCreate example.
        ladderLp.topMargin = ringTopOffset - Math.round(ringDiameter * LADDER_OVERHANG_RATIO);
        volumeLadder.setLayoutParams(ladderLp);

        // -2 is WRAP_CONTENT. The chip's top sits at the same 0.5575-diameter offset below the
        // deck center that onCreate reserved in its vertical centering.
        FrameLayout.LayoutParams chipLp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        chipLp.topMargin = Math.round(ringDiameter * 0.55750006f) + ringTopOffset;
        sourceChip.setLayoutParams(chipLp);

        Typeface typeface = ThemeUtils.getTypeface(this);
        tickRingBackground.setBackground(new RingDrawable2(ThemeUtils.withAlpha(themeColor, 90)));
        musicTitleArcView.setTypeface(typeface);
        musicTitleArcView.setTextColor(ThemeUtils.getTitleColor(this));
        TextView[] textViewArr = {elapsedTimeText, remainingTimeText};
        for (TextView textView : textViewArr) {
            textView.setTypeface(typeface);
            textView.setTextColor(secondary_color);
            // Unit 0 is COMPLEX_UNIT_PX, so text size tracks baseWidth rather than user font
            // scaling.
            textView.setTextSize(0, baseWidth * 0.027f);
            textView.setText("--:--");
        }
        scrubReadout.setTypeface(typeface);
        scrubReadout.setTextColor(primary_color);
        scrubReadout.setTextSize(0, baseWidth * 0.085f);
        scrubReadout.setLetterSpacing(0.06f);
        playPauseButton.setBackground(HaloDrawable.fromContext(this));
        prevButton.setBackground(HaloDrawable.fromContext(this));
        nextButton.setBackground(HaloDrawable.fromContext(this));
        ImageButton[] clickButtons = {playPauseButton, prevButton, nextButton};
        for (ImageButton button : clickButtons) {
            button.setColorFilter(primary_color);
        }
        ImageButton[] seekButtons = {rewindButton, forwardButton};
        for (ImageButton button : seekButtons) {
            GradientDrawable seekBg = StringUtils.createShape(GradientDrawable.OVAL);
            seekBg.setColor(ThemeUtils.getButtonFillColor(this));
            // Stroke width scales with baseWidth but never drops below 1 px, so it stays visible
            // on narrow screens.
            seekBg.setStroke(Math.max(1, Math.round(baseWidth * 0.0018f)), CompatUtils.getRippleColor(this));
            button.setBackground(seekBg);
            // Seek buttons get a 195-alpha tint so they read as secondary to the three main
            // controls.
            button.setColorFilter(ThemeUtils.withAlpha(primary_color, 195));
        }
        GradientDrawable chipBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                CompatUtils.getSurfaceVariantColor(this),
                CompatUtils.getBorderColor(this)
        });
        chipBg.setCornerRadius(baseWidth * 0.05f);
        chipBg.setStroke(Math.max(1, Math.round(baseWidth * 0.0022f)), CompatUtils.getRippleColor(this));
        sourceChip.setBackground(chipBg);

        // A custom theme image, when present, replaces the gradient chip background set just
        // above.
        ThemeManager themeManager = ThemeManager.getInstance(this);
        if (themeManager.isCustomThemeActive() && themeManager.getCurrentTheme() != null) {
            String mediaSelectAppBg = themeManager.getCurrentTheme().assets.mediaSelectAppBg;
            if (mediaSelectAppBg != null) {
                ThemeManager.loadImageToBackground(this, mediaSelectAppBg, sourceChip);
            }
        }

        int chipPadH = Math.round(baseWidth * 0.035f);
        int chipPadV = Math.round(baseWidth * 0.020f);
        sourceChip.setPadding(chipPadH, chipPadV, chipPadH, chipPadV);

        int chipIconPx = Math.round(baseWidth * 0.05f);
        chipIcon.getLayoutParams().width = chipIconPx;
        chipIcon.getLayoutParams().height = chipIconPx;

        chipLabel.setTypeface(typeface);
        chipLabel.setTextColor(primary_color);
        chipLabel.setTextSize(0, baseWidth * 0.028f);
        chipLabel.setLetterSpacing(0.08f);
        chipLabel.setMaxWidth(Math.round(baseWidth * 0.45f));
        ((LinearLayout.LayoutParams) chipLabel.getLayoutParams())
                .setMarginStart(Math.round(baseWidth * 0.022f));

        installTouchListener(playPauseButton);
        installTouchListener(prevButton);
        installTouchListener(nextButton);
        installTouchListener(rewindButton);
        installTouchListener(forwardButton);
        // Each control gets the same listener class with a distinct integer code that selects its
        // action.
        playPauseButton.setOnClickListener(new MediaClickListener(this, 4));
        prevButton.setOnClickListener(new MediaClickListener(this, 5));
        nextButton.setOnClickListener(new MediaClickListener(this, 6));
        rewindButton.setOnClickListener(new MediaClickListener(this, 7));
        forwardButton.setOnClickListener(new MediaClickListener(this, 8));
        coverImageView.setOnClickListener(new MediaClickListener(this, 0));
        musicSeekArc.setOnScrubListener(new TaggedHolder(9, this));
        sourceChip.setOnClickListener(new MediaClickListener(this, 1));
        installTouchListener(sourceChip);

        volumeLadder.setOnVolumeListener(new WidgetClickListener(5, this));
        // One listener instance serves both root views, so a tap anywhere outside the controls
        // behaves the same.
        MediaClickListener kb = new MediaClickListener(this, 3);
        mainView.setOnClickListener(kb);
        mainLayout.setOnClickListener(kb);
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 7));
        // With access granted the deck is shown now, and onStart then registers listeners and
        // refreshes again through the cheaper same-token path. Otherwise onStart returns early and
        // onResume finishes setup after access is granted.
        if (JarvisNotificationListenerService.isListenerEnabled(this)) {
            revealUi();
            return;
        }
        // Notification access missing: show the permission prompt instead of the deck.
        mainLayout.setVisibility(View.GONE);
        Typeface permTypeface = ThemeUtils.getTypeface(this);
        GradientDrawable permBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                CompatUtils.getSurfaceVariantColor(this),
                CompatUtils.getBorderColor(this)
        });
        permBg.setCornerRadius(baseWidth * 0.045f);
        permBg.setStroke(Math.max(1, Math.round(baseWidth * 0.0022f)), CompatUtils.getRippleColor(this));
        permissionOverlayView.setBackground(permBg);
        int permPad = Math.round(baseWidth * 0.06f);
        permissionOverlayView.setPadding(permPad, permPad, permPad, permPad);
        ImageView iconView = findViewById(R.id.perm_icon);
        int iconPx = Math.round(baseWidth * 0.14f);
        iconView.getLayoutParams().width = iconPx;
        iconView.getLayoutParams().height = iconPx;
        int iconPad = Math.round(iconPx * 0.24f);
        iconView.setPadding(iconPad, iconPad, iconPad, iconPad);
        GradientDrawable permIconBg = new GradientDrawable();
        permIconBg.setShape(GradientDrawable.OVAL);
        // The icon ring stroke is at least 2 px, using the accent at alpha 150.
        permIconBg.setStroke(Math.max(2, Math.round(baseWidth * 0.003f)), ThemeUtils.withAlpha(themeColor, 150));
        iconView.setBackground(permIconBg);
        TextView permissionTextView = findViewById(R.id.permissionText);
        permissionTextView.setTypeface(permTypeface);
        permissionTextView.setTextColor(primary_color);
        permissionTextView.setTextSize(0, baseWidth * 0.036f);
        ((LinearLayout.LayoutParams) permissionTextView.getLayoutParams()).topMargin = Math.round(baseWidth * 0.04f);
        Button permButton = findViewById(R.id.button1);
        permButton.setTypeface(permTypeface);
        permButton.setText(getString(R.string.continue_str).toUpperCase());
        permButton.setLetterSpacing(0.18f);
        // Button text uses the contrast color of the theme color so it stays legible on the accent
        // fill.
        permButton.setTextColor(ThemeUtils.getContrastColor(ThemeUtils.getThemeColor(this)));
        permButton.setTextSize(0, baseWidth * 0.030f);
        GradientDrawable permButtonBg = new GradientDrawable();
        permButtonBg.setCornerRadius(baseWidth * 0.060f);
        permButtonBg.setColor(themeColor);
        permButton.setBackground(permButtonBg);
        int btnPadH = Math.round(baseWidth * 0.080f);
        int btnPadV = Math.round(baseWidth * 0.022f);
        permButton.setPadding(btnPadH, btnPadV, btnPadH, btnPadV);
        ((LinearLayout.LayoutParams) permButton.getLayoutParams()).topMargin = Math.round(baseWidth * 0.050f);
        // Tapping the card or the button runs the same handler.
        MediaClickListener permClick = new MediaClickListener(this, 2);
        permissionOverlayView.setOnClickListener(permClick);
        permButton.setOnClickListener(permClick);
        // Starts transparent at 94 percent scale and grows into place over 240 ms.
        permissionOverlayView.setAlpha(0.0f);
        permissionOverlayView.setScaleX(0.94f);
        permissionOverlayView.setScaleY(0.94f);
        permissionOverlayView.setVisibility(View.VISIBLE);
        permissionOverlayView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(240L).setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        releaseController();
        HomeFragment.setWidgetOpen(this, false);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (awaitingPermission) {
            awaitingPermission = false;
            if (JarvisNotificationListenerService.isListenerEnabled(this)) {
                registerSessionsListener();
                registerVolumeReceiver();
                revealUi();
                handler.removeCallbacks(service);
                handler.post(service);
            } else {
                Toast.makeText(this, R.string.permission_required, Toast.LENGTH_SHORT).show();
            }
        }
        if (pendingRefresh) {
            pendingRefresh = false;
            if (deckShown) {
                refreshActiveSession();
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!JarvisNotificationListenerService.isListenerEnabled(this)) {
            return;
        }
        registerSessionsListener();
        registerVolumeReceiver();
        if (deckShown) {
            refreshActiveSession();
            syncVolumeLadder();
            handler.removeCallbacks(service);
            handler.post(service);
        }
    }

    @Override
    public final void onStop() {
        handler.removeCallbacks(service);
        if (sessionsListenerRegistered) {
            sessionsListenerRegistered = false;
            try {
                mediaSessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
            } catch (Exception e) {
            }
        }
        if (volumeReceiverRegistered) {
            volumeReceiverRegistered = false;
            try {
                unregisterReceiver(volumeReceiver);
            } catch (Exception e) {
            }
        }
        releaseController();
        super.onStop();
    }

    public final void dismiss() {
        // While the permission prompt is up the deck is hidden, so it finishes at once. Otherwise
        // it shrinks and fades the deck over 160 ms and leaves the rest to the end action.
        if (dismissing) {
            return;
        }
        dismissing = true;
        if (mainLayout.getVisibility() != View.VISIBLE) {
            finish();
            return;
        }
        mainLayout.animate().alpha(0f).scaleX(0.94f).scaleY(0.94f).setDuration(160L).setInterpolator(new AccelerateInterpolator()).withEndAction(new MediaWidgetTask(this, 0)).start();
    }

    public final void syncVolumeLadder() {
        // Writes the ladder's fields directly and redraws only on change. A reported max of 0
        // becomes 1, and a volume above max is clamped. For example, volume 20 with max 15 shows
        // level 15.
        VolumeLadderView ladder = volumeLadder;
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int max = Math.max(1, streamMaxVolume);
        int level = Math.max(0, Math.min(streamVolume, max));
        if (ladder.level != level || ladder.maxLevel != max) {
            ladder.level = level;
            ladder.maxLevel = max;
            ladder.invalidate();
        }
    }

    public final void updatePlayButton(boolean playing) {
        // Drives the icon, both rings and the tick-ring spin from one flag. One turn takes 150 s
        // and repeats forever. The spin is paused rather than cancelled so it resumes from the
        // same angle. When low-power mode is on, the else branch also pauses a spin that is
        // already running.
        playPauseButton.setImageResource(
                playing ? R.drawable.pause_24dp_e3e3e3_fill0_wght400_grad0_opsz24 : R.drawable.play_arrow_24dp_e3e3e3_fill0_wght400_grad0_opsz24);
        musicCoreRingView.setPlaying(playing);
        musicSeekArc.setPlaying(playing);
        boolean shouldAnimate = playing && !LowPowerUtil.isLowPowerMode(this);
        if (shouldAnimate) {
            if (rotationAnimator == null) {
                rotationAnimator = ObjectAnimator.ofFloat(tickRingBackground, View.ROTATION, new float[]{0.0f, 360.0f});
                rotationAnimator.setDuration(150000L);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setRepeatCount(-1);
            }
            if (rotationAnimator.isPaused()) {
                rotationAnimator.resume();
            } else if (!rotationAnimator.isStarted()) {
                rotationAnimator.start();
            }
        } else if (rotationAnimator != null && rotationAnimator.isStarted() && !rotationAnimator.isPaused()) {
            rotationAnimator.pause();
        }
    }

    public final void revealUi() {
        // Sets deckShown before refreshing so later lifecycle refreshes are allowed. The executor
        // task runs in the background while the session and volume are read here on the UI thread.
        deckShown = true;
        permissionOverlayView.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        MusicPlayerFinder.EXECUTOR.execute(new MediaWidgetTask(this, 3));
        refreshActiveSession();
        syncVolumeLadder();
        // Intro animation runs only once per activity instance.
        if (!introPlayed) {
            // Everything starts hidden and shrunk. maxAlphas lines up with arr2 by index, so the
            // two seek buttons animate to 0.8 and the rest to 1.0. The runnable is queued on
            // mainLayout so it runs after this call returns.
            introPlayed = true;
            View[] arr = {tickRingBackground, coverImageView, musicCoreRingView};
            for (View v : arr) {
                v.setAlpha(0f);
                v.setScaleX(0.92f);
                v.setScaleY(0.92f);
            }
            musicSeekArc.setAlpha(0f);
            musicTitleArcView.setAlpha(0f);
            elapsedTimeText.setAlpha(0f);
            remainingTimeText.setAlpha(0f);
            volumeLadder.setAlpha(0f);
            sourceChip.setAlpha(0f);
            View[] arr2 = {playPauseButton, prevButton, nextButton, rewindButton, forwardButton};
            float[] maxAlphas = {1.0f, 1.0f, 1.0f, 0.8f, 0.8f};
            for (int i = 0; i < arr2.length; i++) {
                arr2[i].setAlpha(0f);
                arr2[i].setScaleX(0.6f);
                arr2[i].setScaleY(0.6f);
            }
            mainLayout.post(new AnimationEndRunnable(this, arr, arr2, maxAlphas, 9));
        }
    }

    public final void updateMetadata() {
        // Null metadata leaves the previous title and art in place. Title and artist are joined
        // with a middle dot only when both are present: "A" and "B" give "A · B", artist alone
        // gives "B", and neither gives an empty title.
        if (mediaController == null) {
            return;
        }
        MediaMetadata mediaMetadata = mediaController.getMetadata();
        if (mediaMetadata == null) {
            return;
        }
        String string = mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE);
        String string2 = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(string)) {
            sb.append(string);
        }
        if (!TextUtils.isEmpty(string2)) {
            if (sb.length() > 0) {
                sb.append(" \u00b7 ");
            }
            sb.append(string2);
        }
        musicTitleArcView.setText(sb.toString());
        // The title is set before this check, and only the Glide work is skipped on a finishing
        // activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Bitmap bitmap = mediaMetadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        if (bitmap != null) {
            RequestBuilder<Drawable> request = Glide.with(this).as(Drawable.class).load(bitmap);
            // The bitmap is already in memory, so disk caching is turned off for it. Without a
            // bitmap, the themed or built-in default art is shown.
            RequestBuilder<Drawable> options = request.apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE));
            options.centerCrop().into(coverImageView);
            return;
        }
        applyDefaultArt();
    }

    public final void updateProgress() {
        // Returns without touching the views while scrubbing, when metadata or state is missing,
        // or when duration is 0 or less, so the last shown values stay.
        if (mediaController == null || scrubbing) {
            return;
        }
        MediaMetadata mediaMetadata = mediaController.getMetadata();
        PlaybackState playbackState = mediaController.getPlaybackState();
        if (mediaMetadata == null || playbackState == null) {
            return;
        }
        long j = mediaMetadata.getLong(MediaMetadata.METADATA_KEY_DURATION);
        if (j <= 0) {
            return;
        }
        // The estimate is capped at the duration. Example: duration 200000 with an estimate of
        // 215000 shows "3:20" elapsed and "-0:00" remaining.
        long jMin = Math.min(estimatePosition(playbackState), j);
        musicSeekArc.setDuration(j);
        musicSeekArc.setPosition(jMin);
        elapsedTimeText.setText(formatTime(jMin));
        TextView textView = remainingTimeText;
        Locale locale = Locale.US;
        textView.setText("-" + formatTime(j - jMin));
    }

    public final void updateSourceChip(String packageName) {
        // A null package shows the tinted placeholder and the "select app" label. For a real
        // package the tint is cleared first so the app icon keeps its own colors. A package the
        // PackageManager cannot resolve falls back to the placeholder with the raw package name as
        // its label.
        if (packageName == null) {
            chipIcon.setImageResource(R.drawable.util_music);
            chipIcon.setColorFilter(secondary_color);
            chipLabel.setText(getString(R.string.select_music_app));
            return;
        }
        chipIcon.clearColorFilter();
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            chipIcon.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
            chipLabel.setText(packageManager.getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            chipIcon.setImageResource(R.drawable.util_music);
            chipIcon.setColorFilter(secondary_color);
            chipLabel.setText(packageName);
        }
    }
}
