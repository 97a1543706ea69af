/*
 * Draws launcher icons onto themed square tiles and gathers assorted view, color, launch, tag,
 * property and preference helpers. Glyphs come from a drawable (rasterizeDrawable) or from an SVG
 * synced to disk (renderSvgIcon, loadServerGlyph). The first two pass through composeTile, which
 * reads the current icon recipe and hands mask, scale and a 108dp tile size to composeOrbitTile,
 * where the plate, its outline and the tinted glyph are drawn. Every SVG render goes through
 * renderSvg so the configured line weight applies. The launch helpers turn a grid item into
 * package, activity and user, falling back step by step to the package's launch intent.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.motion.widget.Debug;
import androidx.constraintlayout.widget.ConstraintAttribute;

import zennotec.launcher.jarvis.homepage.HomeGridItem;
import zennotec.launcher.jarvis.themes.pixel.Pixel;
import zennotec.launcher.jarvis.themes.pixel.PixelDraw;
import zennotec.launcher.jarvis.themes.synthwave.Synthwave;
import zennotec.launcher.jarvis.themes.synthwave.SynthwaveDraw;
import zennotec.launcher.jarvis.ui.customs.icons.OrbitIconSyncWorker;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;
import com.nex3z.flowlayout.R;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class IconUtils {

	/**
	 * Composes {@code glyph} onto the themed tile, using the mask and inset of the
	 * current icon recipe (or the cached "jarvis_pack" recipe when none is set).
	 */
	public static Bitmap composeTile(Context context, Bitmap glyph, int tint) {
		if (context == null) return null;
		IconRecipe recipe = (IconRecipe) IconUtils2.currentStyle.get();
		if (recipe == null) recipe = IconRecipe.getCached(context, "jarvis_pack");
		String mask = recipe.mask;
		recipe = (IconRecipe) IconUtils2.currentStyle.get();
		if (recipe == null) recipe = IconRecipe.getCached(context, "jarvis_pack");
		// The glyph scale is the recipe inset mapped through MathUtil and divided by 90. The tile
		// edge is TILE_DP in physical pixels from the system display metrics, e.g. 108dp at
		// density 2 gives 216px.
		return composeOrbitTile(context, glyph, tint, mask, MathUtil.scaleFor(MathUtil.coerceInset(recipe.inset)) / 90.0F,
				Math.round(TILE_DP * Resources.getSystem().getDisplayMetrics().density));
	}

	/**
	 * Rasterizes a glyph drawable into a bitmap and runs it through the themed tile.
	 * Returns null when rasterizing fails.
	 */
	public static Bitmap rasterizeDrawable(Context context, BitmapDrawable db, int tint) {
		if (context == null) return null;
		Bitmap glyph;
		try {
			// The glyph bitmap is 72% of the GLYPH_DP edge, e.g. round(216 * 0.72) = 156px at
			// density 2, the same size renderSvgIcon uses.
			int inner = Math.round(Math.round(GLYPH_DP * Resources.getSystem().getDisplayMetrics().density) * 0.72f);
			glyph = Bitmap.createBitmap(inner, inner, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(glyph);
			db.setBounds(0, 0, inner, inner);
			db.draw(c);
		} catch (Exception e) {
			Log.w("OrbitIcons", "rasterizeGlyph failed: " + e.getMessage());
			return null;
		}
		if (glyph == null) return null;
		// composeOrbitTile draws the glyph into a new tile bitmap, so the glyph is recycled in the
		// finally block whether or not composing succeeds.
		try {
			return composeTile(context, glyph, tint);
		} finally {
			glyph.recycle();
		}
	}

	/**
	 * Draws the tile for one icon: a plate behind the glyph shaped by {@code mask}
	 * (a circle, a shape path, or the Pixel plate), then the glyph centred on it,
	 * tinted when {@code tint} is set. Returns null on failure.
	 */
	public static Bitmap composeOrbitTile(Context context, Bitmap glyph, Integer tint, String mask, float scale, int sizePx) {
		if (context == null || glyph == null) return null;
		// mask drives the plate shape: "circle" draws a ring, any other mask that
		// MiscUtils.hasShape accepts draws that path, and otherwise no plate is drawn.
		boolean circle = "circle".equals(mask);
		boolean noFill = !MiscUtils.hasShape(mask);
		boolean tinted = tint != null;
		// The Pixel theme restyles only tinted glyphs
		boolean pixel = tinted && Pixel.pixelIcons(context);
		try {
			Bitmap tile = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(tile);
			float size = sizePx;
			float cx = size / 2f, cy = size / 2f, r = size / 2f;
			// The plate fill comes from the theme's icon tint, not from tint, which only recolors
			// the glyph.
			int fillBase = ThemeUtils.getIconTint(context);
			int mode = ThemeUtils.getThemeMode(context);
			boolean light = ThemeUtils.themeKind(mode) == 2;
			Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setStyle(Paint.Style.FILL);
			fillPaint.setColor(fillBase);
			// The outline is black at alpha 0x1F when themeKind returns 2, otherwise near-white at
			// alpha 0x28, so it stays faint on either background.
			int strokeColor = light ? 0x1F000000 : 0x28EFEFEF;
			// The stroke scales with screen width but never drops below one pixel, e.g. a
			// 1080px-wide screen gives 3.6px.
			float strokeW = Math.max(1f, ViewUtils.screenWidth(context) / 300f);
			Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeWidth(strokeW);
			strokePaint.setColor(strokeColor);
			// The branches are tried in order, so a Pixel tile with a shape gets the Pixel plate
			// and skips the circle and path branches.
			if (pixel && !noFill) {
				PixelDraw.tilePlate(c, sizePx, 20, fillBase, strokeColor);
			} else if (circle) {
				// The fill is inset by the full stroke width and the stroke is centred half a
				// width in, so the ring spans r - strokeW to r and stays inside the bitmap.
				c.drawCircle(cx, cy, r - strokeW, fillPaint);
				c.drawCircle(cx, cy, r - strokeW / 2f, strokePaint);
			} else if (!noFill) {
				// The fill path is inset by the full stroke and the outline by half, matching the
				// circle case; a null path from MiscUtils is skipped.
				Path shape = MiscUtils.shapePath(mask, size, strokeW);
				Path outline = MiscUtils.shapePath(mask, size, strokeW / 2f);
				if (shape != null) c.drawPath(shape, fillPaint);
				if (outline != null) c.drawPath(outline, strokePaint);
			}
			// Glyphs without a plate draw 20% larger, capped at the full tile
			float glyphFrac = Math.min(1.0f, scale * 0.72f * (noFill ? 1.2f : 1.0f));
			// Worked case with a 216px tile: with a plate and scale 1 the glyph is round(216 *
			// 0.72) = 156px; without a plate and scale 1 the fraction is min(1, 0.864), giving
			// 187px.
			int base = (scale == 1.0f && !noFill) ? Math.round(size * 0.72f) : Math.round(size * glyphFrac);
			// Centres the glyph, e.g. (216 - 156) / 2 = 30px on each side.
			int offset = (sizePx - base) / 2;
			Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			glyphPaint.setFilterBitmap(true);
			// SRC_IN keeps the glyph's alpha and replaces its color with tint.
			if (tinted) glyphPaint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
			Rect dst = new Rect(offset, offset, offset + base, offset + base);
			Bitmap rendered = glyph;
			if (pixel) {
				// Mosaic the glyph and draw it without smoothing
				rendered = PixelDraw.pixelateGlyph(glyph, 16);
				glyphPaint.setFilterBitmap(false);
				glyphPaint.setAntiAlias(false);
			}
			// The glow radius grows with the margin around the glyph, e.g. a 30px offset gives 21,
			// never below 1.
			if (tinted && Synthwave.glowIcons(context)) {
				SynthwaveDraw.glowGlyph(c, rendered, dst, tint, Math.max(1f, offset * 0.7f));
			} else {
				c.drawBitmap(rendered, null, dst, glyphPaint);
			}
			return tile;
		} catch (Exception e) {
			// Any failure while drawing is logged and reported as null rather than thrown.
			Log.w("OrbitIcons", "composeOrbitTile failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Index 0 is the framework theme attribute and index 1 the library one; wrapWithThemeOverlay
	 * reads them by these positions.
	 */
	public static final int[] themeAttrs = new int[] {android.R.attr.theme, R.attr.theme};
	public static final int[] overlayAttrs = new int[] {zennotec.launcher.jarvis.R.attr.materialThemeOverlay};

	/**
	 * Wraps {@code context} in a themed context when a {@code materialThemeOverlay} is set
	 * and the context is not already wrapped with it; a {@code theme} attribute on the
	 * view is applied on top of the overlay.
	 *
	 * @param context the base context.
	 * @return {@code context} if no overlay applies, otherwise the wrapped {@link Context}.
	 */
	public static Context wrapWithThemeOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// The overlay is looked up with the default style attribute and resource, so a style can
		// supply it even when the XML does not.
		TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
		int themeOverlayResId = a.getResourceId(0, 0);
		a.recycle();
		// Checking the wrapper's theme id stops the same overlay from being wrapped again when
		// views inflate from an already wrapped context.
		boolean isAlreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayResId;

		if (themeOverlayResId == 0 || isAlreadyWrapped) return context;
		ContextThemeWrapper newContext = new ContextThemeWrapper(context, themeOverlayResId);

		/*
		the android:theme attribute wins over the app theme attribute and is applied on top of the overlay.
		 */
		TypedArray themeA = context.obtainStyledAttributes(attrs, themeAttrs);
		// Unlike the overlay lookup, these theme attributes come only from attrs, without default
		// styles.
		int androidTheme = themeA.getResourceId(0, 0);
		int appCompatTheme = themeA.getResourceId(1, 0);
		themeA.recycle();
		int overlayThemeResId = androidTheme != 0 ? androidTheme : appCompatTheme;

		// force = true lets the view's theme override values that the overlay already set.
		if (overlayThemeResId != 0) newContext.getTheme().applyStyle(overlayThemeResId, true);
		return newContext;
	}

	/**
	 * Looks only at the toolbar's direct children and returns the first ActionMenuView, or null
	 * when there is none.
	 */
	public static ActionMenuView findActionMenuView(Toolbar toolbar) {
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View child = toolbar.getChildAt(i);
			if (child instanceof ActionMenuView) return (ActionMenuView) child;
		}
		return null;
	}

	public static final IconComparator renderCache = new IconComparator(8);

	/**
	 * Rounds to the nearest pixel, e.g. 24dp at density 2.75 gives 66px.
	 */
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Whether a synced SVG exists for {@code name}. The first miss after a completed
	 * sync that left no icons on disk queues one re-fetch.
	 */
	public static boolean hasServerIcon(Context context, String name) {
		// Synced icons are stored as name + ".svg" in the sync worker's icon directory; a
		// zero-length file counts as missing.
		File svg = new File(OrbitIconSyncWorker.getIconDir(context), StringUtils.concat(name, ".svg"));
		boolean has = svg.exists() && svg.length() > 0;
		// The ready flag is set before the check, so only the first miss after it is cleared can
		// queue a re-fetch.
		if (!has && !OrbitIconSyncWorker.ready) {
			OrbitIconSyncWorker.ready = true;
			// A re-fetch is queued only when the sync status is 2 and no icons are counted on
			// disk.
			if (OrbitIconSyncWorker.getSyncStatus(context) == 2 && OrbitIconSyncWorker.countIcons(context) <= 0) {
				Log.d("OrbitIcons", "server icons missing after a completed sync; re-fetching");
				OrbitIconSyncWorker.enqueueSync(context);
			}
		}
		Log.d("OrbitIcons", "hasServerIcon " + name + " = " + has);
		return has;
	}

	/**
	 * Parses and renders the synced SVG for {@code key} and composes it onto the
	 * themed tile. Returns null when there is no file or rendering fails.
	 */
	public static Bitmap renderSvgIcon(Context context, int tint, String key) {
		File svg = new File(OrbitIconSyncWorker.getIconDir(context), StringUtils.concat(key, ".svg"));
		if (!svg.exists() || svg.length() == 0) {
			Log.d("OrbitIcons", "loadServerSvg " + key + " : no cached file");
			return null;
		}
		Bitmap icon = null;
		try (FileInputStream in = new FileInputStream(svg)) {
			SVG doc = SVG.getFromInputStream(in);
			// The glyph edge matches rasterizeDrawable, so SVG and drawable glyphs end up the same
			// size on the tile.
			int glyphPx = Math.round(Math.round(GLYPH_DP * Resources.getSystem().getDisplayMetrics().density) * 0.72f);
			float glyphSize = glyphPx;
			// A document without a root throws into the catch below, so the caller gets null.
			// Forcing the root width and height lays the SVG out at the glyph bitmap size,
			// whatever size the file declares.
			doc.setDocumentWidth(glyphSize);
			doc.setDocumentHeight(glyphSize);
			icon = Bitmap.createBitmap(glyphPx, glyphPx, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(icon);
			// renderSvg applies the line weight before composeTile places the glyph on the plate;
			// the glyph bitmap is recycled in finally once the tile exists.
			renderSvg(context, doc, canvas);
			Bitmap composed = composeTile(context, icon, tint);
			Log.d("OrbitIcons", "loadServerSvg " + key + " : rendered plate+glyph " + (composed != null ? "ok" : "FAILED"));
			return composed;
		} catch (Exception e) {
			Log.w("OrbitIcons", "loadServerSvg " + key + " render failed: " + e.getMessage());
			return null;
		} finally {
			if (icon != null) icon.recycle();
		}
	}

	/**
	 * Parses and renders the synced SVG for {@code name} at {@code sizePx} and tints it
	 * with {@code tint}, without a tile. Returns null when there is no file or rendering fails.
	 */
	public static Bitmap loadServerGlyph(Context context, String name, int tint, int sizePx) {
		File svg = new File(OrbitIconSyncWorker.getIconDir(context), StringUtils.concat(name, ".svg"));
		// Unlike renderSvgIcon this returns the bare glyph at the caller's size, with no plate and
		// no recipe scaling.
		if (!svg.exists() || svg.length() == 0) return null;
		try (FileInputStream in = new FileInputStream(svg)) {
			SVG doc = SVG.getFromInputStream(in);
			float size = sizePx;
			doc.setDocumentWidth(size);
			doc.setDocumentHeight(size);
			Bitmap rendered = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
			renderSvg(context, doc, new Canvas(rendered));
			// A second bitmap is drawn through an SRC_IN filter so every opaque pixel takes tint
			// while keeping its alpha; the untinted render is then recycled.
			Bitmap tinted = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			paint.setColorFilter(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_IN));
			new Canvas(tinted).drawBitmap(rendered, 0f, 0f, paint);
			rendered.recycle();
			return tinted;
		} catch (Exception e) {
			Log.w("OrbitIcons", StringUtils.joinToBuilder("loadServerGlyph ", name, " failed: ").append(e.getMessage()).toString());
			return null;
		}
	}

	/**
	 * Renders {@code doc}, scaling its stroke widths by the current icon line weight
	 * relative to a 48-unit view box.
	 */
	public static void renderSvg(Context context, SVG doc, Canvas canvas) {
		// An override weight, when present, wins over the value stored in preferences.
		IconLineWeight lw = (IconLineWeight) IconLineWeight.weightOverride.get();
		float w = lw != null ? lw.scale : IconLineWeight.fromPreferences(context).scale;
		// A weight of exactly 1 renders with the file's own strokes and skips the CSS override.
		if (w == 1.0f) {
			doc.renderToCanvas(canvas);
			return;
		}
		RectF vbox = doc.getDocumentViewBox();
		// The 48-unit reference keeps the stroke proportional to the view box, e.g. weight 1.5 on
		// a 24-unit box gives stroke-width 0.75.
		float vbW = (vbox != null && vbox.width() > 0) ? vbox.width() : 48f;
		String css = "* { stroke-width: " + (w * vbW / 48f) + "; }";
		RenderOptions sd = RenderOptions.create().css(css);
		doc.renderToCanvas(canvas, sd);
	}

	public static final int GLYPH_DP = 108;

	public static final int TILE_DP = 108;

	/**
	 * Applies one interpolated custom attribute by reflection: calls set<Name> on the view's
	 * runtime class with an argument built from values according to the attribute type.
	 */
	public static void setCustomAttribute(ConstraintAttribute attribute, View view, float[] values) {
		Class<?> viewClass = view.getClass();
		String methodName = "set" + attribute.getName();
		try {
			// Ordinals 0 and 1 pass the first value as int or float, 2 and 3 build an ARGB color
			// from four values, 4 rejects strings, 5 is a boolean and 6 a float.
			switch (attribute.getType().ordinal()) {
				case 0:
					viewClass.getMethod(methodName, int.class).invoke(view, (int) values[0]);
					break;
				case 1:
					viewClass.getMethod(methodName, float.class).invoke(view, values[0]);
					break;
				case 2: {
					Method method = viewClass.getMethod(methodName, int.class);
					// Linear channel values are gamma-encoded (1 / 2.2) before packing
					int red = clampColorChannel((int) ((float) Math.pow(values[0], 0.45454545454545453) * 255.0F));
					int green = clampColorChannel((int) ((float) Math.pow(values[1], 0.45454545454545453) * 255.0F));
					int blue = clampColorChannel((int) ((float) Math.pow(values[2], 0.45454545454545453) * 255.0F));
					// Alpha is not gamma-encoded; e.g. values (0.5, 0, 0, 1) give red 186, packed
					// as 0xFFBA0000.
					int color = red << 16 | clampColorChannel((int) (values[3] * 255.0F)) << 24 | green << 8 | blue;
					method.invoke(view, color);
					break;
				}
				case 3: {
					Method method = viewClass.getMethod(methodName, Drawable.class);
					int red = clampColorChannel((int) ((float) Math.pow(values[0], 0.45454545454545453) * 255.0F));
					int green = clampColorChannel((int) ((float) Math.pow(values[1], 0.45454545454545453) * 255.0F));
					int blue = clampColorChannel((int) ((float) Math.pow(values[2], 0.45454545454545453) * 255.0F));
					int color = red << 16 | clampColorChannel((int) (values[3] * 255.0F)) << 24 | green << 8 | blue;
					// Same color as ordinal 2, but wrapped in a ColorDrawable for setters that
					// take a Drawable.
					ColorDrawable drawable = new ColorDrawable();
					drawable.setColor(color);
					method.invoke(view, drawable);
					break;
				}
				case 4:
					// This RuntimeException is not one of the caught reflection exceptions, so it
					// reaches the caller.
					throw new RuntimeException("unable to interpolate strings " + attribute.getName());
				case 5:
					// Values above 0.5 map to true.
					viewClass.getMethod(methodName, boolean.class).invoke(view, values[0] > 0.5F);
					break;
				case 6:
					viewClass.getMethod(methodName, float.class).invoke(view, values[0]);
					break;
				default:
					break;
			}
		} catch (NoSuchMethodException e) {
			// Reflection failures are logged with the method and view name and swallowed, so the
			// attribute is left unchanged.
			Log.e("CustomSupport", StringUtils.joinToBuilder("No method ", methodName, " on View \"").append(Debug.getName(view)).append("\"").toString(), e);
		} catch (IllegalAccessException e) {
			Log.e("CustomSupport", StringUtils.joinToBuilder("Cannot access method ", methodName, " on View \"").append(Debug.getName(view)).append("\"").toString(), e);
		} catch (InvocationTargetException e) {
			Log.e("CustomSupport", StringUtils.joinToBuilder("Cannot invoke method ", methodName, " on View \"").append(Debug.getName(view)).append("\"").toString(), e);
		}
	}

	/**
	 * Matches by drawable identity, so it finds the button showing the current navigation icon;
	 * null when no icon is set.
	 */
	public static ImageButton findNavigationButton(Toolbar toolbar) {
		Drawable navIcon = toolbar.getNavigationIcon();
		if (navIcon == null) return null;
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View child = toolbar.getChildAt(i);
			if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == navIcon) return (ImageButton) child;
		}
		return null;
	}

	/**
	 * Checks only direct children; TextUtils.equals compares content, and a null text matches only
	 * views whose text is null.
	 */
	public static ArrayList<TextView> findTextViewsWithText(Toolbar toolbar, CharSequence text) {
		ArrayList<TextView> matches = new ArrayList<>();
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View child = toolbar.getChildAt(i);
			if (child instanceof TextView) {
				TextView textView = (TextView) child;
				if (TextUtils.equals(textView.getText(), text)) matches.add(textView);
			}
		}
		return matches;
	}

	/**
	 * Adds a zero-change animator at index 0 of the caller's list whose duration is the latest end
	 * time, so the set runs at least that long.
	 */
	public static void playAnimatorsTogether(AnimatorSet set, ArrayList<Animator> animatorList) {
		Animator animator;
		long maxEndTime = 0;
		int count = animatorList.size();
		for (int i = 0; i < count; i++) {
			animator = animatorList.get(i);
			// End time includes the start delay, e.g. delays and durations (100, 200) and (0, 250)
			// give 300.
			long endTime = animator.getStartDelay() + animator.getDuration();
			maxEndTime = Math.max(maxEndTime, endTime);
		}

		animator = ValueAnimator.ofInt(0, 0); // dummy animator just to keep the timing
		animator.setDuration(maxEndTime);
		animatorList.add(0, animator);
		set.playTogether(animatorList);
	}

	/**
	 * Blank strings made only of whitespace count as absent.
	 */
	public static String emptyToNull(String str) {
		return str == null || str.trim().isEmpty() ? null : str;
	}

	/**
	 * Composes a canonical app tag {@code TAG_APP//pkg//activity//user}, resolving
	 * the activity from the package's launch intent when not provided (packages
	 * without a launcher activity cannot be placed). Returns null on bad input.
	 */
	public static String buildAppTag(Context context, String packageName, String activityName, String userSerial) {
		// A null or empty package yields no tag.
		if (packageName == null || packageName.isEmpty()) return null;
		String activity = emptyToNull(activityName);
		// Any exception from the package manager is ignored, leaving the activity unresolved and
		// the result null.
		if (activity == null && context != null) {
			try {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
				if (launch != null && launch.getComponent() != null) activity = launch.getComponent().getClassName();
			} catch (Exception ignored) {
			}
		}
		if (activity == null) return null;
		String user = emptyToNull(userSerial);
		// Without a serial the tag carries the string form of the current process's user handle.
		if (user == null) user = android.os.Process.myUserHandle().toString();
		boolean enabled = ThemeUtils.enabledFlag;
		return "TAG_APP//" + packageName + "//" + activity + "//" + user;
	}

	public static String getResourcePackage(Context context) {
		String packageName;
		try {
			// Looks up which package owns a string resource from a library R class; when that
			// resource is not found the app's own package name is used.
			packageName = context.getResources().getResourcePackageName(com.google.firebase.abt.R.string.common_google_play_services_unknown_issue);
		} catch (Resources.NotFoundException ignore) {
			packageName = context.getPackageName();
		}
		return packageName;
	}

	public static final String BUNDLE_EVENT_TYPE = "event_type", BUNDLE_EVENT_TIMESTAMP = "event_timestamp";

	/**
	 * Only APP and FOLDER items count; null is never launchable.
	 */
	public static boolean isLaunchable(HomeGridItem item) {
		if (item == null) return false;
		return item.getType() == ItemType.APP || item.getType() == ItemType.FOLDER;
	}

	/**
	 * Scales the overlay's own alpha, then composites it over background, e.g. alpha 0.5 on an
	 * opaque overlay gives alpha 128.
	 */
	public static int scaleColorAlpha(float alpha, int background, int overlay) {
		int c = ColorUtils.setAlphaComponent(overlay, Math.round(Color.alpha(overlay) * alpha));
		return ColorUtils.compositeColors(c, background);
	}

	/**
	 * Items with no payload id do nothing; items with no user serial go straight to launchPackage
	 * without a user.
	 */
	public static void launchGridItem(Context context, HomeGridItem item, View anchor) {
		if (context == null || item == null) return;
		String pkg = item.getPayloadId();
		if (pkg == null) return;
		String userSerial = item.getUserHandle();
		if (userSerial == null) {
			launchPackage(context, pkg, anchor);
			return;
		}
		UserHandle user = ThemeUtils.resolveUserHandle(context, userSerial);
		String className = item.getActivityName();
		if (className == null) {
			boolean found = false;
			ArrayList apps = AllAppsFragment.appList;
			if (apps != null && user != null) {
				// Iterates over a copy of the shared app list so changes to it during the search
				// do not disturb the loop.
				for (Object entry : new ArrayList<Object>(apps)) {
					AppEntry3 app = (AppEntry3) entry;
					if (pkg.equals(app.packageName) && user.equals(app.user)) {
						className = app.className;
						found = true;
						break;
					}
				}
			}
			// When the all-apps list has no entry for this package and user, the launcher activity
			// is resolved from the package instead.
			if (!found) className = AppCategoryUtils.resolveLauncherActivity(context, pkg);
		}
		if (className != null) {
			AppUiUtils.launchApp(context, pkg, className, user, anchor);
		} else {
			// With no activity found, launchPackage tries the app-list row and then the plain
			// launch intent.
			launchPackage(context, pkg, anchor);
		}
	}

	/**
	 * The user handle comes only from a matching app-list row; without one the launch is made with
	 * a null user.
	 */
	public static void launchPackage(Context context, String packageName, View anchor) {
		if (context == null) return;
		AppEntry3 row = AppCategoryUtils.findApp(packageName);
		String className = row != null ? row.className : AppCategoryUtils.resolveLauncherActivity(context, packageName);
		UserHandle user = row != null ? row.user : null;
		if (className != null) {
			AppUiUtils.launchApp(context, packageName, className, user, anchor);
		} else {
			try {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
				if (launch != null) {
					// NEW_TASK is required because context may not be an Activity; failures are
					// ignored and nothing is launched.
					launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(launch);
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Returns the text before the first "//", e.g. "TAG_APP//pkg//act//u" gives "TAG_APP"; null or
	 * empty gives "".
	 */
	public static String stripComment(String tag) {
		if (tag == null || tag.isEmpty()) return "";
		return tag.split("//", -1)[0];
	}

	/**
	 * A tag whose head equals ThemeUtils.separator, ignoring case, is treated as empty.
	 */
	public static boolean isEmptyTag(String tag) {
		if (tag == null || tag.isEmpty()) return true;
		return stripComment(tag).equalsIgnoreCase(ThemeUtils.separator);
	}

	/**
	 * A resource id is resolved through getColor; otherwise the inline data is used, and an
	 * unresolved attribute gives defaultColor.
	 */
	public static int resolveColorOr(Context context, int attr, int defaultColor) {
		TypedValue tv = MaterialUtils.resolveTypedValue(context, attr);
		Integer color = null;
		if (tv != null) color = tv.resourceId != 0 ? context.getColor(tv.resourceId) : tv.data;
		return color != null ? color : defaultColor;
	}

	/**
	 * Uses the same resource-id-or-data rule as resolveColorOr, but without a default to fall back
	 * on.
	 */
	public static int resolveColor(int attr, View source) {
		Context context = source.getContext();
		TypedValue tv = MaterialUtils.getRequiredTypedValue(source.getContext(), attr, source.getClass().getCanonicalName());
		return tv.resourceId != 0 ? context.getColor(tv.resourceId) : tv.data;
	}

	/**
	 * Compares only the head before the first "//", so tags built by buildAppTag match as app
	 * tags.
	 */
	public static boolean isAppOrFolderTag(String tag) {
		if (isEmptyTag(tag)) return false;
		tag = stripComment(tag);
		boolean enabled = ThemeUtils.enabledFlag;
		return "TAG_APP".equalsIgnoreCase(tag) || "TAG_FOLDER".equalsIgnoreCase(tag);
	}

	public static boolean nativeSupported = true;

	/**
	 * From API 29 the call is made directly; below that it is tried once, and a NoSuchMethodError
	 * clears nativeSupported so later calls do nothing.
	 */
	public static void setClipChildrenCompat(ViewGroup viewGroup, boolean clipChildren) {
		if (Build.VERSION.SDK_INT >= 29) {
			viewGroup.suppressLayout(clipChildren);
		} else if (nativeSupported) {
			try {
				viewGroup.suppressLayout(clipChildren);
			} catch (NoSuchMethodError e) {
				nativeSupported = false;
			}
		}
	}

	/**
	 * Reads a system property as a long; when it is absent or unreadable because of a
	 * SecurityException, defaultValue is returned.
	 */
	public static final long getLongProperty(String key, long defaultValue, long minValue, long maxValue) {
		int duration = ProcessorInfo.PROCESSOR_COUNT;
		String value = null;
		try {
			value = System.getProperty(key);
		} catch (SecurityException ignore) {
		}

		if (value != null) {
			Long statement = toLongOrNull(value);
			boolean z = statement == null;
			// A value that does not parse as a base-10 long, or that lies outside
			// minValue..maxValue inclusive, throws IllegalStateException rather than being
			// clamped.
			if (z) throw new IllegalStateException("System property '" + key + "' has unrecognized value '" + value + '\'');
			defaultValue = statement;
			z = minValue <= defaultValue && defaultValue <= maxValue;
			if (!z) {
				throw new IllegalStateException("System property '" + key + "' should be in range " + minValue + ".." + maxValue + ", but is '" + defaultValue + '\'');
			}
		}
		return defaultValue;
	}

	public static int getIntProperty(String key, int defaultValue, int minValue, int maxValue, int defaultsMask) {
		// Bit 4 of defaultsMask raises the minimum to 1 and bit 8 lifts the maximum to
		// Integer.MAX_VALUE; the cast is exact because the range check keeps the value in int
		// range.
		return (int) getLongProperty(key, defaultValue, (defaultsMask & 4) != 0 ? 1 : minValue, ((defaultsMask & 8) != 0) ? Integer.MAX_VALUE : maxValue);
	}

	/**
	 * Reads a JSON array of strings stored under key; a missing key, malformed JSON, null context
	 * or empty key all give an empty list.
	 */
	public static ArrayList loadStringList(Context context, String key) {
		if (key == null || key.isEmpty()) return new ArrayList();
		SharedPreferences preferences = null;
		SharedPreferences.Editor editor = null;
		if (context != null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			editor = preferences.edit();
		}
		ArrayList stringList = new ArrayList();
		if (preferences != null) {
			stringList = new ArrayList();
			// The sentinel default marks a key that was never saved.
			String json = preferences.getString(key, "NOPREFSAVED");
			if (json.matches("NOPREFSAVED")) {
				stringList = new ArrayList();
			} else {
				try {
					JSONArray jsonArray = new JSONArray(json);
					for (int i = 0; i < jsonArray.length(); i++) {
						String item;
						item = jsonArray.getString(i);
						stringList.add(item);
					}
				} catch (JSONException ignore) {
					// A parse failure partway discards the items already read rather than
					// returning a partial list.
					stringList = new ArrayList();
				}
			}
		}
		return stringList;
	}

	/**
	 * Stores "[]" under key rather than leaving it unset; the put comes after the remove in the
	 * same edit, so the key ends up holding the empty array.
	 */
	public static void clearStringList(Context context, String key) {
		if (key == null || key.isEmpty()) return;
		SharedPreferences preferences = null;
		SharedPreferences.Editor editor = null;
		if (context != null) {
			preferences = PreferenceManager.getDefaultSharedPreferences(context);
			editor = preferences.edit();
		}
		ArrayList<String> tagsList = new ArrayList();
		JSONArray jsonArray = new JSONArray(tagsList);
		if (preferences != null) {
			editor.remove(key);
			editor.putString(key, jsonArray.toString());
			editor.apply();
		}
	}

	public static String buildSeparatorKey() {
		StringBuilder builder = new StringBuilder();
		String separator = ThemeUtils.separator;
		return StringUtils.concat(builder, separator, "//", separator);
	}

	/**
	 * Parses a signed base-10 long and returns null instead of throwing on empty, sign-only,
	 * non-digit or overflowing input.
	 */
	private static Long toLongOrNull(String value) {
		ViewUtils.checkRadix(10);
		int length = value.length();
		if (length == 0) return null;
		boolean negative = false;
		int i = 0;
		long limit = -9223372036854775807L;
		char firstChar = value.charAt(0);
		// A first character below '0' must be a sign; a lone sign returns null.
		if (Intrinsics.compare((int) firstChar, 48) < 0) {
			if (length == 1) return null;
			i = 1;
			if (firstChar == '-') {
				negative = true;
				// Digits are accumulated as a negative number so Long.MIN_VALUE, which has no
				// positive counterpart, can be parsed.
				limit = Long.MIN_VALUE;
			} else if (firstChar != '+') {
				return null;
			}
		}
		long result = 0L;
		// Initial multiplication bound, Long.MIN_VALUE / 36; narrowed to limit / 10 on first overflow check
		long multmin = -256204778801521550L;
		for (; i < length; i++) {
			int digit = Character.digit((int) value.charAt(i), 10);
			if (digit < 0) return null;
			if (result < multmin) {
				if (multmin != -256204778801521550L) return null;
				multmin = limit / 10;
				if (result < multmin) return null;
			}
			// Each step multiplies by 10 and subtracts the digit, e.g. "12" goes 0, -1, -12 and is
			// negated to 12; the check before subtracting returns null on overflow.
			result *= 10;
			if (result < limit + digit) return null;
			result -= digit;
		}
		return negative ? result : -result;
	}

	/**
	 * Subclasses supply label, state, text transformation, filter and enabled behavior; no
	 * implementation is given here.
	 */
	public abstract void setLabel(String label);

	public abstract void setSelectedState(boolean selected);

	public abstract void setPressedState(boolean pressed);

	public abstract TransformationMethod wrapTransformationMethod(TransformationMethod method);

	public abstract InputFilter[] getFilters(InputFilter[] filters);

	public abstract boolean isEnabled();

	/**
	 * Transparent black (0) is never light; other colors are light when their luminance exceeds
	 * 0.5.
	 */
	public static boolean isLightColor(int color) {
		return color != 0 && ColorUtils.calculateLuminance(color) > 0.5;
	}

	/**
	 * Scales the existing alpha by value / 255 with integer division, e.g. alpha 200 and value 128
	 * give 100.
	 */
	public static int withAlphaScaled(int color, int value) {
		return ColorUtils.setAlphaComponent(color, Color.alpha(color) * value / 255);
	}

	/**
	 * Clamps to 0..255 without branches: -5 gives 0, 100 stays 100 and 300 gives 255.
	 */
	public static int clampColorChannel(int color) {
		int shifted = (color & ~(color >> 31)) - 255;
		return (shifted & shifted >> 31) + 255;
	}
}
