/*
 * Switches TextViews to pixel fonts when Pixel.isActive reports true, and undoes that when it
 * reports false. wear() applies a font, a text size snapped to whole font cells, antialiasing, a
 * shadow in the palette's voidC and an optional colour, and it records the original values in a
 * Saved object kept in a view tag; restore() reads that tag back and clears it. label, pill,
 * digits, day and tree all go through these two methods, and tree walks a whole view hierarchy.
 * Because each Saved records what wear last set, size or colour changes that other code makes in
 * between are detected and kept.
 */
package zennotec.launcher.jarvis.themes.pixel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.FontLoader;

/**
 * 像素主题"换字"：把 TextView 换成像素字体，字号取整到像素格倍数 + 关抗锯齿 + void shadow。
 * {@link #tree(View)} 扫描整棵子树的 TextView，字号 ≥ 26sp 的视作大数字 → digits，其余 → text。
 * 非像素 tone 下恢复原样（之前保存的 textSize / 抗锯齿 / shadow / 颜色还原）。
 */
public final class PixelType {

    private PixelType() {}

    private static final float TEXT_CELL = 0.10f;   // 文字字体：字号 × 此值 = 每像素格的像素数
    private static final float DIGIT_CELL = 0.072f; // 数字字体：同上
    private static final float MAX_SHRINK = 0.25f;  // 取整收字号最多允许缩小的比例，超出则不取整、开抗锯齿

    /**
     * Cached for the life of the process after the first load; each one falls back to the
     * monospace system face if loading throws.
     */
    private static Typeface text, digits;

    /**
     * Holds one TextView's original values plus what wear last set, stored under the
     * R.id.pixel_type_tag tag so each view carries its own state.
     */
    public static final class Saved {
        float size;
        float setSize = -1f; // 上次 wear 设下的字号——与当前 getTextSize 比对，不等说明外部重设过，size 取新值
        boolean antiAlias;
        float shadowRadius, shadowDx, shadowDy; int shadowColor;
        /**
         * colored is true while wear applies a highlight, and color holds the colour to put back.
         */
        int color; boolean colored;
        int setColor;  // 上次 wear 设下的颜色——与当前 getCurrentTextColor 比对，不等说明外部改过色

        private Saved() {}
    }

    /** 像素文字字体。 */
    public static Typeface textFace(Context c) {
        // On any exception the monospace face is cached instead, and loading is not tried again.
        if (text == null)
            try { text = FontLoader.load(c.getApplicationContext(), R.font.pixel_text); }
            catch (Exception e) { text = Typeface.MONOSPACE; }
        return text;
    }

    /** 像素数字字体。 */
    public static Typeface digitsFace(Context c) {
        if (digits == null)
            try { digits = FontLoader.load(c.getApplicationContext(), R.font.pixel_digits); }
            catch (Exception e) { digits = Typeface.MONOSPACE; }
        return digits;
    }

    /** 像素生效时返回像素文字字体，否则原样返回 {@code proportional}。 */
    public static Typeface hudFace(Context c, Typeface proportional) {
        return Pixel.isActive(c) ? textFace(c) : proportional;
    }

    /** 清掉先前 wear 留的痕迹；没 wear 过的视图不动。 */
    private static void restore(TextView t) {
        Object tag = t.getTag(R.id.pixel_type_tag);
        if (!(tag instanceof Saved)) return;  // 没 wear 过
        Saved s = (Saved) tag;
        // The tag is cleared first, so the next wear saves fresh originals.
        t.setTag(R.id.pixel_type_tag, null);
        // Size and colour are put back only if they still equal what wear set, so newer values set
        // by other code stay; antialiasing and shadow are always restored.
        if (t.getTextSize() == s.setSize) t.setTextSize(TypedValue.COMPLEX_UNIT_PX, s.size);
        t.getPaint().setAntiAlias(s.antiAlias);
        t.setShadowLayer(s.shadowRadius, s.shadowDx, s.shadowDy, s.shadowColor);
        if (s.colored && t.getCurrentTextColor() == s.setColor) t.setTextColor(s.color);
        t.invalidate();
    }

