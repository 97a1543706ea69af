/*
 * Styles TextViews for a theme that is active while worn returns a nonzero colour. When it is
 * active, digits, label, day and pill set custom typefaces, and all except pill add a centred
 * shadow glow and switch off clipping on ancestors so the glow is not cut; digits also cuts
 * stripes into the glyphs. When worn returns 0, the same calls undo what they can. Typefaces load
 * once into static fields and fall back to built-in faces if loading throws. Saved clip flags and
 * the stripes layout listener live in view tags, so repeat calls neither overwrite the original
 * flags nor add a second listener.
 */
package zennotec.launcher.jarvis.themes.synthwave;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import unnamed.FontLoader;
import androidx.core.graphics.ColorUtils;

public final class SynthwaveType {

    /**
     * Number of ancestor levels whose clipping is switched off for a glow and later restored.
     */
    private static final int UNCLIP_DEPTH = 3;

    /**
     * Both faces are cached for the process after their first load, fallback faces included.
     */
    private static Typeface digits;
    private static Typeface labels;

    private SynthwaveType() {
    }

    private static int worn(Context context) {
        return Synthwave.accent(context, 0);
    }

    /**
     * The radius is scaled by display density, so strength 3.5 at density 2 gives a 7 pixel blur.
     * Zero offsets centre the glow, and its alpha is forced to 210.
     */
    private static void glow(TextView view, int glow, float strength) {
        view.setShadowLayer(strength * view.getResources().getDisplayMetrics().density,
                0, 0, ColorUtils.setAlphaComponent(glow, 210));
    }

    private static void unclip(TextView view) {
        unclip(view, UNCLIP_DEPTH);
    }

    // Disables clipping on the nearest ancestors so the glow can spill out, remembering their previous state.
    private static void unclip(TextView view, int depth) {
        ViewParent parent = view.getParent();

        for (int level = 0; level < depth && parent instanceof ViewGroup; level++) {
            ViewGroup group = (ViewGroup) parent;

            // Only the first call saves a snapshot, so later calls keep the original flags rather
            // than the false values set below.
            if (group.getTag(R.id.synthwave_clip_tag) == null) {
                group.setTag(R.id.synthwave_clip_tag, new boolean[]{
                        group.getClipChildren(),
                        group.getClipToPadding(),
                });
            }

            group.setClipChildren(false);
            group.setClipToPadding(false);
            parent = group.getParent();
        }
    }

    private static void restoreClip(TextView view) {
        restoreClip(view, UNCLIP_DEPTH);
    }

    private static void restoreClip(TextView view, int depth) {
        ViewParent parent = view.getParent();

        for (int level = 0; level < depth && parent instanceof ViewGroup; level++) {
            ViewGroup group = (ViewGroup) parent;
            Object snapshot = group.getTag(R.id.synthwave_clip_tag);

            // Groups without a snapshot are left alone, and clearing the tag lets the next unclip
            // record fresh state.
            if (snapshot instanceof boolean[]) {
                boolean[] saved = (boolean[]) snapshot;
                group.setClipChildren(saved[0]);
                group.setClipToPadding(saved[1]);
                group.setTag(R.id.synthwave_clip_tag, null);
            }

            parent = group.getParent();
        }
    }

    public static Typeface digitsFace(Context context) {
        if (digits == null) {
            try {
                digits = FontLoader.load(context.getApplicationContext(), R.font.synth_digits);
            } catch (Exception e) {
                // Any load failure falls back to bold italic, and that fallback is cached too.
                digits = Typeface.create(Typeface.DEFAULT_BOLD, Typeface.BOLD_ITALIC);
            }
        }

        return digits;
    }

    public static Typeface labelFace(Context context) {
        if (labels == null) {
            Typeface base = null;

            try {
                base = FontLoader.load(context.getApplicationContext(), R.font.synth_text);
            } catch (Exception ignored) {
            }

            // Italic is applied over the loaded face, or over the default face when loading threw.
            labels = Typeface.create(base == null ? Typeface.DEFAULT : base, Typeface.ITALIC);
        }

        return labels;
    }

    public static void digits(TextView view) {
        if (view == null) {
            return;
        }

        int glow = worn(view.getContext());

        if (glow == 0) {
            restoreClip(view);
            clearStripes(view);
            // Only the theme's centred glow goes; an offset Pixel drop shadow, set just before by
            // PixelType.digits, stays.
            if (view.getShadowDx() == 0 && view.getShadowDy() == 0) {
                view.setShadowLayer(0, 0, 0, 0);
            }
            // Resets the typeface only when it is the cached digits instance, so a face set
            // elsewhere is kept.
            if (digits != null && view.getTypeface() == digits) {
                view.setTypeface(null);
            }
            return;
        }

        // The typeface is set before the stripes, because placeStripes reads the view's current
        // text size, baseline and colour.
        view.setTypeface(digitsFace(view.getContext()));
        glow(view, glow, 3.5f);
        unclip(view);
        stripes(view);
    }

