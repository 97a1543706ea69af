package unnamed;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;
import kotlin.time.DurationUnit;
import kotlin.time.DurationUnitKt;
import androidx.core.widget.NestedScrollView;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LegacySavedStateHandleController;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistry;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.R;

import com.google.android.material.imageview.ShapeableImageView;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import com.google.common.util.concurrent.ListenableFuture;
import kotlinx.coroutines.Deferred;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public abstract class IconLoader2 {
    public static final String[] googlePackages = {"com.google.android.googlequicksearchbox", "com.google.android.gms"};
    public static Boolean pendingFlag = null;
    public static String processName;
    public static int processPid;
    public static volatile boolean ready;
    public static final Object lock = new Object();
    /**
     * The third argument becomes configurable, and hasWidgetPreviewChanged returns false for
     * entries where it is false. Keys must match normalizeWidgetKey's output.
     */
    public static final WidgetOption[] widgetTypes = {new WidgetOption(R.string.time_and_weather, "time_weather", false), new WidgetOption(R.string.time_weather_new_title, "time_weather_new", false), new WidgetOption(R.string.reactor_tape_title, "reactor_tape", true), new WidgetOption(R.string.holo_globe_title, "holo_globe", true), new WidgetOption(R.string.weather_hud_title, "weather_hud", true), new WidgetOption(R.string.weather_forecast_title, "weather_forecast", false), new WidgetOption(R.string.comms_title, "comms", true), new WidgetOption(R.string.info_widget, "info_widget", false)};
    public static final SharedStateHolder sharedState = new SharedStateHolder();

    /**
     * Reads under the same lock as saveAppLocales, so a read never overlaps a write of the record.
     * A missing file gives "" and nothing is deleted.
     */
    public static String loadAppLocales(Context context) {
        synchronized (lock) {
            String locales = "";
            FileInputStream in;
            try {
                in = context.openFileInput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            } catch (FileNotFoundException unused) {
                return "";
            }
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                int depth = parser.getDepth();
                while (true) {
                    int next = parser.next();
                    // The loop also ends at the end tag that closes the starting depth.
                    if (next == XmlPullParser.END_DOCUMENT || (next == XmlPullParser.END_TAG && parser.getDepth() <= depth)) {
                        break;
                    }
                    // End tags and text are skipped. The first start tag named locales supplies
                    // the value and ends the search.
                    if (next == XmlPullParser.END_TAG || next == XmlPullParser.TEXT || !parser.getName().equals("locales")) {
                        continue;
                    }
                    locales = parser.getAttributeValue(null, "application_locales");
                    break;
                }
            } catch (IOException | XmlPullParserException unused2) {
                Log.w("AppLocalesStorageHelper", "Reading app Locales : Unable to parse through file :androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException unused3) {
                    }
                }
            }
            // An empty result, including one after a parse failure, removes the record file.
            if (locales.isEmpty()) {
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            }
            return locales;
        }
    }

    /**
     * Height is applied only when the built params wrap content. Width replaces theirs unless it
     * is WRAP_CONTENT (-2).
     */
    public static void applyBadgeLayout(int width, int height, int overlapPx, View badgeView, ViewGroup viewGroup, TextView textView) {
        ViewGroup.MarginLayoutParams marginLayoutParams = createBadgeLayoutParams(viewGroup, badgeView, width, overlapPx);
        if (marginLayoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT && height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            marginLayoutParams.height = height;
        }
        if (width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            marginLayoutParams.width = width;
        }
        textView.setLayoutParams(marginLayoutParams);
        // The anchor is not laid out yet, so try again once it is
        if (badgeView.getWidth() <= 0) {
            badgeView.post(new BadgeLayoutTask(width, height, overlapPx, badgeView, viewGroup, textView));
        }
    }

    /**
     * Picks a ring colour that contrasts with a badge fill. Fills with luminance above 0.82 get a
     * fixed grey and those below 0.45 get white. The middle band is blended 40% toward white:
     * rgb(100,150,200), luminance about 0.55, becomes rgb(162,192,222).
     */
    public static int contrastColor(int color) {
        if (luminance(color) > 0.82d) {
            return Color.rgb(200, 205, 215);
        }
        if (luminance(color) < 0.45d) {
            return Color.WHITE;
        }
        float amount = Math.max(0.0f, Math.min(1.0f, 0.4f));
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.rgb((int) (((255 - red) * amount) + red), (int) (((255 - green) * amount) + green), (int) (((255 - blue) * amount) + blue));
    }

    /**
     * Restores the style saved when the preview began, then clears the preview keys. The style is
     * committed first, so an interruption between the two commits leaves the preview marked
     * active, and a later call restores again.
     */
    public static void restoreStatusBarStyle(Context context) {
        if (context == null || !isStatusBarPreviewActive(context)) {
            return;
        }
        int style = MyApplication.getPrefs(context).getInt("status_bar_preview_saved_style", 0);
        // Saved values outside 0..2 fall back to style 0.
        if (style < 0 || style > 2) {
            style = 0;
        }
        MyApplication.getPrefs(context).edit().putInt("status_bar_style", style).commit();
        MyApplication.getPrefs(context).edit().remove("status_bar_preview_active").remove("status_bar_preview_saved_style").commit();
    }

    /**
     * Gives, per axis, how far a view scaled below 1 draws inside its layout bounds on each side,
     * assuming scaling about the centre. Width 100 at scaleX 0.8 gives round(100 × 0.2 / 2) = 10.
     * Unmeasured views, scales of 1 or more, and scales of 0 or less give 0.
     */
    public static int[] getScaleInsets(View view) {
        float scaleX = view.getScaleX();
        float scaleY = view.getScaleY();
        int width = view.getWidth();
        int height = view.getHeight();
        return new int[]{(width <= 0 || scaleX <= 0.0f || scaleX >= 1.0f) ? 0 : Math.round(((width * (1.0f - scaleX)) / 2.0f) + 0.0f), (height <= 0 || scaleY <= 0.0f || scaleY >= 1.0f) ? 0 : Math.round(((height * (1.0f - scaleY)) / 2.0f) + 0.0f)};
    }

    // A low bit of 0 marks a value in nanoseconds, 1 a value in milliseconds
    public static final long toDuration(int value, DurationUnit durationUnit) {
        Intrinsics.checkNotNullParameter(durationUnit, "unit");
        // For an int, units up to SECONDS always fit as nanoseconds. Integer.MAX_VALUE seconds is
        // about 2.15e18 ns, below the 4.6e18 limit, so no range check is needed here.
        if (durationUnit.compareTo(DurationUnit.SECONDS) <= 0) {
            long nanos = DurationUnitKt.toTimeUnit(DurationUnit.NANOSECONDS).convert(value, DurationUnitKt.toTimeUnit(durationUnit)) << 1;
            return nanos;
        }
        return toDurationUnit(value, durationUnit);
    }

    public static final long toDurationUnit(long value, DurationUnit durationUnit) {
        Intrinsics.checkNotNullParameter(durationUnit, "unit");
        // limit is the nanosecond range limit expressed in the caller's unit, so values within
        // ±limit convert to nanoseconds without overflow. For DAYS it is about 53,375 days.
        long limit = DurationUnitKt.toTimeUnit(durationUnit).convert(4611686018426999999L, DurationUnitKt.toTimeUnit(DurationUnit.NANOSECONDS));
        long negativeLimit = -limit;
        LongRange nanosRange = new LongRange(negativeLimit, limit);
        // Within range the value is kept as nanoseconds shifted left one bit, which leaves the low
        // bit 0.
        if (negativeLimit <= value && value <= nanosRange.getLast()) {
            long nanos = DurationUnitKt.toTimeUnit(DurationUnit.NANOSECONDS).convert(value, DurationUnitKt.toTimeUnit(durationUnit)) << 1;
            return nanos;
        }
        // Out-of-range values fall back to milliseconds. For example, 100,000 days is
        // 8,640,000,000,000 ms, stored as that times 2 plus 1.
        DurationUnit targetUnit = DurationUnit.MILLISECONDS;
        Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
        // Clamping to ±(2^62 − 1) keeps the shift and the added marker bit inside a long, so
        // larger counts saturate instead of wrapping.
        long millis = (RangesKt.coerceIn(DurationUnitKt.toTimeUnit(targetUnit).convert(value, DurationUnitKt.toTimeUnit(durationUnit)), -4611686018427387903L, 4611686018427387903L) << 1) + 1L;
        return millis;
    }

    // Escapes like a C string literal; other non-printable bytes become octal escapes
    public static String escapeByteString(com.google.protobuf.ByteString byteStringBase) {
        StringBuilder sb = new StringBuilder(byteStringBase.size());
        for (int i = 0; i < byteStringBase.size(); i++) {
            // byteAt yields a signed byte, so every value from 0x80 up is negative and takes the
            // below-32 branch rather than the above-126 one.
            byte b = byteStringBase.byteAt(i);
            if (b == 34) {
                sb.append("\\\"");
            } else if (b == 39) {
                sb.append("\\'");
            } else if (b != 92) {
                switch (b) {
                    case 7:
                        sb.append("\\a");
                        break;
                    case 8:
                        sb.append("\\b");
                        break;
                    case 9:
                        sb.append("\\t");
                        break;
                    case 10:
                        sb.append("\\n");
                        break;
                    case 11:
                        sb.append("\\v");
                        break;
                    case 12:
                        sb.append("\\f");
                        break;
                    case 13:
                        sb.append("\\r");
                        break;
                    default:
                        if (b < 32 || b > 126) {
                            sb.append('\\');
                            // The masks keep only the low eight bits despite sign extension,
                            // giving three octal digits of the unsigned value: 0xE9 (233) becomes
                            // \351.
                            sb.append((char) (((b >>> 6) & 3) + 48));
                            sb.append((char) (((b >>> 3) & 7) + 48));
                            sb.append((char) ((b & 7) + 48));
                        } else {
                            sb.append((char) b);
                        }
                        break;
                }
            } else {
                sb.append("\\\\");
            }
        }
        return sb.toString();
    }

    // Retries while the field still holds the expected value
    public static boolean compareAndSetWithRetry(AtomicReferenceFieldUpdater updater, Object target, Object expected, Object update) {
        do {
            if (updater.compareAndSet(target, expected, update)) {
                return true;
            }
        } while (updater.get(target) == expected || updater.get(target) == expected);
        return false;
    }

    /**
     * Walks up at most 12 levels, turning off child and padding clipping on each ViewGroup. It
     * stops after changing the first RecyclerView, ScrollView, NestedScrollView or pager, so their
     * ancestors keep clipping.
     */
    public static void disableClipping(View view) {
        int i = 0;
        while (i < 12 && view != null) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                viewGroup.setClipChildren(false);
                viewGroup.setClipToPadding(false);
                if (viewGroup instanceof RecyclerView) {
                    return;
                }
                if ((viewGroup instanceof ScrollView) || (viewGroup instanceof NestedScrollView) || (viewGroup instanceof ViewPager) || (viewGroup instanceof ViewPager2)) {
                    return;
                }
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
            i++;
        }
    }

    public static void updateNotificationBadge(int count, View anchorView, ViewGroup container) {
        ViewParent parent;
        // Only Relative, Frame and Constraint containers get anchor-relative params. Any other
        // container is swapped for the anchor's parent when that parent is a ViewGroup.
        if (!(container instanceof RelativeLayout) && !(container instanceof FrameLayout) && !(container instanceof ConstraintLayout) && (parent = anchorView.getParent()) instanceof ViewGroup) {
            container = (ViewGroup) parent;
        }
        // The badge overhangs its anchor through negative margins, so clipping is turned off up
        // the tree to let it draw there.
        disableClipping(container);
        Context context = container.getContext();
        View arcBadge = container.findViewById(R.id.notification_badge_arc);
        // The arc badge view is hidden on every call; only the notification_badge view is shown by
        // the styles below.
        if (arcBadge != null) {
            arcBadge.setVisibility(View.GONE);
        }
        TextView textView = container.findViewById(R.id.notification_badge);
        if (textView != null) {
            textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        }
        String style = BadgeSettings.getStyle(context);
        // A zero or negative count hides and strips the badge. It returns before the anchor gets
        // an id or a badge view is created.
        if (count <= 0) {
            TextView textView2 = container.findViewById(R.id.notification_badge);
            if (textView2 != null) {
                textView2.setVisibility(View.GONE);
                textView2.setBackground(null);
                textView2.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                return;
            }
            return;
        }
        if ("none".equals(style)) {
            TextView textView3 = container.findViewById(R.id.notification_badge);
            if (textView3 != null) {
                textView3.setVisibility(View.GONE);
                textView3.setBackground(null);
                textView3.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                return;
            }
            return;
        }
        // RelativeLayout and ConstraintLayout params refer to the anchor by id, so an anchor with
        // NO_ID is given one.
        if (anchorView.getId() == View.NO_ID) {
            anchorView.setId(R.id.category_app_icon);
        }
        switch (style) {
            case "classic":
                int classicColor = BadgeSettings.getColor(context);
                // Color.rgb drops the alpha, so the fill is always opaque.
                int classicFill = Color.rgb(Color.red(classicColor), Color.green(classicColor), Color.blue(classicColor));
                String classicText = formatBadgeCount(context, count);
                // Only the overflow string can exceed two characters, since shown counts are 1 to
                // 99; it gets the larger circle.
                int classicSize = classicText.length() > 2 ? dpToPx(context, 20.0f, 1.0f) : dpToPx(context, 18.0f, 1.0f);
                int classicOverlap = dpToPx(context, 5.0f, 1.0f);
                TextView classicBadge = getOrCreateBadgeView(container, anchorView, classicSize, classicOverlap);
                applyBadgeLayout(classicSize, classicSize, classicOverlap, anchorView, container, classicBadge);
                GradientDrawable classicBackground = new GradientDrawable();
                classicBackground.setShape(GradientDrawable.OVAL);
                classicBackground.setColor(classicFill);
                classicBadge.setBackground(classicBackground);
                classicBadge.setTextColor(textColorFor(classicFill));
                classicBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                classicBadge.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                classicBadge.setVisibility(View.VISIBLE);
                classicBadge.setText(classicText);
                classicBadge.post(new BadgeTextRunnable(classicBadge, 0));
                break;
            case "minimal_dot":
                int dotSize = dpToPx(context, 10.0f, 1.0f);
                int dotOverlap = dpToPx(context, 4.0f, 1.0f);
                TextView dotBadge = getOrCreateBadgeView(container, anchorView, dotSize, dotOverlap);
                applyBadgeLayout(dotSize, dotSize, dotOverlap, anchorView, container, dotBadge);
                int dotColor = BadgeSettings.getColor(context);
                // Fill colours with alpha below 200 are replaced by opaque white.
                if (Color.alpha(dotColor) < 200) {
                    dotColor = Color.WHITE;
                }
                GradientDrawable dotBackground = new GradientDrawable();
                dotBackground.setShape(GradientDrawable.OVAL);
                dotBackground.setColor(dotColor);
                // The stroke is the fill blended halfway to white: a blue rgb(0,0,255) fill gets a
                // stroke of rgb(127,127,255).
                int dotStrokeWidth = dpToPx(context, 1.0f, 1.0f);
                float fillShare = Math.max(0.0f, Math.min(1.0f, 0.5f));
                float whitePart = (1.0f - fillShare) * 255.0f;
                dotBackground.setStroke(dotStrokeWidth, Color.rgb((int) ((Color.red(dotColor) * fillShare) + whitePart), (int) ((Color.green(dotColor) * fillShare) + whitePart), (int) ((Color.blue(dotColor) * fillShare) + whitePart)));
                dotBadge.setBackground(dotBackground);
                // The dot carries no count text.
                dotBadge.setText("");
                dotBadge.setVisibility(View.VISIBLE);
                break;
            case "jarvis":
            // Any unrecognised style is drawn as the jarvis badge.
            default:
                int color = BadgeSettings.getColor(context);
                int fill = Color.rgb(Color.red(color), Color.green(color), Color.blue(color));
                int ringColor = contrastColor(fill);
                String text = formatBadgeCount(context, count);
                int size = text.length() > 2 ? dpToPx(context, 24.0f, 1.0f) : dpToPx(context, 20.0f, 1.0f);
                int overlap = dpToPx(context, 5.0f, 1.0f);
                TextView badge = getOrCreateBadgeView(container, anchorView, size, overlap);
                applyBadgeLayout(size, size, overlap, anchorView, container, badge);
                int padding = dpToPx(context, 2.0f, 1.0f);
                badge.setPadding(padding, padding, padding, padding);
                badge.setMinWidth(size);
                badge.setMinHeight(size);
                BadgeRingDrawable badgeDrawable = new BadgeRingDrawable();
                badgeDrawable.setFillColor(fill);
                badgeDrawable.setRingColor(ringColor);
                badgeDrawable.ringWidth = dpToPx(context, 1.5f, 1.0f);
                badgeDrawable.invalidateSelf();
                badge.setBackground(badgeDrawable);
                badge.setTextColor(textColorFor(fill));
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
                badge.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                badge.setVisibility(View.VISIBLE);
                badge.setText(text);
                badge.post(new BadgeTextRunnable(badge, 0));
                badge.bringToFront();
                break;
        }
    }

    public static void saveIconChoice(Context context, String source, boolean jarvisSelected) {
        Bundle bundle = new Bundle();
        bundle.putString("mode", jarvisSelected ? "jarvis" : "system");
        bundle.putString("action", "continue");
        bundle.putString("source", source);
        AnalyticsLogger.logEvent(context, "icon_chooser_result", bundle);

        // The system choice forces a circle mask on the default_app recipe and saves it before
        // that pack is applied.
        String iconPackId = jarvisSelected ? "jarvis_pack" : "default_app";
        if (!jarvisSelected) {
            IconRecipe recipe = IconRecipe.getCached(context, iconPackId);
            recipe.mask = "circle";
            IconRecipe.save(context, iconPackId, recipe);
        }
        AppLockerUtils.getInstance(context).applyIconPack(iconPackId, false);
        MyApplication.getPrefs(context).edit().putBoolean("icon_sync_chooser_shown", true).apply();
        PackageResolver.reset();
        LabelUpdater.update(context);
    }

    public static void updateBadgeForPackage(ViewGroup parent, View child, String packageName) {
        updateNotificationBadge(LauncherUtils.getUnreadCount(parent.getContext(), packageName), child, parent);
    }

    public static void updateBadgeForIcon(ShapeableImageView icon, String packageName) {
        ViewParent parent = icon.getParent();
        ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (parentGroup != null) {
            updateNotificationBadge(LauncherUtils.getUnreadCount(parentGroup.getContext(), packageName), icon, parentGroup);
        }
    }

    /**
     * If registration throws, the future completes with that exception instead of throwing.
     */
    public static ListenableFuture toListenableFuture(Deferred deferred) {
        return CallbackToFutureAdapter.getFuture(holder -> {
            deferred.invokeOnCompletion(false, true, new DeferredCallback(holder, 2, deferred));
            return "Deferred.asListenableFuture";
        });
    }

    public static final void attachSavedStateHandle(ViewModel model, SavedStateRegistry registry, Lifecycle lifecycle) {
        Intrinsics.checkNotNullParameter(registry, "registry");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
        // The view model's tags and the recreation hook are private to the lifecycle library;
        // its public entry point attaches the handle.
        LegacySavedStateHandleController.attachHandleIfNeeded(model, registry, lifecycle);
    }

    /**
     * Counts up to 99 print as digits; above that the overflow string is used.
     */
    public static String formatBadgeCount(Context context, int unreadCount) {
        return unreadCount > 99 ? context.getString(R.string.unread_badge_count_overflow) : String.valueOf(unreadCount);
    }

    /**
     * Builds square width×width params that put the badge on the anchor's top-end corner. Margins
     * are the anchor's scale inset minus overlapPx, so the badge follows the visible corner of a
     * shrunken anchor and overhangs it. For example, a 100 px anchor at scale 0.8 has inset 10,
     * and overlapPx 14 gives a margin of −4.
     */
    public static ViewGroup.MarginLayoutParams createBadgeLayoutParams(ViewGroup container, View anchorView, int width, int overlapPx) {
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (container instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, width);
            // 8388661 is Gravity.TOP | Gravity.END.
            layoutParams.gravity = 8388661;
            int[] scaleInsets = getScaleInsets(anchorView);
            layoutParams.setMarginEnd(scaleInsets[0] - overlapPx);
            layoutParams.topMargin = scaleInsets[1] - overlapPx;
            marginLayoutParams = layoutParams;
        } else if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(width, width);
            // Both rules are tied to the anchor's id, which therefore must not be NO_ID.
            layoutParams2.addRule(RelativeLayout.ALIGN_TOP, anchorView.getId());
            layoutParams2.addRule(RelativeLayout.ALIGN_END, anchorView.getId());
            int[] scaleInsets2 = getScaleInsets(anchorView);
            layoutParams2.setMarginEnd(scaleInsets2[0] - overlapPx);
            layoutParams2.topMargin = scaleInsets2[1] - overlapPx;
            marginLayoutParams = layoutParams2;
        } else if (container instanceof ConstraintLayout) {
            ConstraintLayout.LayoutParams constraintBadgeParams = new ConstraintLayout.LayoutParams(width, width);
            // Constraint params ignore the anchor's scale and use only the negative overlap.
            constraintBadgeParams.topToTop = anchorView.getId();
            constraintBadgeParams.endToEnd = anchorView.getId();
            int negativeOverlap = -overlapPx;
            constraintBadgeParams.topMargin = negativeOverlap;
            constraintBadgeParams.setMarginEnd(negativeOverlap);
            marginLayoutParams = constraintBadgeParams;
        } else {
            // Any other container puts the badge at its own top-end corner, with no margins.
            FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(width, width);
            layoutParams3.gravity = 8388661;
            marginLayoutParams = layoutParams3;
        }
        return marginLayoutParams;
    }

    /**
     * An existing badge is restyled but keeps its layout params and visibility. A new one starts
     * GONE and is added last, then brought to front so it draws over the anchor.
     */
    public static TextView getOrCreateBadgeView(ViewGroup parent, View anchorView, int size, int overlapPx) {
        TextView textView = parent.findViewById(R.id.notification_badge);
        if (textView != null) {
            Typeface typeface = LauncherPrefs.getBadgeTypeface(textView.getContext());
            if (typeface != null) {
                textView.setTypeface(typeface, Typeface.BOLD);
            } else {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
            textView.setIncludeFontPadding(false);
            return textView;
        }
        Context context = parent.getContext();
        TextView textView2 = new TextView(context);
        textView2.setId(R.id.notification_badge);
        textView2.setLayoutParams(createBadgeLayoutParams(parent, anchorView, size, overlapPx));
        Typeface typeface2 = LauncherPrefs.getBadgeTypeface(textView2.getContext());
        if (typeface2 != null) {
            textView2.setTypeface(typeface2, Typeface.BOLD);
        } else {
            textView2.setTypeface(Typeface.DEFAULT_BOLD);
        }
        textView2.setGravity(Gravity.CENTER);
        textView2.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        textView2.setIncludeFontPadding(false);
        textView2.setVisibility(View.GONE);
        parent.addView(textView2);
        textView2.bringToFront();
        return textView2;
    }

    /**
     * Dark text above luminance 0.62, white otherwise. Yellow rgb(255,255,0), luminance
     * 0.886, gets dark text.
     */
    public static int textColorFor(int badgeColor) {
        return luminance(badgeColor) > 0.62d ? Color.rgb(20, 24, 32) : Color.WHITE;
    }

    /**
     * Uses the BT.601 luma weights, scaled to 0..1: white gives 1.0 and black 0.
     */
    public static double luminance(int color) {
        return ((Color.red(color) * 0.299d) + (Color.green(color) * 0.587d) + (Color.blue(color) * 0.114d)) / 255.0d;
    }

    /**
     * Rounds to nearest: 5 dp at density 2.75 is 13.75, giving 14 px.
     */
    public static int dpToPx(Context context, float dp, float scale) {
        return Math.round(dp * scale * context.getResources().getDisplayMetrics().density);
    }

    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // A null context, a null bitmap or a recycled bitmap is returned unchanged. The input is
        // also returned on any exception or OutOfMemoryError.
        if (context == null || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        RenderScript renderScript = null;
        try {
            // The blur writes into a copy, so the input bitmap is not modified.
            Bitmap blurred = bitmap.copy(bitmap.getConfig(), true);
            renderScript = RenderScript.create(context);
            Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
            Allocation output = Allocation.createFromBitmap(renderScript, blurred);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            // The radius is 20; ScriptIntrinsicBlur accepts at most 25.
            blur.setRadius(Math.min(25.0f, 20.0f));
            blur.setInput(input);
            blur.forEach(output);
            output.copyTo(blurred);
            if (renderScript != null) {
                try {
                    renderScript.destroy();
                } catch (Exception unused) {
                }
            }
            return blurred;
        } catch (Exception | OutOfMemoryError unused2) {
            if (renderScript != null) {
                try {
                    renderScript.destroy();
                    return bitmap;
                } catch (Exception unused3) {
                    return bitmap;
                }
            }
            return bitmap;
        } catch (Throwable th) {
            if (renderScript != null) {
                try {
                    renderScript.destroy();
                } catch (Exception unused4) {
                }
            }
            throw th;
        }
    }

    public static Rect getScreenBounds(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        // On API 30 and up this is the current window's bounds. Older versions report the full
        // display size with the origin at 0,0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return windowManager.getCurrentWindowMetrics().getBounds();
        }
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getRealSize(point);
        Rect rect = new Rect();
        rect.right = point.x;
        rect.bottom = point.y;
        return rect;
    }

    public static String getCurrentProcessName() {
        // The name is cached for the process. A failed read leaves it null, so the next call tries
        // again.
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                if (processPid == 0) {
                    processPid = android.os.Process.myPid();
                }
                int pid = processPid;
                String name = null;
                if (pid > 0) {
                    BufferedReader bufferedReader = null;
                    try {
                        String path = "/proc/" + pid + "/cmdline";
                        // StrictMode disk reads are allowed only while the file is opened, and the
                        // caller's policy is restored right after.
                        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskReads();
                        try {
                            bufferedReader = new BufferedReader(new FileReader(path));
                        } finally {
                            StrictMode.setThreadPolicy(oldPolicy);
                        }
                        // cmdline separates arguments with NUL characters rather than newlines.
                        // trim strips NULs at the ends because it removes every character up to
                        // U+0020.
                        String line = bufferedReader.readLine();
                        WidgetUtils.checkNotNull(line);
                        name = line.trim();
                    } catch (IOException unused) {
                    } finally {
                        if (bufferedReader != null) {
                            try {
                                bufferedReader.close();
                            } catch (IOException unused2) {
                            }
                        }
                    }
                }
                processName = name;
            }
        }
        return processName;
    }

    public static File createTempFontFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";
        // The pid and tid in the prefix keep concurrent threads and processes on different names.
        // createNewFile fails on an existing file, so up to 100 suffixes are tried before
        // returning null.
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException unused) {
            }
        }
        return null;
    }

    /**
     * The holder's ref is reused only while it wraps the same database; any other database
     * replaces it.
     */
    public static FrameworkSQLiteDatabase obtainDatabaseRef(TaggedDelegate tagDelegate, SQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(tagDelegate, "refHolder");
        Intrinsics.checkNotNullParameter(database, "sqLiteDatabase");
        FrameworkSQLiteDatabase databaseRef = (FrameworkSQLiteDatabase) tagDelegate.value;
        if (databaseRef == null || !databaseRef.isDelegate(database)) {
            FrameworkSQLiteDatabase databaseRef2 = new FrameworkSQLiteDatabase(database);
            tagDelegate.value = databaseRef2;
            return databaseRef2;
        }
        return databaseRef;
    }

    public static boolean isStatusBarPreviewActive(Context context) {
        return (context == null || !MyApplication.getPrefs(context).getBoolean("status_bar_preview_active", false)) ? false : true;
    }

    /**
     * True only for a known, configurable widget whose key differs from the home widget in effect,
     * after aliases are mapped by normalizeWidgetKey. Unknown keys and disabled previews give
     * false.
     */
    public static boolean hasWidgetPreviewChanged(Context context, String key) {
        WidgetOption widgetOption;
        String normalizedKey = normalizeWidgetKey(key);
        WidgetOption[] options = widgetTypes;
        int length = options.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                widgetOption = null;
                break;
            }
            widgetOption = options[i];
            if (((String) widgetOption.key).equals(normalizedKey)) {
                break;
            }
            i++;
        }
        if (widgetOption == null || !widgetOption.configurable) {
            return false;
        }
        if (LauncherPrefs.isWidgetPreviewDisabled(context)) {
            return false;
        }
        String current;
        // While a home widget preview is active, the saved key is compared if one exists;
        // otherwise the current home widget key is used.
        if (!DensityUtils.isWidgetPreviewActive(context) || (current = MyApplication.getPrefs(context).getString("home_widget_preview_saved", null)) == null) {
            current = LauncherPrefs.getHomeWidgetKey(context);
        }
        return !((String) widgetOption.key).equals(normalizeWidgetKey(current));
    }

    public static MappedByteBuffer mapUriToBuffer(Context context, Uri uri) {
        ContentResolver contentResolver = context.getContentResolver();
        // Returns null when the provider gives no descriptor or any IOException occurs, including
        // a missing file.
        try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r", null)) {
            if (descriptor == null) {
                return null;
            }
            try (FileInputStream fileInputStream = new FileInputStream(descriptor.getFileDescriptor())) {
                FileChannel channel = fileInputStream.getChannel();
                // A mapping stays valid after its channel and descriptor are closed, so the buffer
                // remains usable after both try-with-resources blocks close them.
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, channel.size());
            }
        } catch (IOException unused) {
            return null;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
        }
    }

    public static boolean copyRawResourceToFile(File file, Resources resources, int id) {
        InputStream in = null;
        try {
            in = resources.openRawResource(id);
            return copyStreamToFile(in, file);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Overwrites the file. The input stream is not closed here; copyRawResourceToFile closes it.
     * Disk writes are allowed for the whole copy, and the previous policy is restored in finally.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File file) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.allowThreadDiskWrites();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    return true;
                }
                fileOutputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fileOutputStream);
            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    /**
     * Maps the alias time_weather_v2 to time_weather_new and null to "", so lookups and
     * comparisons never see null.
     */
    public static String normalizeWidgetKey(String key) {
        if ("time_weather_v2".equals(key)) {
            return "time_weather_new";
        }
        return key == null ? "" : key;
    }

    /**
     * An empty string deletes the record instead of writing an empty tag, matching loadAppLocales,
     * which treats empty as absent. MODE_PRIVATE replaces earlier content.
     */
    public static void saveAppLocales(Context context, String locales) {
        synchronized (lock) {
            if (!locales.equals("")) {
                FileOutputStream out;
                try {
                    out = context.openFileOutput("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file", Context.MODE_PRIVATE);
                } catch (FileNotFoundException unused) {
                    Log.w("AppLocalesStorageHelper", "Storing App Locales : FileNotFoundException: Cannot open file androidx.appcompat.app.AppCompatDelegate.application_locales_record_file for writing ");
                    return;
                }
                XmlSerializer serializer = Xml.newSerializer();
                try {
                    serializer.setOutput(out, null);
                    serializer.startDocument("UTF-8", Boolean.TRUE);
                    serializer.startTag(null, "locales");
                    serializer.attribute(null, "application_locales", locales);
                    serializer.endTag(null, "locales");
                    serializer.endDocument();
                } catch (Exception e) {
                    Log.w("AppLocalesStorageHelper", "Storing App Locales : Failed to persist app-locales in storage ", e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException unused2) {
                        }
                    }
                }
            } else {
                context.deleteFile("androidx.appcompat.app.AppCompatDelegate.application_locales_record_file");
            }
        }
    }
}
