/*
 * Paints an animated sky: a vertical two-color gradient, a fixed field of twinkling stars that
 * drift down the view, and slanted rain streaks when precipitation is on. The constructor makes
 * every particle once from a seeded Random, as fractions of 0..1. drawContent scales those
 * fractions by the current size and moves them with the inherited progress value over a 30-second
 * period. setCondition maps a weather label onto setDaylight and setPrecipitation, and each of
 * those redraws only when its value changes.
 */
package zennotec.launcher.jarvis.hud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import java.util.Random;

import unnamed.MathUtil;

/**
 * Animated sky background.
 *
 * <p>The view draws a cached sky gradient, drifting stars and optional rain.
 * The gradient shader is rebuilt only when the size, daylight amount or
 * accent color changes.
 */
public class HudSkyBackgroundView extends HudView {

    private static final int STAR_COUNT = 46;
    private static final int RAIN_COUNT = 90;

    public final Paint skyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint starPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Random random = new Random(20260818L);

    /**
     * Positions are fractions of the view size, so the same pattern fits any size without being
     * rebuilt.
     */
    public final float[] starX = new float[STAR_COUNT];
    public final float[] starY = new float[STAR_COUNT];
    public final float[] starRadius = new float[STAR_COUNT];
    public final float[] starPhase = new float[STAR_COUNT];

    public final float[] rainX = new float[RAIN_COUNT];
    public final float[] rainY = new float[RAIN_COUNT];
    public final float[] rainLength = new float[RAIN_COUNT];
    public final float[] rainSpeed = new float[RAIN_COUNT];

    public LinearGradient skyGradient;
    public int gradientWidth;
    public int gradientHeight;
    public int gradientTopColor;
    public int gradientBottomColor;

    public float daylight = 0.5f;
    public boolean precipitating = false;

    public HudSkyBackgroundView(Context context) {
        this(context, null);
    }

    public HudSkyBackgroundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        skyPaint.setStyle(Paint.Style.FILL);
        starPaint.setStyle(Paint.Style.FILL);

