/*
 * A full-screen onboarding stage, built entirely in code, that follows the unique
 * "orbit_icon_sync" WorkManager job, fills eight preview slots with icons as they arrive and then
 * offers a choice between two icon styles. show() marks the offer as seen, fades the stage in,
 * starts a background task on a single-thread executor and observes the job's WorkInfo list with
 * the activity's lifecycle. The int state decides what the primary button does, through
 * stateIndex(), and every stage change bumps requestToken so pending work can tell it is out of
 * date. dismiss() is the one exit: it stops the handler, the observer and the executor, fades out,
 * then runs the completion task and detaches the view after a delay. ReactorView draws the central
 * ring: a spinning arc while connecting, otherwise a progress sweep.
 */
package zennotec.launcher.jarvis.ui.onboarding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LiveData;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import zennotec.launcher.jarvis.MainActivity;
import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import unnamed.IconSyncClickListener;
import unnamed.IconSyncListener;
import unnamed.IconSyncTask;
import unnamed.ReactorMode;
import unnamed.ThemeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The onboarding stage that syncs the launcher's styled icons: it follows the "orbit_icon_sync"
 * work, reveals the icons of eight installed apps as they arrive, then lets the user choose line
 * icons or the apps' original icons. It is offered once ("icon_sync_chooser_shown"); onComplete
 * runs when it is left.
 */
public class IconSyncStage extends FrameLayout {
    /** Analytics labels of the two icon styles, line first. */
    public static final String[] labels = {"line", "original"};
    /** The stage names in order: connecting, downloading, choosing, done. */
    public static final String[] stages = {"connecting", "downloading", "choosing", "done"};
    /** Apps shown first in the preview grid when installed. */
    public static final String[] PRIORITY_PACKAGES = {
            "com.whatsapp", "com.instagram.android", "com.google.android.youtube", "com.android.chrome",
            "com.google.android.gm", "com.spotify.music", "com.facebook.katana", "com.google.android.apps.maps",
            "com.snapchat.android", "com.google.android.apps.photos", "com.twitter.android", "com.netflix.mediaclient",
            "com.google.android.dialer", "com.google.android.apps.messaging", "com.android.vending", "com.google.android.calendar"};

    /**
     * Serves both as the Context for every child view and as the LifecycleOwner the WorkInfo
     * LiveData is observed with.
     */
    public final MainActivity activity;
    /**
     * The application context, used for preferences, WorkManager and icon loading.
     */
    public final Context appContext;
    public final Runnable onComplete;
    /**
     * Every delayed UI step is posted here, on the main thread; dismiss clears all of its
     * callbacks and messages at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs the task started by show(); after dismiss shuts it down, any further execute() call is
     * rejected by the executor.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Polls the synced icons while the work runs. */
    public final Runnable retryTask;

    /** 0 offer, 1 connecting, 3 downloading, 5 choosing the style, 6 complete, 7 left. */
    public int state;
    /** Bumped on every stage change, so a stale watchdog can tell it is out of date. */
    public int requestToken;
    public int selectedIndex;
    public int total;
    /**
     * Count of failed syncs; onIconFailed leaves the stage when this reaches 2.
     */
    public int failures;
    public ArrayList apps = new ArrayList();
    /**
     * One flag per preview slot, sized to match slotFrames.
     */
    public final boolean[] iconLoaded = new boolean[8];
    /**
     * Null until show() runs; kept with workObserver so dismiss can remove exactly the observer
     * that was added.
     */
    private LiveData<List<WorkInfo>> workInfos;
    private IconSyncListener workObserver;
    /**
     * The eight preview slots in grid order; revealIcon's index addresses this array.
     */
    public final FrameLayout[] slotFrames = new FrameLayout[8];
    /**
     * Width of the four grid columns: 56dp × 4 = 224dp.
     */
    public final int gridSize;
    /**
     * Starts true, so the line style is preselected when the chooser first opens.
     */
    public boolean lineIconsSelected = true;

