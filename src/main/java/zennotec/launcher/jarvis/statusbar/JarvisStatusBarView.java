/*
 * Draws a custom status bar strip from the shared ItemState held by EventBus, and repaints
 * whenever applyState delivers a new state. While the view is attached and shown it registers
 * itself in EventBus.listeners. The first such registration starts a shared set of Updater
 * sources, and the last unregistration stops them. onDraw fills the left side starting from any
 * left cutout. It fills the right side leftward from the battery, then centers the clock and moves
 * it aside if a middle cutout is in the way. Touches inside the bar schedule a long press, and a
 * tap or a downward swipe runs the shade opener when the status_bar_tap_shade preference is on.
 */
package zennotec.launcher.jarvis.statusbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

import unnamed.BarIcon;
import unnamed.EventBus;
import unnamed.Easing;
import unnamed.IconCache;
import unnamed.IconLoader;
import unnamed.ItemState;
import unnamed.MathUtil;
import unnamed.MiscUtils;
import unnamed.NotificationBadgeManager;
import unnamed.SignalTracker;
import unnamed.StatusBarListener;
import unnamed.StatusBarRenderer;
import unnamed.StringUtils;
import unnamed.SystemStateReceiver;
import unnamed.TaskRunnable6;
import unnamed.Updater;
import unnamed.ViewCompat3;
import unnamed.ViewTags;
import unnamed.WindowInsetsHelper;
import unnamed.ForwardingCallback;

public class JarvisStatusBarView extends View implements StatusBarListener {
    public static final int DEFAULT_MODE = 0;

    public final StatusBarRenderer renderer;
    public final int touchSlop;
    /**
     * Posted on an in-bar ACTION_DOWN with longPressTimeout delay. It is removed on a move past
     * slop, on up, on cancel and on detach, so it only runs when the finger stays put.
     */
    public final TaskRunnable6 longPressRunnable;
    public final long longPressTimeout;
    /**
     * Scratch buffer for getLocationInWindow, reused by every onDraw instead of allocating one per
     * frame.
     */
    public final int[] location;

    /**
     * Last state passed to applyState; onDraw reads only this field. It starts as
     * EventBus.currentState at construction.
     */
    public ItemState state;
    /**
     * Cutout rects in window coordinates, as last copied from WindowInsetsHelper; onDraw
     * translates them into view space.
     */
    public List barRects;
    public boolean touchEnabled;
    /**
     * Set by an ACTION_DOWN inside the bar and cleared on up, on cancel or on a downward swipe.
     * Clicks and swipes only count while it is true.
     */
    public boolean pressing;
    public float downX;
    public float downY;
    /**
     * Bar height used by the last onMeasure, without the fade extension. It starts at -1 so the
     * first updateBars always requests layout.
     */
    public int measuredHeight;
    /**
     * True while this view is registered in EventBus.listeners. refreshAttachment and stopUpdates
     * check it so registration and stopping each happen once per transition.
     */
    public boolean attached;
    public boolean previewMode;
    public Runnable barLongPressListener;
    public Runnable shadeOpener;

    public JarvisStatusBarView(Context context) {
        this(context, null);
    }

    public JarvisStatusBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        state = EventBus.currentState;
        barRects = Collections.emptyList();
        touchEnabled = true;
        measuredHeight = -1;
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        longPressRunnable = new TaskRunnable6(7, this);
        location = new int[2];
        renderer = new StatusBarRenderer(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Clearing willNotDraw makes sure onDraw runs for this view.
        setWillNotDraw(false);
        ForwardingCallback insetsListener = new ForwardingCallback(2, this);
        WeakHashMap tags = ViewTags.tags;
        ViewCompat3.setOnApplyWindowInsetsListener(this, insetsListener);
    }

    /**
     * In preview mode the height is a fixed 30dp, because unit 1 of applyDimension is dips: at
     * density 2.75 that is 82.5, rounded to 83 px. Otherwise WindowInsetsHelper supplies the
     * height for this context.
     */
    public final int computeBarHeight() {
        if (previewMode) {
            Context context = this.getContext();
            int cachedInset = WindowInsetsHelper.cachedStatusBarInset;
            return Math.round(TypedValue.applyDimension(1, 30.0F, context.getResources().getDisplayMetrics()));
        }
        return WindowInsetsHelper.getStatusBarHeight(this.getContext());
    }

    /**
     * Copies the helper's cutout rects only when they, or the bar height, differ from what was
     * last laid out. In that case it relayouts and redraws; equal input does nothing.
     */
    public final void updateBars() {
        List boundingRects = WindowInsetsHelper.boundingRects;
        int barHeight = this.computeBarHeight();
        if (!boundingRects.equals(this.barRects) || barHeight != this.measuredHeight) {
            this.barRects = boundingRects;
            this.requestLayout();
            this.invalidate();
        }

    }

