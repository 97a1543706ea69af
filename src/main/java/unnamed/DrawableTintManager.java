/*
 * Loads drawables by resource id and applies theme-based tinting through one shared instance.
 * loadDrawable checks once that vector drawables load. It then tries loadFromDelegate, which
 * builds a few layered or rating drawables and caches their ConstantState per Context, and falls
 * back to Context.getDrawable. Finally it tints with a ColorStateList from getTintList or, if
 * there is none, with a color filter from tintDrawableUsingColorFilter. Every special case needs
 * tintHooks to be non-null; without it only plain loading and DrawableFixer.fix run. Both caches
 * are WeakHashMaps keyed by Context, so their entries can go once a Context is collected.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import com.nex3z.flowlayout.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class DrawableTintManager {
    /**
     * Per-Context LongKeyMap from the 64-bit resource key to weak references of
     * Drawable.ConstantState, filled by cacheDrawable and read by getCachedDrawable.
     */
    public final WeakHashMap drawableCaches;
    /**
     * Scratch TypedValue reused for each resource lookup in loadFromDelegate and created there on
     * first use.
     */
    public TypedValue tmpTypedValue;
    public static final PorterDuff.Mode DEFAULT_TINT_MODE;
    /**
     * Process-wide cache of PorterDuffColorFilter objects, built with argument 6 and shared by
     * every caller of createTintFilter.
     */
    public static final ColorFilterCache COLOR_FILTER_CACHE;
    /**
     * Set before the vector probe runs so that the probe's own nested getDrawable call skips the
     * check; cleared again if the probe fails, so the next load probes again.
     */
    public boolean hasCheckedVectorDrawable;
    public static DrawableTintManager instance;
    /**
     * Per-Context ArrayHolder of ColorStateLists keyed by resource id; stays null until the first
     * tint list is stored.
     */
    public WeakHashMap tintLists;
    /**
     * Supplies tint lists, resource-id arrays and rating drawables; while it is null every
     * special-case branch in this class is skipped.
     */
    public PageConfigManager tintHooks;
    
    static {
        DEFAULT_TINT_MODE = PorterDuff.Mode.SRC_IN;
        COLOR_FILTER_CACHE = new ColorFilterCache(6);
    }
    
    public DrawableTintManager() {
        super();
        this.drawableCaches = new WeakHashMap(0);
    }
    
    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized DrawableTintManager getInstance() {
        if (DrawableTintManager.instance == null) {
            DrawableTintManager.instance = new DrawableTintManager();
        }
        return DrawableTintManager.instance;
    }
    
    /**
     * The cache key is (31 + color) * 31 plus mode.hashCode(); for color 0xFF000000 the first part
     * is (31 - 16777216) * 31 = -520092735. A miss creates the filter and stores it under the same
     * key, so later calls with that key get the same object back.
     */
    public static synchronized PorterDuffColorFilter createTintFilter(final int color, final PorterDuff.Mode mode) {
        final int key = (31 + color) * 31;
        PorterDuffColorFilter porterDuffColorFilter = (PorterDuffColorFilter) DrawableTintManager.COLOR_FILTER_CACHE.get(mode.hashCode() + key);
        if (porterDuffColorFilter == null) {
            porterDuffColorFilter = new PorterDuffColorFilter(color, mode);
            DrawableTintManager.COLOR_FILTER_CACHE.put(mode.hashCode() + key, porterDuffColorFilter);
        }
        return porterDuffColorFilter;
    }
    
    /**
     * Passes failIfNotKnown as false, so a drawable that no tint path recognizes is still
     * returned, untinted.
     */
    public final synchronized Drawable getDrawable(final Context context, final int resId) {
        return this.loadDrawable(context, resId, false);
    }
    
    /**
     * Returns the drawable tinted by the first matching path, or null; with failIfNotKnown true, a
     * drawable that none of the paths handles is dropped.
     */
    public final synchronized Drawable loadDrawable(final Context context, final int resId, final boolean failIfNotKnown) {
        // The probe calls getDrawable, which re-enters this synchronized method on the same
        // thread; setting the flag first keeps that nested call from probing again without end.
        if (!this.hasCheckedVectorDrawable) {
            this.hasCheckedVectorDrawable = true;
            final Drawable drawable = this.getDrawable(context, R.drawable.abc_vector_test);
            // Passes only for a CompatVectorDrawable or the platform VectorDrawable class;
            // otherwise this load throws IllegalStateException and the cleared flag makes the next
            // call probe again.
            if (drawable == null || !(drawable instanceof CompatVectorDrawable) && !"android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName())) {
                this.hasCheckedVectorDrawable = false;
                throw new IllegalStateException("This app has been built with an incorrect configuration. Please configure your build for VectorDrawableCompat.");
            }
        }
        // Specially built or cached drawables take priority over the plain resource lookup.
        Drawable delegate = this.loadFromDelegate(context, resId);
        if (delegate == null) {
            delegate = context.getDrawable(resId);
        }
        if (delegate != null) {
            final ColorStateList colorStateList = this.getTintList(context, resId);
            if (colorStateList != null) {
                PorterDuff.Mode mode = null;
                // mutate() comes before tinting so the tint is not shared with other drawables
                // built from the same constant state.
                delegate = delegate.mutate();
                delegate.setTintList(colorStateList);
                // Only the switch thumb gets an explicit MULTIPLY tint mode; for every other id
                // mode stays null and the drawable keeps its own tint mode.
                if (this.tintHooks != null && resId == R.drawable.abc_switch_thumb_material) {
                    mode = PorterDuff.Mode.MULTIPLY;
                }
                if (mode != null) {
                    delegate.setTintMode(mode);
                }
            }
            else if (this.tintHooks != null && resId == R.drawable.abc_seekbar_track_material) {
                // Seekbar track: the background and secondary-progress layers get
                // colorControlNormal and the progress layer gets colorControlActivated; the cast
                // expects the resource to inflate to a LayerDrawable.
                final LayerDrawable layerDrawable = (LayerDrawable)delegate;
                PageConfigManager.setPorterDuffColorFilter(layerDrawable.findDrawableByLayerId(android.R.id.background), ThemeAttrs3.getThemeAttrColor(context, R.attr.colorControlNormal), TintModes.DEFAULT_MODE);
                PageConfigManager.setPorterDuffColorFilter(layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeAttrs3.getThemeAttrColor(context, R.attr.colorControlNormal), TintModes.DEFAULT_MODE);
                PageConfigManager.setPorterDuffColorFilter(layerDrawable.findDrawableByLayerId(android.R.id.progress), ThemeAttrs3.getThemeAttrColor(context, R.attr.colorControlActivated), TintModes.DEFAULT_MODE);
            }
            else if (this.tintHooks != null && (resId == R.drawable.abc_ratingbar_material || resId == R.drawable.abc_ratingbar_indicator_material || resId == R.drawable.abc_ratingbar_small_material)) {
                // Rating bars: the background layer gets the disabled variant of
                // colorControlNormal, and both progress layers get colorControlActivated.
                final LayerDrawable layerDrawable2 = (LayerDrawable)delegate;
                PageConfigManager.setPorterDuffColorFilter(layerDrawable2.findDrawableByLayerId(android.R.id.background), ThemeAttrs3.getDisabledThemeAttrColor(context, R.attr.colorControlNormal), TintModes.DEFAULT_MODE);
                PageConfigManager.setPorterDuffColorFilter(layerDrawable2.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeAttrs3.getThemeAttrColor(context, R.attr.colorControlActivated), TintModes.DEFAULT_MODE);
                PageConfigManager.setPorterDuffColorFilter(layerDrawable2.findDrawableByLayerId(android.R.id.progress), ThemeAttrs3.getThemeAttrColor(context, R.attr.colorControlActivated), TintModes.DEFAULT_MODE);
            }
            else if (!this.tintDrawableUsingColorFilter(context, resId, delegate) && failIfNotKnown) {
                // Reached only when neither a tint list nor a color filter applied and the caller
                // asked for failure on unknown ids.
                delegate = null;
            }
        }
        if (delegate != null) {
            // DrawableFixer.fix runs on every non-null result, whether it came from the cache, the
            // delegate or the resources.
            DrawableFixer.fix(delegate);
        }
        return delegate;
    }
    
    /**
     * Returns a cached or specially built drawable, or null so that loadDrawable falls back to
     * Context.getDrawable.
     */
    public final Drawable loadFromDelegate(final Context context, final int resId) {
        if (this.tmpTypedValue == null) {
            this.tmpTypedValue = new TypedValue();
        }
        final TypedValue tmpTypedValue = this.tmpTypedValue;
        // resolveRefs is true, so references are resolved before the key is read from the
        // TypedValue.
        context.getResources().getValue(resId, tmpTypedValue, true);
        // assetCookie goes into the high 32 bits and data into the low 32; for example, cookie 2
        // and data 5 give 0x0000000200000005.
        final long key = (long) tmpTypedValue.assetCookie << 32 | tmpTypedValue.data;
        // A cache hit returns a fresh drawable and skips building and re-caching.
        Drawable cachedDrawable = this.getCachedDrawable(context, key);
        if (cachedDrawable != null) {
            return cachedDrawable;
        }
        final PageConfigManager tintHooks = this.tintHooks;
        cachedDrawable = null;
        if (tintHooks != null) {
            // The CAB background is a two-layer LayerDrawable; each layer is loaded through
            // getDrawable, so each layer goes through the same loading and tinting.
            if (resId == R.drawable.abc_cab_background_top_material) {
                cachedDrawable = new LayerDrawable(new Drawable[] { this.getDrawable(context, R.drawable.abc_cab_background_internal_bg), this.getDrawable(context, R.drawable.abc_cab_background_top_mtrl_alpha) });
            }
            else if (resId == R.drawable.abc_ratingbar_material) {
                // The three rating-bar variants differ only in the star dimension passed to
                // createRatingDrawable.
                cachedDrawable = PageConfigManager.createRatingDrawable(this, context, zennotec.launcher.jarvis.R.dimen.abc_star_big);
            }
            else if (resId == R.drawable.abc_ratingbar_indicator_material) {
                cachedDrawable = PageConfigManager.createRatingDrawable(this, context, zennotec.launcher.jarvis.R.dimen.abc_star_medium);
            }
            else if (resId == R.drawable.abc_ratingbar_small_material) {
                cachedDrawable = PageConfigManager.createRatingDrawable(this, context, zennotec.launcher.jarvis.R.dimen.abc_star_small);
            }
        }
        if (cachedDrawable != null) {
            // Copies the resource's changingConfigurations onto the built drawable before its
            // ConstantState is cached.
            cachedDrawable.setChangingConfigurations(tmpTypedValue.changingConfigurations);
            this.cacheDrawable(context, key, cachedDrawable);
        }
        return cachedDrawable;
    }
    
    /**
     * Drawables without a ConstantState are not cached, because the cache rebuilds drawables only
     * from one. The entry is a WeakReference, so it can be cleared once nothing else holds that
     * state.
     */
    public final synchronized void cacheDrawable(final Context context, final long key, final Drawable drawable) {
        final Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            LongKeyMap cache = (LongKeyMap) this.drawableCaches.get(context);
            if (cache == null) {
                cache = new LongKeyMap();
                this.drawableCaches.put(context, cache);
            }
            cache.put(key, new WeakReference<>(constantState));
        }
    }
    
    /**
     * A live reference yields a new Drawable made for this Context's Resources, not the cached
     * instance; a cleared one is removed from the map and null is returned.
     */
    public final synchronized Drawable getCachedDrawable(final Context context, final long key) {
        final LongKeyMap cache = (LongKeyMap) this.drawableCaches.get(context);
        if (cache == null) {
            return null;
        }
        final Reference reference = (WeakReference) cache.get(key);
        if (reference != null) {
            final Drawable.ConstantState constantState = (Drawable.ConstantState) reference.get();
            if (constantState != null) {
                return constantState.newDrawable(context.getResources());
            }
            cache.remove(key);
        }
        return null;
    }
    
    /**
     * Checks the per-Context cache first; on a miss it asks tintHooks and stores any non-null
     * answer, so the next call for the same Context and id is a hit. Null answers are not stored
     * and are asked for again on every call.
     */
    public final synchronized ColorStateList getTintList(final Context context, final int resId) {
        final WeakHashMap tintLists = this.tintLists;
        ArrayHolder arrayHolder;
        ColorStateList colorStateList;
        if (tintLists != null && (arrayHolder = (ArrayHolder) tintLists.get(context)) != null) {
            colorStateList = (ColorStateList) arrayHolder.get(resId);
        }
        else {
            colorStateList = null;
        }
        if (colorStateList == null) {
            ColorStateList created = null;
            final PageConfigManager tintHooks = this.tintHooks;
            if (tintHooks != null) {
                created = tintHooks.getTintList(context, resId);
            }
            if (created != null) {
                if (this.tintLists == null) {
                    this.tintLists = new WeakHashMap();
                }
                ArrayHolder value = (ArrayHolder) this.tintLists.get(context);
                if (value == null) {
                    value = new ArrayHolder();
                    this.tintLists.put(context, value);
                }
                value.append(resId, created);
            }
            colorStateList = created;
        }
        return colorStateList;
    }
    
    /**
     * Tints through a color filter and returns true only if the id matched a known group; without
     * tintHooks, or for an unmatched id, the drawable is left untouched and false is returned.
     */
    public final boolean tintDrawableUsingColorFilter(final Context context, final int resId, final Drawable drawable) {
        final PageConfigManager tintHooks = this.tintHooks;
        boolean tinted = false;
        if (tintHooks != null) {
            PorterDuff.Mode mode = TintModes.DEFAULT_MODE;
            int colorAttr;
            int shouldTint;
            int alpha;
            // Checks run in order and the first match wins: context ids take colorControlNormal,
            // pages colorControlActivated, and listeners colorBackground with MULTIPLY.
            if (PageConfigManager.contains((int[])tintHooks.context, resId)) {
                colorAttr = R.attr.colorControlNormal;
                shouldTint = 1;
                alpha = -1;
            }
            else if (PageConfigManager.contains((int[])tintHooks.pages, resId)) {
                colorAttr = R.attr.colorControlActivated;
                shouldTint = 1;
                alpha = -1;
            }
            else if (PageConfigManager.contains((int[])tintHooks.listeners, resId)) {
                colorAttr = android.R.attr.colorBackground;
                alpha = -1;
                mode = PorterDuff.Mode.MULTIPLY;
                shouldTint = 1;
            }
            else if (resId == R.drawable.abc_list_divider_mtrl_alpha) {
                // Math.round(40.8F) is 41, on setAlpha's 0 to 255 scale; the list divider also
                // gets colorForeground.
                alpha = Math.round(40.8F);
                colorAttr = android.R.attr.colorForeground;
                shouldTint = 1;
            }
            else {
                if (resId == R.drawable.abc_dialog_material_background) {
                    alpha = -1;
                    colorAttr = android.R.attr.colorBackground;
                    shouldTint = 1;
                }
                else {
                    // alpha -1 means the drawable's alpha is left unchanged; shouldTint 0 skips
                    // tinting and leaves the result false.
                    alpha = -1;
                    colorAttr = 0;
                    shouldTint = 0;
                }
            }
            if (shouldTint != 0) {
                // Mutated first so the color filter and alpha do not affect other drawables
                // sharing this constant state.
                final Drawable mutate = drawable.mutate();
                mutate.setColorFilter(TintModes.getColorFilter(ThemeAttrs3.getThemeAttrColor(context, colorAttr), mode));
                if (alpha != -1) {
                    mutate.setAlpha(alpha);
                }
                tinted = true;
            }
        }
        return tinted;
    }
}