    /**
     * 让一个 TextView 换字：取整倍数字号 + 关抗锯齿 + void shadow + 可选高亮色 {@code highlight}（0 不染色）。
     * 基于首次保存的原值计算，可反复调用而不累积。
     */
    private static void wear(TextView t, Typeface face, float cell, int highlight) {
        Saved s = (Saved) t.getTag(R.id.pixel_type_tag);
        float cur = t.getTextSize();
        if (s == null) {
            // 首次 wear：保存当前原值
            s = new Saved();
            s.antiAlias = t.getPaint().isAntiAlias();
            s.shadowRadius = t.getShadowRadius(); s.shadowDx = t.getShadowDx();
            s.shadowDy = t.getShadowDy(); s.shadowColor = t.getShadowColor();
            s.size = cur;
            t.setTag(R.id.pixel_type_tag, s);
        } else if (cur != s.setSize) {
            s.size = cur;  // 字号被外部重设过——用它作新的原值
        }
        t.setTypeface(face);
        float sz = s.size;
        // px is how many whole cells the size holds, and the size becomes px / cell when that
        // loses at most MAX_SHRINK of it. With TEXT_CELL 0.10, 47 px gives px = 4 and about 40 px,
        // a shrink of 0.149, so it is crisp. 18 px gives px = 1 and 10 px, a shrink of 0.44, so it
        // keeps 18 px with antialiasing on. Below 10 px, px is 0 and the text is never crisp.
        int px = (int) Math.floor(sz * cell);
        boolean crisp = px >= 1 && (sz - px / cell) / sz <= MAX_SHRINK;
        if (crisp) sz = px / cell;
        if (t.getTextSize() != sz) t.setTextSize(TypedValue.COMPLEX_UNIT_PX, sz);
        // setSize is read back from the view rather than taken from sz, so the later equality
        // checks compare against exactly what getTextSize reports.
        s.setSize = t.getTextSize();
        t.getPaint().setAntiAlias(!crisp);
        // 阴影：近乎零的模糊半径，偏移取整且 ≥1px，颜色取调色板 voidC。
        float ds = Math.max(1f, (float) Math.floor(sz * cell));
        t.setShadowLayer(0.01f, ds, ds, Pixel.palette(t.getContext()).voidC);
        if (highlight != 0) {
            // 颜色没被外部改过就保留原先保存的 s.color，否则以当前色为原色。
            if (!s.colored || t.getCurrentTextColor() != s.setColor) s.color = t.getCurrentTextColor();
            t.setTextColor(highlight);
            s.setColor = highlight; s.colored = true;
        } else if (s.colored) {
            if (t.getCurrentTextColor() == s.setColor) t.setTextColor(s.color);
            s.colored = false;
        }
        t.invalidate();
    }

    /** 单个文本视图换字（像素生效时）：取整 + 文字字体 + void shadow；非像素下恢复原样。 */
    public static void label(TextView t) {
        if (t == null) return;
        // When pixel mode is inactive, restore does nothing for views that were never worn.
        if (!Pixel.isActive(t.getContext())) { restore(t); return; }
        wear(t, textFace(t.getContext()), TEXT_CELL, 0);
    }

    /** 标签胶囊字换字，同 {@link #label}。 */
    public static void pill(TextView t) { label(t); }

    /** 单个大数字换字（像素生效时）：取整 + 数字字体 + void shadow；非像素下恢复原样。 */
    public static void digits(TextView t) {
        if (t == null) return;
        if (!Pixel.isActive(t.getContext())) { restore(t); return; }
        wear(t, digitsFace(t.getContext()), DIGIT_CELL, 0);
    }

    /** 日期字换字（像素生效时）：取整 + 文字字体 + void shadow，{@code highlight} 时染 coral；非像素下恢复原样。 */
    public static void day(TextView t, boolean highlight) {
        if (t == null) return;
        if (!Pixel.isActive(t.getContext())) { restore(t); return; }
        wear(t, textFace(t.getContext()), TEXT_CELL, highlight ? Pixel.palette(t.getContext()).coral : 0);
    }

    /** 像素是否生效。 */
    public static boolean worn(Context c) { return Pixel.isActive(c); }

    /**
     * 一键：扫描 {@code root} 整棵子树的 TextView 一并换字。原字号 ≥ 26sp → digits、其余 → text。
     * 像素不生效时子 view 全部 restore。
     */
    public static void tree(View root) {
        if (root == null) return;
        // 26 sp is converted to pixels once for the whole walk, so it can be compared with
        // getTextSize, which is in pixels.
        walk(root, Pixel.isActive(root.getContext()),
                root.getResources().getDisplayMetrics().scaledDensity * 26.0f);
    }

    private static void walk(View v, boolean active, float threshold) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Only non-group views get a font; ViewGroups are only descended into.
            for (int i = 0, n = g.getChildCount(); i < n; i++) walk(g.getChildAt(i), active, threshold);
        } else if (v instanceof TextView && !(v instanceof EditText)) {
            // EditText 是输入框，不换字
            TextView t = (TextView) v;
            if (!active) { restore(t); return; }
            // 原字号 = 首次 wear 时保存的；还没保存过就用当前值
            Saved s = (Saved) t.getTag(R.id.pixel_type_tag);
            // Classifying by the saved original keeps a view in the same font group across
            // repeated passes, since a size snapped down by up to 25% could otherwise drop below
            // the threshold.
            float native0 = s != null ? s.size : t.getTextSize();
            if (native0 >= threshold) {
                wear(t, digitsFace(t.getContext()), DIGIT_CELL, 0);
            } else {
                wear(t, textFace(t.getContext()), TEXT_CELL, 0);
            }
        }
    }
}