    /**
     * Stores the new state and rebuilds the accessibility description from the same time text the
     * clock draws. When selectedIndex is non-negative, a middle-dot separator and the index with a
     * percent sign are appended, matching the battery label; a negative index leaves just the
     * time.
     */
    public final void applyState(ItemState itemState) {
        this.state = itemState;
        String str = this.renderer.formatTime(itemState);
        if (itemState.selectedIndex >= 0) {
            str = StringUtils.format(MathUtil.append(str, " \u00b7 "), itemState.selectedIndex, "%");
        }

        this.setContentDescription(str);
        this.invalidate();
    }

    public final void resetRenderer() {
        this.renderer.loadSettings();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Only acts while attached. The shared updaters are stopped only when this view was the last
     * listener, so other bars keep them running.
     */
    public final void stopUpdates() {
        if (this.attached) {
            this.attached = false;
            ArrayList listeners = EventBus.listeners;
            if (listeners.remove(this) && listeners.isEmpty()) {
                // EventBus.sources is emptied before the old updaters are stopped, so a later
                // refreshAttachment sees an empty list and starts a fresh set.
                List sources = EventBus.sources;
                EventBus.sources = Collections.emptyList();
                Iterator iter = sources.iterator();

                while (iter.hasNext()) {
                    Updater updater = (Updater) iter.next();

                    // A failing stop is swallowed so the remaining updaters are still stopped.
                    try {
                        updater.stop();
                    } catch (Exception ignored) {
                    }
                }

            }
        }
    }

    /**
     * Matches registration to visibility. Visible means attached to a window, window visibility
     * VISIBLE (0) and isShown. It registers on a hidden-to-visible change and unregisters on the
     * reverse; when the two already agree, repeated calls from the visibility callbacks change
     * nothing.
     */
    public final void refreshAttachment() {
        boolean visible;
        label40:
        {
            if (this.isAttachedToWindow()) {
                if (this.getWindowVisibility() == 0 && this.isShown()) {
                    visible = true;
                    break label40;
                }
            }

            visible = false;
        }
        if (visible && !this.attached) {
            this.attached = true;
            // Icons that failed to load earlier are forgotten, so onDraw will queue them again.
            IconCache.failed.clear();
            this.renderer.loadSettings();
            Context context = this.getContext();
            ArrayList listeners = EventBus.listeners;
            // The contains check keeps the listener list free of duplicates. stopUpdates depends
            // on this, since remove takes out only one entry.
            if (!listeners.contains(this)) {
                listeners.add(this);
            }

            // The first visible bar starts the shared state sources
            if (EventBus.sources.isEmpty()) {
                // The updaters are started with the application context, not this view's context.
                Context applicationContext = context.getApplicationContext();
                List sources = EventBus.sources = Arrays.asList(new Updater[]{new SystemStateReceiver(3), new SystemStateReceiver(1), new SignalTracker(0), new SignalTracker(1), new SystemStateReceiver(2), new SystemStateReceiver(0), new SystemStateReceiver(4), new NotificationBadgeManager()});
                Iterator iter = sources.iterator();

                while (iter.hasNext()) {
                    Updater updater = (Updater) iter.next();

                    // An updater that throws on start is skipped and the rest still start.
                    try {
                        updater.start(applicationContext);
                    } catch (Exception ignored) {
                    }
                }
            }

            // Pulls the current shared state right away instead of waiting for the next change.
            this.applyState(EventBus.currentState);
        } else if (!visible && this.attached) {
            this.stopUpdates();
        }

    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        WeakHashMap tags = ViewTags.tags;
        // Insets must be stored in WindowInsetsHelper before updateBars reads its bounding rects
        // and bar height.
        WindowInsetsHelper.updateWindowInsets(ViewCompat.getRootWindowInsets(this));
        this.updateBars();
        this.refreshAttachment();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Drops a pending long press so it cannot run after the view leaves the window.
        this.removeCallbacks(this.longPressRunnable);
        this.stopUpdates();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int barHeight = this.computeBarHeight();
        int viewHeight = this.getHeight();
        ItemState state = this.state;
        List rects;
        // With no cutouts there is nothing to translate.
        if (this.barRects.isEmpty()) {
            rects = this.barRects;
        } else {
            int[] loc = this.location;
            this.getLocationInWindow(loc);
            int offsetX = loc[0];
            int offsetY = loc[1];
            // A view at the window origin already shares window coordinates.
            if (offsetX == 0 && offsetY == 0) {
                rects = this.barRects;
            } else {
                // Translate window-space cutout rects into view space and keep the visible ones
                ArrayList clippedRects = new ArrayList(this.barRects.size());
                int clipHeight = this.computeBarHeight();

                for (Iterator iter = this.barRects.iterator(); iter.hasNext(); ) {
                    Rect rect = (Rect) iter.next();
                    Rect clippedRect = new Rect(rect.left - offsetX, rect.top - offsetY, rect.right - offsetX, rect.bottom - offsetY);
                    // Keeps only rects that, after translation, overlap the band from 0 to the bar
                    // height and from 0 to the width. Example: a cutout at (500,0,580,90) seen
                    // from a view at y=100 becomes (500,-100,580,-10), and is dropped because its
                    // bottom is not above 0.
                    if (clippedRect.bottom > 0 && clippedRect.top < clipHeight && clippedRect.right > 0 && clippedRect.left < this.getWidth()) {
                        clippedRects.add(clippedRect);
                    }
                }
                rects = clippedRects;
            }
        }

        StatusBarRenderer renderer = this.renderer;
        // Nothing is drawn until both the width and the bar height are positive. centerY is the
        // middle of the bar itself, not of the view, which is taller when the fade is on.
        if (width > 0 && barHeight > 0) {
            float totalWidth = (float) width;
            float centerY = (float) barHeight / 2.0F;

            // A cutout in the middle of the bar pushes the clock aside
            Rect centralRect = null;
            // Takes the first rect overlapping the bar whose center lies strictly between 30% and
            // 70% of the width. At width 1080 that means centers between 324 and 756.
            for (Iterator iter = rects.iterator(); iter.hasNext(); ) {
                Rect candidate = (Rect) iter.next();
                if (candidate.top < barHeight && (float) candidate.centerX() > totalWidth * 0.3F && (float) candidate.centerX() < totalWidth * 0.7F) {
                    centralRect = candidate;
                    break;
                }
            }

            if (renderer.fadeStatusBar) {
                // The cache key packs the view height into the high 32 bits and the
                // renderer.fontWeight color into the low 32 bits. The mask stops a negative color
                // from sign-extending over the height bits. The gradient is rebuilt only when
                // either value changes, and the key is kept in renderer.lastUpdateTime.
                long gradientKey = ((long) viewHeight << 32) | ((long) renderer.fontWeight & 4294967295L);
                long cachedKey = renderer.lastUpdateTime;
                Paint paint = renderer.basePaint;
                if (cachedKey != gradientKey) {
                    renderer.lastUpdateTime = gradientKey;
                    int[] gradientColors = new int[]{StatusBarRenderer.withAlpha(0.45F, renderer.fontWeight), StatusBarRenderer.withAlpha(0.0F, renderer.fontWeight)};
                    float[] gradientStops = new float[]{0.0F, 1.0F};
                    // The gradient runs from 45% alpha at the top to fully transparent at the
                    // view's bottom edge, covering the extension added in onMeasure.
                    paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, (float) viewHeight, gradientColors, gradientStops, Shader.TileMode.CLAMP));
                }

                canvas.drawRect(0.0F, 0.0F, totalWidth, (float) viewHeight, paint);
            }

            int accent = StatusBarRenderer.withAlpha(0.85F, renderer.accentColor);
            int dimColor = StatusBarRenderer.withAlpha(0.35F, renderer.primaryColor);
            float density = renderer.density;
            float gap = 6.0F * density;
            float margin = 12.0F * density;
            float leftInset = 0.0F;
            // Cutouts whose center is at or left of 30% of the width push the starting cursor past
            // their right edge plus a gap. Example: density 3 gives gap 18 and margin 36, so a
            // cutout ending at x=120 makes content start at 36 + 138 = 174.
            for (Rect edgeRect : (List<Rect>) rects) {
                if (edgeRect.top < barHeight && (float) edgeRect.centerX() <= totalWidth * 0.3F) {
                    leftInset = Math.max(leftInset, gap + (float) edgeRect.right);
                }
            }

            float cursor = margin + leftInset;
            boolean expanded = state.expanded;
            Paint strokePaint = renderer.strokePaint;
            Path path = renderer.pathOne;
            Paint fillPaint = renderer.fillPaint;
            Paint textPaint = renderer.textPaint;
            float scaledDensity = renderer.scaledDensity;
            // The expanded state draws one closed 10dp polygon on a grid where unit is
            // iconSize/10. It is mirrored about the row 5 units down, which is centerY, and it
            // replaces the signal group.
            if (expanded) {
                float iconSize = 10.0F * density;
                float unit = iconSize / 10.0F;
                float top = centerY - iconSize / 2.0F;
                path.reset();
                float x0 = unit * 0.5F + cursor;
                float yUpper = unit * 4.2F + top;
                path.moveTo(x0, yUpper);
                float x1 = unit * 4.0F + cursor;
                path.lineTo(x1, yUpper);
                float x2 = unit * 1.5F + cursor;
                float yTop = unit * 0.6F + top;
                path.lineTo(x2, yTop);
                float x3 = 2.8F * unit + cursor;
                path.lineTo(x3, yTop);
                float x4 = unit * 6.5F + cursor;
                path.lineTo(x4, yUpper);
                float tipOffset = 9.4F * unit;
                float x5 = cursor + tipOffset;
                path.lineTo(x5, yUpper);
                path.lineTo(unit * 10.0F + cursor, unit * 5.0F + top);
                float yLower = unit * 5.8F + top;
                path.lineTo(x5, yLower);
                path.lineTo(x4, yLower);
                float yBottom = top + tipOffset;
                path.lineTo(x3, yBottom);
                path.lineTo(x2, yBottom);
                path.lineTo(x1, yLower);
                path.lineTo(x0, yLower);
                path.close();
                fillPaint.setColor(accent);
                canvas.drawPath(path, fillPaint);
                cursor = cursor + iconSize + gap;
            } else {
                boolean enabled = state.enabled;
                // Enabled but not active draws the uppercased noSimText instead of bars.
                if (enabled && !state.active) {
                    renderer.applyTextStyle(9.5F * scaledDensity, StatusBarRenderer.withAlpha(0.85F, renderer.iconGap), 0.12F, false);
                    String noSim = renderer.noSimText.toUpperCase(Locale.getDefault());
                    canvas.drawText(noSim, cursor, renderer.baselineCentered(centerY), textPaint);
                    cursor += textPaint.measureText(noSim) + gap;
                } else if (enabled) {
                    int level = state.position;
                    int activeColor = renderer.accentColor;
                    float barWidth = 1.25F * density;
                    float barSpacing = 1.75F * density;
                    float barBottom = 5.0F * density + centerY;

                    // The four bars share a bottom edge 5dp below centerY, and Easing.interpolate
                    // gives bar i its length. Bars whose index is below level use the accent
                    // color: level 2 lights bars 0 and 1, and a negative level dims all four.
                    for (int i = 0; i < 4; ++i) {
                        float barLength = Easing.interpolate(i, 2.0F, 4.0F, density);
                        fillPaint.setColor(level >= 0 && i < level ? activeColor : dimColor);
                        canvas.drawRect(cursor, barBottom - barLength, cursor + barWidth, barBottom, fillPaint);
                        cursor = barWidth + barSpacing + cursor;
                    }

                    // Removes the spacing added after the last bar and uses the normal gap
                    // instead.
                    cursor = cursor - barSpacing + gap;
                    if (renderer.showCarrier) {
                        String title = state.title;
                        // A null or blank title is skipped without reserving space.
                        if (title != null && !title.trim().isEmpty()) {
                            renderer.applyTextStyle(9.5F * scaledDensity, StatusBarRenderer.withAlpha(0.85F, renderer.iconGap), 0.12F, false);
                            String carrier = state.title.toUpperCase(Locale.getDefault());
                            canvas.drawText(carrier, cursor, renderer.baselineCentered(centerY), textPaint);
                            cursor = textPaint.measureText(carrier) + gap + cursor;
                        }
                    }

                    if (renderer.showCarrier) {
                        String subtitle = state.subtitle;
                        if (subtitle != null) {
                            int frameColor = StatusBarRenderer.withAlpha(0.75F, renderer.primaryColor);
                            renderer.applyTextStyle(7.5F * scaledDensity, StatusBarRenderer.withAlpha(0.8F, renderer.iconGap), 0.08F, false);
                            // The frame is the subtitle width plus one gap wide and 10dp high,
                            // centered on centerY. Only its four corners are stroked, each an L
                            // whose arms are insetX (2.5dp) long.
                            float frameWidth = textPaint.measureText(subtitle) + gap;
                            float frameHeight = 10.0F * density;
                            float frameTop = centerY - frameHeight / 2.0F;
                            float insetX = 2.5F * density;
                            strokePaint.setColor(frameColor);
                            strokePaint.setStrokeWidth(1.0F * density);
                            strokePaint.setStrokeCap(Paint.Cap.SQUARE);
                            // Corner brackets around the subtitle
                            path.reset();
                            float cornerTop = frameTop + insetX;
                            path.moveTo(cursor, cornerTop);
                            path.lineTo(cursor, frameTop);
                            float leftCorner = cursor + insetX;
                            path.lineTo(leftCorner, frameTop);
                            float frameRight = frameWidth + cursor;
                            float rightCorner = frameRight - insetX;
                            path.moveTo(rightCorner, frameTop);
                            path.lineTo(frameRight, frameTop);
                            path.lineTo(frameRight, cornerTop);
                            float frameBottom = frameTop + frameHeight;
                            float cornerBottom = frameBottom - insetX;
                            path.moveTo(cursor, cornerBottom);
                            path.lineTo(cursor, frameBottom);
                            path.lineTo(leftCorner, frameBottom);
                            path.moveTo(rightCorner, frameBottom);
                            path.lineTo(frameRight, frameBottom);
                            path.lineTo(frameRight, cornerBottom);
                            canvas.drawPath(path, strokePaint);
                            // The shared stroke paint goes back to round caps, so later strokes in
                            // this frame do not inherit square ends.
                            strokePaint.setStrokeCap(Paint.Cap.ROUND);
                            // The text starts 3dp inside the left bracket and is centered 0.2dp
                            // below centerY.
                            canvas.drawText(subtitle, 3.0F * density + cursor, renderer.baselineCentered(0.2F * density + centerY), textPaint);
                            cursor = frameRight + gap;
                        }
                    }
                }
            }

            RectF bounds = renderer.bounds;
            // The locked, non-expanded state adds a dot and three concentric 90-degree arcs from
            // 225 to 315 degrees. These open upward, since Canvas angles run clockwise from 3
            // o'clock. order is clamped to 0..3 lit arcs: order 2 lights the two inner arcs, and a
            // negative order dims the dot and every arc.
            if (!state.expanded && state.locked) {
                float iconSize = 10.0F * density;
                int strength = state.order;
                int activeColor = renderer.accentColor;
                float arcStroke = 1.25F * density;
                float arcX = iconSize * 0.65F + cursor;
                float arcY = iconSize * 0.42F + centerY;
                int bars = Math.max(0, Math.min(3, strength));
                fillPaint.setColor(strength >= 0 ? activeColor : dimColor);
                canvas.drawCircle(arcX, arcY, 0.1F * iconSize, fillPaint);
                strokePaint.setStrokeWidth(arcStroke);
                float[] radii = new float[]{0.36F * iconSize, iconSize * 0.62F, 0.88F * iconSize};

                for (int i = 0; i < 3; ++i) {
                    strokePaint.setColor(i < bars ? activeColor : dimColor);
                    float radius = radii[i];
                    bounds.set(arcX - radius, arcY - radius, arcX + radius, radius + arcY);
                    canvas.drawArc(bounds, 225.0F, 90.0F, false, strokePaint);
                }

                cursor = iconSize * 1.3F + gap + cursor;
            }

            float right = totalWidth - margin;
            float rightInset = 0.0F;
            // Cutouts whose center is at or beyond 70% of the width pull the right edge in by
            // their distance from the view's right side plus a gap.
            for (Rect edgeRect : (List<Rect>) rects) {
                if (edgeRect.top < barHeight && (float) edgeRect.centerX() >= totalWidth * 0.7F) {
                    rightInset = Math.max(rightInset, gap + (float) (width - edgeRect.left));
                }
            }

            // Battery outline, cap and fill
            float batteryRight = right - rightInset;
            float batteryHeight = 8.0F * density;
            float capHalf = 2.0F * density;
            float stroke = Math.max(1.0F, 0.9F * density);
            float capLeft = batteryRight - capHalf;
            float batteryLeft = capLeft - margin;
            float batteryTop = centerY - batteryHeight / 2.0F;
            strokePaint.setColor(StatusBarRenderer.withAlpha(0.9F, renderer.primaryColor));
            strokePaint.setStrokeWidth(stroke);
            float halfStroke = stroke / 2.0F;
            float batteryBottom = batteryTop + batteryHeight;
            bounds.set(batteryLeft + halfStroke, batteryTop + halfStroke, batteryLeft + margin - halfStroke, batteryBottom - halfStroke);
            float bodyRadius = 1.5F * density;
            canvas.drawRoundRect(bounds, bodyRadius, bodyRadius, strokePaint);
            fillPaint.setColor(renderer.primaryColor);
            bounds.set(capLeft, centerY - capHalf, batteryRight, capHalf + centerY);
            float capRadius = 0.4F * density;
            canvas.drawRoundRect(bounds, capRadius, capRadius, fillPaint);
            int batteryLevel = state.selectedIndex;
            float fillInset = 0.5F * density + stroke;
            // The fill width scales the inner width by level/100, and a negative level fills it
            // completely. At density 3: stroke is max(1, 2.7) = 2.7, fillInset is 4.2 and the
            // inner width is 36 - 8.4 = 27.6, so level 50 fills 13.8 px.
            float fillWidth = (margin - fillInset * 2.0F) * (batteryLevel < 0 ? 1.0F : (float) batteryLevel / 100.0F);
            if (fillWidth > 0.0F) {
                int chargeColor;
                // When state.visible is set, one fixed color is used. Otherwise levels 0..15 and
                // 16..25 each get their own fixed color, and any other level, negative included,
                // uses the accent at 85%.
                if (state.visible) {
                    chargeColor = -11870592;
                } else {
                    chargeColor = batteryLevel >= 0 && batteryLevel <= 15 ? -2076592 : (batteryLevel >= 0 && batteryLevel <= 25 ? -342155 : StatusBarRenderer.withAlpha(0.85F, renderer.accentColor));
                }

                fillPaint.setColor(chargeColor);
                float fillLeft = batteryLeft + fillInset;
                bounds.set(fillLeft, batteryTop + fillInset, fillWidth + fillLeft, batteryBottom - fillInset);
                float fillRadius = 0.6F * density;
                canvas.drawRoundRect(bounds, fillRadius, fillRadius, fillPaint);
            }

            if (state.visible) {
                fillPaint.setColor(renderer.fontWeight | -16777216);
                // boltLeft is the body's horizontal center minus half of the 5.2dp bolt width, so
                // the bolt sits centered on the body.
                float boltLeft = margin / 2.0F + batteryLeft - 2.6F * density;
                float boltWidth = 5.2F * density;
                path.reset();
                path.moveTo(0.65F * boltWidth + boltLeft, batteryTop);
                float boltLower = batteryHeight * 0.58F + batteryTop;
                path.lineTo(boltLeft, boltLower);
                path.lineTo(0.42F * boltWidth + boltLeft, boltLower);
                path.lineTo(0.35F * boltWidth + boltLeft, batteryBottom);
                float boltUpper = 0.45F * batteryHeight + batteryTop;
                path.lineTo(boltLeft + boltWidth, boltUpper);
                path.lineTo(boltWidth * 0.58F + boltLeft, boltUpper);
                path.close();
                canvas.drawPath(path, fillPaint);
            }

            // Icons left of the battery are laid out right to left
            float rightCursor = batteryLeft - 4.0F * density;
            if (renderer.showBatteryPercent && state.selectedIndex >= 0) {
                String percent = StringUtils.format(new StringBuilder(), state.selectedIndex, "%");
                renderer.applyTextStyle(9.0F * scaledDensity, state.visible ? renderer.accentColor : accent, 0.06F, false);
                float percentWidth = textPaint.measureText(percent);
                canvas.drawText(percent, rightCursor - percentWidth, renderer.baselineCentered(centerY), textPaint);
                // The percent label is right-aligned to rightCursor. The next item is placed past
                // it by the label width plus batteryHeight (8dp) as spacing.
                rightCursor -= batteryHeight + percentWidth;
            }

            int iconColor = StatusBarRenderer.withAlpha(0.85F, renderer.iconGap);
            float iconStroke = 1.0F * density;
            float iconSize = 10.0F * density;
            // Draws a crescent: Path.op subtracts an offset circle from a larger one and writes
            // the result into path.
            if (renderer.showDnd && state.dirty) {
                float iconLeft = rightCursor - iconSize;
                float iconTop = centerY - iconSize / 2.0F;
                float unit = iconSize / 10.0F;
                Path pathTwo = renderer.pathTwo;
                pathTwo.reset();
                Path.Direction direction = Path.Direction.CW;
                pathTwo.addCircle(unit * 5.0F + iconLeft, 5.5F * unit + iconTop, unit * 4.6F, direction);
                Path pathThree = renderer.pathThree;
                pathThree.reset();
                pathThree.addCircle(7.4F * unit + iconLeft, 3.8F * unit + iconTop, unit * 4.2F, direction);
                path.reset();
                path.op(pathTwo, pathThree, Path.Op.DIFFERENCE);
                fillPaint.setColor(iconColor);
                canvas.drawPath(path, fillPaint);
                rightCursor = iconLeft - gap;
            }

            // A stroked circle with two hands, plus two short strokes above it, fitted in a 10dp
            // square.
            if (renderer.showAlarm && state.hidden) {
                float iconLeft = rightCursor - iconSize;
                float iconTop = centerY - iconSize / 2.0F;
                float unit = iconSize / 10.0F;
                strokePaint.setColor(iconColor);
                strokePaint.setStrokeWidth(iconStroke);
                float clockX = 5.0F * unit + iconLeft;
                canvas.drawCircle(clockX, 5.8F * unit + iconTop, 3.5F * unit, strokePaint);
                path.reset();
                path.moveTo(clockX, 3.9F * unit + iconTop);
                path.lineTo(clockX, 6.1F * unit + iconTop);
                float handOffset = 7.0F * unit;
                path.lineTo(6.5F * unit + iconLeft, iconTop + handOffset);
                float bellLow = 2.2F * unit + iconTop;
                path.moveTo(1.4F * unit + iconLeft, bellLow);
                float bellHigh = 0.9F * unit + iconTop;
                path.lineTo(unit * 3.0F + iconLeft, bellHigh);
                path.moveTo(unit * 8.6F + iconLeft, bellLow);
                path.lineTo(iconLeft + handOffset, bellHigh);
                canvas.drawPath(path, strokePaint);
                rightCursor = iconLeft - gap;
            }

            // This stroked glyph is only 0.62 of the icon size wide, so it reserves less width
            // than the square icons.
            if (renderer.showBluetooth && state.pinned) {
                float glyphWidth = 0.62F * iconSize;
                float iconLeft = rightCursor - glyphWidth;
                float iconTop = centerY - iconSize / 2.0F;
                strokePaint.setColor(iconColor);
                strokePaint.setStrokeWidth(iconStroke);
                path.reset();
                path.moveTo(iconLeft, 0.28F * iconSize + iconTop);
                float glyphRight = iconLeft + glyphWidth;
                path.lineTo(glyphRight, 0.76F * iconSize + iconTop);
                float spineX = glyphWidth * 0.5F + iconLeft;
                path.lineTo(spineX, iconTop + iconSize);
                path.lineTo(spineX, iconTop);
                path.lineTo(glyphRight, 0.24F * iconSize + iconTop);
                path.lineTo(iconLeft, iconSize * 0.72F + iconTop);
                canvas.drawPath(path, strokePaint);
                rightCursor = iconLeft - gap;
            }

            // Draws at most three icons from state.items, each 11dp square and tinted at 85% of
            // renderer.iconGap.
            if (renderer.showUnread && !state.items.isEmpty()) {
                int iconPx = (int) (11.0F * density);
                int tint = StatusBarRenderer.withAlpha(0.85F, renderer.iconGap);
                int count = 0;
                for (BarIcon barIcon : (List<BarIcon>) state.items) {
                    if (count >= 3) {
                        break;
                    }
                    float iconSizeF = (float) iconPx;
                    float iconLeft = rightCursor - iconSizeF;
                    String iconName = barIcon.name;
                    LruCache iconCache = IconCache.cache;
                    Bitmap bitmap;
                    if (iconPx <= 0) {
                        bitmap = null;
                    } else {
                        // The key includes the size and the tint, so a change in either gives a
                        // separate cache entry and a separate load.
                        String cacheKey = iconName + "@" + iconPx + "@" + tint;
                        bitmap = (Bitmap) IconCache.cache.get(cacheKey);
                        if (bitmap == null) {
                            // Load the icon in the background unless it failed before or is already queued
                            if (!IconCache.failed.contains(cacheKey) && IconCache.pending.add(cacheKey)) {
                                Context applicationContext = renderer.context.getApplicationContext();
                                IconLoader loader = new IconLoader(applicationContext, iconName, iconPx, tint, cacheKey, renderer.viewHolder);
                                IconCache.executor.execute(loader);
                            }
                            bitmap = null;
                        }
                    }
                    if (bitmap != null) {
                        int iconTop = (int) (centerY - iconSizeF / 2.0F);
                        int iconX = (int) iconLeft;
                        Rect dstRect = renderer.clipRect;
                        dstRect.set(iconX, iconTop, iconX + iconPx, iconTop + iconPx);
                        canvas.drawBitmap(bitmap, (Rect) null, dstRect, renderer.clearPaint);
                    }
                    // The slot is reserved even while the bitmap is still loading, so positions do
                    // not shift when it arrives.
                    rightCursor = iconLeft - gap;
                    count++;
                }
            }

            // The clock text is 12sp and starts horizontally centered on the full width.
            String timeText = renderer.formatTime(state);
            renderer.applyTextStyle(12.0F * scaledDensity, renderer.iconGap, 0.06F, true);
            float timeWidth = textPaint.measureText(timeText);
            float timeX = (totalWidth - timeWidth) / 2.0F;
            // If the central cutout, widened by batteryHeight on each side, overlaps the centered
            // clock, the clock moves 3dp right of that zone. It moves left of the zone only when
            // the right placement would end past rightCursor minus batteryHeight and the left one
            // fits after cursor plus batteryHeight. Example at density 3, width 1080, cutout
            // 500..580: the zone is 476..604, a 150px clock at 465 moves to 613 and ends at 763,
            // and it stays there when rightCursor is at least 787.
            if (centralRect != null) {
                float cutoutLeft = (float) centralRect.left - batteryHeight;
                float cutoutRight = (float) centralRect.right + batteryHeight;
                if (timeX < cutoutRight && timeX + timeWidth > cutoutLeft) {
                    // Prefer the right side of the cutout, fall back to the left if it does not fit
                    float padding = 3.0F * density;
                    timeX = padding + cutoutRight;
                    float leftX = cutoutLeft - padding - timeWidth;
                    if (!(timeWidth + timeX <= rightCursor - batteryHeight) && leftX >= batteryHeight + cursor) {
                        timeX = leftX;
                    }
                }
            }

            canvas.drawText(timeText, timeX, renderer.baselineCentered(centerY), textPaint);
        }

    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // The width is the spec size as given. The height is the bar height plus 60% more when the
        // fade is on, so 80 px becomes 128. measuredHeight keeps only the bar part for updateBars.
        int size = MeasureSpec.getSize(widthSpec);
        int barHeight = this.computeBarHeight();
        this.measuredHeight = barHeight;
        int height = barHeight;
        if (this.renderer.fadeStatusBar) {
            height += (int) (0.6F * (float) barHeight);
        }