    public static void label(TextView view) {
        if (view == null) {
            return;
        }

        int glow = worn(view.getContext());

        if (glow == 0) {
            restoreClip(view);
            // Only the theme's centred glow goes; an offset Pixel drop shadow stays.
            if (view.getShadowDx() == 0 && view.getShadowDy() == 0) {
                view.setShadowLayer(0, 0, 0, 0);
            }
            return;
        }

        view.setTypeface(labelFace(view.getContext()));
        glow(view, glow, 5f);
        unclip(view);
    }

    public static void day(TextView view, boolean numeral) {
        if (view == null) {
            return;
        }

        int glow = worn(view.getContext());

        if (glow == 0) {
            // Day views unclip only their direct parent, so the restore uses the same depth of 1.
            restoreClip(view, 1);
            return;
        }

        Context context = view.getContext();
        view.setTypeface(numeral ? digitsFace(context) : labelFace(context));
        view.setTextColor(SynthwaveThemes.lit(glow));
        // Numerals get a stronger glow (7) than weekday names (4).
        glow(view, glow, numeral ? 7f : 4f);
        unclip(view, 1);
    }

    public static void pill(TextView view) {
        if (view == null) {
            return;
        }

        if (worn(view.getContext()) == 0) {
            return;
        }

        view.setTypeface(labelFace(view.getContext()));
    }

    private static void stripes(TextView view) {
        // The tag holds the listener, so it is added only once and clearStripes can remove it. It
        // re-places the stripes on every layout, since the baseline can change.
        if (view.getTag(R.id.synthwave_stripes_tag) == null) {
            View.OnLayoutChangeListener refit = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                    placeStripes(view);
            view.addOnLayoutChangeListener(refit);
            view.setTag(R.id.synthwave_stripes_tag, refit);
        }

        placeStripes(view);
    }

    private static void clearStripes(TextView view) {
        Object refit = view.getTag(R.id.synthwave_stripes_tag);

        if (refit instanceof View.OnLayoutChangeListener) {
            view.removeOnLayoutChangeListener((View.OnLayoutChangeListener) refit);
            view.setTag(R.id.synthwave_stripes_tag, null);
            view.getPaint().setShader(null);
            view.invalidate();
        }
    }

    // Cuts three transparent horizontal bands into the glyphs with a hard-stop vertical gradient.
    public static void placeStripes(TextView view) {
        // Stops a layout callback from reapplying a shader while the theme is off.
        if (worn(view.getContext()) == 0) {
            return;
        }

        int baseline = view.getBaseline();
        // A baseline of zero or less gives no usable position, so the current shader is left as
        // is.
        if (baseline <= 0) {
            return;
        }

        float size = view.getTextSize();
        // The gradient runs from 0.36 text sizes above the baseline to just below it. Size 100 and
        // baseline 120 give 84 to 122, so the first band, from 0.16 to 0.23, covers y 90.08 to
        // 92.74. CLAMP keeps the solid colour outside that range.
        float limit = baseline - size * 0.36f;
        float floor = baseline + size * 0.02f;

        float[] at = {0.16f, 0.46f, 0.74f};
        float[] wide = {0.07f, 0.10f, 0.14f};
        int lit = view.getCurrentTextColor();
        // The same colour with zero alpha, which makes the bands see-through gaps.
        int rgb = lit & 0x00FFFFFF;

        // One start stop, four stops for each of the three bands and one end stop give 14 entries.
        int[] colors = new int[14];
        float[] stops = new float[14];
        colors[0] = lit;
        stops[0] = 0f;

        int n = 1;

        // Each band repeats its start and end positions, so the colour switches with no blend.
        // Band widths grow downward, and the last band ends at 0.88, which keeps the stops
        // ascending.
        for (int i = 0; i < 3; i++) {
            colors[n] = lit;
            stops[n++] = at[i];
            colors[n] = rgb;
            stops[n++] = at[i];
            colors[n] = rgb;
            stops[n++] = at[i] + wide[i];
            colors[n] = lit;
            stops[n++] = at[i] + wide[i];
        }

        colors[n] = lit;
        stops[n] = 1f;

        // Equal x coordinates make the gradient purely vertical.
        view.getPaint().setShader(new LinearGradient(0f, limit, 0f, floor, colors, stops, Shader.TileMode.CLAMP));
        view.invalidate();
    }
}
