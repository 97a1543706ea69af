package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.widget.EdgeEffect;

import zennotec.launcher.jarvis.MyApplication;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public abstract class MiscUtils {
    public static Context appContext;
    public static long cacheTimeoutMs = 30000;
    public static Boolean cachedInstantApp;
    public static int maxRetries = 3;
    public static volatile boolean enabled = true;
    public static final SentinelState NO_DECISION = new SentinelState(2, "NO_DECISION", false);
    public static final String[] shapeNames = {"none", "circle", "squircle", "rounded",
            "square", "soft", "teardrop", "cylinder", "cut"};
    public static final String[][] shapeSpecs = new String[][]{
            {"circle", "0//90//90//90//90"},
            {"square", "0//10//10//10//10"},
            {"rounded", "0//20//20//20//20"},
            {"squircle", "0//40//40//40//40"},
            {"teardrop", "0//90//17//90//90"},
            {"cylinder", "0//90//90//32//32"},
            {"cut", "1//41//41//69//69"},
            {"soft", ""}
    };
    public static final int[] shapeIndices = {0, 1, 2};

    /**
     * True only when uid owns the Play services package and that package carries a Google
     * signature. A test-key signature counts only where debug certificates are honored.
     */
    public static boolean isGoogleSigned(Context context, int i) {
        if (isPackageOpAllowed(context, i, "com.google.android.gms")) {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                // 64 is GET_SIGNATURES, which the signature checks below need.
                packageInfo = packageManager.getPackageInfo("com.google.android.gms", 64);
            } catch (PackageManager.NameNotFoundException e) {
                if (Log.isLoggable("UidVerifier", 3)) {
                    Log.d("UidVerifier", "Package manager can't find google play services package, defaulting to false");
                }
                return false;
            }
            SignatureVerifier verifier = SignatureVerifier.getInstance(context);
            if (packageInfo == null) {
                return false;
            }
            if (!SignatureVerifier.hasGoogleSignature(packageInfo, false)) {
                if (!SignatureVerifier.hasGoogleSignature(packageInfo, true)) {
                    return false;
                }
                // Test-key signatures only count on builds that accept debug certificates
                if (!DebugCertificates.areHonored((Context) verifier.context)) {
                    Log.w("GoogleSignatureVerifier", "Test-keys aren't accepted on this build.");
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * The result is cached per application context, and a different context recomputes it. The
     * cache is cleared before the lookup, so an exception leaves nothing stale and the next call
     * retries.
     */
    public static synchronized boolean isInstantApp0(Context context) {
        Context context2 = context.getApplicationContext();
        if (appContext == null || cachedInstantApp == null || appContext != context2) {
            cachedInstantApp = null;
            cachedInstantApp = context2.getPackageManager().isInstantApp();
            appContext = context2;
        }
        return cachedInstantApp;
    }

    public static boolean shouldShowIndicator(Context context, int status) {
        return status != 0 && !NotificationFlags.isNotificationEnabled(context);
    }

    /**
     * Every key defaults to true except "status_bar_ind_bluetooth", which defaults to false.
     */
    public static boolean getBooleanPref(Context context, String key) {
        return MyApplication.getPrefs(context).getBoolean(key,
                !"status_bar_ind_bluetooth".equals(key));
    }

    /**
     * Null, "none" and "pack:" names get no path, no mask and no parsed corners.
     */
    public static boolean isValidShape(String shape) {
        return shape != null && !"none".equals(shape) && !shape.startsWith("pack:");
    }

    /**
     * This is null-safe: two nulls are equal, and equals is only called on a non-null first
     * argument.
     */
    public static boolean objectsEqual(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    /**
     * The valid range is 0 <= index < size. A negative size raises IllegalArgumentException, but
     * only for a non-negative index.
     */
    public static void checkElementIndex(int index, int size) {
        if (index >= 0 && index < size) {
            return;
        }
        String message;
        if (index >= 0) {
            if (size < 0) {
                // 15 is the length of "negative size: ", so the builder fits exactly; size -3
                // gives 2 + 15 = 17.
                int capacity = String.valueOf(size).length() + 15;
                String sizeMessage = new StringBuilder(capacity).append("negative size: ").append(size).toString();
                throw new IllegalArgumentException(sizeMessage);
            }
            message = Intrinsics.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
        } else {
            message = Intrinsics.lenientFormat("%s (%s) must not be negative", "index", index);
        }
        throw new IndexOutOfBoundsException(message);
    }

    /**
     * Accepts 0 <= start <= end <= size. The message reports a bad start first, then a bad end,
     * then end before start.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start >= 0 && start <= size
                    ? end >= 0 && end <= size
                    ? Intrinsics.lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(end),
                    Integer.valueOf(start)) : badPositionIndex(end, size, "end index") : badPositionIndex(start, size, "start index"));
        }
    }

    /**
     * A negative index is reported before a negative size is checked.
     */
    public static String badPositionIndex(int index, int size, String desc) {
        if (index < 0) {
            return Intrinsics.lenientFormat("%s (%s) must not be negative", desc, index);
        }
        if (size < 0) {
            int capacity = String.valueOf(size).length() + 15;
            String sizeMessage = new StringBuilder(capacity).append("negative size: ").append(size).toString();
            throw new IllegalArgumentException(sizeMessage);
        }
        return Intrinsics.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size);
    }

    /**
     * Builds a result with a single source link to an observer that holds mapping and
     * taskExecutor. A source already linked to a different observer throws. The source is observed
     * at once only if the result already has active observers.
     */
    public static MediatorData createDedupedMapping(ObservableData source, MapFunction mapping, ThumbnailLoader taskExecutor) {
        Object lock = new Object();
        MediatorData result = new MediatorData();
        SourceMap sources = result.sources = new SourceMap();
        DedupedMappingObserver observer = new DedupedMappingObserver(0);
        observer.taskExecutor = taskExecutor;
        observer.lock = lock;
        observer.mapping = mapping;
        observer.output = result;
        observer.currentOutput = null;
        SourceLink link = new SourceLink(source, observer);
        SourceLink existing = (SourceLink) sources.putIfAbsent(source, link);
        if (existing != null && existing.observer != observer) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        if (existing == null && result.activeCount > 0) {
            source.observeForever(link);
        }
        return result;
    }

    /**
     * When neither context has copyable elements they are simply added. Otherwise originalContext
     * is refolded with a CopyableFold, and appendContext is refolded with COPY_LEFTOVER only when
     * it holds copyable elements itself.
     */
    public static final CoroutineCtx foldCopies(CoroutineCtx originalContext, CoroutineCtx appendContext, boolean newCoroutine) {
        Boolean initial = Boolean.FALSE;
        CopyableFold hasCopyable = CopyableFold.HAS_COPYABLE;
        boolean originalCopyable = (Boolean) originalContext.fold(initial, hasCopyable);
        boolean appendCopyable = (Boolean) appendContext.fold(initial, hasCopyable);
        if (!originalCopyable && !appendCopyable) {
            return originalContext.plus(appendContext);
        }
        EmptyCtx empty = EmptyCtx.INSTANCE;
        return ((CoroutineCtx) originalContext.fold(empty, new CopyableFold(2, 10)))
                .plus(appendCopyable ? (CoroutineCtx) appendContext.fold(empty, CopyableFold.COPY_LEFTOVER) : appendContext);
    }

    /**
     * Adds DefaultDispatchers.DEFAULT unless the combined context is that dispatcher or already
     * has an interceptor.
     */
    public static final CoroutineCtx newCoroutineContext(CoroutineScopeOwner scope, CoroutineCtx context) {
        CoroutineCtx combined = foldCopies(scope.getCoroutineContext(), context, true);
        DispatcherBase dispatcher = DefaultDispatchers.DEFAULT;
        return combined != dispatcher && combined.get(EdgeTreatment.INTERCEPTOR_KEY) == null ? combined.plus(dispatcher) : combined;
    }

    /**
     * Acts only when the context carries UndispatchedMarker. It walks caller frames up to the
     * first DispatchedFrame and saves the thread context into the first UndispatchedFrame found.
     * The search starts at the caller, so the continuation itself is never returned. Otherwise the
     * result is null.
     */
    public static final UndispatchedFrame updateUndispatchedCompletion(ContinuationRef continuation, CoroutineCtx context, Object oldValue) {
        UndispatchedFrame frame = null;
        if (!(continuation instanceof StackFrame)) {
            return null;
        }
        if (context.get(UndispatchedMarker.KEY) != null) {
            StackFrame current = (StackFrame) continuation;
            while (!(current instanceof DispatchedFrame)) {
                current = current.getCallerFrame();
                if (current == null) {
                    break;
                }
                if (current instanceof UndispatchedFrame) {
                    frame = (UndispatchedFrame) current;
                    break;
                }
            }
            if (frame != null) {
                frame.saveThreadContext(context, oldValue);
            }
            return frame;
        }
        return frame;
    }

    /**
     * Before API 31 edge effects have no stretch distance, so 0 is reported.
     */
    public static float getDistance(EdgeEffect effect) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.getDistance(effect);
        }
        return 0.0F;
    }

    /**
     * Before API 31 the pull is applied as is and the whole delta is reported as consumed.
     */
    public static float onPullDistance(EdgeEffect effect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= 31) {
            return EdgeEffectApi31.onPullDistance(effect, deltaDistance, displacement);
        }
        EdgeEffectApi21.onPull(effect, deltaDistance, displacement);
        return deltaDistance;
    }

    /**
     * The future must already be done, so get() does not block. It is retried only on interrupt,
     * and the interrupt flag is restored on both success and failure. ExecutionException and other
     * failures pass through.
     */
    public static void getDoneUninterruptibly(Future future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException(MessageFormatter.format("Future was expected to be done: %s", future));
        }
        boolean interrupted = false;
        while (true) {
            try {
                future.get();
            } catch (InterruptedException e) {
                interrupted = true;
                continue;
            } catch (Throwable e) {
                if (interrupted) {
                    Thread.currentThread().interrupt();
                }
                throw e;
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            return;
        }
    }

    /**
     * Each parser starts from the same mark because the stream is reset after every attempt, even
     * when a parser throws. Non-markable streams are wrapped first. The first result other than -1
     * wins, so list order is priority; a null stream or no match gives -1.
     */
    public static int getOrientation(BufferPool pool, InputStream stream, List list) throws IOException {
        int orientation = -1;
        if (stream == null) {
            return -1;
        }
        if (!stream.markSupported()) {
            stream = new MarkableInputStream(stream, pool);
        }
        // The mark limit is 5 × 1024 × 1024 bytes, and a parser reading past it can make reset
        // fail.
        stream.mark(5242880);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            HeaderParser parser = (HeaderParser) list.get(i);
            int result;
            try {
                result = parser.getOrientation(stream, pool);
            } finally {
                stream.reset();
            }
            if (result != -1) {
                orientation = result;
                break;
            }
        }
        return orientation;
    }

    /**
     * Uses the same mark and reset scheme as getOrientation. The first type other than UNKNOWN
     * wins, and a null stream or no match gives UNKNOWN.
     */
    public static ImageType getImageType(BufferPool pool, InputStream stream, List list) throws IOException {
        if (stream == null) {
            return ImageType.UNKNOWN;
        }
        if (!stream.markSupported()) {
            stream = new MarkableInputStream(stream, pool);
        }
        stream.mark(5242880);
        int size = list.size();
        ImageType type;
        for (int i = 0; i < size; i++) {
            HeaderParser parser = (HeaderParser) list.get(i);
            try {
                type = parser.getType(stream);
            } finally {
                stream.reset();
            }
            if (type != ImageType.UNKNOWN) {
                return type;
            }
        }
        type = ImageType.UNKNOWN;
        return type;
    }

    /**
     * Returns the last value a progression from start toward end by step actually reaches. It uses
     * positive remainders so end - start is never computed and cannot overflow. Example: 0 to 10
     * step 3 gives 9, and 10 down to 0 step -3 gives 1. A zero step throws, and an empty range
     * returns end unchanged.
     */
    public static final int getProgressionLastElement(int start, int end, int step) {
        if (step > 0) {
            if (start < end) {
                int endMod = end % step;
                int endPos = endMod < 0 ? endMod + step : endMod;
                int startMod = start % step;
                int diff = (endPos - (startMod < 0 ? startMod + step : startMod)) % step;
                end -= diff < 0 ? diff + step : diff;
            }
        } else {
            if (step >= 0) {
                throw new IllegalArgumentException("Step is zero.");
            }
            if (start > end) {
                int absStep = -step;
                int startMod = start % absStep;
                int startPos = startMod < 0 ? startMod + absStep : startMod;
                int endMod = end % absStep;
                int diff = (startPos - (endMod < 0 ? endMod + absStep : endMod)) % absStep;
                end += diff < 0 ? diff + absStep : diff;
            }
        }
        return end;
    }

    /**
     * Moves the WorkManager database and its side files into the no-backup directory, only when
     * the old database exists. Side files go into the ordered map first, so they are moved before
     * the main file.
     */
    public static final void migrateWorkDatabase(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File databasePath = context.getDatabasePath("androidx.work.workdb");
        Intrinsics.checkNotNullExpressionValue(databasePath, "context.getDatabasePath(WORK_DATABASE_NAME)");
        if (databasePath.exists()) {
            LogTagHolder.get().debug(MigrationConfig.TAG, "Migrating WorkDatabase to the no-backup directory");
            File currentDbPath = context.getDatabasePath("androidx.work.workdb");
            Intrinsics.checkNotNullExpressionValue(currentDbPath, "context.getDatabasePath(WORK_DATABASE_NAME)");
            File newDbPath = new File(NoBackupStorage.INSTANCE.getNoBackupDir(context), "androidx.work.workdb");
            String[] suffixes = MigrationConfig.SUFFIXES;
            int capacity = CollectionSizing.mapCapacity(suffixes.length);
            // The map never starts below 16 buckets.
            Map systemCreatedFilesMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (String suffix : suffixes) {
                systemCreatedFilesMap.put(new File(currentDbPath.getPath() + suffix), new File(newDbPath.getPath() + suffix));
            }
            Map allFiles;
            if (systemCreatedFilesMap.isEmpty()) {
                allFiles = Collections.singletonMap(currentDbPath, newDbPath);
                Intrinsics.checkNotNullExpressionValue(allFiles, "singletonMap(pair.first, pair.second)");
            } else {
                LinkedHashMap withDatabase = new LinkedHashMap<>(systemCreatedFilesMap);
                allFiles = withDatabase;
                withDatabase.put(currentDbPath, newDbPath);
            }
            for (Map.Entry entry : (Set<Map.Entry>) allFiles.entrySet()) {
                File file = (File) entry.getKey();
                File file2 = (File) entry.getValue();
                // Missing source files are skipped, and an existing target is overwritten by the
                // rename. A failed rename is only logged and leaves the file where it was.
                if (file.exists()) {
                    if (file2.exists()) {
                        LogTagHolder.get().warn(MigrationConfig.TAG, "Over-writing contents of " + file2);
                    }
                    boolean renamed = file.renameTo(file2);
                    String message = renamed ? "Migrated " + file + "to " + file2 : "Renaming " + file + " to " + file2 + " failed";
                    LogTagHolder.get().debug(MigrationConfig.TAG, message);
                }
            }
        }
    }

    /**
     * f is the full edge length and f2 the inset on every side, so the shape is a square of side f
     * - 2*f2. Example: f 100 and f2 10 give edges at 10 and 90 and circle radii of 0.5 × 80 = 40.
     * Returns null for names isValidShape rejects.
     */
    public static Path createShapePath(String str, float f, float f2) {
        if (!isValidShape(str)) {
            return null;
        }
        float[] parseShapeCorners = parseShapeCorners(str);
        float size = f - (f2 * 2.0f);
        float topLeft = parseShapeCorners[1] * size;
        float topRight = parseShapeCorners[2] * size;
        float bottomLeft = parseShapeCorners[3] * size;
        float bottomRight = size * parseShapeCorners[4];
        float f6 = size + f2;
        Path path = new Path();
        // Kind 1 cuts each corner with a straight line instead of an arc.
        if (((int) parseShapeCorners[0]) == 1) {
            path.moveTo(f2 + topLeft, f2);
            path.lineTo(f6 - topRight, f2);
            path.lineTo(f6, f2 + topRight);
            path.lineTo(f6, f6 - bottomRight);
            path.lineTo(f6 - bottomRight, f6);
            path.lineTo(f2 + bottomLeft, f6);
            path.lineTo(f2, f6 - bottomLeft);
            path.lineTo(f2, topLeft + f2);
            path.close();
        } else {
            RectF rectF2 = new RectF(f2, f2, f6, f6);
            // addRoundRect takes x/y radius pairs clockwise from top-left, so bottom-right comes
            // before bottom-left here.
            float[] fArr = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
            path.addRoundRect(rectF2, fArr, Path.Direction.CW);
        }
        return path;
    }

    /**
     * Masks the bitmap in place, so it must be mutable. The path is a square sized by the width
     * only, so pixels outside it become transparent, including rows beyond the width on a taller
     * bitmap.
     */
    public static void applyShapeMask(String shape, Bitmap imageBitmap) {
        Path createPath = createShapePath(shape, imageBitmap.getWidth(), 0);
        if (createPath == null) {
            return;
        }
        Bitmap createBitmap2 = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        new Canvas(createBitmap2).drawPath(createPath, paint);
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // DST_IN keeps the image only where the mask is opaque and takes the mask's anti-aliased
        // edge alpha.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        new Canvas(imageBitmap).drawBitmap(createBitmap2, 0, 0, paint2);
        createBitmap2.recycle();
    }

    /**
     * Invalid shapes get rounded corners of size zero, which draws a plain rectangle. Valid ones
     * use the same corner kind for all four corners, with the parsed fractions as relative sizes.
     */
    public static ShapeAppearanceBuilder parseShapeAppearance(String str) {
        if (!isValidShape(str)) {
            RoundedCornerTreatment topLeftCorner = new RoundedCornerTreatment();
            RoundedCornerTreatment topRightCorner = new RoundedCornerTreatment();
            RoundedCornerTreatment bottomRightCorner = new RoundedCornerTreatment();
            RoundedCornerTreatment bottomLeftCorner = new RoundedCornerTreatment();
            EdgeTreatment topEdge = new EdgeTreatment(0);
            EdgeTreatment edgeTreatment2 = new EdgeTreatment(0);
            EdgeTreatment edgeTreatment3 = new EdgeTreatment(0);
            EdgeTreatment edgeTreatment4 = new EdgeTreatment(0);
            AbsoluteCornerSize topLeftCornerSize = new AbsoluteCornerSize(0.0f);
            AbsoluteCornerSize topRightCornerSize = new AbsoluteCornerSize(0.0f);
            AbsoluteCornerSize bottomRightCornerSize = new AbsoluteCornerSize(0.0f);
            AbsoluteCornerSize bottomLeftCornerSize = new AbsoluteCornerSize(0.0f);
            ShapeAppearanceBuilder shapeAppearanceBuilder = new ShapeAppearanceBuilder(0);
            shapeAppearanceBuilder.cornerTopLeft = topLeftCorner;
            shapeAppearanceBuilder.cornerTopRight = topRightCorner;
            shapeAppearanceBuilder.cornerBottomRight = bottomRightCorner;
            shapeAppearanceBuilder.cornerBottomLeft = bottomLeftCorner;
            shapeAppearanceBuilder.sizeTopLeft = topLeftCornerSize;
            shapeAppearanceBuilder.sizeTopRight = topRightCornerSize;
            shapeAppearanceBuilder.sizeBottomRight = bottomRightCornerSize;
            shapeAppearanceBuilder.sizeBottomLeft = bottomLeftCornerSize;
            shapeAppearanceBuilder.edgeTop = topEdge;
            shapeAppearanceBuilder.edgeRight = edgeTreatment2;
            shapeAppearanceBuilder.edgeBottom = edgeTreatment3;
            shapeAppearanceBuilder.edgeLeft = edgeTreatment4;
            return shapeAppearanceBuilder;
        }
        float[] corners = parseShapeCorners(str);
        EdgeTreatment edgeTreatmentA = new EdgeTreatment(0);
        EdgeTreatment edgeTreatmentB = new EdgeTreatment(0);
        EdgeTreatment edgeTreatmentC = new EdgeTreatment(0);
        EdgeTreatment edgeTreatmentD = new EdgeTreatment(0);
        int i = (int) corners[0];
        RelativeCornerSize relativeCornerSizeTL = new RelativeCornerSize(corners[1]);
        CornerTreatment cornerTreatmentTL = CornerTreatments.fromIndex(i);
        ShapeAppearanceModel.checkCornerTreatment(cornerTreatmentTL);
        RelativeCornerSize relativeCornerSizeTR = new RelativeCornerSize(corners[2]);
        CornerTreatment cornerTreatmentTR = CornerTreatments.fromIndex(i);
        ShapeAppearanceModel.checkCornerTreatment(cornerTreatmentTR);
        RelativeCornerSize relativeCornerSizeBL = new RelativeCornerSize(corners[3]);
        CornerTreatment cornerTreatmentBL = CornerTreatments.fromIndex(i);
        ShapeAppearanceModel.checkCornerTreatment(cornerTreatmentBL);
        RelativeCornerSize relativeCornerSizeBR = new RelativeCornerSize(corners[4]);
        CornerTreatment cornerTreatmentBR = CornerTreatments.fromIndex(i);
        ShapeAppearanceModel.checkCornerTreatment(cornerTreatmentBR);
        ShapeAppearanceBuilder shapeAppearanceBuilder = new ShapeAppearanceBuilder(0);
        shapeAppearanceBuilder.cornerTopLeft = cornerTreatmentTL;
        shapeAppearanceBuilder.cornerTopRight = cornerTreatmentTR;
        shapeAppearanceBuilder.cornerBottomRight = cornerTreatmentBR;
        shapeAppearanceBuilder.cornerBottomLeft = cornerTreatmentBL;
        shapeAppearanceBuilder.sizeTopLeft = relativeCornerSizeTL;
        shapeAppearanceBuilder.sizeTopRight = relativeCornerSizeTR;
        shapeAppearanceBuilder.sizeBottomRight = relativeCornerSizeBR;
        shapeAppearanceBuilder.sizeBottomLeft = relativeCornerSizeBL;
        shapeAppearanceBuilder.edgeTop = edgeTreatmentA;
        shapeAppearanceBuilder.edgeRight = edgeTreatmentB;
        shapeAppearanceBuilder.edgeBottom = edgeTreatmentC;
        shapeAppearanceBuilder.edgeLeft = edgeTreatmentD;
        return shapeAppearanceBuilder;
    }

    /**
     * Values outside 0..2 read as 0. With no stored style, the legacy immersive_mode flag is
     * migrated (true gives 2, false gives 0) and written back, so this runs only once.
     */
    public static int getStatusBarStyle(Context context) {
        SharedPreferences prefs = MyApplication.getPrefs(context);
        boolean containsKeySB = prefs.contains("status_bar_style");
        if (containsKeySB) {
            int styleSB = prefs.getInt("status_bar_style", 0);
            if (styleSB < 0 || styleSB > 2) {
                styleSB = 0;
            }
            return styleSB;
        } else {
            int migratedStyle = prefs.getBoolean("immersive_mode", false) ? 2 : 0;
            prefs.edit().putInt("status_bar_style", migratedStyle).apply();
            return migratedStyle;
        }
    }

    /**
     * A non-zero style takes effect only when StatusBarAccess is available or the notification
     * flag is on; otherwise the style is 0.
     */
    public static int getEffectiveStatusBarStyle(Context context) {
        int sbStyle = getStatusBarStyle(context);
        return sbStyle == 0 ? sbStyle
                : (StatusBarAccess.isAvailable(context)
                || NotificationFlags.isNotificationEnabled(context))
                ? sbStyle : 0;
    }

    // Spec format: kind//topLeft//topRight//bottomLeft//bottomRight, radii in 1/180ths of the size, capped at half
    public static float[] parseShapeCorners(String str) {
        String spec = getShapeSpec(str);
        // These defaults (kind 0, every radius 0.38) stay when the spec is null, empty or has
        // fewer than five parts.
        float[] corners = {0, 0.38f, 0.38f, 0.38f, 0.38f};
        if (spec != null && !spec.isEmpty()) {
            // A part that fails to parse stops reading; values written before it are kept and the
            // rest stay at their defaults.
            try {
                String[] parts = spec.split("//");
                if (parts.length >= 5) {
                    corners[0] = Integer.parseInt(parts[0]);
                    for (int i = 1; i <= 4; i++) {
                        // Example: 90 gives 0.5, 41 gives about 0.228, and 120 would give 0.67 and
                        // is capped to 0.5.
                        corners[i] = Math.min(0.5f, Integer.parseInt(parts[i]) / 180.0f);
                    }
                }
            } catch (Exception ignored) {}
        }
        return corners;
    }

    /**
     * str must be as long as str2 or one character longer. Characters alternate starting with str,
     * so "ace" and "bd" give "abcde".
     */
    public static String interleave(String str, String str2) {
        if (str.length() - str2.length() < 0 || str.length() - str2.length() > 1) {
            throw new IllegalArgumentException("Invalid input received");
        } else {
            StringBuilder newString = new StringBuilder(str.length() + str2.length());
            for (int i = 0; i < str.length(); i++) {
                newString.append(str.charAt(i));
                if (str2.length() > i) {
                    newString.append(str2.charAt(i));
                }
            }
            return newString.toString();
        }
    }

    /**
     * Looks up num + 1 among the first segments.length entries of values and returns its index, or
     * its insertion point if absent. For distinct sorted values this equals how many are <= num:
     * values {2, 5, 9} give 1 for num 4 and 2 for num 5.
     */
    public static final int binarySearchIndex(SortedArray sortedArray, int num) {
        Intrinsics.checkNotNullParameter(sortedArray, "<this>");
        int value = num + 1;
        int length = sortedArray.segments.length;
        int[] iArr = sortedArray.values;
        Intrinsics.checkNotNullParameter(iArr, "<this>");
        int low = 0;
        int high = length - 1;
        while (true) {
            if (low <= high) {
                int mid = (low + high) >>> 1;
                int midValue = iArr[mid];
                if (midValue < value) {
                    low = mid + 1;
                } else if (midValue > value) {
                    high = mid - 1;
                } else {
                    low = mid;
                    break;
                }
            } else {
                low = -(low + 1);
                break;
            }
        }
        // low was stored as -(low + 1), so ~low recovers the insertion point.
        return low >= 0 ? low : ~low;
    }

    /**
     * Null or "none" gives null, and "c:" passes the remainder through as a custom spec. Any other
     * unknown name falls back to the first entry, the circle.
     */
    public static String getShapeSpec(String shape) {
        if (shape == null || "none".equals(shape)) {
            return null;
        }
        if (shape.startsWith("c:")) return shape.substring(2);
        for (String[] pair : shapeSpecs) {
            if (pair[0].equals(shape)) return pair[1];
        }
        return shapeSpecs[0][1];
    }

    /**
     * checkPackage throws SecurityException when packageName does not belong to uid, and that
     * becomes false here. A missing AppOps service is not caught and throws.
     */
    public static boolean isPackageOpAllowed(Context context, int uid, String packageName) {
        AppOpsWrapper wrapper = DisplaySettingsProvider.get(context);
        boolean allowed = false;
        try {
            AppOpsManager appOpsManager = (AppOpsManager) wrapper.context.getSystemService("appops");
            if (appOpsManager == null) {
                throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
            }
            appOpsManager.checkPackage(uid, packageName);
            allowed = true;
        } catch (SecurityException e) {}
        return allowed;
    }

    public abstract void writeBytes(byte[] value, int offset, int length) throws IOException;
}
