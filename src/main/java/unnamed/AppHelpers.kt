package unnamed

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.util.Log

import androidx.appcompat.content.res.AppCompatResources

import zennotec.launcher.jarvis.MyApplication

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * App helpers called from Java as AppHelpers.x(...): the hero layout preview, the in-app
 * keyboard's settings (layout, skin, locale), own wallpaper photos (import, folder, checks) and
 * bitmap sampling. The library bodies that stood here beside them (Play services task helpers,
 * coroutine channels, EmojiCompat font lookup, saved-state restore, Glide drawable-to-bitmap) are
 * left to the served libraries.
 */
abstract class AppHelpers {

    companion object {
        /** Set once the first screen ran its one-time start work (MainActivity). */
        @JvmField
        @Volatile
        var initialized: Boolean = false

        /** Same as loadDrawable. */
        @JvmStatic
        fun getDrawable(context: Context, drawableId: Int): Drawable? = loadDrawable(context, drawableId)

        /** Same as isOwnWallpaperFile. */
        @JvmStatic
        fun isOwnWallpaperPath(context: Context, path: String?): Boolean = isOwnWallpaperFile(context, path)

        /** Only the user's own imported photos may be deleted from the wallpaper screens. */
        @JvmStatic
        fun canDelete(context: Context, path: String?): Boolean = isOwnWallpaperFile(context, path)

        /** Same as importOwnWallpaper: the picked photo stored as an own wallpaper. */
        @JvmStatic
        @Throws(IOException::class)
        fun saveBitmapToWallpaperFile(context: Context, uri: Uri): File = importOwnWallpaper(context, uri)

        /** Whether an uncommitted layout preview is active; false for a null context. */
        @JvmStatic
        fun isLayoutPreviewActive(context: Context?): Boolean =
            context != null && MyApplication.getPrefs(context).getBoolean("hero_layout_preview_active", false)

        /** Commit the previewed layout and clear the transient preview state. No-op if no preview. */
        @JvmStatic
        fun commitLayoutPreview(context: Context?) {
            // Returning here without an active preview keeps hero_compact_layout from being
            // overwritten by the false default of hero_layout_preview_saved.
            if (context == null || !isLayoutPreviewActive(context)) return
            val desired = MyApplication.getPrefs(context)
                .getBoolean("hero_layout_preview_saved", false)
            // The chosen layout is written before the preview keys are removed, and that removal
            // is committed synchronously.
            MyApplication.getPrefs(context).edit().putBoolean("hero_compact_layout", desired).apply()
            MyApplication.getPrefs(context)
                .edit()
                .remove("hero_layout_preview_active")
                .remove("hero_layout_preview_saved")
                .commit()
        }

        /** Largest power-of-two sample size that keeps the shorter side at least [targetSize] and the pixel count bounded. */
        @JvmStatic
        fun computeSampleSize(width: Int, height: Int, targetSize: Int): Int {
            val min = Math.min(width, height)
            var sampleSize = 1
            // The size doubles while the shorter side divided by the next size still reaches
            // targetSize. Example: 4000×3000 with targetSize 1000 keeps 2 (3000/2 = 1500) and
            // stops at 4 (3000/4 = 750), so the result is 2.
            while (true) {
                val next = sampleSize * 2
                if (min / next < targetSize) {
                    break
                }
                sampleSize = next
            }
            // This second pass caps the decoded size at 16,000,000 pixels. The product is taken as
            // Long so large dimensions cannot overflow Int. Example: 8000×6000 with targetSize
            // 6000 stays at 1 after the first loop; 48M pixels then forces 2, giving 4000×3000 =
            // 12M.
            while ((width / sampleSize).toLong() * (height / sampleSize) > 16000000L) {
                sampleSize *= 2
            }
            return sampleSize
        }

        @JvmStatic
        fun getKeyboardLayout(context: Context): KeyboardLayout? {
            val stored = getKeyboardPrefs(context)
                .getString("jarvis_keyboard_layout", "auto") ?: "auto"
            // A stored id is used only when it is not "auto" and names a known layout (getLayout gives
            // null for an unknown id). Otherwise
            // the primary locale's language picks one, and null means neither resolves.
            if ("auto" != stored) {
                KeyboardLayouts.getLayout(stored)?.let { return it }
            }
            // Lowercasing with Locale.ROOT keeps the lookup independent of the device locale.
            // Kotlin's lowercase() in hasLocaleLayout behaves the same way.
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
         * the user has premium (ThemeUtils.isPremium). Unknown/absent keys → default.
         */
        @JvmStatic
        fun getKeyboardSkin(context: Context): KeyboardTheme {
            val stored = getKeyboardPrefs(context).getString("jarvis_keyboard_skin", null)
            val selected = KeyboardTheme.values().firstOrNull { it.key == stored }
                ?: KeyboardTheme.DEFAULT
            if (!selected.premium) return selected
            return if (ThemeUtils.isPremium(context)) selected else KeyboardTheme.DEFAULT
        }

        /** Broadcasts that the keyboard configuration changed. */
        @JvmStatic
        fun notifyKeyboardConfigChanged(context: Context) {
            BroadcastHub.instanceFor(context).send(Intent("zennotec.launcher.jarvis.KEYBOARD_CONFIG_CHANGED"))
        }

        /** Decodes the image at [uri] scaled towards [targetSize] and rotated upright by its EXIF orientation. */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeScaledBitmap(resolver: ContentResolver, uri: Uri, targetSize: Int): Bitmap? {
            // On API 28 and later, ImageDecoder decodes directly, sampled the same way. The
            // manual path below serves older versions.
            if (Build.VERSION.SDK_INT >= 28) {
                return ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, uri)) { decoder, info, _ ->
                    decoder.setTargetSampleSize(computeSampleSize(info.size.width, info.size.height, targetSize))
                    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                }
            }
            // The stream is opened three times, for bounds, pixels and EXIF, since each read
            // consumes it. use closes each one.
            val bounds = BitmapFactory.Options()
            bounds.inJustDecodeBounds = true
            val boundsStream = resolver.openInputStream(uri) ?: return null
            boundsStream.use { BitmapFactory.decodeStream(it, null, bounds) }
            // Non-positive bounds mean the data was not read as an image, and null is returned.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null
            }
            val options = BitmapFactory.Options()
            options.inSampleSize = computeSampleSize(bounds.outWidth, bounds.outHeight, targetSize)
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            val stream = resolver.openInputStream(uri) ?: return null
            val bitmap = stream.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
            var rotation = 0
            try {
                resolver.openInputStream(uri)?.use {
                    // EXIF values 6, 3 and 8 map to 90°, 180° and 270°. Mirrored orientations and
                    // unknown values leave the bitmap unrotated.
                    when (ExifInterface(it).getAttributeInt("Orientation", 1)) {
                        6 -> rotation = 90
                        3 -> rotation = 180
                        8 -> rotation = 270
                    }
                }
            } catch (e: Exception) {
                // A failed EXIF read is only logged, and the unrotated bitmap is returned.
                Log.d("OwnWallpaperStore", "No orientation for $uri", e)
            }
            if (rotation == 0) {
                return bitmap
            }
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // createBitmap may return the same instance; recycling it then would destroy the
            // result.
            if (rotated != bitmap) {
                bitmap.recycle()
            }
            return rotated
        }

        @JvmStatic
        fun getOwnWallpaperDir(context: Context): File {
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
            var max = distance(x, y, 0.0f, 0.0f)
            val toTopRight = distance(x, y, width, 0.0f)
            val toBottomRight = distance(x, y, width, height)
            val toBottomLeft = distance(x, y, 0.0f, height)
            // The origin distance is kept only if it is strictly greater than all three others.
            // Otherwise the largest of the rest wins, with ties going to the later corner.
            // Example: (10, 10) in 100×50 gives 14.1, 90.6, 98.5 and 41.2, so the result is 98.5.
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

        /** Load a drawable who's source is defined by drawableId. */
        @JvmStatic
        fun loadDrawable(context: Context, drawableId: Int): Drawable? {
            return AppCompatResources.getDrawable(context, drawableId)
        }

        /** Decodes the picture at [uri] to screen size and stores it as a JPEG in the own-wallpaper folder. */
        @JvmStatic
        @Throws(IOException::class)
        fun importOwnWallpaper(context: Context, uri: Uri): File {
            val applicationContext = context.applicationContext
            val displayMetrics = applicationContext.resources.displayMetrics
            // The longer screen side is used as targetSize, so the shorter image side stays at
            // least that long. Example: a 1080×2400 screen gives 2400.
            val maxSize = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels)
            val bitmap: Bitmap? = try {
                decodeScaledBitmap(applicationContext.contentResolver, uri, maxSize)
            } catch (e: OutOfMemoryError) {
                // Decode memory failures surface as IOException, like the other failures of this
                // method.
                throw IOException("Picture too large to decode", e)
            }
            if (bitmap == null) {
                throw IOException("Could not decode $uri")
            }
            val file = File(getOwnWallpaperDir(applicationContext), "photo_" + System.currentTimeMillis() + ".jpg")
            try {
                FileOutputStream(file).use { stream ->
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 92, stream)) {
                        throw IOException("JPEG encode failed")
                    }
                }
            } catch (e: IOException) {
                // A failed write deletes the partial file before rethrowing. The finally block
                // recycles the bitmap on every path.
                file.delete()
                throw e
            } finally {
                bitmap.recycle()
            }
            // A zero-length file is removed and reported as a failure.
            if (file.length() == 0L) {
                file.delete()
                throw IOException("Empty file written")
            }
            return file
        }

        /** Whether the keyboard is switched on and a layout resolves. */
        @JvmStatic
        fun isKeyboardEnabled(context: Context): Boolean {
            if (!getKeyboardPrefs(context).getBoolean("jarvis_keyboard_enabled", false)) return false
            return getKeyboardLayout(context) != null
        }

        @JvmStatic
        fun isOwnWallpaperFile(context: Context, path: String?): Boolean {
            if (path == null) {
                return false
            }
            val file = File(path)
            // File equality compares path strings, so path must name the own-wallpaper directory
            // in the same form. Calling this also creates that directory if it is absent.
            return getOwnWallpaperDir(context) == file.parentFile && file.name.startsWith("photo_")
        }

        /** Whether a layout exists for the primary locale's language. */
        @JvmStatic
        fun hasLocaleLayout(context: Context): Boolean =
            getPrimaryLocale(context)?.language
                ?.lowercase()
                ?.let { lang -> KeyboardLayouts.layoutByLanguage.containsKey(lang) } ?: false

        /**
         * fraction is not clamped: 0 gives start and 1 gives end. Example: lerp(10, 20, 0.25) = 5
         * + 7.5 = 12.5.
         */
        @JvmStatic
        fun lerp(start: Float, end: Float, fraction: Float): Float =
            fraction * end + (1.0f - fraction) * start

        @JvmStatic
        fun getKeyboardPrefs(context: Context): SharedPreferences =
            context.getSharedPreferences("jarvis_keyboard_prefs", Context.MODE_PRIVATE)
    }
}
