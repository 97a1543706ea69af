package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Static icon-styling helpers. Both ThreadLocals are per thread, so a flag or recipe set on one
 * thread is never seen by another.
 */
public abstract class IconUtils2 {

    /**
     * Per-thread guard set by runWithFlag. While it is TRUE, resolveIcon returns the pack's
     * drawable or the original one without building, and leaves default_app icons unstyled.
     */
    public static final ThreadLocal runningFlag = new ThreadLocal();
    /**
     * Holds the recipe only for the duration of the ThemeUtils.loadPackDrawable call made on this
     * thread.
     */
    public static final ThreadLocal currentStyle = new ThreadLocal();

    /**
     * Loads the installed icon of a package and styles it for the given icon pack.
     * Returns null if the app icon cannot be loaded or styling fails.
     */
    public static Drawable loadPackageIcon(Context context, String packageName, String className, String iconPack, IconRecipe iconRecipe, boolean useGlobal) {
        Drawable drawable = null;
        final PackageManager packageManager;
        final ApplicationInfo info;
        try {
            packageManager = context.getPackageManager();
            info = packageManager.getApplicationInfo(packageName, 0);
            drawable = packageManager.getApplicationIcon(info);
        } catch (Exception ignored) {}
        // Lookup failures are swallowed, so an unknown package ends up here and yields null rather
        // than an exception.
        if (drawable == null)
            return null;
        try {
            final Drawable result;
            if ("jarvis_pack".equals(iconPack)) {
                // The recipe is handed to the pack loader through currentStyle while it runs
                currentStyle.set(iconRecipe);
                try {
                    result = ThemeUtils.loadPackDrawable(context, packageName);
                } finally {
                    // Removed in finally so that a throwing loader does not leave the recipe on
                    // this thread for later, unrelated calls.
                    currentStyle.remove();
                }
                return result;
            } else if ("default_app".equals(iconPack)) {
                return createDefaultIcon(context, drawable, iconRecipe);
            } else {
                IconRecipe style = iconRecipe;
                if (useGlobal) {
                    // The fallback is set on the result of copy(), not on the caller's iconRecipe.
                    style = iconRecipe.copy();
                    style.fallback = "default_app";
                }
                final Drawable built = buildIcon(context, packageName, className, iconPack, style, drawable);
                // When buildIcon produces nothing, the plain installed icon is used.
                return (built != null) ? built : drawable;
            }
        } catch (Exception e) {
            // Any styling failure returns null, not the unstyled icon.
            return null;
        }
    }

    /**
     * Returns the input drawable unchanged when the recipe's mask is not a valid shape.
     */
    public static Drawable createDefaultIcon(Context context, Drawable drawable, IconRecipe iconRecipe) {
        final int inset = MathUtil.coerceInset(iconRecipe.inset);
        String maskShape = iconRecipe.mask;
        if (!MiscUtils.isValidShape(maskShape))
            return drawable;

        // 108 dp in pixels. For example, density 2.75 gives round(297.0) = 297 px.
        int finalResolution = Math.round(108 * Resources.getSystem().getDisplayMetrics().density);
        Bitmap combinedBitmap = Bitmap.createBitmap(finalResolution, finalResolution, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);
        // A scaleFor result of 90 gives factor 1, so the icon fills the canvas. Smaller results
        // shrink it.
        float paddingFactor = MathUtil.scaleFor(inset) / 90.0f;

        if (drawable instanceof AdaptiveIconDrawable) {
            drawAdaptiveIcon(canvas, (AdaptiveIconDrawable) drawable, finalResolution, paddingFactor);
        } else {
            int innerSize = Math.round(finalResolution * paddingFactor);
            // Integer division puts an odd leftover pixel on the right and bottom. For example,
            // 297 - 238 = 59 gives offset 29, leaving 30 px on the far side.
            int offset = (finalResolution - innerSize) / 2;
            drawable.setBounds(offset, offset, offset + innerSize, offset + innerSize);
            drawable.draw(canvas);
        }
        // The mask is applied after all drawing, so it clips both the background and the icon.
        MiscUtils.applyShapeMask(maskShape, combinedBitmap);
        return new BitmapDrawable(context.getResources(), combinedBitmap);
    }

