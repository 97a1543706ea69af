/*
 * Gathers static helpers for the launcher: shared state for the all-apps bottom sheet, window and
 * inset setup, typeface styling, keyboard binding for dialogs, placing apps on the home grid,
 * small math utilities, and probing and triggering a companion screen-lock app. The sheet helpers
 * read the static allAppsSheet field, and while it is null the sheet counts as collapsed and
 * collapse or expand requests do nothing. On the lock path, isActive needs the preference that
 * setDoubleTapToLock writes and a supported companion contract. trigger then sends the lock intent
 * through MainActivity.instance.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import zennotec.launcher.jarvis.R;
import zennotec.launcher.jarvis.homepage.HomeGridItem;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.search.SearchBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Every member is static, and the class keeps no instance state.
 */
public abstract class ScreenLockHelper {

    // ── Shared state ──────────────────────────────────────────
    public static boolean sheetFlag;
    public static int sheetValue;
    /**
     * The drawer sheet's behavior. Null means no sheet is bound, which isSheetCollapsed reports as
     * collapsed and collapseSheet and expandSheet ignore.
     */
    public static BottomSheetBehavior allAppsSheet;

    // ── Constants ─────────────────────────────────────────────
    private static final String SCREEN_LOCK_PACKAGE = "com.zennotec.screenlock";
    /**
     * Meta-data key read from the companion lock activity to learn its contract version.
     */
    private static final String CONTRACT_VERSION = SCREEN_LOCK_PACKAGE + ".CONTRACT_VERSION";
    public static final Object LOCK = new Object();

    /**
     * A LIMIT 0 query returns no rows, but its cursor still carries the table's column names.
     * tableName is joined into the SQL as is, so it must be a plain table identifier. The cursor
     * is closed in finally even when reading the names throws.
     */
    public static HashSet getColumnNames(SQLiteDatabase db, String tableName) {
        HashSet columns = new HashSet();
        Cursor rawQuery = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
        try {
            String[] columnNames = rawQuery.getColumnNames();
            Collections.addAll(columns, columnNames);
            return columns;
        } finally {
            rawQuery.close();
        }
    }

    /**
     * Maps an integer mode code to a PorterDuff mode. For example, 5 gives SRC_IN and 14 gives
     * MULTIPLY. Any code other than the six listed, such as 0, returns def unchanged.
     */
    public static PorterDuff.Mode tintModeFromInt(int value, PorterDuff.Mode def) {
        switch (value) {
            case 3: return PorterDuff.Mode.SRC_OVER;
            case 5: return PorterDuff.Mode.SRC_IN;
            case 9: return PorterDuff.Mode.SRC_ATOP;
            case 14: return PorterDuff.Mode.MULTIPLY;
            case 15: return PorterDuff.Mode.SCREEN;
            case 16: return PorterDuff.Mode.ADD;
            default: return def;
        }
    }

    /**
     * Returns true once the swap lands. It returns false as soon as the field holds a reference
     * other than expect, so a concurrent writer's new value is never overwritten.
     */
    public static boolean compareAndSetState(AtomicReferenceFieldUpdater updater, Object holder, Object expect, Object update) {
        // Retry while the field still holds the expected value
        while (!updater.compareAndSet(holder, expect, update)) {
            if (updater.get(holder) != expect && updater.get(holder) != expect) {
                return false;
            }
        }
        return true;
    }

    /**
     * Lets the activity draw behind the status and navigation bars, makes both bars transparent,
     * and passes false to the light-appearance setters so the bar icons are drawn light for a dark
     * background. A null activity or window is a no-op.
     */
    public static void enableEdgeToEdge(final Activity activity) {
        if (activity == null || activity.getWindow() == null) return;
        Window w = activity.getWindow();
        // Content only extends under the bars once this is false. The insets then arrive through
        // listeners such as the one applyInsetPadding installs.
        WindowCompat.setDecorFitsSystemWindows(w, false);
        activity.getWindow().setStatusBarColor(android.graphics.Color.TRANSPARENT);
        activity.getWindow().setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        final Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(false);
    }

