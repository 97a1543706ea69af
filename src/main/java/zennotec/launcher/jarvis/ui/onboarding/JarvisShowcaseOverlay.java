package zennotec.launcher.jarvis.ui.onboarding;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.JarvisShowcaseClickListener;
import unnamed.MsaaConfigChooser;
import unnamed.ShowcaseRenderer;
import unnamed.ShowcaseStep;
import unnamed.ShowcaseTextAnimator;

/**
 * The first-run showcase laid over the home screen: a 3D device showing a capture of the home
 * screen, a caption that changes, then the title typed out with a tagline, and finally a continue
 * button with a five second countdown. Tapping continue or skip, or the countdown running out,
 * dismisses it. The callbacks are static because MainActivity sets them before the overlay exists.
 */
public class JarvisShowcaseOverlay extends FrameLayout {
    /** When the caption changes, the title appears and the continue countdown starts, in ms. */
    public static final long[] STEP_DELAYS_MS = {1800L, 3600L, 7200L};

    public static Runnable onDismissed;
    public static Runnable onExiting;
    /** The last home screen capture, reused when the showcase is opened again. */
    public static Bitmap heroBitmap;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final DeviceView deviceView;
    public final TextView captionView;
    public final LinearLayout contentLayout;
    public final TextView titleView;
    public final TextView taglineView;
    public final View accentLine;
    public final LinearLayout continueLayout;
    public final TextView continueButton;
    public final View continueLine;
    public int countdown;
    public boolean dismissing;

    public JarvisShowcaseOverlay(Context context, Bitmap hero) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setClickable(true);

        deviceView = new DeviceView(context);
        addView(deviceView, new LayoutParams(-1, -1));
        if (hero != null) deviceView.setHeroScreen(hero);

        captionView = text(context, 15f, 0xFFB8E8FF);
        captionView.setText(R.string.showcase_caption_core);
        LayoutParams captionParams = new LayoutParams(-1, -2, Gravity.TOP);
        captionParams.topMargin = (int) dp(72f);
        addView(captionView, captionParams);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setAlpha(0f);
        titleView = text(context, 30f, Color.WHITE);
        titleView.setLetterSpacing(0.2f);
        contentLayout.addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        accentLine = new View(context);
        accentLine.setBackgroundColor(0xFF33D6FF);
        accentLine.setScaleX(0f);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams((int) dp(120f), (int) dp(2f));
        lineParams.topMargin = (int) dp(8f);
        contentLayout.addView(accentLine, lineParams);
        taglineView = text(context, 14f, 0xFFB8E8FF);
        taglineView.setText(R.string.showcase_tagline_core);
        taglineView.setAlpha(0f);
        LinearLayout.LayoutParams taglineParams = new LinearLayout.LayoutParams(-1, -2);
        taglineParams.topMargin = (int) dp(8f);
        contentLayout.addView(taglineView, taglineParams);
        LayoutParams contentParams = new LayoutParams(-1, -2, Gravity.TOP);
        contentParams.topMargin = (int) dp(120f);
        addView(contentLayout, contentParams);

        continueLayout = new LinearLayout(context);
        continueLayout.setOrientation(LinearLayout.VERTICAL);
        continueLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        continueLayout.setAlpha(0f);
        continueButton = text(context, 16f, Color.WHITE);
        int pad = (int) dp(14f);
        continueButton.setPadding(pad, pad, pad, pad);
        continueButton.setOnClickListener(new JarvisShowcaseClickListener(this, 0));
        continueLayout.addView(continueButton, new LinearLayout.LayoutParams(-1, -2));
        continueLine = new View(context);
        continueLine.setBackgroundColor(0xFF33D6FF);
        continueLayout.addView(continueLine, new LinearLayout.LayoutParams((int) dp(160f), (int) dp(2f)));
        LayoutParams continueParams = new LayoutParams(-1, -2, Gravity.BOTTOM);
        continueParams.bottomMargin = (int) dp(48f);
        addView(continueLayout, continueParams);

        TextView skip = text(context, 13f, 0xFFB8E8FF);
        skip.setText(R.string.showcase_skip_core);
        skip.setPadding(pad, pad, pad, pad);
        skip.setOnClickListener(new JarvisShowcaseClickListener(this, 1));
        addView(skip, new LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
    }

    public static void setOnDismissed(Runnable runnable) {
        onDismissed = runnable;
    }