    /**
     * size is the square canvas size in pixels. foregroundScale scales only the foreground layer.
     */
    public static void drawAdaptiveIcon(Canvas canvas, AdaptiveIconDrawable adaptiveIconDrawable, int size, float foregroundScale) {
        Drawable background = adaptiveIconDrawable.getBackground();
        Drawable foreground = adaptiveIconDrawable.getForeground();
        float adaptiveSize = (float) size * 1.5f;
        if (background != null) {
            // Background layer is 1.5x the canvas, centered
            int bkgRef = Math.round(((float) size - adaptiveSize) / 2.0f);
            background.setBounds(bkgRef, bkgRef, bkgRef + Math.round(adaptiveSize), bkgRef + Math.round(adaptiveSize));
            background.draw(canvas);
        } else
            canvas.drawColor(Color.WHITE);
        if (foreground != null) {
            // Only the foreground follows foregroundScale. The background always stays at 1.5x.
            float adaptiveFrontSize = adaptiveSize * foregroundScale;
            int foregroundRef = Math.round((((float) size - adaptiveFrontSize) / 2.0f));
            foreground.setBounds(foregroundRef, foregroundRef, foregroundRef + Math.round(adaptiveFrontSize), foregroundRef + Math.round(adaptiveFrontSize));
            foreground.draw(canvas);
        }
    }

    public static BitmapDrawable toBitmapDrawable(Resources resources, Bitmap bitmap) {
        // A null bitmap passes through as null.
        return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
    }