    /**
     * Takes the app typeface from ThemeUtils and applies it to every TextView in the tree under
     * root.
     */
    public static void applyAppTypeface(View root) {
        if (root == null) return;
        applyTypefaceRecursive(root, ThemeUtils.getAppTypeface(root.getContext()));
    }

    /**
     * Walks the tree depth first. Each TextView takes tf but keeps its current style bits, such as
     * bold or italic, and a view with no typeface gets style 0. Subclasses such as EditText and
     * Button change too. Views that are neither TextView nor ViewGroup are skipped.
     */
    public static void applyTypefaceRecursive(View v, Typeface tf) {
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            int style = tv.getTypeface() != null ? tv.getTypeface().getStyle() : 0;
            tv.setTypeface(tf, style);
        } else if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                applyTypefaceRecursive(vg.getChildAt(i), tf);
            }
        }
    }

    /**
     * Records target's current padding and, when given, paddingSource's padding, hands both sets
     * to a PaddingInsetsListener, and installs that listener on target. Calling it again replaces
     * the earlier listener, and the start padding recorded is whatever padding the view has at
     * that moment.
     */
    public static void applyInsetPadding(View target, final View paddingSource) {
        if (target == null) return;
        final int startTop = target.getPaddingTop();
        final int startLeft = target.getPaddingLeft();
        final int startRight = target.getPaddingRight();
        final int startBottom = target.getPaddingBottom();
        int minBottomBottom = paddingSource != null ? paddingSource.getPaddingBottom() : 0;
        int minBottomTop = paddingSource != null ? paddingSource.getPaddingTop() : 0;
        int minBottomLeft = paddingSource != null ? paddingSource.getPaddingLeft() : 0;
        int minBottomRight = paddingSource != null ? paddingSource.getPaddingRight() : 0;
        PaddingInsetsListener listener = new PaddingInsetsListener(paddingSource,
                startLeft, startTop, startRight, startBottom,
                minBottomLeft, minBottomTop, minBottomRight, minBottomBottom);
        WeakHashMap viewMap = ViewTags.viewMap;
        ViewCompat.setOnApplyWindowInsetsListener(target, listener);

        // Asks for a fresh inset dispatch, so the new listener runs now instead of waiting for the
        // next dispatch the system makes.
        ViewCompat.requestApplyInsets(target);
    }

    /**
     * Only an ActionDialog is searched for the design_bottom_sheet view. For any other dialog, or
     * when the sheet cannot supply a behavior, behavior stays null and is passed on that way. The
     * root's bottom padding is read now as the base, and a DeferredSync holding the behavior, the
     * base and the root is attached to editText; the resulting controller is returned.
     */
    public static JarvisKeyboardController bindKeyboardInsets(
            Dialog dialog,
            EditText editText,
            View paddedRoot) {

        BottomSheetBehavior behavior = null;
        if (dialog instanceof ActionDialog) {
            View sheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (sheet != null) {
                try {
                    behavior = BottomSheetBehavior.from(sheet);
                } catch (IllegalArgumentException ignored) {
                    // The sheet has no BottomSheetBehavior attached
                }
            }
        }
        int baseBottom = paddedRoot != null ? paddedRoot.getPaddingBottom() : 0;
        return JarvisKeyboardController.attach(
                editText,
                new DeferredSync(behavior, baseBottom, paddedRoot));
    }

    /**
     * Attaches a ViewKeyboardShift to the first child of the dialog window's content frame. It
     * returns null without attaching when the window, the content frame or that child is missing,
     * so callers must handle null.
     */
    public static JarvisKeyboardController bindDialogKeyboardInsets(
            Dialog dialog,
            EditText editText) {

        if (dialog.getWindow() == null) return null;
        View content = dialog.getWindow().findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) return null;
        View dialogRoot = ((ViewGroup) content).getChildAt(0);
        if (dialogRoot == null) return null;
        return JarvisKeyboardController.attach(editText, new ViewKeyboardShift(dialogRoot));
    }

    /**
     * Fills a shared header layout, and each of the four views is skipped when absent. Subtitle
     * and version are shown only when non-null and non-empty; otherwise they are set to GONE so
     * they take no space. The back button, if found, is always made visible and runs onBack
     * through a RunnableClickListener.
     */
    public static void bindHeader(View root, CharSequence title, CharSequence subtitle,
                                  String version, Runnable onBack) {
        if (root == null) return;
        TextView titleView = root.findViewById(R.id.dsHeaderTitle);
        TextView subtitleView = root.findViewById(R.id.dsHeaderSubtitle);
        TextView versionView = root.findViewById(R.id.dsHeaderVersion);
        View backButton = root.findViewById(R.id.dsHeaderBack);
        if (titleView != null) titleView.setText(title);
        if (subtitleView != null) {
            if (subtitle != null && subtitle.length() > 0) {
                subtitleView.setText(subtitle);
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }
        if (versionView != null) {
            if (version != null && version.length() > 0) {
                versionView.setText(version);
                versionView.setVisibility(View.VISIBLE);
            } else {
                versionView.setVisibility(View.GONE);
            }
        }
        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new RunnableClickListener(0, onBack));
        }
    }

    /**
     * True when no sheet is bound or its state is exactly STATE_COLLAPSED. Dragging, settling,
     * expanded and half-expanded all count as not collapsed.
     */
    public static boolean isSheetCollapsed() {
        return allAppsSheet == null || allAppsSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED;
    }

    /** Same as isSheetCollapsed: the app drawer sheet is down. */
    public static boolean isAllAppsCollapsed() {
        return isSheetCollapsed();
    }

    /** Same as bindKeyboardInsets: a dialog's field gets the in-app keyboard, with the list padded. */
    public static JarvisKeyboardController attachKeyboard(Dialog dialog, EditText editText, View paddedRoot) {
        return bindKeyboardInsets(dialog, editText, paddedRoot);
    }

    /**
     * Skips setState when the sheet is already collapsed and does nothing while allAppsSheet is
     * null. expandSheet below follows the same pattern for STATE_EXPANDED.
     */
    public static void collapseSheet() {
        if (allAppsSheet != null && allAppsSheet.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
            allAppsSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public static void expandSheet() {
        if (allAppsSheet != null && allAppsSheet.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            allAppsSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    public static Rect getRelativeBounds(View parent, SearchBar searchBar) {
        // Bounds of the search bar in the parent's coordinate space
        int[] pLoc = new int[2];
        searchBar.getLocationOnScreen(pLoc);
        int bx = pLoc[0], by = pLoc[1];
        int[] vLoc = new int[2];
        parent.getLocationOnScreen(vLoc);
        int ox = vLoc[0], oy = vLoc[1];
        // Subtracting the screen positions gives the offset. For example, a 600x56 bar at (40,
        // 300) inside a parent at (0, 100) gives Rect(40, 200, 640, 256). Views that have not been
        // laid out report width and height 0.
        int L = bx - ox;
        int T = by - oy;
        int R = L + searchBar.getWidth();
        int B = T + searchBar.getHeight();
        return new Rect(L, T, R, B);
    }

    /**
     * Returns a new array of exactly count elements, with the first min(count, src.length) values
     * copied and the rest zero. For example, a three-element src with count 5 gives [a, b, c, 0,
     * 0], and with count 2 gives [a, b]. A negative count throws IllegalArgumentException.
     */
    public static float[] copyFloatArray(float[] src, int count) {
        if (count < 0) throw new IllegalArgumentException();
        int length = src.length;
        if (length < 0) throw new ArrayIndexOutOfBoundsException();
        int copyLen = Math.min(count, length);
        float[] result = new float[count];
        System.arraycopy(src, 0, result, 0, copyLen);
        return result;
    }

    /**
     * Scales by the display density, so at density 2.0, 24 dp gives 48.0f. The result is not
     * rounded.
     */
    public static float dpToPx(android.content.Context context, int dp) {
        return android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * Expects min <= max. With clampInt(5, 10, 3), the min check wins and 10 comes back.
     */
    public static int clampInt(int value, int min, int max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * A NaN value fails both comparisons and is returned as NaN.
     */
    public static float clampFloat(float value, float min, float max) {
        return value < min ? min : (value > max ? max : value);
    }

    /**
     * Splits 0..1 progress into two channels that never overlap: out[0] falls from 1 to 0 over the
     * first half, and out[1] rises from 0 to 1 over the second half. For example, 0.25 gives [0.5,
     * 0], 0.75 gives [0, 0.5], and 0.5 gives [0, 0]. out needs at least two slots, and input is
     * not clamped, so -0.5 gives out[0] = 2.
     */
    public static void splitProgress(float progress, float[] out) {
        if (progress <= 0.5f) {
            out[0] = 1.0f - (progress * 2.0f);
            out[1] = 0f;
        } else {
            out[0] = 0f;
            out[1] = (progress * 2.0f) - 1.0f;
        }
    }

    /**
     * Writes the same preference file and key that isActive reads. apply() makes the value visible
     * in memory at once but writes it to disk asynchronously. A null context is ignored.
     */
    public static void setDoubleTapToLock(Context context, boolean enabled) {
        if (context == null) return;
        Context appCtx = context.getApplicationContext();
        appCtx.getSharedPreferences("screen_lock_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("double_tap_to_lock", enabled)
                .apply();
    }

    /** Adds an app item to the first free cell of a 4x7 home grid page, scanning row by row. */
    public static boolean placeInFirstFreeCell(HomeGridPersistence store, String pageKey, String appKey) {
        ArrayList<HomeGridItem> items = store.loadPage(pageKey);
        // Indexed [col][row], giving 4 columns by 7 rows.
        boolean[][] occupied = new boolean[4][7];
        for (HomeGridItem item : items) {
            // Each item's span is clipped to the grid, and a span under 1 counts as 1. For
            // example, col 3 with colSpan 2 marks only column 3, and col -1 with colSpan 2 marks
            // only column 0.
            int startCol = Math.max(0, item.getCol());
            int startRow = Math.max(0, item.getRow());
            int endCol = Math.min(4, Math.max(1, item.getColSpan()) + item.getCol());
            int endRow = Math.min(7, Math.max(1, item.getRowSpan()) + item.getRow());
            for (int col = startCol; col < endCol; col++) {
                for (int row = startRow; row < endRow; row++) {
                    occupied[col][row] = true;
                }
            }
        }
        int[] freeCell = null;
        // The labeled break leaves both loops at the first free cell, so the scan crosses each row
        // before moving down. With (0,0) and (1,0) taken, the result is col 2, row 0.
        search:
        for (int row = 0; row < 7; row++) {
            for (int col = 0; col < 4; col++) {
                if (!occupied[col][row]) {
                    freeCell = new int[]{col, row};
                    break search;
                }
            }
        }
        // When the page is full, the store is left untouched and the method returns false.
        if (freeCell == null) {
            return false;
        }
        // The page list with the new item appended is saved back under pageKey as a whole.
        items.add(HomeGridItem.create(ItemType.APP, freeCell[0], freeCell[1], appKey));
        store.savePage(pageKey, items);
        return true;
    }

    /**
     * Returns null when no content root is found; otherwise the root is wrapped in a
     * WidgetClickListener.
     */
    public static WidgetClickListener wrapContentRoot(View view) {
        ViewGroup rawRoot = findContentRoot(view);
        if (rawRoot == null) return null;
        return new WidgetClickListener(rawRoot);
    }

    /**
     * Prefers the window's android.R.id.content frame. Failing that, it uses the root view when
     * that root is a ViewGroup other than view itself. A null view, or a view that is its own
     * root, gives null.
     */
    public static ViewGroup findContentRoot(View view) {
        if (view == null) return null;
        View root = view.getRootView();
        ViewGroup content = root.findViewById(android.R.id.content);
        if (content != null) return content;
        if (root != view && root instanceof ViewGroup) return (ViewGroup) root;
        return null;
    }

    /** Returns 1 when the companion is not usable, 2 when its service is off, 3 when it is on. */
    public static int getAccessibilityStatus(Context context) {
        if (!isContractSupported(context)) return 1;
        if (context == null) return 2;
        String enabled;
        try {
            // Any failure reading the setting is reported as the service being off instead of
            // propagating.
            enabled = Settings.Secure.getString(
                    context.getContentResolver(), "enabled_accessibility_services");
        } catch (Throwable t) {
            return 2;
        }
        if (TextUtils.isEmpty(enabled)) return 2;
        // The setting lists enabled services as colon-separated flattened component names, so each
        // entry is compared case-insensitively against both the full and the short form.
        ComponentName cn = new ComponentName(
                "com.zennotec.screenlock",
                "com.zennotec.screenlock.LockService");
        String flat = cn.flattenToString();
        String shortFlat = cn.flattenToShortString();
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabled);
        while (splitter.hasNext()) {
            String entry = splitter.next().trim();
            if (entry.equalsIgnoreCase(flat) || entry.equalsIgnoreCase(shortFlat)) {
                return 3;
            }
        }
        return 2;
    }

    /**
     * Requires API 28 or later and an enabled lock activity in the companion package. Any
     * installed, enabled activity passes, whatever its meta-data says. A missing package, a
     * disabled activity or any probe failure counts as version 0 and gives false, and unexpected
     * errors are logged rather than thrown.
     */
    public static boolean isContractSupported(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        int version;
        try {
            PackageManager pm = context.getPackageManager();
            ActivityInfo info = pm.getActivityInfo(
                    new ComponentName(SCREEN_LOCK_PACKAGE, SCREEN_LOCK_PACKAGE + ".LockActivity"),
                    PackageManager.GET_META_DATA);
            if (info == null || !info.enabled) {
                version = 0;
            } else {
                BaseBundle meta = info.metaData;
                version = (meta != null) ? meta.getInt(CONTRACT_VERSION, 0) : 0;
                if (version <= 0) version = 1; // no version meta-data → contract v1
            }
        } catch (PackageManager.NameNotFoundException notInstalled) {
            version = 0;
        } catch (Throwable t) {
            Log.w("ScreenLockCompanion", "contractVersion() probe failed", t);
            version = 0;
        }
        return version > 0;
    }

    public static boolean isRtl(View v) {
        WeakHashMap viewMap = ViewTags.viewMap;
        // Reads the resolved layout direction, which reports LTR until the view's direction has
        // been resolved.
        return v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /** Pads a bottom sheet's root by the navigation bar, so its buttons stay above it. */
    public static void applyBottomInsets(View root) {
        // Passing null as the padding source sets all four minimum values to 0.
        applyInsetPadding(root, null);
    }

    /** A settings sheet's root: the app typeface on its texts and the navigation bar padding. */
    public static void styleRoot(View root) {
        // A null root returns before either step.
        if (root == null) return;
        applyAppTypeface(root);
        applyBottomInsets(root);
    }

    /** Double-tap lock is on and the companion screen-lock app can take the request. */
    public static boolean isActive() {
        // False whenever MainActivity.instance is null, even with the preference on. The
        // preference check runs before the package probe.
        Activity activity = zennotec.launcher.jarvis.MainActivity.instance;
        return activity != null
                && activity.getSharedPreferences("screen_lock_prefs", Context.MODE_PRIVATE)
                        .getBoolean("double_tap_to_lock", false)
                && isContractSupported(activity);
    }

    /** Asks the companion app to lock the screen, as MainActivity's double tap does. */
    public static void trigger() {
        // The explicit class name targets the companion's lock activity directly, and the caller's
        // package goes along as an extra. A missing activity is ignored silently, and any other
        // failure is logged.
        Activity activity = zennotec.launcher.jarvis.MainActivity.instance;
        if (activity == null) return;
        try {
            Intent intent = new Intent("com.zennotec.screenlock.action.LOCK");
            intent.setClassName(SCREEN_LOCK_PACKAGE, SCREEN_LOCK_PACKAGE + ".LockActivity");
            intent.putExtra("source_package", activity.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        } catch (Throwable t) {
            Log.w("ScreenLockCompanion", "lockScreen() failed", t);
        }
    }
}
