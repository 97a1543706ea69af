/*
 * Selectable plan card for the paywall. It is a vertical LinearLayout holding a kicker row with an
 * IndicatorView, a title that can carry a smaller price suffix, and a note of up to two lines, all
 * drawn over a custom outline background with an optional badge tab. bindPlan fills in the texts
 * and the badge. setSelected animates selectionProgress from its current value toward 0 or 1, and
 * each frame runs applyProgress. applyProgress recolours the texts, feeds the indicator and
 * invalidates, so onDraw redraws the tint, borders, corner brackets and badge at that progress.
 */
package zennotec.launcher.jarvis.paywall;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.FontLoader;
import unnamed.IndicatorView;
import unnamed.RingDrawable;
import unnamed.StringUtils;

public class PlanCardView extends LinearLayout {

    public static final int COLOR_SURFACE = 0xFF070D16;
    public static final int COLOR_TITLE = 0xFFD9F6EF;
    public static final int COLOR_LABEL = 0xFF7FA3BF;
    public static final int COLOR_NOTE = 0xFF45607A;
    public static final int COLOR_BADGE_DARK = 0xFF04121E;
    public static final int COLOR_BADGE_WARM = 0xFF241503;

    public final TextView kickerView;
    public final TextView titleView;
    public final TextView noteView;
    public final IndicatorView indicatorView;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Path outlinePath = new Path();
    public final Path badgePath = new Path();
    public final Rect bounds = new Rect();

    /**
     * Sizes below are given in dp and multiplied by density, so on a density of 2 the cornerRadius
     * is 22px and the badgeHeight is 30px.
     */
    public final float density;
    public final float cornerRadius;
    public final float badgeHeight;

    /**
     * accentColor is the starting badgeColor, but badgeColor only follows a later accent change
     * when bindPlan runs again.
     */
    public int accentColor = 0xFF56C7FF;
    public int badgeColor = 0xFF56C7FF;
    public int badgeTextColor = COLOR_BADGE_DARK;
    public String badgeText;

    /**
     * Runs from 0 (unselected) to 1 (selected), and every progress-dependent colour, alpha and
     * offset in applyProgress and onDraw is derived from it.
     */
    public float selectionProgress = 0f;
    public ValueAnimator selectionAnimator;
    /**
     * Border shader cache, rebuilt in onDraw when it is null or the size differs from
     * cachedWidth/cachedHeight; setAccent clears it so the new colour is picked up.
     */
    public LinearGradient borderGradient;
    public int cachedWidth = -1, cachedHeight = -1;

    public PlanCardView(Context context) {
        this(context, null);
    }

    public PlanCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        density = getResources().getDisplayMetrics().density;
        cornerRadius = 11f * density;
        badgeHeight = 15f * density;

        setOrientation(VERTICAL);
        // ViewGroups skip onDraw by default, and the whole card background, borders and badge are
        // painted there.
        setWillNotDraw(false);
        setClickable(true);
        setFocusable(true);

        // The top padding clears the full badge height plus 8dp, so the kicker row sits below the
        // badge tab, which overhangs the outline's top edge.
        int topPad = (int) (badgeHeight + 8f * density);
        int hPad = (int) cornerRadius;
        setPadding(hPad, topPad, hPad, (int) (10f * density));

        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(Math.max(1f, density * 1.1f));
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(Math.max(1.5f, density * 1.8f));
        cornerPaint.setStrokeCap(Paint.Cap.SQUARE);
        badgeTextPaint.setTextAlign(Paint.Align.LEFT);