    public final LinearLayout contentArea;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ReactorView reactorView;
    /**
     * The same object as reactorView, not a second ring.
     */
    public final ReactorView progressView;
    public final TextView countView;
    public final TextView totalLabel;
    public final TextView statusView;
    public final FrameLayout previewFrame;
    public final GridLayout iconGrid;
    public final TextView readyText;
    public final LinearLayout chooserPanel;
    public final LinearLayout lineIconsOption;
    public final LinearLayout originalIconsOption;
    public final LinearLayout lineIconsBox;
    public final LinearLayout originalIconsBox;
    public final TextView noteView;
    public final TextView primaryButton;
    public final TextView continueButton;

    public IconSyncStage(MainActivity activity, Runnable onComplete) {
        super(activity);
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.onComplete = onComplete;
        // Created once, so showConnecting can remove and re-post this same instance.
        this.retryTask = new IconSyncTask(this, 10);
        // A dark, nearly opaque backdrop; being clickable stops touches reaching the views
        // beneath, and alpha 0 keeps the stage invisible until show() fades it in.
        setBackgroundColor(0xF2050A10);
        setClickable(true);
        setAlpha(0f);

        contentArea = new LinearLayout(activity);
        contentArea.setOrientation(LinearLayout.VERTICAL);
        contentArea.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(20f);
        contentArea.setPadding(pad, pad, pad, pad);
        // -1 and -2 in these layout params are MATCH_PARENT and WRAP_CONTENT.
        addView(contentArea, new LayoutParams(-1, -1));

        titleView = text(22f, Color.WHITE);
        titleView.setText(R.string.icon_stage_title_core);
        contentArea.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        subtitleView = text(14f, 0xFFB8C8D4);
        subtitleView.setText(R.string.icon_stage_subtitle_core);
        contentArea.addView(subtitleView, new LinearLayout.LayoutParams(-1, -2));

        FrameLayout reactorFrame = new FrameLayout(activity);
        reactorView = new ReactorView(activity);
        progressView = reactorView;
        reactorFrame.addView(reactorView, new LayoutParams(dp(120f), dp(120f), Gravity.CENTER));
        LinearLayout counter = new LinearLayout(activity);
        counter.setOrientation(LinearLayout.VERTICAL);
        counter.setGravity(Gravity.CENTER);
        countView = text(24f, Color.WHITE);
        // The counter starts at "0"; totalLabel gets no text here.
        countView.setText("0");
        totalLabel = text(11f, 0xFFB8C8D4);
        counter.addView(countView);
        counter.addView(totalLabel);
        reactorFrame.addView(counter, new LayoutParams(-2, -2, Gravity.CENTER));
        LinearLayout.LayoutParams reactorParams = new LinearLayout.LayoutParams(-1, dp(140f));
        reactorParams.topMargin = dp(16f);
        contentArea.addView(reactorFrame, reactorParams);

        statusView = text(14f, 0xFFEFF4F8);
        contentArea.addView(statusView, new LinearLayout.LayoutParams(-1, -2));

        previewFrame = new FrameLayout(activity);
        iconGrid = new GridLayout(activity);
        iconGrid.setColumnCount(4);
        int cell = dp(56f);
        // Eight slots in four columns give two rows; each starts dimmed to 0.35 alpha until
        // revealIcon fades it to full.
        for (int i = 0; i < 8; i++) {
            FrameLayout frame = new FrameLayout(activity);
            frame.setAlpha(0.35f);
            ImageView icon = new ImageView(activity);
            frame.addView(icon, new LayoutParams(dp(40f), dp(40f), Gravity.CENTER));
            slotFrames[i] = frame;
            iconGrid.addView(frame, new ViewGroup.LayoutParams(cell, cell));
        }
        gridSize = cell * 4;
        previewFrame.addView(iconGrid, new LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL));
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(-1, -2);
        previewParams.topMargin = dp(16f);
        contentArea.addView(previewFrame, previewParams);

        readyText = text(14f, 0xFFEFF4F8);
        contentArea.addView(readyText, new LinearLayout.LayoutParams(-1, -2));

