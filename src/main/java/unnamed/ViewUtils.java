package unnamed;

import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public abstract class ViewUtils {

    public static PlatformHelper helper;
    public static final StateHolder stateHolder = new StateHolder(0);
    public static final boolean[] flagsTable = new boolean[3];
    public static final MessageFactory cacheTable = new MessageFactory(24);

    public static Boolean isWatchCache = null;
    public static Boolean isCnCache = null;
    public static Boolean featureCache = null;
    public static Boolean extraFeatureCache = null;

    public static int getScreenSizeClass(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = dm.widthPixels;
        if (w <= 0) return 1;
        float ar = (float) dm.heightPixels / w;
        if (ar >= 1.45f) return 1;
        if (ar < 0.85f) return 3;
        return 2;
    }

    public static boolean isSmallScreen(Context context) {
        return getScreenSizeClass(context) == 1;
    }

    public static boolean isMidScreen(Context context) {
        return getScreenSizeClass(context) == 2;
    }

    public static void scaleViewAtMidSize(View view, float widthFactor, float textScale, float parentWidthFactor) {
        if (view == null) return;
        Context ctx = view.getContext();
        if (getScreenSizeClass(ctx) != 2) return;
        applyRebalance(view, widthFactor, textScale, parentWidthFactor);
    }

    public static void scaleViewAtLargeSize(View view) {
        if (view == null) return;
        Context ctx = view.getContext();
        if (getScreenSizeClass(ctx) != 3) return;
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int span = getContentWidth(ctx);
        if (span <= 0 || dm.density <= 0f) return;
        float factor = getScaleFactor(ctx);
        float spanDp = span / dm.density;
        applyRebalance(view, factor, spanDp / 411f, 1f);
    }

    public static void applyRebalance(View view, float widthFactor, float textScale, float parentWidthFactor) {
        if (Boolean.TRUE.equals(view.getTag(R.id.jarvis_deck_rebalanced))) return;
        view.setTag(R.id.jarvis_deck_rebalanced, Boolean.TRUE);
        scaleViewTree(view, widthFactor, textScale);
        if (parentWidthFactor >= 1f) return;
        DisplayMetrics dm = view.getContext().getResources().getDisplayMetrics();
        int pad = Math.max(0, Math.round(dm.widthPixels * (1f - parentWidthFactor) / 2f));
        view.setPadding(pad, view.getPaddingTop(), pad, view.getPaddingBottom());
    }

    public static void scaleViewTree(View view, float widthFactor, float textScale) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = Math.round(lp.width * widthFactor);
            }
            if (lp.height > 0) {
                lp.height = Math.round(lp.height * widthFactor);
            }
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(0, tv.getTextSize() * textScale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleViewTree(group.getChildAt(i), widthFactor, textScale);
            }
        }
    }

    public static float getScaleFactor(Context context) {
        if (getScreenSizeClass(context) == 1 && !isLargeScreen(context)) return 1f;
        int targetWidth = getContentWidth(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int referenceWidth = Math.max(1, Math.round(context.getResources().getConfiguration().smallestScreenWidthDp * dm.density));
        return targetWidth / (float) referenceWidth;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getContentWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (getScreenSizeClass(context) == 1 && !isLargeScreen(context)) {
            return dm.widthPixels;
        }
        int height = dm.heightPixels;
        if (getScreenSizeClass(context) == 3) {
            height = Math.max(1, context.getResources().getDisplayMetrics().heightPixels
                    - getSystemDimension("status_bar_height")
                    - getSystemDimension("navigation_bar_height"));
        }
        return Math.min(dm.widthPixels, Math.round(height / 2f));
    }

    public static int scaleValue(Context context, int baseValue) {
        if (baseValue <= 0 || !isLargeScreen(context) || isMidScreen(context)) return baseValue;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (dm.density <= 0f) return baseValue;
        float widthDp = dm.widthPixels / dm.density;
        return Math.max(baseValue, Math.min(12, Math.round(baseValue * widthDp / 411f)));
    }

    public static int getSystemDimension(String resourceName) {
        try {
            int id = Resources.getSystem().getIdentifier(resourceName, "dimen", "android");
            return id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static void drawBackdrop(Context context, Canvas canvas) {
        canvas.drawColor(Color.BLACK);
        Drawable backdrop;
        try {
            Drawable wp = WallpaperManager.getInstance(context).getDrawable();
            backdrop = wp != null ? wp : ThemeUtils.getBackdrop(context);
        } catch (RuntimeException e) {
            Log.d("HomeScreenCapture", "Wallpaper not readable, using the launcher backdrop");
            backdrop = ThemeUtils.getBackdrop(context);
        }
        try {
            int iw = backdrop.getIntrinsicWidth();
            int ih = backdrop.getIntrinsicHeight();
            if (iw <= 0 || ih <= 0) {
                backdrop.setBounds(0, 0, 1024, 2048);
                backdrop.draw(canvas);
                return;
            }
            float scale = Math.max(1024f / iw, 2048f / ih);
            int w = Math.round(iw * scale);
            int h = Math.round(ih * scale);
            int left = (1024 - w) / 2;
            int top = (2048 - h) / 2;
            backdrop.setBounds(left, top, left + w, top + h);
            backdrop.draw(canvas);
        } catch (RuntimeException e) {
            Log.w("HomeScreenCapture", "Backdrop would not draw to a software canvas", e);
            Drawable fallback = ThemeUtils.getBackdrop(context);
            fallback.setBounds(0, 0, 1024, 2048);
            fallback.draw(canvas);
        }
    }

    public static Bitmap captureView(Context context, View view) {
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(1024, 2048, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawBackdrop(context, canvas);
        canvas.save();
        canvas.scale(1024f / view.getWidth(), 2048f / view.getHeight());
        try {
            view.draw(canvas);
        } catch (RuntimeException e) {
            Log.w("HomeScreenCapture", "Software capture hit a hardware bitmap; backdrop only", e);
        }
        canvas.restore();
        return bitmap;
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    public static final boolean hasFlag(int i, int i1) {
        return (i & i1) == i1;
    }

    public static final boolean isWhitespace(char paramChar) {
        return (Character.isWhitespace(paramChar)) || (Character.isSpaceChar(paramChar));
    }
    
    public static final boolean equalsIgnoreCase(char c, char c1, boolean ignoreCase) {
        if (c == c1) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        char toUpperCase = Character.toUpperCase(c);
        char toUpperCase1 = Character.toUpperCase(c1);
        return toUpperCase == toUpperCase1 ||
                Character.toLowerCase(toUpperCase) ==
                        Character.toLowerCase(toUpperCase1);
    }

    public static void putBundleValue(Bundle bundle, Object object) {
        if (object instanceof Double) {
            bundle.putDouble("value", ((Double) object));
        } else if (object instanceof Long) {
            bundle.putLong("value", (Long) object);
        } else {
            bundle.putString("value", object.toString());
        }
    }

    public static Object getBundleValue(Bundle bundle, String str, Class cls, Object obj) {
        Object obj2 = bundle.get(str);
        if (obj2 == null) {
            return obj;
        }
        if (cls.isAssignableFrom(obj2.getClass())) {
            return obj2;
        }
        throw new IllegalStateException(Texts.appendAll(new StringBuilder("Invalid conditional user property field type. '").append(str)
                .append("' expected [").append(cls.getCanonicalName()).append("] but was ["), obj2.getClass().getCanonicalName(), "]"));
    }

    public static s30 filterArray(s30 array, L7 scope, V30 callback, Boolean bool, Boolean bool2) {
        Iterator iterator;
        s30 filtered = new s30();
        iterator = array.t();
        while (iterator.hasNext()) {
            int intValue = ((Integer) iterator.next()).intValue();
            if (array.s(intValue)) {
                S30 result = callback.a(scope, Arrays.asList(new S30[]{array.m(intValue), new D30((double) intValue), array}));
                if (result.b().equals(bool)) {
                    return filtered;
                }
                if (bool2 == null || result.b().equals(bool2)) {
                    filtered.r(intValue, result);
                }
            }
        }
        return filtered;
    }

    public static S30 reduceArray(s30 array, L7 scope, ArrayList arrayList, boolean z) {
        int i;
        int i2;
        int step;
        S30 accumulator;
        KV.K("reduce", 1, arrayList);
        KV.N("reduce", 2, arrayList);
        S30 callback = ((r10) scope.b).m(scope, (S30) arrayList.get(0));
        if (!(callback instanceof K30)) {
            throw new IllegalArgumentException("Callback should be a method");
        } else if (arrayList.size() == 2) {
            S30 initial = ((r10) scope.b).m(scope, (S30) arrayList.get(1));
            if (initial instanceof G30) {
                throw new IllegalArgumentException("Failed to parse initial value");
            }
            accumulator = initial;
        } else if (array.o() == 0) {
            throw new IllegalStateException("Empty array with no initial value error");
        } else {
            accumulator = null;
        }
        int o = array.o();
        if (z) {
            i = 0;
        } else {
            i = o - 1;
        }
        if (z) {
            i2 = o - 1;
        } else {
            i2 = 0;
        }
        if (z) {
            step = 1;
        } else {
            step = -1;
        }
        if (accumulator == null) {
            accumulator = array.m(i);
            i += step;
        }
        while (true) {
            int i3 = i2 - i;
            if (step * i3 < 0) {
                return accumulator;
            }
            int i4 = i;
            if (array.s(i4)) {
                accumulator = ((K30) callback).a(scope, Arrays.asList(new S30[]{accumulator, array.m(i4), new D30((double) i4), array}));
                if (accumulator instanceof G30) {
                    throw new IllegalStateException("Reduce operation failed");
                }
            }
            i += step;
        }
    }


    /**
     * Centers the given view on the screen by adjusting its width and layout
     * parameters. This function chooses the appropriate layout adjustments
     * based on the layout parameter type (e.g., FrameLayout, RelativeLayout,
     * LinearLayout). It also applies fixed width constraints and centers
     * horizontally.
     *
     * @param view The view to center on the screen.
     */
    public static void centerView(View view) {
        if (view == null) return;
        Context ctx = view.getContext();
        if (ctx == null) return;
        if (getScreenSizeClass(ctx) == 1 && !isLargeScreen(ctx)) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) return;
        lp.width = getContentWidth(ctx);
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            flp.gravity = Gravity.CENTER_HORIZONTAL | (flp.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK);
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if (lp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) lp;
            llp.gravity = Gravity.CENTER_HORIZONTAL | (llp.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            int sw = ctx.getResources().getDisplayMetrics().widthPixels;
            int margin = Math.max(0, (sw - getContentWidth(ctx)) / 2);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = margin;
            mlp.rightMargin = margin;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(lp);
    }

    public static void resolveMatchParent(Xe constraintWidgetContainer, xy linearSystem, We constraintWidget) {
        constraintWidget.o = -1;
        constraintWidget.p = -1;
        if (constraintWidgetContainer.U[0] != Ve.WRAP_CONTENT && constraintWidget.U[0] == Ve.MATCH_PARENT) {
            xe constraintAnchor = constraintWidget.J;
            int i2 = constraintAnchor.g;
            int r = constraintWidgetContainer.r() - constraintWidget.L.g;
            xe constraintAnchor2 = constraintWidget.L;
            constraintAnchor.i = linearSystem.k(constraintAnchor);
            constraintAnchor2.i = linearSystem.k(constraintAnchor2);
            linearSystem.d(constraintWidget.J.i, i2);
            linearSystem.d(constraintWidget.L.i, r);
            constraintWidget.o = 2;
            constraintWidget.a0 = i2;
            int i = r - i2;
            constraintWidget.W = i;
            int i3 = constraintWidget.d0;
            if (i < i3) {
                constraintWidget.W = i3;
            }
        }
        if (constraintWidgetContainer.U[1] == Ve.WRAP_CONTENT || constraintWidget.U[1] != Ve.MATCH_PARENT) {
            return;
        }
        xe constraintAnchor3 = constraintWidget.K;
        int i6 = constraintAnchor3.g;
        int l = constraintWidgetContainer.l() - constraintWidget.M.g;
        xe constraintAnchor4 = constraintWidget.M;
        constraintAnchor3.i = linearSystem.k(constraintAnchor3);
        constraintAnchor4.i = linearSystem.k(constraintAnchor4);
        linearSystem.d(constraintWidget.K.i, i6);
        linearSystem.d(constraintWidget.M.i, l);
        if (constraintWidget.c0 > 0 || constraintWidget.i0 == 8) {
            xe constraintAnchor5 = constraintWidget.N;
            constraintAnchor5.i = linearSystem.k(constraintAnchor5);
            linearSystem.d(constraintWidget.N.i, constraintWidget.c0 + i6);
        }
        constraintWidget.p = 2;
        constraintWidget.b0 = i6;
        int i5 = l - i6;
        constraintWidget.X = i5;
        int i7 = constraintWidget.e0;
        if (i5 >= i7) {
            return;
        }
        constraintWidget.X = i7;
    }

    public static void checkRadix(int radix) {
        if(!new Wu(2, 36, 1).c(radix)) {
            throw new IllegalArgumentException(Messages.wrap(radix, "radix ", " was not in valid range ").append(new Wu(2, 36, 1)).toString());
        }
    }

    public static int checkAppOpPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int result = PackageManager.PERMISSION_DENIED;
        if (context.checkPermission(permission, pid, uid) != PackageManager.PERMISSION_DENIED) {
            String appOp = AppOpsManager.permissionToOp(permission);
            if (appOp != null) {
                if (packageName == null) {
                    String[] packages = context.getPackageManager().getPackagesForUid(uid);
                    if (packages == null || packages.length <= 0) {
                        return result;
                    }
                    packageName = packages[0];
                }
                int ownUid = android.os.Process.myUid();
                String ownPackageName = context.getPackageName();
                int mode;
                if (ownUid == uid && Objects.equals(ownPackageName, packageName)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                        int callingUid = Binder.getCallingUid();
                        if (appOpsManager == null) {
                            mode = AppOpsManager.MODE_IGNORED;
                        } else {
                            mode = appOpsManager.checkOpNoThrow(appOp, callingUid, packageName);
                        }
                        if (mode == AppOpsManager.MODE_ALLOWED) {
                            String opPackageName = k4.a(context);
                            mode = appOpsManager != null
                                    ? appOpsManager.checkOpNoThrow(appOp, uid, opPackageName)
                                    : AppOpsManager.MODE_IGNORED;
                        }
                    } else {
                        mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(appOp, packageName);
                    }
                } else {
                    mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(appOp, packageName);
                }
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    return -2;
                }
            }
            result = PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    public static int countVisibleItems(mK state, eG helper, View view, View view1, androidx.recyclerview.widget.f layoutManager, boolean smooth) {
        if (layoutManager.getChildCount() == 0) return 0;
        if (state.b() == 0 ||
                view == null ||
                view1 == null) {
            return 0;
        }
        if (!smooth) {
            return Math.abs(layoutManager.getPosition(view) - layoutManager
                    .getPosition(view1)) +
                    1;
        }
        return Math.min(helper.l(), helper.b(view1) -
                helper.e(view));
    }

    public static int computeScrollOffset(mK state, eG helper, View view, View view1, androidx.recyclerview.widget.f layoutManager, boolean smooth, boolean fromEnd) {
        if (layoutManager.getChildCount() == 0) return 0;
        if (state.b() == 0 ||
                view == null ||
                view1 == null) {
            return 0;
        }
        int min = Math.min(layoutManager.getPosition(view), layoutManager
                .getPosition(view1));
        int itemsBefore = fromEnd ?
                Math.max(0, (state.b() -
                        Math.max(layoutManager.getPosition(view),
                                layoutManager.getPosition(view1))) -
                        1) :
                Math.max(0, min);
        if (!smooth) {
            return itemsBefore;
        }
        return Math.round((itemsBefore *
                ((float) Math.abs(helper.b(view1) -
                        helper.e(view)) /
                        (Math
                                .abs(layoutManager.getPosition(view) -
                                        layoutManager
                                .getPosition(view1)) +
                        1))) +
                (helper.k() -
                        helper.e(view)));
    }

    public static int estimateScrollRange(mK state, eG helper, View view, View view1, androidx.recyclerview.widget.f layoutManager, boolean smooth) {
        if (layoutManager.getChildCount() == 0) return 0;
        if (state.b() == 0 ||
                view == null ||
                view1 == null) {
            return 0;
        }
        if (!smooth) {
            return state.b();
        }
        return (int) ((helper.b(view1) -
                helper.e(view)) /
                ((float) (Math.abs(layoutManager.getPosition(view) -
                        layoutManager
                                .getPosition(view1)) +
                        1)) *
                state.b());
    }

    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp
                >= 600;
    }

    public static boolean isWatch(Context context) {
        PackageManager pm = context.getPackageManager();
        if (isWatchCache == null) {
            isWatchCache = Boolean.valueOf(pm.hasSystemFeature(PackageManager.FEATURE_WATCH));
        }
        return isWatchCache;
    }

    public static boolean isCnDevice(Context context) {
        isWatch(context);
        if (isCnCache == null) {
            isCnCache =
                    Boolean.valueOf(context
                            .getPackageManager()
                            .hasSystemFeature("cn.google"));
        }
        return (isCnCache && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R));
    }

    public static Field viewFlagsField;
    public static boolean viewFlagsFetched;
    public static boolean useNativeAlpha = true;
    public void setViewAlpha(View v, float alpha) {
        if (useNativeAlpha) {
            try {
                NY.b(v, alpha);
                return;
            } catch (NoSuchMethodError e) {
                useNativeAlpha = false;
            }
        }
        v.setAlpha(alpha);
    }

    public float getViewAlpha(View v) {
        if (useNativeAlpha) {
            try {
                return NY.a(v);
            } catch (NoSuchMethodError e) {
                useNativeAlpha = false;
            }
        }
        return v.getAlpha();
    }

    public void setViewFlags(View view, int flags) {
        if (!viewFlagsFetched) {
            try {
               viewFlagsField = View.class
                        .getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i("ViewUtilsApi19", "fetchViewFlagsField: ");
            }
            viewFlagsFetched = true;
        }
        if (viewFlagsField != null) {
            try {
                int viewFlags = viewFlagsField.getInt(view);
                // replaces the visibility bits (0xc) with the given flags
                viewFlags = flags | (viewFlags & ~0xc);
                viewFlagsField.setInt(view, viewFlags);
            } catch (IllegalAccessException e) {
            }
        }
    }

    public abstract void setStyle(int size);
    public abstract void setAlpha(Object target, float value);
    public abstract float getAlpha(Object target);
    public abstract void setTypefaceStyle(Typeface typeface, boolean italic);
}
