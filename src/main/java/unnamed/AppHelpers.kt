/*
 * Collects static helpers used across the app: task combinators and blocking waits built on
 * ArrayNode and Callback3, bitmap decoding and sampling, own-wallpaper import, keyboard layout,
 * skin and preference lookups, committing a layout preview, channel-buffer selection, emoji font
 * provider discovery and saved-state restoration. The task helpers follow one pattern: forResult
 * and forException make tasks with a preset outcome, whenAllComplete attaches one shared listener
 * to every input task, and awaitTask blocks on a listener latch before getTaskResult turns the
 * outcome into a value or an exception. Wallpaper import passes decodeScaledBitmap, which relies
 * on computeSampleSize, into a JPEG written under getOwnWallpaperDir, and isOwnWallpaperFile later
 * checks for that folder and the photo_ prefix. All keyboard helpers read one private preferences
 * file through getKeyboardPrefs.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.util.Log
import android.view.View

import zennotec.launcher.jarvis.MyApplication
import zennotec.launcher.jarvis.R

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.Callable

abstract class AppHelpers {

    companion object {
        /**
         * Volatile, so a write made on one thread is seen by readers on other threads.
         */
        @JvmField
        @Volatile
        var initialized: Boolean = false

        /**
         * Passed as the owner to BitmapResource.of in drawableToBitmap when the bitmap did not
         * come from the caller's pool.
         */
        @JvmField
        val cacheLock = LockPool(14)

        @JvmField
        val NO_OWNER = SymbolMarker(2, "NO_OWNER", false)

        @JvmField
        val CLIENT_TELEMETRY = ApiFeature("CLIENT_TELEMETRY", -1, 1L, false)

        /**
         * CLIENT_TELEMETRY is the only entry.
         */
        @JvmField
        val FEATURES = arrayOf(CLIENT_TELEMETRY)

        /** Whether an uncommitted layout preview is active; false for a null context. */
        @JvmStatic
        fun isLayoutPreviewActive(context: Context?): Boolean =
            context != null && MyApplication.getPrefs(context).getBoolean("hero_layout_preview_active", false)

        /** Commit the previewed layout and clear the transient preview state. No-op if no preview. */
        @JvmStatic
        fun commitLayoutPreview(context: Context?) {
            // A null context counts as no preview, so nothing is written.
            if (context == null || !isLayoutPreviewActive(context)) return
            // The previewed choice must be read before the preview keys are removed below; in the
            // other order the default false would always be committed.
            val desired = MyApplication.getPrefs(context)
                .getBoolean("hero_layout_preview_saved", false)
            MyApplication.getPrefs(context).edit().putBoolean("hero_compact_layout", desired).apply()
            // The preview keys are cleared with a synchronous commit, while the layout value above
            // is saved through apply.
            MyApplication.getPrefs(context)
                .edit()
                .remove("hero_layout_preview_active")
                .remove("hero_layout_preview_saved")
                .commit()
        }

        /** Largest power-of-two sample size that keeps the shorter side at least [targetSize] and the pixel count bounded. */
        @JvmStatic
        fun computeSampleSize(width: Int, height: Int, targetSize: Int): Int {
            // Worked example: 4000×3000 with targetSize 1000 gives min 3000. Sample 2 leaves 1500
            // and sample 4 would leave 750, so the first loop stops at 2, and 2000×1500 pixels
            // stay under the cap, so 2 is returned.
            val min = Math.min(width, height)
            var sampleSize = 1
            while (true) {
                val next = sampleSize * 2
                if (min / next < targetSize) {
                    break
                }
                sampleSize = next
            }
            // The second pass caps decoded pixels at 16,000,000 and keeps doubling even below the
            // target. For 20000×1000 with target 1000, the first loop keeps 1, 20M pixels exceed
            // the cap, and 2 gives 10000×500.
            while ((width / sampleSize).toLong() * (height / sampleSize) > 16000000L) {
                sampleSize *= 2
            }
            return sampleSize
        }

        @JvmStatic
        fun setViewTreeSavedStateRegistryOwner(view: View, owner: SavedStateImpl) {
            view.setTag(R.id.view_tree_saved_state_registry_owner, owner)
        }

        @JvmStatic
        fun whenAllComplete(tasks: List<Callback3<*>?>?): ArrayNode {
            val result: ArrayNode
            // A null or empty list yields a task that already holds a null result, rather than one
            // that waits.
            if (tasks == null || tasks.isEmpty()) {
                result = forResult(null)
            } else {
                // Every entry is checked before any listener is attached, so a null anywhere
                // throws without touching the other tasks.
                val iterator: Iterator<*> = tasks.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        throw NullPointerException("null tasks are not accepted")
                    }
                }
                val combined = ArrayNode()
                // One listener, built with the task count and the combined task, is shared by
                // every input task.
                val listener = CountingListener(tasks.size, combined)
                val taskIterator: Iterator<*> = tasks.iterator()
                while (taskIterator.hasNext()) {
                    val task = taskIterator.next() as Callback3<*>
                    val executor = Constants.instance
                    // The same listener is registered for success, failure and completion, all on
                    // the Constants.instance executor.
                    task.addOnSuccessListener(executor, listener)
                    task.addOnFailureListener(executor, listener)
                    task.addOnCompleteListener(executor, listener)
                }
                result = combined
            }
            return result
        }

        @JvmStatic
        fun whenAllArray(vararg tasks: Callback3<*>): ArrayNode {
            var result : ArrayNode;
            // An empty vararg gives a task with a null result; otherwise the array is viewed as a
            // list and passed to whenAllComplete.
            if (tasks.isEmpty()) {
                result = forResult(null)
            } else {
                result = whenAllComplete(tasks.asList());
            }
            return result;
        }

        @JvmStatic
        fun whenAllResults(vararg tasks: Callback3<*>): ArrayNode {
            val result: ArrayNode
            if (tasks.isEmpty()) {
                // With no tasks the result is an empty list, unlike the null result that
                // whenAllArray gives.
                result = forResult(Collections.emptyList<Any>())
            } else {
                val list = tasks.asList()
                val executor = Constants.registry
                // The combined task is continued on the Constants.registry executor with a
                // ResultListAdapter that holds the original task list.
                result = if (!list.isEmpty()) whenAllComplete(list).continueWith(executor, ResultListAdapter(2, list)) else forResult(Collections.emptyList<Any>())
            }
            return result
        }

        /** Returns the result of a completed task, or throws if it was canceled or failed. */
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getTaskResult(task: Callback3<*>): Any? {
            // A result is returned only for a complete task with no exception that was not
            // canceled. Any other task is cast to ArrayNode to test cancellation; otherwise its
            // exception is wrapped in ExecutionException.
            if (task.isComplete() && task.getException() == null && !(task is ArrayNode && task.isCanceled)) {
                return task.getResult()
            } else if ((task as ArrayNode).isCanceled) {
                throw CancellationException("Task is already canceled")
            } else {
                throw ExecutionException(task.getException())
            }
        }

        @JvmStatic
        fun resolveSessionClient(scope: SymbolTable, expr: CallExpression, localScope: BillingManager, params: ArrayList<RequestData>): RequestData {
            // A symbol defined in scope takes precedence, so a symbol named hasOwnProperty hides
            // the built-in branch below.
            val name = expr.name
            if (scope.hasSymbol(name)) {
                val res = scope.getSymbol(name)
                // A symbol that exists but is not a CallableFunction is rejected rather than
                // falling through to the built-in.
                if (res is CallableFunction) {
                    return res.invoke(localScope, params)
                }
                throw IllegalArgumentException("$name is not a function")
            }
            return if ("hasOwnProperty" == name) {
                // For hasOwnProperty the argument count is checked against 1. The first argument
                // is resolved through localScope's client and turned into a key, and the result is
                // whether scope has that symbol.
                DispatcherHolder.checkArgumentCount(name, 1, params)
                val jsKey = params[0]
                val key = (localScope.client as ArgumentResolver).resolveArgument(localScope, jsKey).asKey()
                if (scope.hasSymbol(key)) RequestData.TRUE else RequestData.FALSE
            } else {
                throw IllegalArgumentException("Object has no function $name")
            }
        }

        /** Creates a channel buffer for the given capacity and overflow mode; bit 2 of [mask] selects the default overflow. */
        @JvmStatic
        fun createChannel(capacity: Int, onBufferOverflow: Int, mask: Int): ChannelBuffer {
            // When the mask value 2 is set, the passed overflow mode is replaced by 1, which every
            // branch below treats as the default.
            var overflow = onBufferOverflow
            if ((mask and 2) != 0) {
                overflow = 1
            }
            val result: ChannelBuffer
            // Capacity -2 takes ChannelDefaults.defaultCapacity when overflow is the default;
            // otherwise it takes a one-slot ConflatedChannelBuffer with the given mode.
            if (capacity != -2) {
                if (capacity != -1) {
                    result = if (capacity != 0) {
                        if (capacity != Int.MAX_VALUE) {
                            // Any other capacity keeps its size, and the overflow mode decides
                            // between a plain buffer and a conflated buffer.
                            if (overflow == 1) ChannelBuffer(capacity, null) else ConflatedChannelBuffer(capacity, overflow, null)
                        } else {
                            // Int.MAX_VALUE ignores the overflow mode entirely.
                            ChannelBuffer(Int.MAX_VALUE, null)
                        }
                    } else {
                        // Example: createChannel(0, 3, 0) leaves overflow at 3 and reaches this
                        // line, building ConflatedChannelBuffer(1, 3, null).
                        if (overflow == 1) ChannelBuffer(0, null) else ConflatedChannelBuffer(1, overflow, null)
                    }
                } else {
                    // Capacity -1 is the CONFLATED case named in the error. It accepts only the
                    // default overflow and always builds a one-slot ConflatedChannelBuffer with
                    // mode 2.
                    if (overflow != 1) {
                        throw IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow")
                    }
                    result = ConflatedChannelBuffer(1, 2, null)
                }
            } else if (overflow == 1) {
                result = ChannelBuffer(ChannelDefaults.defaultCapacity, null)
            } else {
                result = ConflatedChannelBuffer(1, overflow, null)
            }
            return result
        }

        @JvmStatic
        fun getKeyboardLayout(context: Context): KeyboardLayout? {
            // A null stored value is treated the same as auto.
            val stored = getKeyboardPrefs(context)
                .getString("jarvis_keyboard_layout", "auto") ?: "auto"
            // An explicit id wins only if it is known and getLayout returns a layout; otherwise
            // the locale fallback runs.
            if ("auto" != stored && KeyboardLayouts.layoutsById.containsKey(stored)) {
                KeyboardLayouts.getLayout(stored)?.let { return it }
            }
            // The fallback maps the primary locale's lowercased language to a layout id. No
            // mapping gives null, which makes isKeyboardEnabled return false.
            return getPrimaryLocale(context)?.let { locale ->
                (KeyboardLayouts.layoutByLanguage[locale.language.lowercase(Locale.ROOT)] as String?)
                    ?.let { layoutId -> KeyboardLayouts.getLayout(layoutId) }
            }
        }

        /** Root language of the app (locale list head), else the process default. */
        @JvmStatic
        fun getPrimaryLocale(context: Context): Locale? =
            context.resources.configuration.let { cfg ->
                if (cfg.locales.isEmpty) Locale.getDefault()
                else cfg.locales[0]
            }

        /**
         * The selected visual skin. A premium skin falls back to the default unless
         * [NotificationFlags.isAllowed]. Unknown/absent keys → default.
         */
        @JvmStatic
        fun getKeyboardSkin(context: Context): KeyboardTheme {
            val stored = getKeyboardPrefs(context).getString("jarvis_keyboard_skin", null)
            val selected = KeyboardTheme.values().firstOrNull { it.key == stored }
                ?: KeyboardTheme.DEFAULT
            if (!selected.premium) return selected
            return if (NotificationFlags.isAllowed(context)) selected else KeyboardTheme.DEFAULT
        }

        /** Adds [exception] as suppressed to [e], reflectively on old platforms. */
        @JvmStatic
        fun addSuppressedCompat(e: Throwable, exception: Throwable) {
            // Suppressing a throwable into itself is skipped, because Throwable.addSuppressed
            // rejects self-suppression with IllegalArgumentException.
            if (e !== exception) {
                val sdkVersion = SdkVersion.value
                // An unknown SDK version takes the direct call. Below 19 the reflective method is
                // used, and if it is null nothing is recorded.
                if (sdkVersion != null && sdkVersion < 19) {
                    ReflectiveMethods.addSuppressed?.invoke(e, exception)
                } else {
                    e.addSuppressed(exception)
                }
            }
        }

        /** Broadcasts that the keyboard configuration changed. */
        @JvmStatic
        fun notifyKeyboardConfigChanged(context: Context) {
            BroadcastHub.instanceFor(context).send(Intent("com.example.launcher.jarvis.KEYBOARD_CONFIG_CHANGED"))
        }

        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class)
        fun awaitTask(task: Callback3<*>): Any? {
            // The thread checks run before the done check, so a call from a forbidden thread fails
            // even when the task has already finished.
            WidgetUtils.checkNotMainThread("Must not be called on the main application thread")
            checkNonGoogleApiThread()
            WidgetUtils.checkNotNullWithMessage(task, "Task must not be null")
            return if (task.isDone())
                getTaskResult(task)
            else {
                // The listener is registered for success, failure and completion. The thread then
                // blocks on its latch, and once the latch is released getTaskResult turns the
                // outcome into a value or an exception.
                val listener = ConnectionCallbacksAdapter()
                val executor = Constants.instance
                task.addOnSuccessListener(executor, listener)
                task.addOnFailureListener(executor, listener)
                task.addOnCompleteListener(executor, listener)
                (listener.latch as CountDownLatch).await()
                getTaskResult(task)
            }
        }

        /** Blocks calling thread to wait for task completion. */
        @JvmStatic
        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        fun awaitTaskWithTimeout(task: Callback3<*>, timeout: Long, unit: TimeUnit): Any? {
            WidgetUtils.checkNotMainThread("Must not be called on the main application thread")
            checkNonGoogleApiThread()
            WidgetUtils.checkNotNullWithMessage(task, "Task must not be null")
            WidgetUtils.checkNotNullWithMessage(unit, "TimeUnit must not be null")
            return if (task.isDone())
                getTaskResult(task)
            else {
                val listener = ConnectionCallbacksAdapter()
                val executor = Constants.instance
                task.addOnSuccessListener(executor, listener)
                task.addOnFailureListener(executor, listener)
                task.addOnCompleteListener(executor, listener)
                // A false return from await means the timeout elapsed first; the task is not
                // cancelled here, and a TimeoutException is thrown.
                return if ((listener.latch as CountDownLatch).await(timeout, unit))
                    getTaskResult(task)
                else throw TimeoutException("Timed out waiting for Task")
            }
        }

        // Blocking waits are not allowed on the GoogleApiHandler looper thread.
        private fun checkNonGoogleApiThread() {
            // Threads without a looper pass this check; only the name of the looper's thread is
            // compared.
            val looper = Looper.myLooper();
            if (looper != null && looper.getThread()
                    .getName() == "GoogleApiHandler"
            ) {
                throw(java.lang.IllegalStateException(
                    "Must not be called on " + "GoogleApiHandler" + " thread."
                ))
            }
        }

        /** Runs the callable on [executor] and returns a task for its result. */
        @JvmStatic
        fun submitCallable(executor: Executor, callable: Callable<*>): ArrayNode {
            WidgetUtils.checkNotNullWithMessage(executor, "Executor must not be null")
            // The empty task is handed to CallableRunnable and returned at once, before the
            // executor has necessarily run anything.
            val task = ArrayNode()
            executor.execute(CallableRunnable(task, callable, 3, false))
            return task
        }

        /** Convert a passed in Drawable to a Bitmap. */
        @JvmStatic
        fun drawableToBitmap(
            pool: BitmapKey,
            inputDrawable: Drawable,
            requestedWidth: Int,
            requestedHeight: Int,
        ): BitmapResource {
            var requestedWidth = requestedWidth
            var requestedHeight = requestedHeight

            var result: Bitmap?
            var recyclable = false
            // getCurrent yields the drawable actually shown, such as the active child of a
            // state-list drawable, so its type decides the branch.
            val wrapped : Drawable = inputDrawable.getCurrent()
            if (wrapped is BitmapDrawable) {
                // The drawable's own bitmap is reused without drawing. recyclable stays false, so
                // the resource is paired with cacheLock instead of the pool, which never supplied
                // this bitmap.
                result = wrapped.bitmap
            } else if (wrapped is Animatable) {
                // Animated drawables are not rasterized and give a null bitmap.
                result = null
            } else {
                // Int.MIN_VALUE is the original-size request named in the log text. It works only
                // when the drawable reports a positive intrinsic size for that side.
                if (requestedWidth == Int.MIN_VALUE && wrapped.getIntrinsicWidth() <= 0) {
                    if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                        Log.w(
                            "DrawableToBitmap", "Unable to draw $wrapped to Bitmap with Target.SIZE_ORIGINAL because" + " the Drawable has no intrinsic width"
                        )
                    }
                    result = null
                } else if (requestedHeight == Int.MIN_VALUE && wrapped.getIntrinsicHeight() <= 0) {
                    if (Log.isLoggable("DrawableToBitmap", Log.WARN)) {
                        Log.w(
                            "DrawableToBitmap", "Unable to draw $wrapped to Bitmap with Target.SIZE_ORIGINAL because" + " the Drawable has no intrinsic height"
                        )
                    }
                    result = null
                } else {
                    // Positive intrinsic sizes override the request: a 48×48 icon requested at
                    // 200×100 is drawn into a 48×48 bitmap.
                    if (wrapped.getIntrinsicWidth() > 0) {
                        requestedWidth = wrapped.getIntrinsicWidth()
                    }
                    if (wrapped.getIntrinsicHeight() > 0) {
                        requestedHeight = wrapped.getIntrinsicHeight()
                    }

                    // The shared BitmapLocks lock is held from obtaining the bitmap until drawing
                    // ends, and the finally block releases it even if draw throws.
                    val lock = BitmapLocks.lock
                    lock.lock()
                    val bitmap = pool.obtain(requestedWidth, requestedHeight, Bitmap.Config.ARGB_8888)
                    result = bitmap
                    try {
                        val canvas = Canvas(bitmap)
                        wrapped.setBounds(0, 0, requestedWidth, requestedHeight)
                        wrapped.draw(canvas)
                        // Detaches the bitmap from the canvas once drawing is done.
                        canvas.setBitmap(null)
                    } finally {
                        lock.unlock()
                    }
                }
                // Set for every drawable that is neither a bitmap nor animated, including the
                // logged cases where result stays null.
                recyclable = true
            }

            return BitmapResource.of(if (recyclable) pool else cacheLock, result)
        }

        @JvmStatic
        fun findEmojiFontConfig(context: Context): EmojiFontConfig? {
            var providerConfig: EmojiFontRequest? = null
            // On Android P and later a PoolHolderApi28 fetches the provider's signatures; earlier
            // versions use PoolHolder.
            val signatureFetcher: PoolHolder =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    PoolHolderApi28(23)
                } else {
                    PoolHolder(23)
                }

            val packageManager: PackageManager = context.getPackageManager()
            Qx.i(
                packageManager, "Package manager required to locate emoji font provider"
            )

            // First provider of the emoji font action that belongs to a system app.
            var fontProvider: ProviderInfo? = null
            val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
            for (resolveInfo in packageManager.queryIntentContentProviders(intent, 0)) {
                val info = resolveInfo.providerInfo ?: continue
                val applicationInfo = info.applicationInfo
                // Only a system app's provider is accepted, and the first one found wins.
                if (applicationInfo != null && (applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                    fontProvider = info
                    break
                }
            }
            if (fontProvider != null) {
                try {
                    val authority = fontProvider.authority
                    val packageName = fontProvider.packageName
                    // The provider package's signatures are turned into byte arrays and passed as
                    // one certificate set, which is the single entry of the outer list.
                    val signatures = signatureFetcher.getSignatures(packageManager, packageName)
                    val certificates = ArrayList<ByteArray>()
                    for (signature in signatures) {
                        certificates.add(signature.toByteArray())
                    }
                    providerConfig = EmojiFontRequest(
                        authority,
                        packageName,
                        "emojicompat-emoji-font",
                        Collections.singletonList(certificates)
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    // A NameNotFoundException is logged and leaves providerConfig null, so null is
                    // returned.
                    Log.wtf("emoji2.text.DefaultEmojiConfig", e)
                }
            }

            // No system provider, or a failed signature lookup, means no config.
            return if (providerConfig != null) {
                EmojiFontConfig(EmojiFontLoader(context, providerConfig))
            } else {
                null
            }
        }

        @JvmStatic
        fun restoreStateMap(restored: Bundle?, saved: Bundle?): StateMap {
            // Without restored state, the saved entries are copied into a HashMap, or an empty map
            // is used when saved is also null. saved is ignored whenever restored is present.
            if (restored == null) {
                return if (saved == null) StateMap() else StateMap(saved.keySet().associateWithTo(HashMap<String, Any?>()) { key ->
                    saved.get(
                        key,
                    )
                })
            }
            // Restored state keeps keys and values as two parallel lists, and a missing list or a
            // length mismatch is rejected.
            val keys = restored.getParcelableArrayList<Parcelable?>("keys")
            val values = restored.getParcelableArrayList<Parcelable?>("values")
            if (keys == null || values == null || keys.size != values.size) {
                throw IllegalStateException("Invalid bundle passed as restored state")
            }

            // LinkedHashMap keeps the entries in the order of the keys list. Each key entry must
            // be a String, or the cast throws.
            val map = LinkedHashMap<String, Any?>()
            for (index in 0 until keys.size) {
                map[keys[index] as String] = values[index]
            }
            return StateMap(map)
        }

        /** Decodes the image at [uri] scaled towards [targetSize] and rotated upright by its EXIF orientation. */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeScaledBitmap(resolver: ContentResolver, uri: Uri, targetSize: Int): Bitmap? {
            // On P and later, ImageDecoder decodes with DecodeSizeListener, and the sampling and
            // EXIF steps below are not run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, uri), DecodeSizeListener(targetSize))
            }
            // The pre-P path opens the uri three times, once for bounds only, once for the sampled
            // decode and once for EXIF, because use closes each stream.
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            val boundsStream = resolver.openInputStream(uri) ?: return null
            boundsStream.use { BitmapFactory.decodeStream(it, null, bounds) }
            // Non-positive bounds mean the data could not be read as an image, so null is
            // returned.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight, targetSize)
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val stream = resolver.openInputStream(uri) ?: return null
            val bitmap = stream.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
            var rotation = 0
            // Orientation failures are logged and ignored, leaving rotation at 0 and the bitmap
            // unrotated.
            try {
                resolver.openInputStream(uri)?.use {
                    // Mirrored orientations and unknown values leave the bitmap unrotated.
                    when (ExifInterface(it).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL)) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> rotation = 90
                        ExifInterface.ORIENTATION_ROTATE_180 -> rotation = 180
                        ExifInterface.ORIENTATION_ROTATE_270 -> rotation = 270
                    }
                }
            } catch (e: Exception) {
                Log.d("OwnWallpaperStore", "No orientation for $uri", e)
            }
            if (rotation == 0) {
                return bitmap
            }
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            // The filter flag smooths the rotated pixels, and for 90 or 270 degrees the width and
            // height swap.
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // createBitmap can return the source bitmap itself, so the source is recycled only
            // when a new bitmap was made.
            if (rotated != bitmap) {
                bitmap.recycle()
            }
            return rotated
        }

        @JvmStatic
        fun getOwnWallpaperDir(context: Context): File {
            // Created on demand under the application context's files directory, so every caller
            // gets the same path.
            val dir = File(context.applicationContext.filesDir, "own_wallpapers")
            if (!dir.exists()) {
                dir.mkdirs()
            }
            return dir
        }

        @JvmStatic
        fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float =
            Math.hypot((x2 - x1).toDouble(), (y2 - y1).toDouble()).toFloat()

        /** Distance from (x, y) to the farthest corner of a width × height rectangle at the origin. */
        @JvmStatic
        fun maxCornerDistance(x: Float, y: Float, width: Float, height: Float): Float {
            // The top-left corner is kept only when it is strictly farther than all three others;
            // otherwise the largest of the rest wins. For (10, 10) in a 100×50 rectangle the
            // distances are 14.1, 90.6, 98.5 and 41.2, so the bottom-right gives 98.5.
            var max = distance(x, y, 0.0f, 0.0f)
            val toTopRight = distance(x, y, width, 0.0f)
            val toBottomRight = distance(x, y, width, height)
            val toBottomLeft = distance(x, y, 0.0f, height)
            if (!(max > toTopRight) || !(max > toBottomRight) || !(max > toBottomLeft)) {
                max = if (toTopRight > toBottomRight && toTopRight > toBottomLeft) {
                    toTopRight
                } else if (toBottomRight > toBottomLeft) {
                    toBottomRight
                } else {
                    toBottomLeft
                }
            }
            return max
        }

        @JvmStatic
        fun forException(exception: Exception): ArrayNode {
            val task = ArrayNode()
            task.setException(exception);
            return task
        }

        @JvmStatic
        fun forResult(result: Any?): ArrayNode {
            val task = ArrayNode()
            task.setResult(result)
            return task
        }

        /** Load a drawable who's source is defined by drawableId. */
        @JvmStatic
        fun loadDrawable(context: Context, drawableId: Int): Drawable? {
            return DrawableTintManager.getInstance().getDrawable(context, drawableId)
        }

        /** Decodes the picture at [uri] to screen size and stores it as a JPEG in the own-wallpaper folder. */
        @JvmStatic
        @Throws(IOException::class)
        fun importOwnWallpaper(context: Context, uri: Uri): File {
            val applicationContext = context.applicationContext
            val displayMetrics = applicationContext.resources.displayMetrics
            // The longer screen side becomes targetSize, and on the pre-P path computeSampleSize
            // keeps the shorter image side at or above it.
            val maxSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
            val bitmap: Bitmap? = try {
                decodeScaledBitmap(applicationContext.contentResolver, uri, maxSize)
            } catch (e: OutOfMemoryError) {
                throw IOException("Picture too large to decode", e)
            }
            if (bitmap == null) {
                throw IOException("Could not decode $uri")
            }
            // isOwnWallpaperFile looks for the photo_ prefix, and the millisecond timestamp
            // separates imports made at different milliseconds.
            val file = File(getOwnWallpaperDir(applicationContext), "photo_" + System.currentTimeMillis() + ".jpg")
            try {
                FileOutputStream(file).use { stream ->
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 92, stream)) {
                        throw IOException("JPEG encode failed")
                    }
                }
            } catch (e: IOException) {
                // A partly written file is removed before rethrowing, and the bitmap is recycled
                // in finally on success or failure.
                file.delete()
                throw e
            } finally {
                bitmap.recycle()
            }
            // A zero-length file is also removed and reported as an error.
            if (file.length() == 0L) {
                file.delete()
                throw IOException("Empty file written")
            }
            return file
        }

        /** Whether the keyboard is switched on and a layout resolves. */
        @JvmStatic
        fun isKeyboardEnabled(context: Context): Boolean {
            // Both the enabled flag and a resolvable layout are needed, so an unmatched locale
            // with the layout set to auto counts as disabled.
            if (!getKeyboardPrefs(context).getBoolean("jarvis_keyboard_enabled", false)) return false
            return getKeyboardLayout(context) != null
        }

        @JvmStatic
        fun isOwnWallpaperFile(context: Context, path: String?): Boolean {
            if (path == null) {
                return false
            }
            val file = File(path)
            // Only files directly inside the wallpaper folder with the photo_ prefix match. File
            // equality compares paths as written, so a differently formed path to the same folder
            // does not match, and the lookup creates the folder if it is missing.
            return getOwnWallpaperDir(context) == file.parentFile && file.name.startsWith("photo_")
        }

        /** Whether a layout exists for the primary locale's language. */
        @JvmStatic
        fun hasLocaleLayout(context: Context): Boolean =
            getPrimaryLocale(context)?.language
                ?.lowercase()
                ?.let { lang -> KeyboardLayouts.layoutByLanguage.containsKey(lang) } ?: false

        /**
         * Not clamped: fraction 0.25 between 0 and 100 gives 25, and fraction 1.5 gives 150.
         */
        @JvmStatic
        fun lerp(start: Float, end: Float, fraction: Float): Float =
            fraction * end + (1.0f - fraction) * start

        /**
         * Every keyboard helper reads this one private preferences file.
         */
        @JvmStatic
        fun getKeyboardPrefs(context: Context): SharedPreferences =
            context.getSharedPreferences("jarvis_keyboard_prefs", Context.MODE_PRIVATE)
    }
}