        chooserPanel = new LinearLayout(activity);
        chooserPanel.setOrientation(LinearLayout.HORIZONTAL);
        chooserPanel.setVisibility(View.GONE);
        // The chooser starts both gone and fully transparent; showStyleOptions changes only its
        // visibility.
        chooserPanel.setAlpha(0f);
        lineIconsBox = new LinearLayout(activity);
        originalIconsBox = new LinearLayout(activity);
        lineIconsOption = option(lineIconsBox, R.string.icon_stage_line_core);
        originalIconsOption = option(originalIconsBox, R.string.icon_stage_original_core);
        // Each option and button shares one listener class, told apart by the number passed in: 0
        // and 1 for the two style options, 2 and 3 for the two buttons.
        lineIconsOption.setOnClickListener(new IconSyncClickListener(this, 0));
        originalIconsOption.setOnClickListener(new IconSyncClickListener(this, 1));
        chooserPanel.addView(lineIconsOption, new LinearLayout.LayoutParams(0, -2, 1f));
        chooserPanel.addView(originalIconsOption, new LinearLayout.LayoutParams(0, -2, 1f));
        contentArea.addView(chooserPanel, new LinearLayout.LayoutParams(-1, -2));

        noteView = text(12f, 0xFFB8C8D4);
        noteView.setText(R.string.icon_stage_note_core);
        noteView.setVisibility(View.GONE);
        contentArea.addView(noteView, new LinearLayout.LayoutParams(-1, -2));

        View spacer = new View(activity);
        // A weight-1 spacer of zero height takes the leftover height, pushing both buttons to the
        // bottom.
        contentArea.addView(spacer, new LinearLayout.LayoutParams(-1, 0, 1f));

        primaryButton = text(16f, Color.WHITE);
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setColor(0xFF1E88B4);
        buttonBg.setCornerRadius(dp(24f));
        primaryButton.setBackground(buttonBg);
        primaryButton.setPadding(pad, dp(14f), pad, dp(14f));
        primaryButton.setText(R.string.icon_stage_sync_core);
        primaryButton.setOnClickListener(new IconSyncClickListener(this, 2));
        contentArea.addView(primaryButton, new LinearLayout.LayoutParams(-1, -2));

        continueButton = text(14f, 0xFFB8C8D4);
        continueButton.setPadding(pad, dp(12f), pad, dp(12f));
        continueButton.setText(R.string.continue_str);
        continueButton.setOnClickListener(new IconSyncClickListener(this, 3));
        contentArea.addView(continueButton, new LinearLayout.LayoutParams(-1, -2));

