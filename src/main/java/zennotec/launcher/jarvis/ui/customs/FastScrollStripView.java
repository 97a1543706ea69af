package zennotec.launcher.jarvis.ui.customs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.LetterPositionResolver;
import unnamed.ThemeUtils;

/**
 * The vertical letter strip beside an app/contact list: "#" and A-Z drawn top to bottom (or the
 * sections of the list's SectionIndexer); touching or dragging over a letter jumps the list to it
 * and shows that letter big in the giant letter view until the finger lifts.
 *
 * Two ways of wiring: attachTo(list, resolver) (+ setAvailableLetters to dim letters with no
 * rows), or the fields recyclerView + sectionIndexer/adapter + positionResolver/sectionCallback
 * followed by updateSections().
 */
public class FastScrollStripView extends View {
    public static final String[] ALPHABET = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public RecyclerView recyclerView;
    /** The list's adapter; used as the SectionIndexer when it is one and sectionIndexer is null. */
    public RecyclerView.Adapter adapter;
    public SectionIndexer sectionIndexer;
    public LetterPositionResolver positionResolver;
    public LetterPositionResolver sectionCallback;
    public TextView giantLetterView;
    public final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int textColor = Color.WHITE;
    public int accentColor = Color.CYAN;
    /** The letters drawn, top to bottom. */
    public final List<String> letters = new ArrayList<>();
    /** Letters that have rows; null: all letters are live. */
    public Set<String> availableLetters;
    public int selectedIndex = -1;
    public final float columnWidth;

    public FastScrollStripView(Context context) {
        this(context, null);
    }

    public FastScrollStripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollStripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        columnWidth = 28f * density;
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(11f * context.getResources().getDisplayMetrics().scaledDensity);
        for (String s : ALPHABET) letters.add(s);
        try {
            letterPaint.setTypeface(ThemeUtils.getTypeface(context));
        } catch (RuntimeException ignored) {
        }
        updateColors();
    }

    /** The colour with its alpha scaled by {@code factor} (0..1). */
    public static int applyAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, factor)));
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /** Takes the theme's text and accent colours again. */
    public void updateColors() {
        try {
            textColor = ThemeUtils.getTextColor(getContext());
            accentColor = ThemeUtils.getPrimeColor(getContext());
        } catch (RuntimeException ignored) {
        }
        letterPaint.setColor(textColor);
        invalidate();
    }

    public void attachTo(RecyclerView list, LetterPositionResolver resolver) {
        recyclerView = list;
        positionResolver = resolver;
        invalidate();
    }

    public void attach(RecyclerView list, LetterPositionResolver resolver) {
        attachTo(list, resolver);
    }

    public void attachToRecyclerView(RecyclerView list, LetterPositionResolver resolver) {
        attachTo(list, resolver);
    }

    public void setGiantLetterView(TextView view) {
        giantLetterView = view;
        if (view != null) view.setVisibility(View.GONE);
    }

    /** Letters with rows; the others are drawn dim and jump nowhere. */
    public void setAvailableLetters(Collection<String> available) {
        availableLetters = available == null ? null : new HashSet<>(available);
        invalidate();
    }

    /** Reads the sections of the list's indexer again (the alphabet when it has none). */
    public void updateSections() {
        SectionIndexer indexer = currentIndexer();
        letters.clear();
        Object[] sections = indexer == null ? null : indexer.getSections();
        if (sections != null && sections.length > 0) {
            for (Object section : sections) {
                String label = section == null ? "" : section.toString().trim();
                if (!label.isEmpty() && !letters.contains(label)) letters.add(label);
            }
        }
        if (letters.isEmpty()) {
            for (String s : ALPHABET) letters.add(s);
        }
        selectedIndex = -1;
        requestLayout();
        invalidate();
    }

    private SectionIndexer currentIndexer() {
        if (sectionIndexer != null) return sectionIndexer;
        if (adapter instanceof SectionIndexer) return (SectionIndexer) adapter;
        if (recyclerView != null && recyclerView.getAdapter() instanceof SectionIndexer) {
            return (SectionIndexer) recyclerView.getAdapter();
        }
        return null;
    }

    private boolean isAvailable(String letter) {
        return availableLetters == null || availableLetters.contains(letter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = letters.size();
        if (count == 0) return;
        float top = getPaddingTop();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float step = height / count;
        float x = getWidth() - getPaddingRight() - Math.min(columnWidth, getWidth()) / 2f;
        Paint.FontMetrics fm = letterPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < count; i++) {
            String letter = letters.get(i);
            int color = i == selectedIndex ? accentColor
                    : isAvailable(letter) ? textColor : applyAlpha(textColor, 0.3f);
            letterPaint.setColor(color);
            canvas.drawText(letter, x, top + step * i + step / 2f + textOffset, letterPaint);
        }
        letterPaint.setColor(textColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() < getWidth() - getPaddingRight() - Math.min(columnWidth * 1.6f, getWidth())) {
                    return false;
                }
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                select(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                if (giantLetterView != null) giantLetterView.setVisibility(View.GONE);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void select(float y) {
        int count = letters.size();
        if (count == 0) return;
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        int index = (int) ((y - getPaddingTop()) / (height / count));
        index = Math.max(0, Math.min(count - 1, index));
        if (index == selectedIndex) return;
        selectedIndex = index;
        String letter = letters.get(index);
        if (giantLetterView != null) {
            giantLetterView.setText(letter);
            giantLetterView.setVisibility(View.VISIBLE);
        }
        int position = resolve(letter, index);
        if (position >= 0) scrollListTo(position);
        invalidate();
    }

    /** The list position of a letter: the resolver's answer, else the indexer's section start. */
    public int resolve(String letter, int index) {
        LetterPositionResolver resolver = positionResolver != null ? positionResolver : sectionCallback;
        if (resolver != null) {
            int position = resolver.getPositionForSection(letter);
            if (position >= 0) return position;
        }
        SectionIndexer indexer = currentIndexer();
        if (indexer != null) {
            Object[] sections = indexer.getSections();
            if (sections != null) {
                for (int i = 0; i < sections.length; i++) {
                    if (sections[i] != null && letter.equals(sections[i].toString().trim())) {
                        return indexer.getPositionForSection(i);
                    }
                }
            }
        }
        return -1;
    }

    private void scrollListTo(int position) {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }
}