    public static void setOnExiting(Runnable runnable) {
        onExiting = runnable;
    }

    /**
     * Adds a showcase over the activity's content and starts it. The add is posted, so a call made
     * before setContentView still ends up above the content set there.
     */
    public static void show(Activity activity, Bitmap hero) {
        if (activity == null || activity.isFinishing()) return;
        JarvisShowcaseOverlay overlay = new JarvisShowcaseOverlay(activity, hero);
        activity.getWindow().getDecorView().post(new ShowcaseAttach(activity, overlay));
    }

    /** True while a showcase is attached to the activity's content. */
    public static boolean isShowing(Activity activity) {
        if (activity == null) return false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return false;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof JarvisShowcaseOverlay) return true;
        }
        return false;
    }

    /** Plans the caption change, the title and the continue countdown from the start. */
    public final void scheduleSteps() {
        handler.removeCallbacksAndMessages(null);
        captionView.setAlpha(1f);
        contentLayout.setAlpha(0f);
        continueLayout.setAlpha(0f);
        handler.postDelayed(new ShowcaseTextAnimator(this, R.string.showcase_caption_2_core, 0), STEP_DELAYS_MS[0]);
        handler.postDelayed(new ShowcaseStep(this, 1), STEP_DELAYS_MS[1]);
        handler.postDelayed(new ShowcaseStep(this, 2), STEP_DELAYS_MS[2]);
    }

    /** Shows the seconds left on the continue button; at zero the showcase closes. */
    public final void tickCountdown() {
        if (dismissing) return;
        if (countdown <= 0) {
            dismiss();
            return;
        }
        continueButton.setText(getResources().getString(R.string.showcase_continue_core, countdown));
        countdown--;
        handler.postDelayed(new ShowcaseStep(this, 0), 1000L);
    }

    /**
     * Types text into the title one letter at a time from index, then draws the accent line and
     * fades the tagline in.
     */
    public final void typeCaption(int index, String text) {
        if (index > text.length()) {
            accentLine.animate().scaleX(1f).setDuration(400L).start();
            taglineView.animate().alpha(1f).setDuration(400L).start();
            return;
        }
        titleView.setText(text.substring(0, index));
        handler.postDelayed(new TypeStep(this, index + 1, text), 55L);
    }

    public final float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Runs the exit callback once, fades out and then detaches through ShowcaseStep. */
    public final void dismiss() {
        if (dismissing) return;
        dismissing = true;
        handler.removeCallbacksAndMessages(null);
        Runnable exiting = onExiting;
        onExiting = null;
        if (exiting != null) exiting.run();
        animate().alpha(0f).setDuration(400L).withEndAction(new ShowcaseStep(this, 4)).start();
    }

    private static TextView text(Context context, float sp, int color) {
        TextView view = new TextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** The 3D device that shows the home screen capture, drawn by ShowcaseRenderer. */
    public static class DeviceView extends GLSurfaceView {
        public final ShowcaseRenderer parts;

        public DeviceView(Context context) {
            super(context);
            setEGLContextClientVersion(2);
            // Multisampled edges for the 3D device: 4x, else 2x, else none.
            setEGLConfigChooser(new MsaaConfigChooser());
            parts = new ShowcaseRenderer();
            setRenderer(parts);
        }

        /** The capture goes on the centre pillar. */
        public final void setHeroScreen(Bitmap bitmap) {
            parts.setTexture(bitmap, 2);
        }
    }

    /** Attaches a showcase to the activity's content once the window is set up. */
    public static final class ShowcaseAttach implements Runnable {
        public final Activity activity;
        public final JarvisShowcaseOverlay overlay;

        public ShowcaseAttach(Activity activity, JarvisShowcaseOverlay overlay) {
            this.activity = activity;
            this.overlay = overlay;
        }

        @Override
        public void run() {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null || activity.isFinishing()) return;
            content.addView(overlay, new LayoutParams(-1, -1));
            overlay.scheduleSteps();
        }
    }

    /** One letter of typeCaption. */
    public static final class TypeStep implements Runnable {
        public final JarvisShowcaseOverlay overlay;
        public final int index;
        public final String text;

        public TypeStep(JarvisShowcaseOverlay overlay, int index, String text) {
            this.overlay = overlay;
            this.index = index;
            this.text = text;
        }

        @Override
        public void run() {
            overlay.typeCaption(index, text);
        }
    }
}
