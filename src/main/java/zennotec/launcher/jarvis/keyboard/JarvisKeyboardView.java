/*
 * Turns a KeyboardLayout into drawn keys and typed text. setLayout resets to layer 0, and
 * placeKeys computes a PlacedKey rectangle for each key of the current layer, which onDraw paints
 * and keyAt hit-tests. onTouchEvent arms a delayed task on the shared handler on down, for delete
 * repeat or an alternates popup. On up it either types the selected popup option or hands the key
 * to release, which dispatches by key type. Shift and caps lock are two flags read by labelOf,
 * release and type, and a layer change places the keys again and requests a new layout, because
 * the height follows the row count.
 */
package zennotec.launcher.jarvis.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelpers;
import unnamed.KeyCandidate;
import unnamed.KeyRow;
import unnamed.KeyboardActionListener;
import unnamed.KeyboardLayer;
import unnamed.KeyboardLayout;
import unnamed.KeyboardPopupTask;
import unnamed.KeyboardTheme;
import unnamed.PlacedKey;

/**
 * The in-app keyboard: draws the current layer of a {@link KeyboardLayout} in the chosen skin
 * and turns touches into input for its listener. Letters type their output (upper-cased for one
 * letter after shift, or all the time after a double shift); a long press on a letter with
 * alternates opens a popup to slide along; delete repeats while held; the mode keys switch layers;
 * enter performs the focused field's editor action.
 */
public class JarvisKeyboardView extends View {

    /** handleKeyCode: delete one character. */
    public static final int KEY_DELETE = 7;

    public final float density;
    /**
     * A main-looper handler that carries both the long-press task and the delete-repeat task, so
     * one pair of removeCallbacks calls cancels either.
     */
    public final Handler repeatHandler = new Handler(Looper.getMainLooper());
    public final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rebuilt by placeKeys for the current layer; it stays empty until the view has a width and a
     * layout.
     */
    public final List<PlacedKey> placedKeys = new ArrayList<>();

    public KeyboardLayout language;
    public int layerIndex;
    /**
     * shifted lasts for one typed text; capsLock lasts until shift is tapped again or the layer
     * changes.
     */
    public boolean shifted;
    public boolean capsLock;
    public KeyboardActionListener actionListener;
    public KeyboardTheme themeOverride;
    public KeyboardTheme theme = KeyboardTheme.DEFAULT;
    public String enterLabel = "\u21b5";
    public float headerHeight;
    public float keyHeight;
    public float edgeMargin;
    public float keyGap;

    /**
     * The key under the finger since ACTION_DOWN, drawn in the accent colour; null when the touch
     * began outside every key.
     */
    public PlacedKey pressedKey;
    public PlacedKey popupKey;
    /**
     * While this list is non-empty, popupRect is split into equal cells, one per option, and
     * popupSelection indexes the highlighted cell, which ACTION_UP types.
     */
    public List<String> popupOptions;
    public int popupSelection;
    public final RectF popupRect = new RectF();

    /**
     * The two tasks differ only in their second argument; ACTION_DOWN posts the first for letters
     * with alternates and the second for delete.
     */
    private final Runnable longPress = new KeyboardPopupTask(this, 0);
    private final Runnable repeat = new KeyboardPopupTask(this, 1);
    /**
     * Time of the previous shift release in milliseconds, used to spot a double tap.
     */
    private long lastShiftTap;

    public JarvisKeyboardView(Context context) {
        this(context, null);
    }