        this.setMeasuredDimension(size, height);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Preview mode clears touchEnabled, and the event is then left unconsumed.
        if (!this.touchEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        TaskRunnable6 longPress = this.longPressRunnable;
        boolean handled = true;
        // Masked actions are DOWN 0, UP 1, MOVE 2 and CANCEL 3; any other action goes to the
        // default View handling.
        if (action != 0) {
            int slop = this.touchSlop;
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        return super.onTouchEvent(event);
                    }

                    this.removeCallbacks(longPress);
                    this.pressing = false;
                    return true;
                }

                // Moves after the press has ended are consumed without effect.
                if (!this.pressing) {
                    return true;
                }

                // Leaving the slop square cancels the long press but keeps the press alive for the
                // swipe check.
                if (Math.abs(event.getX() - this.downX) > (float) slop || Math.abs(event.getY() - this.downY) > (float) slop) {
                    this.removeCallbacks(longPress);
                }

                // A downward swipe opens the shade
                if (event.getY() - this.downY > slop * 3) {
                    this.pressing = false;
                    if (this.shadeOpener != null && MiscUtils.getBooleanPref(this.getContext(), "status_bar_tap_shade")) {
                        this.shadeOpener.run();
                    }
                }

                return true;
            }

            this.removeCallbacks(longPress);
            // A click counts only if the press survived and the finger is still inside the slop
            // square.
            if (this.pressing && Math.abs(event.getX() - this.downX) < (float) slop && Math.abs(event.getY() - this.downY) < (float) slop) {
                this.performClick();
            }

            this.pressing = false;
            return true;
        }

        // Touches in the fade extension below the bar are not taken.
        if (event.getY() > (float) this.computeBarHeight()) {
            return false;
        }
        this.downX = event.getX();
        this.downY = event.getY();
        // Starts a fresh long-press timer, removing any timer left from an earlier gesture.
        this.pressing = handled;
        this.removeCallbacks(longPress);
        this.postDelayed(longPress, this.longPressTimeout);
        return handled;
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.refreshAttachment();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.refreshAttachment();
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        // Opens the shade only when the status_bar_tap_shade preference is on, and reports the
        // click as handled either way.
        if (this.shadeOpener != null && MiscUtils.getBooleanPref(this.getContext(), "status_bar_tap_shade")) {
            this.shadeOpener.run();
        }

        return true;
    }

    public void setOnBarLongPress(Runnable runnable) {
        this.barLongPressListener = runnable;
    }

    /**
     * Preview mode switches computeBarHeight to the fixed 30dp and disables touch; the relayout
     * picks up the new height.
     */
    public void setPreviewMode(boolean preview) {
        this.previewMode = preview;
        this.touchEnabled = !preview;
        this.requestLayout();
        this.invalidate();
    }

    public void setShadeOpener(Runnable runnable) {
        this.shadeOpener = runnable;
    }
}