    /**
     * Composes an app icon onto a glyph of the icon pack: the glyph is drawn first, then the
     * shrunken icon with the pack's mask cut out of it, and last the gloss layer if enabled.
     *
     * @param baseIcon     The app icon bitmap.
     * @param appName      Used to pick a glyph by hash when the recipe has no pack id.
     * @param recipe       The user's IconRecipe configuration.
     * @param inset        The coerced inset value that sets the icon's scale.
     * @param iconPackInfo Glyphs, mask, gloss and scale of the icon pack.
     * @param finalRes     Size of the resulting bitmap in pixels.
     * @return A combined Bitmap ready for the Home Screen.
     */
    public static Bitmap composeIcon(Bitmap baseIcon, String appName, IconRecipe recipe, int inset, IconPackInfo iconPackInfo, int finalRes) {
        // 1. Create a transparent canvas for the final composition
        Bitmap result = Bitmap.createBitmap(finalRes, finalRes, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(result);

        int packId = recipe.getPackId();
        Drawable targetGlyph = null;

        int[] iconIds = iconPackInfo.iconIds;
        Resources iconPackResources = iconPackInfo.resources;

        if (iconIds.length != 0) {
            // A non-negative packId is clamped to the last glyph. A negative one picks a glyph by
            // name hash, where % can be negative and abs brings it into 0..length-1. appName is
            // only read in that case.
            int index = (packId >= 0) ? Math.min(packId, iconIds.length - 1)
                    : Math.abs(appName.hashCode() % iconIds.length);
            int targetGlyphId = iconIds[index];

            // Resource id 0 is never a valid resource, so it is skipped. A glyph that fails to
            // load leaves the base layer transparent.
            if (targetGlyphId != 0) {
                try {
                    // Load the background glyph
                    targetGlyph = iconPackResources.getDrawable(targetGlyphId, null);
                } catch (Exception ignore) {}
            }
        }

        // Base layer: the selected glyph
        if (targetGlyph != null) {
            targetGlyph.setBounds(0, 0, finalRes, finalRes);
            targetGlyph.draw(bitmapCanvas);
        }

        // Middle layer: the shrunken app icon.
        // The pack's own scale is only used for inset value 2.
        float scaleFactor = (inset == 2 && iconPackInfo.scale > 0) ? iconPackInfo.scale : (MathUtil.scaleFor(inset) / 120.0f);
        int iconSize = Math.round(finalRes * scaleFactor);
        int offset = (finalRes - iconSize) / 2;

        // Create a temporary bitmap to hold the shrunken original icon
        Bitmap shrunkenIcon = Bitmap.createBitmap(finalRes, finalRes, Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(shrunkenIcon);

        // Draw the baseIcon into the center of our temporary bitmap
        Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        RectF dstRect = new RectF(offset, offset, offset + iconSize, offset + iconSize);
        tempCanvas.drawBitmap(baseIcon, null, dstRect, scalePaint);

        // Cut the pack's mask shape out of the shrunken icon (DST_OUT)
        Drawable maskDrawable = null;
        int maskRes = iconPackInfo.maskId;

        if (maskRes != 0) {
            try {
                maskDrawable = iconPackResources.getDrawable(maskRes, null);
            } catch (Exception ignore) {}
        }

        if (maskDrawable != null) {

            Bitmap maskBitmap = drawableToBitmap(finalRes, maskDrawable);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // DST_OUT keeps icon pixels where the mask is transparent and erases them where the
            // mask is opaque. The mask is stretched to the full finalRes square.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            tempCanvas.drawBitmap(maskBitmap, 0, 0, paint);
            // drawableToBitmap always returns a new bitmap, so recycling it leaves the mask
            // drawable's own bitmap intact.
            maskBitmap.recycle();
        }
        // Draw the shrunken, masked icon over the background
        bitmapCanvas.drawBitmap(shrunkenIcon, 0, 0, scalePaint);
        shrunkenIcon.recycle();

        // Top layer: gloss
        if (recipe.gloss) {
            Drawable targetGloss = null;
            int glossRes = iconPackInfo.glossId;

            if (glossRes != 0) {
                try { targetGloss = iconPackResources.getDrawable(glossRes, null); } catch (Exception ignore) {}
            }

            if (targetGloss != null) {
                targetGloss.setBounds(0, 0, finalRes, finalRes);
                targetGloss.draw(bitmapCanvas);
            }
        }
        return result;
    }

    /**
     * For a custom pack, the icon is built with the current recipe unless runningFlag is set. In
     * that case only the pack's own drawable is looked up.
     */
    public static Drawable resolveIcon(Context context, String packageName, String className, Drawable drawable) {
        String iconPack = AppLockerUtils.getCurrentPackage(context);
        if (AppLockerUtils.isCustomPack(iconPack)) {
            // Boolean.TRUE.equals also treats an unset (null) flag as not running.
            if (Boolean.TRUE.equals(runningFlag.get())) {
                Drawable result = AppLockerUtils.getInstance(context)
                        .loadDrawable(iconPack, packageName, className);
                return result != null ? result : drawable;
            }
            IconRecipe style = IconRecipe.getCurrent(context);
            Drawable built = buildIcon(context, packageName, className, iconPack, style, drawable);
            return built != null ? built : drawable;
        } else if ("default_app".equals(iconPack) && !Boolean.TRUE.equals(runningFlag.get())) {
            IconRecipe style = IconRecipe.getCurrent(context);
            return createDefaultIcon(context, drawable, style);
        }
        return drawable;
    }

    /**
     * Builds the styled icon of an app. Resolution order:
     *   1. icon declared by the current pack
     *   2. with the jarvis_pack fallback: server glyph, else a generated fallback icon;
     *      with another custom pack as fallback: that pack's icon
     *   3. the app's own icon, styled with the recipe
     */
    public static Drawable buildIcon(Context context, String packageName, String className,
                                      String iconPack, IconRecipe iconRecipe, Drawable defDrawable) {
        AppLockerUtils packRepository = AppLockerUtils.getInstance(context);
        String shape = iconRecipe.mask;
        String fallbackMode = iconRecipe.fallback;
        // Pack glyphs and a pack-resolved mask are only used when the mask has the "pack:" prefix.
        boolean decorate = shape.startsWith("pack:");
        final int coercedInset = MathUtil.coerceInset(iconRecipe.inset);
        final Drawable baseDrawable;
        boolean hasServerIcon = false;
        // Step 1: real pack icon.
        Drawable packIcon = packRepository.loadDrawable(iconPack, packageName, className);
        // Step 2: fallback icon source.
        Bitmap fallbackBitmap = null;
        // Fallback sources are tried only when the current pack has no icon for this app.
        if (packIcon == null) {
            if ("jarvis_pack".equals(fallbackMode)) {
                try {
                    // Server glyph if available, else a generated fallback drawable
                    int paletteIndex = LocaleUtil.getPackResId(context, packageName);
                    int glyphSize = Math.round(108 * Resources.getSystem().getDisplayMetrics().density);
                    hasServerIcon = IconUtils.hasServerIcon(context, packageName);
                    // The server glyph is only requested when hasServerIcon reports one.
                    fallbackBitmap = hasServerIcon ? IconUtils.loadServerGlyph(context, packageName, paletteIndex, glyphSize) : null;
                    if (fallbackBitmap == null) {
                        String label = packageName;
                        try {
                            PackageManager pm = context.getPackageManager();
                            // If the label lookup fails, the package name is used as the label.
                            label = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
                        } catch (Exception ignore) {}
                        Drawable fallback = FallbackIcons.createFallbackDrawable(context, defDrawable, 108, paletteIndex, label, packageName);
                        fallbackBitmap = drawableToBitmap(glyphSize, fallback);
                    }
                } catch (Exception ignore) {
                    // Any failure here means no fallback bitmap, and styling continues with the
                    // app's own icon.
                    fallbackBitmap = null;
                }
            } else if (AppLockerUtils.isCustomPack(fallbackMode) && !fallbackMode.equals(iconPack)) {
                packIcon = packRepository.loadDrawable(fallbackMode, packageName, className);
            }
        }
        // Step 3: styling
        final IconPackInfo iconPackInfo = decorate ? packRepository.getPackInfo(iconPack) : null;
        final boolean hasPackIcons = iconPackInfo != null && iconPackInfo.iconIds.length > 0;
        String mask = decorate ? IconRecipe.resolveMask(context) : shape;
        // With scope "all", pack and fallback icons are styled too. Otherwise pack icons are
        // returned as they are.
        boolean applyAll = "all".equals(iconRecipe.scope);
        baseDrawable = packIcon;
        final int finalRes = Math.round(108 * Resources.getSystem().getDisplayMetrics().density);
        final Resources resources = context.getResources();
        if (baseDrawable != null) {
            if (!applyAll)
                return baseDrawable;
            final Drawable composed;
            // With pack glyphs, the icon is composed on a glyph. Without them, an invalid mask
            // returns the pack icon unchanged, and a valid mask puts it in an orbit tile.
            composed =
                    hasPackIcons ? toBitmapDrawable(resources, composeIcon(drawableToBitmap(finalRes, baseDrawable), packageName, iconRecipe, coercedInset, iconPackInfo, finalRes))
                            :
                            !MiscUtils.isValidShape(mask) ? baseDrawable : toBitmapDrawable(resources, IconUtils.composeOrbitTile(context, drawableToBitmap(finalRes, baseDrawable), null, mask, MathUtil.scaleFor(coercedInset) / 90.0f, finalRes));
            return composed;
        } else if (fallbackBitmap != null) {
            // The fallback bitmap is styled whatever the scope, with "circle" used when the mask
            // is invalid.
            if (hasPackIcons)
                return toBitmapDrawable(resources, composeIcon(fallbackBitmap, packageName, iconRecipe, coercedInset, iconPackInfo, finalRes));
            return toBitmapDrawable(resources, IconUtils.composeOrbitTile(context, fallbackBitmap, null,
                    MiscUtils.isValidShape(mask) ? mask : "circle",
                    MathUtil.scaleFor(coercedInset) / 90.0f, finalRes));
        } else if (hasPackIcons) {
            return toBitmapDrawable(resources, composeIcon(drawableToBitmap(finalRes, defDrawable), packageName, iconRecipe, coercedInset, iconPackInfo, finalRes));
        } else if (!MiscUtils.isValidShape(mask)) {
            // With no pack glyphs and no valid mask, the app's own icon is returned unstyled.
            return defDrawable;
        }

        // Draw the app icon shrunk and centered on a colour taken from its own pixels
        float scaleFactor = MathUtil.scaleFor(coercedInset) / 90.0f;
        Bitmap result = Bitmap.createBitmap(finalRes, finalRes, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        if (defDrawable instanceof AdaptiveIconDrawable) {
            drawAdaptiveIcon(canvas, (AdaptiveIconDrawable) defDrawable, finalRes, scaleFactor);
        } else {
            Bitmap baseBitmap = drawableToBitmap(finalRes, defDrawable);
            Paint fillPaint = new Paint();
            int bw = baseBitmap.getWidth(), bh = baseBitmap.getHeight();
            // Samples roughly a 24 x 24 grid. For example, 297 px gives step 12, so 25 samples per
            // row and 625 in all. max(1) keeps the step positive for bitmaps under 24 px.
            int step = Math.max(1, Math.min(bw, bh) / 24);
            // Light gray is kept only if no sampled pixel is opaque enough.
            int best = 0xFFEEEEEE;
            float bestScore = -1f;
            long sr = 0, sg = 0, sb = 0, n = 0;
            float[] hsv = new float[3];
            // Pick the most saturated mid-bright opaque pixel; fall back to the average colour if none stands out
            for (int y = 0; y < bh; y += step) {
                for (int x = 0; x < bw; x += step) {
                    int p = baseBitmap.getPixel(x, y);
                    // Pixels with alpha below 200 take part in neither the pick nor the average.
                    if (Color.alpha(p) < 200) continue;
                    Color.colorToHSV(p, hsv);
                    // Saturation weighted by closeness of brightness to 0.6. For example, s 1 and
                    // v 0.6 give 1.0, s 0.5 and v 1 give 0.3, and gray gives 0.
                    float score = hsv[1] * (1f - Math.abs(hsv[2] - 0.6f));
                    // bestScore starts at -1, so the first opaque sample always wins initially.
                    // Alpha is forced to full.
                    if (score > bestScore) { bestScore = score; best = p | 0xFF000000; }
                    sr += Color.red(p); sg += Color.green(p); sb += Color.blue(p); n++;
                }
            }
            if (n != 0) {
                // Averages cover only the opaque samples counted in n.
                if (bestScore < 0.12f)
                    best = Color.rgb((int) (sr / n), (int) (sg / n), (int) (sb / n));
            }
            fillPaint.setColor(best);
            canvas.drawRect(0, 0, finalRes, finalRes, fillPaint);
            // Inset of the icon inside the tile, from the scale factor
            float shrinkFactor = 1 - Math.min(1f, scaleFactor * 0.72f);
            int inset = Math.round(finalRes * shrinkFactor / 2f);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            RectF dstRect = new RectF(inset, inset, finalRes - inset, finalRes - inset);
            canvas.drawBitmap(baseBitmap, null, dstRect, paint);
            baseBitmap.recycle();
        }

        MiscUtils.applyShapeMask(mask, result);
        // Without scope "all", only the masked tile is returned. With it, the tile is also wrapped
        // in an orbit tile at scale 1.0.
        if (!applyAll)
            return toBitmapDrawable(resources, result);
        return toBitmapDrawable(resources, IconUtils.composeOrbitTile(context, result, null, mask, 1.0f, finalRes));
    }

    /**
     * Runs a block of code with the icon-building guard (runningFlag) active,
     * restoring the previous value afterwards.
     */
    public static void runWithFlag(Runnable block) {
        // The previous value is restored so that a nested call does not clear an outer caller's
        // guard. When there was no previous value, the entry is removed instead.
        Boolean wasRunning = (Boolean) runningFlag.get();
        runningFlag.set(Boolean.TRUE);
        try {
            block.run();
        } finally {
            if (wasRunning == null)
                runningFlag.remove();
            else
                runningFlag.set(wasRunning);
        }
    }

    /**
     * Converts a Drawable into a square ARGB_8888 Bitmap of the given size.
     * A BitmapDrawable of that exact size is copied instead of redrawn.
     */
    public static Bitmap drawableToBitmap(int size, Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
            // Only an exact-size bitmap is copied. Any other size is redrawn scaled into a new
            // square. Either way the caller gets its own mutable bitmap that it may draw on or
            // recycle.
            if (bm != null && bm.getWidth() == size && bm.getHeight() == size)
                return bm.copy(Bitmap.Config.ARGB_8888, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the recipe's mask for the default_app pack, "none" for any other pack.
     */
    public static String getIconShape(String iconPack, IconRecipe iconRecipe) {
        if ("default_app".equals(iconPack))
            return iconRecipe.mask;
        return "none";
    }

}