        // Use a fixed seed so particles keep their pattern between redraws.
        for (int i = 0; i < STAR_COUNT; i++) {
            starX[i] = random.nextFloat();
            starY[i] = random.nextFloat();
            // The raw radius lies in 0.6 to 2.8 and is later scaled by screen density and 0.6 in
            // drawContent.
            starRadius[i] = 0.6f + random.nextFloat() * 2.2f;
            starPhase[i] = random.nextFloat();
        }
        for (int i = 0; i < RAIN_COUNT; i++) {
            rainX[i] = random.nextFloat();
            rainY[i] = random.nextFloat();
            rainLength[i] = 0.02f + random.nextFloat() * 0.05f;
            // Speed lies in 0.8 to 2.2. drawContent multiplies it by 3, so a drop crosses the view
            // 2.4 to 6.6 times per animation period.
            rainSpeed[i] = 0.8f + random.nextFloat() * 1.4f;
        }
    }

    @Override
    public final long getAnimationPeriod() {
        return 30000L;
    }

    @Override
    public final void drawContent(Canvas canvas, int width, int height) {
        int accent = getAccentColor();

        // Blend the dark base colors toward the accent, more so with more daylight.
        int topTarget = Color.parseColor("#05070A");
        int bottomTarget = Color.parseColor("#0A0E14");
        // With daylight 0 the top takes 5% of the accent and the bottom 14%; at daylight 1 they
        // take 18% and 40%.
        int top = blendColor(0.05f + 0.13f * daylight, topTarget, accent);
        int bottom = blendColor(0.14f + 0.26f * daylight, bottomTarget, accent);

        // The cache key is the blended colors plus size, so a daylight change that rounds to the
        // same colors keeps the existing shader.
        if (skyGradient == null
                || gradientWidth != width
                || gradientHeight != height
                || gradientTopColor != top
                || gradientBottomColor != bottom) {
            skyGradient = new LinearGradient(0f, 0f, 0f, height, top, bottom,
                    Shader.TileMode.CLAMP);
            gradientWidth = width;
            gradientHeight = height;
            gradientTopColor = top;
            gradientBottomColor = bottom;
        }

        skyPaint.setShader(skyGradient);
        canvas.drawRect(0f, 0f, width, height, skyPaint);

        starPaint.setShader(null);
        starPaint.setColor(accent);
        for (int i = 0; i < STAR_COUNT; i++) {
            float slowDrift = progress * 0.12f;
            // Stars move down 0.12 of the height per period and wrap. For example, starY 0.9,
            // progress 0.5 and phase 0.3 give 0.9 + 0.06 + 0.3 = 1.26, which is drawn at 0.26 of
            // the height.
            float y = (starY[i] + slowDrift + starPhase[i]) % 1f;

            // Add soft twinkling without using random values in onDraw().
            float phase = (float) Math.sin((progress + starPhase[i]) * Math.PI * 2f);
            // Alpha runs from round(0.35 * 70) = 25 where the sine is 0 up to 70 at its peaks. The
            // per-star phase keeps the stars from twinkling in step.
            int alpha = Math.round((0.35f + Math.abs(phase) * 0.65f) * 70f);
            starPaint.setAlpha(alpha);

            // For example, starRadius 1.5 on a density-2 screen gives 1.5 * 2 * 0.6 = 1.8 px.
            float radius = starRadius[i] * getResources().getDisplayMetrics().density * 0.6f;
            canvas.drawCircle(starX[i] * width, y * height, radius, starPaint);
        }

        if (precipitating) {
            MathUtil.drawHaze(width, 0.0016f, 1.0f, starPaint);

            // Rain reuses starPaint as a stroke with fixed alpha 52. The style is reset to FILL
            // afterwards, or the next frame's stars would draw as outlines.
            starPaint.setStyle(Paint.Style.STROKE);
            starPaint.setAlpha(52);
            for (int i = 0; i < RAIN_COUNT; i++) {
                float y = (rainY[i] + progress * rainSpeed[i] * 3.0f) % 1f;
                float px = rainX[i] * width;
                float py = y * height;
                // Each streak runs down and to the left by 0.8% of the width, about 8.6 px on a
                // 1080 px view.
                float slant = width * 0.008f;
                float length = rainLength[i] * height;
                canvas.drawLine(px, py, px - slant, py + length, starPaint);
            }
            starPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void setAccentColor(int color) {
        super.setAccentColor(color);
        skyGradient = null;
    }

    public void setDaylight(float amount) {
        // The value is clamped to 0..1 first, so 1.4 becomes 1. Changes of 0.001 or less are
        // ignored and cause no redraw.
        float newValue = Math.max(0f, Math.min(1f, amount));
        if (Math.abs(daylight - newValue) > 0.001f) {
            daylight = newValue;
            skyGradient = null;
            invalidate();
        }
    }

    /**
     * Sets the sky for a weather condition: full daylight by day and none at night (lighter behind
     * clouds, sun or moon alike), and rain streaks for rain, snow and thunder. iconLabel is one of
     * sun, moon, cloud_sun, cloud_moon, cloud, fog, rain, snow, thunder; temp is not used here.
     */
    public void setCondition(String iconLabel, boolean isDay, double temp) {
        boolean overcast = "cloud".equals(iconLabel) || "fog".equals(iconLabel);
        // Cloud by day gives 0.75 and fog at night 0.15. Sun or cloud_sun by day gives 1, and any
        // other label at night gives 0.
        setDaylight(isDay ? (overcast ? 0.75f : 1f) : (overcast ? 0.15f : 0f));
        setPrecipitation("rain".equals(iconLabel) || "snow".equals(iconLabel) || "thunder".equals(iconLabel));
    }

    public void setPrecipitation(boolean enabled) {
        if (precipitating == enabled) {
            return;
        }
        precipitating = enabled;
        invalidate();
    }

    /**
     * Mixes each channel linearly from from toward to, with fraction clamped to 0..1; alpha is
     * dropped, so the result is opaque. For example, a red of 10 toward 255 at 0.5 gives
     * round(132.5) = 133.
     */
    public static int blendColor(float fraction, int from, int to) {
        float ratio = Math.max(0f, Math.min(1f, fraction));
        int red = Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * ratio);
        int green = Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * ratio);
        int blue = Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio);
        return Color.rgb(red, green, blue);
    }
}