    public JarvisKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels once, using the screen density.
        headerHeight = 6f * density;
        keyHeight = 46f * density;
        edgeMargin = 4f * density;
        keyGap = 4f * density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);
        setClickable(true);
        // themeOverride is still null at this point, so the saved skin is loaded.
        refreshTheme();
    }

    public void setLayout(KeyboardLayout layout) {
        language = layout;
        // A new layout starts on its first layer with shift and caps lock off. The keys are then
        // placed again and a new measure is requested, because the row count may differ.
        layerIndex = 0;
        shifted = false;
        capsLock = false;
        placeKeys();
        requestLayout();
        invalidate();
    }

    public void setListener(KeyboardActionListener listener) {
        actionListener = listener;
    }

    public void setEnterLabel(String label) {
        enterLabel = label;
        invalidate();
    }

    /** Reads the skin again: the preview's override, else the saved one. */
    public void refreshTheme() {
        theme = themeOverride != null ? themeOverride : AppHelpers.getKeyboardSkin(getContext());
        invalidate();
    }

    public boolean isShifted() {
        return shifted || capsLock;
    }

    /** The keyboard's full height: the header strip and the current layer's rows. */
    public int getBodyHeight() {
        KeyboardLayer layer = currentLayer();
        int rows = layer == null ? 0 : layer.rows.size();
        // e.g. 4 rows at density 2 give 12 + 4*92 + 16 = 396 px; with no layout the height is just
        // the header plus both margins.
        return Math.round(headerHeight + rows * keyHeight + edgeMargin * 2);
    }

    public void handleKeyCode(int code) {
        // Only KEY_DELETE is handled; any other code, or a missing listener, does nothing.
        if (code == KEY_DELETE && actionListener != null) actionListener.deleteBackward();
    }

    private KeyboardLayer currentLayer() {
        if (language == null || language.layers.isEmpty()) return null;
        // layerIndex is clamped into range, so a mode key pointing past the last layer shows the
        // last one and a negative index shows the first.
        return (KeyboardLayer) language.layers.get(Math.max(0, Math.min(layerIndex, language.layers.size() - 1)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Takes whatever width the parent offers and ignores the height spec, always asking for
        // getBodyHeight.
        setMeasuredDimension(width, getBodyHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Key rectangles depend on the width, so they are rebuilt on every size change.
        placeKeys();
    }

    /** Lays the current layer's keys out across the width; units scale to the layer's size. */
    private void placeKeys() {
        placedKeys.clear();
        KeyboardLayer layer = currentLayer();
        // Without a width there is nothing to place; onDraw tries again while the list is empty.
        if (layer == null || getWidth() == 0) return;
        float usable = getWidth() - edgeMargin * 2;
        float y = headerHeight + edgeMargin;
        for (Object rowItem : layer.rows) {
            KeyRow row = (KeyRow) rowItem;
            float rowWidth = 0f;
            for (Object k : row.keys) rowWidth += ((KeyCandidate) k).width;
            // The unit divides the usable width by the larger of the layer's size and this row's
            // total, so a short row keeps the same key size and is centred while a long row
            // shrinks to fit; e.g. usable 1000, size 10, and a 9-unit row get unit 100 and start
            // 50 px in.
            float unit = usable / Math.max(layer.size, rowWidth);
            float x = edgeMargin + (usable - rowWidth * unit) / 2f;
            for (Object keyItem : row.keys) {
                KeyCandidate key = (KeyCandidate) keyItem;
                float w = key.width * unit;
                // Each rectangle is inset by half the gap on every side, leaving a full gap
                // between neighbours; keyAt adds the half gap back, so taps in the gap still hit a
                // key.
                placedKeys.add(new PlacedKey(key, new RectF(x + keyGap / 2, y + keyGap / 2, x + w - keyGap / 2, y + keyHeight - keyGap / 2)));
                x += w;
            }
            y += keyHeight;
        }
    }

    private String labelOf(KeyCandidate key) {
        switch (key.type) {
            case 2: return capsLock ? "\u21ea" : "\u21e7";
            case 3: return "\u232b";
            // The type-5 key shows the layout's language named in that language itself; it stays
            // empty when no layout is set.
            case 5: return language != null ? language.caseLocale.getDisplayLanguage(language.caseLocale) : "";
            case 6: return enterLabel;
            // Any other type shows its shift label while shift or caps lock is on.
            default: return isShifted() ? key.shiftLabel : key.label;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(theme.background);
        // Covers a draw that comes before placeKeys could run with a width.
        if (placedKeys.isEmpty()) placeKeys();
        float radius = 6f * density;
        for (PlacedKey placed : placedKeys) {
            KeyCandidate key = placed.definition;
            // Keys other than types 1 and 5 count as special: when not lit they get a slightly
            // more opaque key and accent-coloured text.
            boolean special = key.type != 1 && key.type != 5;
            // The shift key stays lit while shift or caps lock is on, not only while it is
            // pressed.
            boolean lit = placed == pressedKey || (key.type == 2 && isShifted());
            keyPaint.setColor(lit ? theme.accent : theme.keyColor);
            // Adds 40 to the key colour's alpha, capped at 255.
            if (special && !lit) keyPaint.setAlpha(Math.min(255, keyPaint.getAlpha() + 40));
            canvas.drawRoundRect(placed.bounds, radius, radius, keyPaint);
            String label = labelOf(key);
            if (label == null || label.isEmpty()) continue;
            textPaint.setColor(special && !lit ? theme.accent : theme.textColor);
            // Labels longer than two characters, such as a language name, use the smaller text
            // size.
            textPaint.setTextSize((label.length() > 2 ? 13f : 19f) * density);
            // Moves the baseline by half of ascent plus descent so the text is centred vertically
            // on the key.
            float cy = placed.bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(label, placed.bounds.centerX(), cy, textPaint);
        }
        if (popupOptions != null && !popupOptions.isEmpty()) {
            keyPaint.setColor(theme.keyColor);
            canvas.drawRoundRect(popupRect, radius, radius, keyPaint);
            float optionWidth = popupRect.width() / popupOptions.size();
            for (int i = 0; i < popupOptions.size(); i++) {
                RectF cell = new RectF(popupRect.left + i * optionWidth, popupRect.top,
                        popupRect.left + (i + 1) * optionWidth, popupRect.bottom);
                // Only the selected cell gets an accent background, drawn over the popup before
                // its text.
                if (i == popupSelection) {
                    keyPaint.setColor(theme.accent);
                    canvas.drawRoundRect(cell, radius, radius, keyPaint);
                }
                textPaint.setColor(theme.textColor);
                textPaint.setTextSize(19f * density);
                float cy = cell.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(popupOptions.get(i), cell.centerX(), cy, textPaint);
            }
        }
    }

    private PlacedKey keyAt(float x, float y) {
        for (PlacedKey placed : placedKeys) {
            RectF b = placed.bounds;
            // Returns the first key whose rectangle, widened by half a gap, holds the point;
            // neighbouring widened rectangles touch, so a point on a shared edge goes to the
            // earlier key in the list.
            if (x >= b.left - keyGap / 2 && x <= b.right + keyGap / 2 && y >= b.top - keyGap / 2 && y <= b.bottom + keyGap / 2) {
                return placed;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A view made non-clickable ignores touches entirely and lets them pass on.
        if (!isClickable()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                pressedKey = keyAt(event.getX(), event.getY());
                // A touch that starts outside every key is still consumed, so its later events
                // arrive here, but it types nothing.
                if (pressedKey == null) return true;
                performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                KeyCandidate key = pressedKey.definition;
                if (key.type == 3) {
                    // Delete acts at once on down, and the repeat task is posted 400 ms later.
                    handleKeyCode(KEY_DELETE);
                    repeatHandler.postDelayed(repeat, 400L);
                } else if (key.type == 1 && !key.alternates.isEmpty()) {
                    // Only character keys with alternates wait for the long-press timeout; every
                    // other key acts on release.
                    repeatHandler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (popupOptions != null && !popupOptions.isEmpty()) {
                    float optionWidth = popupRect.width() / popupOptions.size();
                    // Maps the finger's x to a popup cell and clamps it, so sliding past either
                    // end keeps the first or last option.
                    int sel = (int) ((event.getX() - popupRect.left) / optionWidth);
                    sel = Math.max(0, Math.min(popupOptions.size() - 1, sel));
                    if (sel != popupSelection) {
                        popupSelection = sel;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP: {
                // Both pending tasks are removed first, so neither runs after the finger lifts.
                repeatHandler.removeCallbacks(longPress);
                repeatHandler.removeCallbacks(repeat);
                PlacedKey key = pressedKey;
                // While the popup is open, release types the selected option instead of the
                // pressed key.
                if (popupOptions != null && !popupOptions.isEmpty()) {
                    type(popupOptions.get(popupSelection));
                } else if (key != null) {
                    release(key.definition);
                }
                clearPress();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                repeatHandler.removeCallbacks(longPress);
                repeatHandler.removeCallbacks(repeat);
                clearPress();
                return true;
            default:
                return true;
        }
    }

    private void clearPress() {
        pressedKey = null;
        popupKey = null;
        popupOptions = null;
        popupSelection = 0;
        invalidate();
    }

    private void type(String text) {
        if (actionListener != null && text != null && !text.isEmpty()) actionListener.onKey(text);
        // Any call spends a one-shot shift, even with no listener or empty text, while caps lock
        // is kept.
        if (shifted && !capsLock) shifted = false;
    }

    private void release(KeyCandidate key) {
        switch (key.type) {
            case 1:
                // Types shiftValue while shift or caps lock is on, and value otherwise.
                type(isShifted() ? key.shiftValue : key.value);
                break;
            case 2: {
                long now = System.currentTimeMillis();
                // A second tap within 350 ms locks the capitals.
                if (shifted && now - lastShiftTap < 350L) {
                    capsLock = true;
                } else if (capsLock || shifted) {
                    capsLock = false;
                    shifted = false;
                } else {
                    shifted = true;
                }
                lastShiftTap = now;
                break;
            }
            case 4:
                // The mode key's action is the target layer index. Shift state is dropped and the
                // keys are placed again, and requestLayout lets the height follow a layer with a
                // different row count.
                layerIndex = key.action;
                shifted = false;
                capsLock = false;
                placeKeys();
                requestLayout();
                break;
            case 5:
                type(" ");
                break;
            case 6:
                performEnter();
                break;
            default:
                break;
        }
        invalidate();
    }

    /** Enter runs the focused field's editor action, or types a new line in a multi-line field. */
    private void performEnter() {
        // The field is found through the root view's focus rather than a stored reference; with no
        // focused EditText, enter does nothing.
        View focused = getRootView().findFocus();
        if (!(focused instanceof EditText)) return;
        EditText field = (EditText) focused;
        if ((field.getInputType() & android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0) {
            type("\n");
            return;
        }
        int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        // A field that declares no action, or the action none, gets IME_ACTION_DONE instead.
        field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED || action == EditorInfo.IME_ACTION_NONE
                ? EditorInfo.IME_ACTION_DONE : action);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the pending tasks here stops a delete repeat or popup task from running after
        // the view has left its window.
        repeatHandler.removeCallbacks(longPress);
        repeatHandler.removeCallbacks(repeat);
        super.onDetachedFromWindow();
    }
}