        // System bar insets arrive through this listener; applyInsets turns them into padding.
        ViewCompat.setOnApplyWindowInsetsListener(this, new IconSyncListener(this));
    }

    /** True while a stage is attached to the activity's content. */
    public static boolean isShowingIn(Activity activity) {
        // Checks only the direct children of android.R.id.content, so a stage nested deeper is not
        // found.
        if (activity == null) return false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return false;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof IconSyncStage) return true;
        }
        return false;
    }

    /**
     * Fades the stage in, lists the apps for the preview and follows the sync work. underOverlay
     * is true when a showcase still covers the stage; the fade then starts later.
     */
    public final void show(boolean underOverlay) {
        // Written before anything else, so the flag is set even if the stage is left at once.
        MyApplication.getPrefs(appContext).edit().putBoolean("icon_sync_chooser_shown", true).apply();
        // With underOverlay the 320 ms fade waits 600 ms first; otherwise it starts immediately.
        animate().alpha(1f).setStartDelay(underOverlay ? 600L : 0L).setDuration(320L).start();
        statusView.setText(R.string.icon_stage_offer_core);
        executor.execute(new IconSyncTask(this, 9));
        workObserver = new IconSyncListener(this);
        workInfos = WorkManager.getInstance(appContext).getWorkInfosForUniqueWorkLiveData("orbit_icon_sync");
        // LiveData delivers updates only while the activity is at least started and drops the
        // observer when it is destroyed.
        workInfos.observe(activity, workObserver);
    }

    /**
     * What the primary button does now: 3 starts the sync (the offer, or the retry after a failed
     * sync), 5 applies the chosen style (the chooser), 0 leaves the stage.
     */
    public final int stateIndex() {
        // States 1, 3, 6 and 7 all fall through to 0; for example state 3 (downloading) makes the
        // button leave the stage.
        if (state == 0) return 3;
        if (state == 5) return 5;
        return 0;
    }

    /** Shows that the sync is waiting for its work to run, and keeps polling for icons. */
    public final void showConnecting() {
        // Any watchdog or task posted for an earlier stage now sees a different token.
        ++requestToken;
        reactorView.setMode(ReactorMode.CONNECTING);
        statusView.setTextColor(0xFFEFF4F8);
        statusView.setText(R.string.icon_stage_connecting_core);
        continueButton.setVisibility(View.VISIBLE);
        noteView.setVisibility(View.GONE);
        // Removing before posting keeps only one pending retry, however often this is called; the
        // first retry runs 1.5 s later.
        handler.removeCallbacks(retryTask);
        handler.postDelayed(retryTask, 1500L);
    }

    /** A failed sync is retried once; a second failure leaves the stage. */
    public final void onIconFailed(String reason) {
        Log.w("IconSyncStage", "icon sync failed: " + reason);
        ++requestToken;
        // Pre-increment: the first failure makes failures 1 and takes the retry path below; the
        // second makes it 2 and posts the exit task instead.
        if (++failures >= 2) {
            handler.post(new IconSyncTask(this, 8));
            return;
        }
        statusView.setTextColor(0xFFFFB4A8);
        statusView.setText(R.string.icon_stage_retry_core);
        // Going back to state 0 makes stateIndex() return 3 again, so the re-enabled button
        // restarts the sync.
        state = 0;
        primaryButton.setText(R.string.icon_stage_sync_core);
        primaryButton.setEnabled(true);
    }

    /** Puts a synced icon into its preview slot. */
    public final void revealIcon(int index, Drawable icon) {
        // Indices outside 0..7 are ignored instead of throwing.
        if (index < 0 || index >= slotFrames.length) return;
        FrameLayout frame = slotFrames[index];
        ((ImageView) frame.getChildAt(0)).setImageDrawable(icon);
        frame.animate().alpha(1f).setDuration(260L).start();
    }

    /** Fills one style option with its preview icons; original tells which style they show. */
    public final void showIcons(LinearLayout box, List icons, boolean original) {
        // Clearing first means repeated calls replace the previews instead of appending to them.
        box.removeAllViews();
        int size = dp(28f);
        for (Object icon : icons) {
            ImageView view = new ImageView(getContext());
            view.setImageDrawable((Drawable) icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMarginEnd(dp(4f));
            box.addView(view, params);
        }
        // The content description is the analytics label: labels[1] "original" or labels[0]
        // "line".
        box.setContentDescription(labels[original ? 1 : 0]);
    }

    /** Shows or hides the style chooser; showing it moves the stage to state 5. */
    public final void showStyleOptions(boolean show) {
        if (show) {
            state = 5;
            chooserPanel.setVisibility(View.VISIBLE);
            // Re-applies the stored choice so the selected and alpha states of both options are
            // right when the chooser appears.
            setLineIconsSelected(lineIconsSelected);
        } else {
            chooserPanel.setVisibility(View.GONE);
        }
    }

    public final void setLineIconsSelected(boolean line) {
        lineIconsSelected = line;
        lineIconsOption.setSelected(line);
        originalIconsOption.setSelected(!line);
        // The unselected option is dimmed to 0.55 alpha; only one option is selected at a time.
        lineIconsOption.setAlpha(line ? 1f : 0.55f);
        originalIconsOption.setAlpha(line ? 0.55f : 1f);
    }

    public final void setTitleText(String title) {
        titleView.setText(title);
    }

    /** The icon the launcher shows for app ({package, activity}) with the synced icons. */
    public final Drawable loadStyledIcon(String[] app) {
        try {
            // Only the package name, app[0], is used; a RuntimeException from loading yields null.
            return ThemeUtils.loadAppIcon(appContext, app[0]);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Applies the system bar insets as padding. */
    public final void applyInsets(WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        // Padding equal to the bar insets keeps the content clear of the status and navigation
        // bars.
        setPadding(bars.left, bars.top, bars.right, bars.bottom);
    }

    /** Leaves the stage for reason after a short fade. */
    public final void exit(String reason) {
        // The 300 ms detach delay is longer than the 260 ms fade, so the stage is removed only
        // after it has faded out.
        dismiss(reason, 260L, 300L);
    }

    /**
     * Fades the stage out over fadeMillis, detaches it and runs onComplete after delayMillis. Only
     * the first call counts.
     */
    public final void dismiss(String reason, long fadeMillis, long delayMillis) {
        // State 7 marks a stage already left; later calls return here, so onComplete's task and
        // the detach are posted once.
        if (state == 7) return;
        state = 7;
        ++requestToken;
        Log.d("IconSyncStage", "leaving: " + reason);
        // This clears retryTask and anything else pending, which is why the completion task and
        // Detach are posted only after this line.
        handler.removeCallbacksAndMessages(null);
        if (workInfos != null) workInfos.removeObserver(workObserver);
        // A task already running on the executor may still finish; no new task is accepted.
        executor.shutdown();
        animate().alpha(0f).setStartDelay(0L).setDuration(fadeMillis).start();
        // Both runnables share one delay on one handler, so they run in posting order: task 3
        // first, then Detach.
        handler.postDelayed(new IconSyncTask(this, 3), delayMillis);
        handler.postDelayed(new Detach(this), delayMillis);
    }

    public final int dp(float value) {
        // Rounds to whole pixels; for example 20dp at density 2.75 gives 55 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    /**
     * Every text view is centred, with its size in sp so the user's font scale applies.
     */
    private TextView text(float sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * The box of preview icons sits above the label in a fixed 36dp row; showIcons fills that box
     * later.
     */
    private LinearLayout option(LinearLayout box, int labelRes) {
        LinearLayout option = new LinearLayout(getContext());
        option.setOrientation(LinearLayout.VERTICAL);
        option.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(10f);
        option.setPadding(pad, pad, pad, pad);
        box.setGravity(Gravity.CENTER);
        option.addView(box, new LinearLayout.LayoutParams(-2, dp(36f)));
        TextView label = text(13f, Color.WHITE);
        label.setText(labelRes);
        option.addView(label, new LinearLayout.LayoutParams(-1, -2));
        return option;
    }

    /** Removes a dismissed stage from its parent. */
    public static final class Detach implements Runnable {
        public final IconSyncStage stage;

        public Detach(IconSyncStage stage) {
            this.stage = stage;
        }

        @Override
        public void run() {
            // A stage that is already detached has no parent and is left alone.
            ViewGroup parent = (ViewGroup) stage.getParent();
            if (parent != null) parent.removeView(stage);
        }
    }

    /** The ring in the middle of the stage: a turning arc while waiting, the progress, then full. */
    public static class ReactorView extends View {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF bounds = new RectF();
        public ReactorMode mode = ReactorMode.CONNECTING;
        public float progress;

        public ReactorView(Context context) {
            super(context);
            // Arcs are stroked outlines with round ends.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        public final void setMode(ReactorMode mode) {
            this.mode = mode;
            // DONE always shows a full ring, whatever progress was set before.
            if (mode == ReactorMode.DONE) progress = 1f;
            invalidate();
        }

        public final void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The stroke is 6% of the width; the oval is inset by one stroke so the line is not
            // clipped at the edges. For example, a 360 px view gives a 21.6 px stroke.
            float stroke = getWidth() * 0.06f;
            paint.setStrokeWidth(stroke);
            bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            // A faint full circle is drawn first as the track under the coloured arc.
            paint.setColor(0x3333D6FF);
            canvas.drawArc(bounds, 0f, 360f, false, paint);
            paint.setColor(mode == ReactorMode.DONE ? 0xFF4CE0A0 : 0xFF33D6FF);
            if (mode == ReactorMode.CONNECTING) {
                // One full turn every 1600 ms: at t % 1600 = 400 the 70° arc starts at 90°.
                // postInvalidateOnAnimation keeps redrawing each frame for as long as the mode
                // stays CONNECTING.
                float start = (System.currentTimeMillis() % 1600L) * 360f / 1600f;
                canvas.drawArc(bounds, start, 70f, false, paint);
                postInvalidateOnAnimation();
            } else {
                // The sweep starts at the top (-90°) and runs clockwise; progress 0.5 draws 180°.
                canvas.drawArc(bounds, -90f, 360f * progress, false, paint);
            }
        }
    }
}