        // Each font load falls back to Typeface.DEFAULT on any Throwable, so a failed load changes
        // only the look and never stops construction.
        Typeface origami, bold, regular;
        try { origami = FontLoader.load(context, R.font.orbit_type); } catch (Throwable t) { origami = Typeface.DEFAULT; }
        try { bold    = FontLoader.load(context, R.font.rob_bold); }    catch (Throwable t) { bold = Typeface.DEFAULT; }
        try { regular = FontLoader.load(context, R.font.robot_light); } catch (Throwable t) { regular = Typeface.DEFAULT; }
        badgeTextPaint.setTypeface(origami);
        badgeTextPaint.setTextSize(7.5f * density);
        badgeTextPaint.setLetterSpacing(0.16f);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        kickerView = new TextView(context);
        kickerView.setTypeface(origami);
        kickerView.setTextSize(10.5f);
        kickerView.setLetterSpacing(0.18f);
        kickerView.setTextColor(COLOR_LABEL);
        kickerView.setSingleLine(true);
        kickerView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the kicker take all space left beside the fixed 13dp
        // indicator and ellipsize at the end.
        header.addView(kickerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        indicatorView = new IndicatorView(context);
        int indSize = (int) (13f * density);
        header.addView(indicatorView, new LayoutParams(indSize, indSize));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        titleView = new TextView(context);
        titleView.setTypeface(bold);
        titleView.setTextSize(19f);
        titleView.setTextColor(COLOR_TITLE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = (int) (6f * density);
        addView(titleView, titleLp);

        noteView = new TextView(context);
        noteView.setTypeface(regular);
        noteView.setTextSize(10f);
        noteView.setTextColor(COLOR_NOTE);
        noteView.setMaxLines(2);
        noteView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams noteLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        noteLp.topMargin = (int) (2f * density);
        addView(noteView, noteLp);
    }

    /**
     * Linear per-channel interpolation with t clamped to 0..1; for example, blending COLOR_LABEL's
     * red 127 toward the default accent's red 86 at t=0.5 gives round(106.5) = 107.
     */
    public static int blendColor(float t, int colorA, int colorZ) {
        t = Math.max(0f, Math.min(1f, t));
        return Color.argb(
                Math.round((Color.alpha(colorZ) - Color.alpha(colorA)) * t + Color.alpha(colorA)),
                Math.round((Color.red(colorZ) - Color.red(colorA)) * t + Color.red(colorA)),
                Math.round((Color.green(colorZ) - Color.green(colorA)) * t + Color.green(colorA)),
                Math.round((Color.blue(colorZ) - Color.blue(colorA)) * t + Color.blue(colorA)));
    }

    /**
     * Progress 0 leaves the kicker at COLOR_LABEL and the note at COLOR_NOTE; progress 1 makes the
     * kicker the accent and lifts the note to COLOR_LABEL.
     */
    public final void applyProgress() {
        int subtle = COLOR_LABEL;
        kickerView.setTextColor(blendColor(selectionProgress, subtle, accentColor));
        noteView.setTextColor(blendColor(selectionProgress, COLOR_NOTE, subtle));
        indicatorView.progress = selectionProgress;
        indicatorView.invalidate();
        invalidate();
    }

    /**
     * Changes the selected tint, borders and brackets on the next draw, without touching the
     * current badgeColor or the text colours until applyProgress runs.
     */
    public void setAccent(int color) {
        accentColor = color;
        borderGradient = null;
        invalidate();
    }

    public final void bindPlan(String kicker, String title, String priceLine, String note, String badge, boolean featured) {
        kickerView.setText(kicker);

        CharSequence titleText = title;
        // With a price line, the title and price are joined by two spaces, and the span from the
        // end of the title covers both spaces and the price at 55% size in COLOR_LABEL.
        if (!TextUtils.isEmpty(priceLine)) {
            SpannableString s = new SpannableString(StringUtils.concat(title, "  ", priceLine));
            int start = title.length();
            s.setSpan(new RelativeSizeSpan(0.55f), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(COLOR_LABEL), start, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleText = s;
        }
        titleView.setText(titleText);
        noteView.setText(note);
        noteView.setVisibility(TextUtils.isEmpty(note) ? GONE : VISIBLE);

        badgeText = badge;
        // Featured plans get a warm badge with dark warm text; others reuse the accent current at
        // bind time.
        badgeColor = featured ? 0xFFFFC24D : accentColor;
        badgeTextColor = featured ? COLOR_BADGE_WARM : COLOR_BADGE_DARK;

        // The note is appended only when it is non-null, so a null note adds nothing to the spoken
        // description.
        setContentDescription(kicker + ", " + title
                + (note == null ? "" : ", " + note));
        invalidate();
    }

    public void setNoteText(String text) {
        noteView.setText(text);
        noteView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        // Repeating the current state does nothing, so the animation is not restarted.
        if (isSelected() == selected) return;
        super.setSelected(selected);
        final float target = selected ? 1f : 0f;
        if (selectionAnimator != null) selectionAnimator.cancel();
        // Starting from the present selectionProgress rather than 0 or 1 lets a reversal
        // mid-animation continue smoothly from where it is.
        selectionAnimator = ValueAnimator.ofFloat(selectionProgress, target);
        selectionAnimator.setDuration(260);
        selectionAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        selectionAnimator.addUpdateListener(animation -> {
            selectionProgress = (float) animation.getAnimatedValue();
            applyProgress();
        });
        selectionAnimator.start();
    }

    /**
     * Cancels any running animation first so a pending frame cannot overwrite the jumped value,
     * then applies 0 or 1 at once.
     */
    public void setSelectedImmediate(boolean selected) {
        super.setSelected(selected);
        if (selectionAnimator != null) selectionAnimator.cancel();
        selectionProgress = selected ? 1f : 0f;
        applyProgress();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;

        // The card outline starts halfway down the badge, so the tab sits across its top edge.
        float tabClearance = 0.5f * badgeHeight;

        bounds.set(0, (int) tabClearance, w, h);
        float inset = strokePaint.getStrokeWidth() / 2f;
        RingDrawable.buildOutline(outlinePath, bounds, cornerRadius, inset);

        // The opaque surface is always painted first; the selection tint is then layered over it
        // with a separate shader pass.
        fillPaint.setShader(null);
        fillPaint.setColor(COLOR_SURFACE);
        canvas.drawPath(outlinePath, fillPaint);

        // Diagonal tint fading from 15% to 3% of the accent and then to transparent, all scaled by
        // progress, so it is invisible at 0.
        if (selectionProgress > 0f) {
            int s1 = RingDrawable.withAlpha(accentColor, 0.15f * selectionProgress);
            int s2 = RingDrawable.withAlpha(accentColor, 0.03f * selectionProgress);
            fillPaint.setShader(new LinearGradient(0, tabClearance, w * 0.9f, h,
                    new int[]{s1, s2, 0x00000000}, new float[]{0f, 0.6f, 1f}, Shader.TileMode.CLAMP));
            canvas.drawPath(outlinePath, fillPaint);
            fillPaint.setShader(null);
        }

        // The idle border fades out as selection grows: 16% accent alpha at progress 0, and
        // skipped entirely at 1.
        if (selectionProgress < 1f) {
            strokePaint.setShader(null);
            strokePaint.setColor(RingDrawable.withAlpha(accentColor, 0.16f * (1f - selectionProgress)));
            canvas.drawPath(outlinePath, strokePaint);
        }

        if (selectionProgress > 0f) {
            // The gradient depends only on size and accent, so it is reused across animation
            // frames instead of being rebuilt each time.
            if (borderGradient == null || cachedWidth != w || cachedHeight != h) {
                cachedWidth = w;
                cachedHeight = h;
                borderGradient = new LinearGradient(0, tabClearance, w, h,
                        new int[]{accentColor, RingDrawable.withAlpha(accentColor, 0.35f), accentColor},
                        new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            }
            strokePaint.setShader(borderGradient);
            // Setting the alpha after the shader fades the whole gradient border in with progress;
            // it is reset to 255 afterwards so the paint is left opaque.
            strokePaint.setAlpha(Math.round(255 * selectionProgress));
            canvas.drawPath(outlinePath, strokePaint);
            strokePaint.setShader(null);
            strokePaint.setAlpha(255);
        }

        // Corner brackets that slide in from outside the card as the selection grows
        if (selectionProgress > 0.01f) {
            float len = 11f * density;
            // Brackets start 8dp outside the card and close in to a 1dp inset; at progress 0.5 on
            // a density of 2, expand is 8px, so the left edge sits at 2 - 8 = -6px.
            float expand = (1f - selectionProgress) * 8f * density;
            float off = 1f * density;
            cornerPaint.setColor(RingDrawable.withAlpha(accentColor, selectionProgress));
            float l = off - expand;
            float t = tabClearance + off - expand;
            float r = w - off + expand;
            float b = h - off + expand;
            canvas.drawLine(l, t, l + len, t, cornerPaint);
            canvas.drawLine(l, t, l, t + len, cornerPaint);
            canvas.drawLine(r, b, r - len, b, cornerPaint);
            canvas.drawLine(r, b, r, b - len, cornerPaint);
            // The top-left and bottom-right corners get full L brackets; the other two corners get
            // single ticks set one cornerRadius in from the corner.
            canvas.drawLine(r, t + cornerRadius, r, t + cornerRadius + len, cornerPaint);
            canvas.drawLine(r - cornerRadius, t, r - cornerRadius - len, t, cornerPaint);
            canvas.drawLine(l, b - cornerRadius, l, b - cornerRadius - len, cornerPaint);
            canvas.drawLine(l + cornerRadius, b, l + cornerRadius + len, b, cornerPaint);
        }

        // Badge tab with a clipped top-right corner, drawn above the card outline
        if (!TextUtils.isEmpty(badgeText)) {
            float textPad = 7f * density;
            float textWidth = badgeTextPaint.measureText(badgeText);
            // The badge starts 10dp from the left, and its width is 24dp plus the text, capped at
            // the card width minus 4dp; clip cuts 42% of the badge height off its top-right
            // corner.
            float badgeW = Math.min(w - 4f * density, 10f * density + textWidth + 2f * textPad);
            float clip = badgeHeight * 0.42f;
            badgePath.reset();
            badgePath.moveTo(10f * density, 0);
            badgePath.lineTo(badgeW - clip, 0);
            badgePath.lineTo(badgeW, clip);
            badgePath.lineTo(badgeW, badgeHeight);
            badgePath.lineTo(10f * density, badgeHeight);
            badgePath.close();

            // The darker gradient end scales each channel by 0.62; for featured 0xFFC24D that
            // gives rgb(158, 120, 48).
            int deep = RingDrawable.withAlpha(Color.rgb(
                    Math.round(Color.red(badgeColor) * 0.62f),
                    Math.round(Color.green(badgeColor) * 0.62f),
                    Math.round(Color.blue(badgeColor) * 0.62f)), 1f);
            badgePaint.setShader(new LinearGradient(10f * density, 0, badgeW, badgeHeight,
                    new int[]{badgeColor, deep}, null, Shader.TileMode.CLAMP));
            canvas.drawPath(badgePath, badgePaint);
            badgePaint.setShader(null);

            badgeTextPaint.setColor(badgeTextColor);
            Paint.FontMetrics fm = badgeTextPaint.getFontMetrics();
            // Font ascent is negative, so subtracting half of ascent+descent from the tab's
            // midline centres the glyphs vertically in the badge.
            float baseline = badgeHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(badgeText, 10f * density + textPad, baseline, badgeTextPaint);
        }

        // Children are drawn afterwards in dispatchDraw, so the texts and indicator appear on top
        // of this background.
        super.onDraw(canvas);
    }
}
