/*
 * Static helpers shared by the launcher. They cover theme checks that run before styled attributes
 * are read, socket and stream adapters with timeouts and buffering, a next-run time calculation,
 * lenient string formatting, coroutine exception routing, and preference-backed state for labels,
 * themes and the reactor icon preview. obtainStyledAttributesChecked and
 * obtainStyledAttributesWrapped run checkMaterialTheme and then checkTextAppearance, and either
 * one can throw IllegalArgumentException, before the array is obtained. The volatile theme flags
 * stay false until updateThemeFlags runs with a non-null context.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.UserManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zennotec.launcher.jarvis.MyApplication;
import zennotec.launcher.jarvis.themes.pixel.Pixel;
import zennotec.launcher.jarvis.themes.synthwave.Synthwave;

import com.nex3z.flowlayout.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class LauncherHelpers
{
    /**
     * Single-attribute lists for checkThemeAttributes. colorPrimary is checked for every
     * component, and colorPrimaryVariant only when a Material theme is required but not declared.
     */
    public static final int[] primaryColorAttrs = {R.attr.colorPrimary};
    public static final int[] primaryVariantColorAttrs = {zennotec.launcher.jarvis.R.attr.colorPrimaryVariant};
    /**
     * Set only by updateThemeFlags in this class, and volatile so that a write on one thread is
     * seen on others.
     */
    public static volatile boolean glowModeEnabled;
    public static volatile boolean pixelActive;

    public static volatile boolean synthwaveActive;

    /**
     * Cleared by clearReactorPreview, but isReactorPreviewActive reads the stored preference, not
     * this field.
     */
    public static volatile boolean reactorPreviewActive;
    public static SchedulerType activeSettings;
    public static final SentinelState resumeToken = new SentinelState(2, "RESUME_TOKEN", false);

    public static final int[] palette = {
            0xFFFFFFFF,
            0xFFB0BEC5,
            0xFF00E5FF,
            0xFF69F0AE,
            0xFFFFD740,
            0xFFFF6E40,
            0xFFFF4081,
            0xFFB388FF,
            0xFF000000
    };

    /**
     * The same SocketAsyncTimeout is given to WrappedSource and also wraps the result through
     * timeout.source. sinkFromSocket builds the write side the same way. An IOException from
     * getInputStream propagates.
     */
    public static final Source sourceFromSocket(Socket socket) throws IOException {
        InputStream inputStream;
        Logger logger = LogHolder.LOG;
        bv.k(socket, "<this>");

        AsyncTimeout timeout = new SocketAsyncTimeout(socket);

        inputStream = socket.getInputStream();
        bv.j(inputStream, "getInputStream(...)");
        return timeout.source(new WrappedSource(inputStream, timeout));
    }

    public static void applyLabelPreferences(TextView label) {
        Context ctx = label.getContext();
        int defaultColor = 0;
        // A stored colour of 0 counts as unset and leaves the label's current colour.
        int color = MyApplication.getPrefs(ctx).getInt("label_color", defaultColor);
        if (color != defaultColor) {
            label.setTextColor(color);
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden label takes no layout space.
        label.setVisibility(MyApplication.getPrefs(ctx).getBoolean("label_visible", true) ? 0 : 8);
    }

    public static void throwGlideModuleError(Class<?> cls, ReflectiveOperationException cause) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + cls, cause);
    }

    /**
     * Maps a zero-based index to a value in 1..6, and any index outside 0..5 falls back to 1.
     * Example: index 3 gives 4, while 9 or -1 gives 1.
     */
    public static int findMatchingValue(int index) {
        int[] values = {1, 2, 3, 4, 5, 6};
        for (int compat : values) {
            if (compat - 1 == index) {
                return compat;
            }
        }
        return 1;
    }

    /**
     * invalidateView skips any of these static views that are still null.
     */
    public static void invalidateViews() {
        invalidateView(HomeFragment.topArcLine);
        invalidateView(HomeFragment.bottomArcLine);
        invalidateView(HomeFragment.appsRing);
        invalidateView(HomeFragment.jarvisIcon);
        invalidateView(HomeFragment.searchText);
        invalidateView(HomeFragment.jarvisSettingsText);
        invalidateView(TimeWeatherWidget.timeLayout);
        invalidateView(TimeWeatherWidget.timeCircleView);
        invalidateView(TimeWeatherWidget.datesLayout);
        invalidateView(TimeWeatherWidget.datesLayoutSecondary);
    }

    public static final BufferedSinkWrapper toBufferedSink(Sink sink) {
        bv.k(sink, "<this>");
        return new BufferedSinkWrapper(sink);
    }

    public static final BufferedSourceWrapper toBufferedSource(Source source) {
        bv.k(source, "<this>");
        return new BufferedSourceWrapper(source);
    }

    /**
     * Returns the absolute time of the next run, in lastEnqueueTime's units. The cases are tried
     * in order: a periodic override, then backoff, then the periodic interval, then a one-off
     * delay. A scheduleOverride of Long.MAX_VALUE means no override.
     */
    public static long calculateBackoffDelay(boolean isBackedOff, int attemptCount, int backoffPolicy, long backoffDelay, long lastEnqueueTime, int periodCount, boolean isPeriodic, long initialDelay, long flexDuration, long intervalDuration, long scheduleOverride) {
        MathUtil.requireValid(backoffPolicy, "backoffPolicy");
        if (scheduleOverride != Long.MAX_VALUE && isPeriodic) {
            // The first period takes the override as it is, and later periods run no earlier than
            // 900000 after the last enqueue. Example: periodCount 2, lastEnqueueTime 0 and
            // override 600000 give 900000.
            if (periodCount == 0 || scheduleOverride >= lastEnqueueTime + 900000) {
                return scheduleOverride;
            }
            return lastEnqueueTime + 900000;
        }
        if (isBackedOff) {
            // Policy 2 grows linearly with the attempt count, any other policy doubles per attempt; capped at 5 hours
            long delay = backoffPolicy == 2 ? attemptCount * backoffDelay : (long) Math.scalb(backoffDelay, attemptCount - 1);
            // Example: backoffDelay 10000 at attempt 3 gives 30000 under policy 2 and scalb(10000,
            // 2) = 40000 otherwise. At attempt 12 the exponential 20480000 is cut to 18000000.
            return (delay > 18000000L ? 18000000L : delay) + lastEnqueueTime;
        }
        if (isPeriodic) {
            long delay = periodCount == 0 ? lastEnqueueTime + initialDelay : lastEnqueueTime + intervalDuration;
            // Only the first period is shifted by the gap between interval and flex. Example:
            // interval 900000 with flex 300000 adds 600000.
            return (flexDuration == intervalDuration || periodCount != 0) ? delay : delay + (intervalDuration - flexDuration);
        }
        // A lastEnqueueTime of -1 yields Long.MAX_VALUE.
        return lastEnqueueTime == -1 ? Long.MAX_VALUE : lastEnqueueTime + initialDelay;
    }

    /**
     * Reads flag index 1 of COMPONENT_ATTRS. If it is set and isMaterialTheme is missing or
     * boolean false, colorPrimaryVariant must resolve, and colorPrimary is checked in every case.
     */
    public static void checkMaterialTheme(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, ComponentAttrs.COMPONENT_ATTRS, defStyleAttr, defStyleRes);
        boolean requireMaterialTheme = a.getBoolean(1, false);
        a.recycle();
        if (requireMaterialTheme) {
            TypedValue value = new TypedValue();
            if (!context.getTheme().resolveAttribute(zennotec.launcher.jarvis.R.attr.isMaterialTheme, value, true) || value.type == TypedValue.TYPE_INT_BOOLEAN && value.data == 0) {
                checkThemeAttributes(context, "Theme.MaterialComponents", primaryVariantColorAttrs);
            }
        }
        checkThemeAttributes(context, "Theme.AppCompat", primaryColorAttrs);
    }

    /**
     * toIndex is exclusive. Example with size 4: 2 to 5 throws IndexOutOfBoundsException, 3 to 2
     * throws IllegalArgumentException, and 4 to 4 passes as an empty range.
     */
    public static void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException(MathUtil.rangeMessageBuilder(fromIndex, toIndex, "fromIndex: ", ", toIndex: ", ", size: ").append(size).toString());
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException(StringUtils.formatRange("fromIndex: ", " > toIndex: ", fromIndex, toIndex));
        }
    }

    /**
     * When flag index 2 is set, every index in styleableChildIndices must hold a resource id in
     * attrsList. With no indices, index 0 of COMPONENT_ATTRS must hold one instead. Both arrays
     * are recycled before the exception is thrown.
     */
    public static void checkTextAppearance(Context context, AttributeSet attrs, int[] attrsList, int defStyleAttr, int defStyleRes, int... styleableChildIndices) {
        TypedArray a = context.obtainStyledAttributes(attrs, ComponentAttrs.COMPONENT_ATTRS, defStyleAttr, defStyleRes);
        boolean requireTextAppearance = a.getBoolean(2, false);
        if (!requireTextAppearance) {
            a.recycle();
            return;
        }
        boolean isComponentReady = false;
        if (styleableChildIndices.length != 0) {
            TypedArray componentAttrs = context.obtainStyledAttributes(attrs, attrsList, defStyleAttr, defStyleRes);
            isComponentReady = true;
            for (int childAttr : styleableChildIndices) {
                // -1 is the fallback for an attribute with no resource, so the first unset child
                // ends the scan.
                if (componentAttrs.getResourceId(childAttr, -1) == -1) {
                    isComponentReady = false;
                    break;
                }
            }
            componentAttrs.recycle();
        } else {
            isComponentReady = a.getResourceId(0, -1) != -1;
        }
        a.recycle();
        if (!isComponentReady) {
            throw new IllegalArgumentException("This component requires that you specify a valid TextAppearance attribute. Update your app theme to inherit from Theme.MaterialComponents (or a descendant).");
        }
    }

    /**
     * The array is recycled before throwing, so it is released on the failure path too.
     */
    public static void checkThemeAttributes(Context context, String themeName, int[] attributesToCheck) {
        TypedArray a = context.obtainStyledAttributes(attributesToCheck);
        for (int i = 0; i < attributesToCheck.length; i++) {
            if (!a.hasValue(i)) {
                a.recycle();
                throw new IllegalArgumentException(StringUtils.formatStyleMessage("The style on this component requires your app theme to be ", themeName, " (or a descendant)."));
            }
        }
        a.recycle();
    }

    /**
     * apply() writes the three removals in the background, while the static flag resets at once.
     */
    public static void clearReactorPreview(Context context) {
        MyApplication.getPrefs(context).edit()
                .remove("reactor_preview_active")
                .remove("reactor_preview_saved_uri")
                .remove("reactor_preview_candidate")
                .apply();
        reactorPreviewActive = false;
    }

    /**
     * The exception goes to the ExceptionHandlerElement stored under PoolHolder.KEY, if there is
     * one. Otherwise, or if the lookup or the handler throws, it goes to bv.u.
     */
    public static final void handleCoroutineException(CoroutineCtx context, Throwable exception) {
        try {
            ExceptionHandlerElement element = (ExceptionHandlerElement) context.get(PoolHolder.KEY);
            if (element != null) {
                element.handleException(context, exception);
                return;
            }
        } catch (Throwable t) {
            // Update the 'exception' reference
            if (exception != t) {
                // A different throwable from the handler becomes the cause of a new
                // RuntimeException, with the original attached as suppressed, so neither is lost.
                RuntimeException runtime = new RuntimeException("Exception while trying to handle coroutine exception", t);
                AppHelpers.addSuppressedSafely(runtime, exception);


                exception =  runtime;
            }

            bv.u(context, exception);
            return;
        }
        bv.u(context, exception);
    }

    public static boolean hasCalendarPermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return AppUiUtils.checkPermission(context, "android.permission.READ_CALENDAR") == 0;
    }

    /**
     * The background drawable is invalidated as well as the view itself. Any exception is dropped.
     */
    public static void invalidateView(View v) {
        if (v == null) return;
        try {
            if (v.getBackground() != null) {
                v.getBackground().invalidateSelf();
            }
            v.invalidate();
        } catch (Exception e) {
        }
    }

    public static boolean isReactorPreviewActive(Context ctx) {
        return ctx != null && MyApplication.getPrefs(ctx).getBoolean("reactor_preview_active", false);
    }

    /**
     * True only when the error has a cause and a non-null message for which YR.Q(message,
     * "getsockname failed") holds.
     */
    public static final boolean isSocketNameFailure(AssertionError error) {
        Logger logger = LogHolder.LOG;
        String message;
        Throwable cause = error.getCause();
        boolean z = false;
        if (cause != null) {
            message = error.getMessage();
            if (message != null) {
                z = YR.Q(message, "getsockname failed");
            }
        }

        return z;
    }

    public static boolean hasInputType(EditText et) {
        return et.getInputType() != InputType.TYPE_NULL;
    }

    public static boolean isUserUnlocked2(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }

    /**
     * Fills each "%s" with the next argument. Example: "%s of %s" with 1, 2, 3 gives "1 of 2 [3]".
     * Unmatched placeholders stay as literal "%s".
     */
    public static String lenientFormat(String template, Object... args) {
        int i;
        int argIndex = 0;
        while (argIndex < args.length) {
            // Overwrites the caller's args array in place. Null becomes "null", and a throwing
            // toString becomes "<Class@hash threw ExceptionClass>" after a warning is logged.
            Object arg = args[argIndex];
            if (arg == null) {
                arg = "null";
            } else {
                try {
                    arg = arg.toString();
                } catch (Exception e) {
                    String objectToString = arg.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(arg));
                    Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for ".concat(objectToString), e);
                    arg = StringUtils.joinToBuilder("<", objectToString, " threw ").append(e.getClass().getName()).append(">").toString();
                }
            }
            args[argIndex] = arg;
            argIndex++;
        }
        // The capacity is only an estimate of the template length plus 16 characters per argument.
        StringBuilder builder = new StringBuilder((template.length() + (16 * args.length)));
        int templateStart = 0;
        i = 0;
        while (i < args.length) {
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            builder.append(template, templateStart, placeholderStart);
            builder.append(args[i]);
            templateStart = placeholderStart + 2;

            i++;
        }
        builder.append(template, templateStart, template.length());
        // Arguments left over without a placeholder are appended in brackets
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i]);
            for (int i2 = i + 1; i2 < args.length; i2++) {
                builder.append(", ");
                builder.append(args[i2]);
            }
            builder.append(']');
        }
        return builder.toString();
    }

    public static TypedArray obtainStyledAttributesChecked(Context context, AttributeSet attrs, int[] attrsList, int defStyleAttr, int defStyleRes, int... styleableChildIndices) {
        checkMaterialTheme(context, attrs, defStyleAttr, defStyleRes);
        checkTextAppearance(context, attrs, attrsList, defStyleAttr, defStyleRes, styleableChildIndices);
        return context.obtainStyledAttributes(attrs, attrsList, defStyleAttr, defStyleRes);
    }

    public static KeyUtils obtainStyledAttributesWrapped(Context context, AttributeSet attrs, int[] attrsList, int defStyleAttr, int defStyleRes, int... styleableChildIndices) {
        checkMaterialTheme(context, attrs, defStyleAttr, defStyleRes);
        checkTextAppearance(context, attrs, attrsList, defStyleAttr, defStyleRes, styleableChildIndices);
        return new KeyUtils(context, context.obtainStyledAttributes(attrs, attrsList, defStyleAttr, defStyleRes));
    }

    public static void loadGlideModule(String className) {
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        Object module = null;
        try {
            module = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (InstantiationException e) {
            throwGlideModuleError(cls, e);
        } catch (IllegalAccessException e) {
            throwGlideModuleError(cls, e);
        } catch (NoSuchMethodException e) {
            throwGlideModuleError(cls, e);
        } catch (InvocationTargetException e) {
            throwGlideModuleError(cls, e);
        }
        // No instance is accepted here; whatever was created is reported as a mismatch
        throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
    }

    /**
     * null plus a gives a. a plus b gives a new list [a, b]. A list plus c appends c to that same
     * list. An ArrayList given as the first element is later treated as the list itself.
     */
    public static final Object addToList(Object current, Object element) {
        if (current == null) {
            return element;
        }
        if (current instanceof ArrayList) {
            ((ArrayList) current).add(element);
            return current;
        } else {
            ArrayList arrayList = new ArrayList(4);
            arrayList.add(current);
            arrayList.add(element);
            return arrayList;
        }
    }

    /**
     * A null context leaves every flag unchanged.
     */
    /** Reads the theme flags once at start, before any screen draws. */
    public static void init(Context context) {
        updateThemeFlags(context);
    }

    public static void updateThemeFlags(Context context) {
        if (context == null) return;
        synthwaveActive = Synthwave.isActive(context);

        pixelActive = Pixel.isActive(context);

        if (pixelActive) {
            // The cell and palette are pushed only while pixel mode is on, and otherwise
            // ArcPathEffect keeps its earlier values.
            ArcPathEffect.pixelCell = Pixel.cell(context);

            ArcPathEffect.pixelPalette = Pixel.palette(context);
        }
        boolean _custom = MyApplication.getPrefs(context).getBoolean("glow_mode_on", false);
        glowModeEnabled = (_custom || synthwaveActive) && !pixelActive && !LowPowerUtil.isPowerSaveMode(context);
    }

    /**
     * The saved value is two parts joined by "///". With split limit 2, "a///b///c" restores with
     * "a" and "b///c". An empty value removes jarvis_icon_uri instead. The icon is reapplied from
     * its index either way.
     */
    public static void restoreReactorIcon(Context ctx) {
        String combined = MyApplication.getPrefs(ctx).getString(
                "reactor_preview_saved_uri", "");
        String[] parts = (combined == null) ? new String[0]
                : combined.split("///", 2);
        if (parts.length == 2) {
            ThemeUtils.restoreIcon(ctx, parts[0], parts[1]);
        } else {
            MyApplication.getPrefs(ctx).edit().remove("jarvis_icon_uri").apply();
        }
        HomeFragment.applyJarvisIcon(ctx,
               ThemeUtils.getJarvisIconIndex(ctx), false);
    }

    public static final Sink sinkFromSocket(Socket socket) throws IOException {
        OutputStream outputStream;
        Logger logger = LogHolder.LOG;
        bv.k(socket, "<this>");

        AsyncTimeout timeout = new SocketAsyncTimeout(socket);

        outputStream = socket.getOutputStream();
        bv.j(outputStream, "getOutputStream(...)");
        return timeout.sink(new WrappedSink(outputStream, 1, timeout));
    }

    /**
     * An unknown or missing key falls back to IconSize.DEFAULT.
     */
    public static IconSize getLabelSizePreset(Context ctx) {
        String key = MyApplication.getPrefs(ctx).getString("label_size_preset", "default");
        for (IconSize preset : IconSize.values()) {
            if (preset.key.equals(key)) return preset;
        }
        return IconSize.DEFAULT;
    }

    /**
     * Uses a plain new Timeout, not a socket-bound one as the socket adapters do.
     */
    public static final WrappedSource sourceFromStream(InputStream inputStream) {
        Logger logger = LogHolder.LOG;
        bv.k(inputStream, "<this>");

        return new WrappedSource(inputStream, new Timeout());
    }
}
