/*
 * Animates up to 12 columns of falling glyphs on a view-sized canvas. The constructor reads the
 * saved config and calls configure, which fixes the text size, row height, column width, colours
 * and, for custom text, the padded label rows; updateText runs it again and restarts the streams.
 * spawnStream claims a free slot in streams and places it in a column away from live streams.
 * startAnimation and resumeAnimation spawn one stream at once and post spawnTask on handler6,
 * while updateTask goes through postTask. onDraw ages each stream, retires it after 9 s and paints
 * its rows upward from stream.y, and nothing spawns or draws until onSizeChanged has stored a
 * size.
 */
package zennotec.launcher.jarvis.livebg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.icu.text.BreakIterator;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.AppCategoryUtils;
import unnamed.BackgroundConfig;
import unnamed.ColorUtils;
import unnamed.Easing;
import unnamed.RainStream;
import unnamed.StreamTask;

// Falling character streams: a bright head over a fading trail, with an optional
// flicker on one cell. Custom text is split into characters and repeated with
// blank gaps until there are at least 18 rows.
public class MatrixRainBackground
        extends BaseLiveBackground {
    /**
     * A colour value of 0 passed to configure means follow themeColor instead of a fixed colour.
     */
    public static final int NO_COLOR;
    /**
     * Size of the streams pool, and so the upper limit on streams live at once.
     */
    private static final int MAX_STREAMS = 12;
    public final Paint headPaint;
    public final Paint trailPaint;
    /**
     * Fixed pool reused by spawnStream; a slot is free while its active flag is false.
     */
    public final RainStream[] streams;
    public final Random random = new Random();
    /**
     * Main-thread handler that carries only spawnTask posts, so removeCallbacksAndMessages(null)
     * on it cancels pending spawns without touching updateTask.
     */
    public final Handler handler6 = new Handler(Looper.getMainLooper());
    public final StreamTask spawnTask = new StreamTask(this, 0);
    public final StreamTask updateTask = new StreamTask(this, 1);
    public final float density;
    /**
     * One-character scratch buffer, so single glyphs are drawn through drawText(char[], ...)
     * without building a String each time.
     */
    public final char[] charBuf = new char[1];
    public int headColor;
    public int trailColor;
    public boolean hasText;
    public boolean useThemeColor;
    /**
     * Rows per stream: the padded label count in text mode, or 18 (the glyph buffer length)
     * otherwise.
     */
    public int labelCount;
    public float textSize;
    /**
     * Text mode only: one entry per row, null for gap rows and blank units; labelWidths holds the
     * matching measured widths, with 0 for null.
     */
    public String[] labels;
    public float[] labelWidths;
    public int viewWidth;
    public int viewHeight;
    public float columnWidth;
    public float rowHeight;

    static {
        NO_COLOR = 0;
    }

    /**
     * Every stream starts inactive with column and head at -1 and an 18-glyph buffer, matching the
     * 18 rows used in glyph mode.
     */
    public MatrixRainBackground(Context context) {
        super(context);
        streams = new RainStream[MAX_STREAMS];
        for (int i = 0; i < MAX_STREAMS; i++) {
            RainStream stream = new RainStream();
            stream.column = -1;
            stream.head = -1;
            streams[i] = stream;
            stream.chars = new char[18];
        }
        density = context.getResources()
                .getDisplayMetrics().density * 100.0f;
        headPaint = new Paint(1);
        headPaint.setStyle(Paint.Style.FILL);
        headPaint.setTypeface(Typeface.MONOSPACE);
        trailPaint = new Paint(1);
        trailPaint.setStyle(Paint.Style.FILL);
        trailPaint.setTypeface(Typeface.MONOSPACE);
        // configure runs last because it sizes the paints created above.
        BackgroundConfig config = AppCategoryUtils.readMatrixConfig(
                context);
        configure(config.size, config.color, config.text);
    }

    /**
     * The size is clamped to 6–28 sp before conversion, so sizeDp 40 gives 28 sp and 3 gives 6 sp.
     * Null text counts as empty. Rows are 1.3 text sizes tall with text and 1.6 without, and
     * columns are never narrower than 16 dp.
     */
    public final void configure(int sizeDp, int customColor, String customText) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String text = customText == null ? "" : customText;
        this.hasText = !text.isEmpty();
        float sp = Math.max(6, Math.min(28, sizeDp));
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                metrics);
        headPaint.setTextSize(textSize);
        trailPaint.setTextSize(textSize);
        rowHeight = textSize * (hasText ? 1.3f : 1.6f);
        float minColumnPx = 16.0f * metrics.density;
        if (hasText) {
            List<String> units = new ArrayList<>();
            // Split into user-perceived characters so combined glyphs stay together.
            BreakIterator it = BreakIterator.getCharacterInstance();
            it.setText(text);
            int start = it.first();
            for (int end = it.next(); end != -1; end = it.next()) {
                units.add(text.substring(start, end));
                start = end;
            }
            // Falls back to glyph mode when the break iterator yields no units.
            if (units.isEmpty()) {
                hasText = false;
            } else {
                // Pads with gap rows until at least 18 rows exist: "ABC" uses 2 gaps per repeat
                // and grows 3, 8, 13, 18, stopping at exactly 18; "AB" uses 1 gap and grows 2, 5,
                // 8, 11, 14, 17, 20.
                int gapCount = units.size() <= 2 ? 1 : 2;
                List<String> padded = new ArrayList<>(units);
                while (padded.size() < 18) {
                    for (int g = 0; g < gapCount; g++) {
                        padded.add(null);
                    }
                    padded.addAll(units);
                }
                labelCount = padded.size();
                labels = new String[labelCount];
                labelWidths = new float[labelCount];
                for (int i = 0; i < labelCount; i++) {
                    String unit = padded.get(i);
                    // Whitespace-only units are stored as null like gaps, so onDraw skips them; if
                    // every unit is blank, all widths are 0 and the column width falls back to 16
                    // dp.
                    if (unit == null || unit.trim().isEmpty()) {
                        labels[i] = null;
                        labelWidths[i] = 0.0f;
                    } else {
                        labels[i] = unit;
                        labelWidths[i] = headPaint.measureText(unit);
                    }
                }
            }
        }
        if (hasText) {
            float maxWidth = 0.0f;
            for (float w : labelWidths) {
                maxWidth = Math.max(maxWidth, w);
            }
            // Widest label plus 45 % spacing; for example, a 30 px widest glyph gives 43.5 px
            // unless 16 dp is wider.
            columnWidth = Math.max(minColumnPx, maxWidth * 1.45f);
        } else {
            labels = null;
            labelWidths = null;
            // Glyph mode always draws 18 rows, one per entry of each stream's chars buffer.
            labelCount = 18;
            columnWidth = Math.max(minColumnPx, textSize * 1.9f);
        }
        // Theme mode copies the current accent into both colours, and onIdle refreshes them later.
        // A custom colour goes to headColor, and trailColor gets ColorUtils.blend of it with -1
        // (opaque white as an ARGB int) at 0.7.
        if (customColor == NO_COLOR) {
            useThemeColor = true;
            int accent = themeColor;
            trailColor = accent;
            headColor = accent;
        } else {
            useThemeColor = false;
            headColor = customColor;
            trailColor = ColorUtils.blend(0.7f, customColor, -1);
        }
    }

    /**
     * Does nothing until the view has a width, when every slot is busy, or when maxActive streams
     * already run. startY places the stream's last row, so 0 starts it at the top edge.
     */
    public final void spawnStream(float startY) {
        if (viewWidth == 0) return;
        // For example, 1080 px over 48 px columns gives 22 columns; at least 1 column is always
        // used.
        int columnCount = Math.max(1, (int) ((float) viewWidth / columnWidth));
        // Text mode caps live streams at 70 % of the columns, at least 3 and at most 12: 22
        // columns allow 12, and 10 columns allow 7. Glyph mode allows all 12.
        int maxActive = hasText ? Math.min(MAX_STREAMS, Math.max(3, (int) ((float) columnCount * 0.7f))) : MAX_STREAMS;
        int activeCount = 0;
        int freeSlot = -1;
        for (int i = 0; i < MAX_STREAMS; i++) {
            if (this.streams[i].active) {
                activeCount++;
            } else if (freeSlot == -1) {
                freeSlot = i;
            }
        }
        if (freeSlot == -1 || activeCount >= maxActive) return;
        // Try a few random columns and keep the one farthest from active streams.
        int bestColumn = -1;
        int bestSpacing = -1;
        int attempts = Math.min(columnCount, 10);
        for (int a = 0; a < attempts; a++) {
            int col = random.nextInt(columnCount);
            // spacing stays Integer.MAX_VALUE when no active stream has a column, so the first
            // sample wins. Streams seeded for the static frame have column -1 and are ignored
            // here.
            int spacing = Integer.MAX_VALUE;
            for (int i = 0; i < MAX_STREAMS; i++) {
                RainStream other = streams[i];
                if (other.active && other.column >= 0) {
                    spacing = Math.min(spacing, Math.abs(col - other.column));
                }
            }
            if (spacing > bestSpacing) {
                bestSpacing = spacing;
                bestColumn = col;
            }
        }
        // bestSpacing 0 means every sample hit a column already in use, so no stream is spawned
        // this time.
        if (bestColumn == -1 || bestSpacing == 0) return;
        RainStream stream = streams[freeSlot];
        stream.active = true;
        stream.startTime = System.currentTimeMillis();
        stream.head = -1;
        stream.column = bestColumn;
        // Text labels are centred on the column middle because onDraw subtracts half their width;
        // glyphs are drawn from their left edge at 30 % of the column.
        stream.x = bestColumn * columnWidth + (hasText ? columnWidth * 0.5f : columnWidth * 0.3f);
        stream.y = startY;
        // Speed in 0.7–1.0 also scales the stream's alpha in onDraw.
        stream.speed = 0.7f + random.nextFloat() * 0.3f;
        // Glyph mode refills the 18-entry buffer with random picks among the first 64 characters
        // of the pool.
        if (!hasText) {
            for (int i = 0; i < 18; i++) {
                stream.chars[i] = "01\u30a2\u30a4\u30a6\u30a8\u30aa\u30ab\u30ad\u30af\u30b1\u30b3ABCDEF0123456789\u30b5\u30b7\u30b9\u30bb\u30bd\u30bf\u30c1\u30c4\u30c6\u30c8\u30ca\u30cb\u30cc\u30cd\u30ce\u30cf\u30d2\u30d5\u30d8\u30db0A1B2C3D4E5F6789"
                        .charAt(random.nextInt(64));
            }
        }
    }

    @Override
    public final void startAnimation() {
        // Returns if already visible, so repeated calls don't stack posts.
        if (visible) return;
        visible = true;
        // When drawing is skipped, one still frame replaces the animation; without a size yet, the
        // method only invalidates.
        if (shouldSkipDrawing()) {
            if (viewWidth == 0 || viewHeight == 0) {
                invalidate();
                return;
            }
            // Static frame: a couple of fixed streams instead of the animation.
            long now = System.currentTimeMillis();
            int seeded = 2;
            for (int i = 0; i < seeded && i < MAX_STREAMS; i++) {
                RainStream stream = streams[i];
                stream.active = true;
                stream.startTime = now;
                // Column -1 keeps these seeded streams out of spawnStream's spacing check; they
                // sit at 60 % of the height with a fixed speed of 0.85.
                stream.column = -1;
                stream.x = Easing.spread(i, 0.5f, 0.25f, viewWidth);
                stream.y = viewHeight * 0.6f;
                stream.speed = 0.85f;
                stream.head = -1;
                if (!hasText) {
                    for (int c = 0; c < 18; c++) {
                        stream.chars[c] = "01\u30a2\u30a4\u30a6\u30a8\u30aa\u30ab\u30ad\u30af\u30b1\u30b3ABCDEF0123456789\u30b5\u30b7\u30b9\u30bb\u30bd\u30bf\u30c1\u30c4\u30c6\u30c8\u30ca\u30cb\u30cc\u30cd\u30ce\u30cf\u30d2\u30d5\u30d8\u30db0A1B2C3D4E5F6789"
                                .charAt(random.nextInt(64));
                    }
                }
            }
            invalidate();
            return;
        }
        armIdleTimer();
        postTask(updateTask, 0L);
        if (visible) {
            spawnStream(0.0f);
            // The next spawn waits 300–1100 ms: nextFloat*800-400 covers [-400, 400), and 700 is
            // added.
            long jitter = (long) (random.nextFloat() * 800.0f - 400.0f);
            handler6.postDelayed(spawnTask, jitter + 700L);
        }
    }

    @Override
    public final void pauseAnimation() {
        // Only handler6 is cleared here, which drops a pending spawnTask.
        handler6.removeCallbacksAndMessages(null);
    }

    @Override
    public final void resumeAnimation() {
        // Reposts updateTask and, while visible, spawns one stream now and schedules the next
        // spawn the same way startAnimation does.
        postTask(updateTask, 0L);
        if (visible) {
            spawnStream(0.0f);
            long jitter = (long) (random.nextFloat() * 800.0f - 400.0f);
            handler6.postDelayed(spawnTask, jitter + 700L);
        }
    }

    @Override
    public final void onIdle() {
        // Only theme-following colours are refreshed; a custom colour stays as configured.
        if (useThemeColor) {
            int accent = themeColor;
            trailColor = accent;
            headColor = accent;
        }
    }

    @Override
    public final void stopAnimation() {
        visible = false;
        cancelTask(updateTask);
        handler6.removeCallbacksAndMessages(null);
        // With every active flag cleared, onDraw paints nothing until new streams spawn.
        for (int i = 0; i < MAX_STREAMS; i++) {
            streams[i].active = false;
        }
        detachAnimation();
        invalidate();
    }

    /**
     * Text is trimmed here before configure. Every stream is dropped because the row count and
     * labels may have changed. New ones appear only while visible and not idleParked: one at 55 %
     * of the height so rain shows at once, and one from the top.
     */
    public final void updateText(int sizeDp, int customColor, String customText) {
        configure(sizeDp, customColor, customText == null ? "" : customText.trim());
        for (RainStream stream : streams) {
            stream.active = false;
            stream.head = -1;
        }
        handler6.removeCallbacksAndMessages(null);
        if (visible && !idleParked) {
            spawnStream(viewHeight * 0.55f);
            spawnStream(0.0f);
            long jitter = (long) (random.nextFloat() * 800.0f - 400.0f) + 700L;
            handler6.postDelayed(spawnTask, jitter);
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (viewWidth == 0 || viewHeight == 0) return;
        float baseAlpha = getBaseAlpha();
        long now = System.currentTimeMillis();
        headPaint.setColor(headColor);
        trailPaint.setColor(trailColor);
        float trailFade = 0.3f;
        // Text mode draws brighter: a trail base of 0.55 against 0.22, a head of 0.95 against 0.6,
        // and a fade floor of 0.35 against 0.3.
        float baseVisibility = hasText ? 0.55f : 0.22f;
        float headBrightness = hasText ? 0.95f : 0.6f;
        if (hasText) trailFade = 0.35f;
        for (int s = 0; s < MAX_STREAMS; s++) {
            RainStream stream = streams[s];
            if (stream.active) {
                long age = now - stream.startTime;
                // A stream lives 9 s; an expired one is freed here, during drawing, for
                // spawnStream to reuse.
                if (age > 9000L) {
                    stream.active = false;
                } else {
                    // Fade in over 500 ms, fade out over the last 800 ms.
                    float visibility = 1.0f;
                    // For example, age 250 ms gives 0.5, and age 8600 ms gives (9000-8600)/800 =
                    // 0.5.
                    if (age < 500L) visibility = age / 500.0f;
                    else if (age > 8200L) visibility = (9000L - age) / 800.0f;
                    for (int i = 0; i < labelCount; i++) {
                        // Row i sits (labelCount-1-i) rows above stream.y, so the last row lands
                        // on stream.y and the rest trail upward.
                        float y = stream.y - (labelCount - 1 - i) * rowHeight;
                        // Rows more than one row height outside the view are culled.
                        if (!(y < -rowHeight) && !(y > viewHeight + rowHeight)) {
                            // A flicker shows only while stream.head names this row and
                            // flickerUntil is still ahead of now; gap rows are skipped unless
                            // flickering.
                            boolean glitching = hasText && i == stream.head && now < stream.flickerUntil;
                            if (hasText && !glitching && labels[i] == null) continue;
                            boolean isHead = i == labelCount - 1;
                            int distance = labelCount - 1 - i;
                            float alpha;
                            Paint paint;
                            if (isHead) {
                                alpha = headBrightness * visibility * stream.speed * baseAlpha;
                                paint = trailPaint;
                            } else {
                                // The fade falls linearly over 8 rows to the floor: with trailFade
                                // 0.3, distance 4 gives 1-0.7*0.5 = 0.65, and anything past 8
                                // stays at 0.3.
                                float fade = distance > 8 ? trailFade : 1.0f - (1.0f - trailFade) * (distance / 8.0f);
                                alpha = fade * baseVisibility * visibility * stream.speed * baseAlpha;
                                paint = headPaint;
                            }
                            // Alpha is clamped to 0..1 before scaling to 0..255.
                            paint.setAlpha((int) (Math.max(0.0f, Math.min(1.0f, alpha)) * 255.0f));
                            if (!hasText) {
                                charBuf[0] = stream.chars[i];
                                canvas.drawText(charBuf, 0, 1, stream.x, y, paint);
                            } else if (glitching) {
                                charBuf[0] = stream.flickerChar;
                                canvas.drawText(charBuf, 0, 1, stream.x - 0.5f * stream.flickerWidth, y, paint);
                            } else {
                                canvas.drawText(labels[i], stream.x - 0.5f * labelWidths[i], y, paint);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The stored size gates both spawnStream and onDraw.
     */
    @Override
    public final void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        viewWidth = w;
        viewHeight = h;
    }
}
