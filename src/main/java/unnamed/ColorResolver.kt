/*
 * A grab-bag of static helpers called from Java through @JvmStatic and @JvmField: theme-derived
 * colors, saved-state handle setup, drawable and outline utilities, index and range checks,
 * JSON-like value conversion, cached HTTP reply building, stream reading and font-family XML
 * parsing. Most methods are independent and share no state. The exceptions are the reflection
 * caches used by dispatchKeyEventCompat and the extras keys read by createSavedStateHandle2. The
 * saved-state path needs an order of calls: enableSavedStateHandles2 must register the provider
 * before createSavedStateHandle2 runs, or that method throws.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.Outline
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ColorStateListDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.util.SparseArray
import android.util.Xml
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.Window

import androidx.core.view.ViewCompat
import androidx.lifecycle.SavedStateHandleAttacher

import zennotec.launcher.jarvis.MyApplication

import com.flask.colorpicker.R

import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.TreeSet

import kotlin.reflect.KClass

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

object ColorResolver {
    /**
     * Extras key under which createSavedStateHandle2 expects the StoreOwner whose view-model store
     * holds the cached handles.
     */
    @JvmField
    val viewModelStoreOwnerKey = SchedulerType(18)
    /**
     * Extras key for the optional Bundle of default arguments merged into a newly built handle.
     */
    @JvmField
    val defaultArgsKey = SchedulerType(17)
    @JvmField
    val defaultHelper = DefaultHelper()
    /**
     * Cached result of the reflective lookup done by dispatchKeyEventCompat; stays null when the
     * action bar class has no such method.
     */
    @JvmField
    var onMenuKeyEventMethod: Method? = null
    @JvmField
    val oneToSevenIndices = intArrayOf(1, 2, 3, 4, 5, 6, 7)
    /**
     * Set after the first lookup attempt, whether it succeeded or not, so the reflection runs at
     * most once per process.
     */
    @JvmField
    var actionBarLookedUp = false
    /**
     * Cached accessible handle to the dialog's private key-listener field, filled on first use by
     * dispatchKeyEventCompat.
     */
    @JvmField
    var dialogOnKeyListenerField: Field? = null
    /**
     * Guards the field lookup so a missing field is not searched for again on every key event.
     */
    @JvmField
    var dialogListenerLookedUp = false

    /**
     * Returns the base color with the overlay alpha for the current night mode.
     */
    @JvmStatic
    fun getOverlayColor(context: Context): Int {
        // Night mode 2 uses a stronger alpha (104) than the other modes (32) on top of the same
        // base color.
        val alpha = if (ThemeUtils.getNightMode(context) == 2) 104 else 32

        return ThemeUtils.withAlpha(getBaseColor(context), alpha)
    }

    /**
     * Looks up or builds the StateHandle for the VIEW_MODEL_KEY in the extras. Three extras are
     * required and one is optional: a missing registry owner, store owner or key throws
     * IllegalArgumentException, while a missing default-args Bundle is allowed. Handles are cached
     * per key in the shared HandlesViewModel, so a second call with the same key returns the same
     * instance.
     */
    @JvmStatic
    fun createSavedStateHandle2(extras: ExtrasHolder): StateHandle {
        val values = extras.map
        val hn = values[savedStateRegistryOwnerKey] as RegistryOwner? ?: throw IllegalArgumentException("CreationExtras must have a value by `SAVED_STATE_REGISTRY_OWNER_KEY`")
        val o = values[viewModelStoreOwnerKey] as StoreOwner? ?: throw IllegalArgumentException("CreationExtras must have a value by `VIEW_MODEL_STORE_OWNER_KEY`")
        val bundle = values[defaultArgsKey] as Bundle?
        val str = values[ExtrasKeys.VIEW_MODEL_KEY] as String? ?: throw IllegalArgumentException("CreationExtras must have a value by `VIEW_MODEL_KEY`")
        val savedStateRegistry = hn.savedStateRegistry
        val provider = savedStateRegistry.getStateProvider()
        // The provider exists only if enableSavedStateHandles2 ran first on this registry owner.
        if (provider !is SavedStateHandlesHolder) {
            throw IllegalStateException("enableSavedStateHandles() wasn't called prior to createSavedStateHandle() call")
        } else {
            val map = getSavedStateHandlesVM(o).handles
            val existing = map[str] as StateHandle?
            if (existing != null) {
                return existing
            } else {
                StateHandle.acceptableClasses
                // Restores lazily before the restored bundle is read, so the first caller for any
                // key triggers the restore.
                provider.performRestore()
                val restored = provider.restoredState
                val bundle1 = if (restored != null) {
                    restored.getBundle(str)
                } else {
                    null
                }

                // The key's entry is removed once read, so a later call cannot restore it again.
                // When no keys remain, restoredState is set to null, so a later restore can be
                // recognised as already done.
                val restoredAfterRead = provider.restoredState
                restoredAfterRead?.remove(str)
                val remaining = provider.restoredState
                val state = if (remaining == null || !remaining.isEmpty) false else true
                if (state) {
                    provider.restoredState = null
                }

                // Restored values and default arguments are combined here; either Bundle may be
                // null.
                val handle = AppHelpers.restoreStateMap(bundle1, bundle)
                map[str] = handle
                return handle
            }
        }
    }

    /**
     * Returns null for a null drawable. A non-null list makes the drawable mutable before the tint
     * mode is set. Without a list, the original drawable comes back unchanged and the mode is
     * ignored.
     */
    @JvmStatic
    fun tintDrawable(drawable: Drawable?, list: ColorStateList?, mode: PorterDuff.Mode?): Drawable? {
        if (drawable == null) {
            return null
        } else {
            val result: Drawable
            if (list != null) {
                result = drawable.mutate()
                if (mode != null) {
                    result.setTintMode(mode)
                }
            } else {
                result = drawable
            }

            return result
        }
    }

    /**
     * Reads an array resource of Base64 strings into byte arrays. It accepts either a flat string
     * array, which gives one inner list, or an array of references to string arrays, which gives
     * one inner list for each nested array. A resource id of 0 or an empty array gives an empty
     * list.
     */
    @JvmStatic
    fun loadDecodedStringLists(resources: Resources, resId: Int): List<List<ByteArray>> {
        if (resId == 0) {
            return emptyList()
        } else {
            val ta = resources.obtainTypedArray(resId)
            val result = mutableListOf<List<ByteArray>>()

            try {
                if (ta.length() == 0) {
                    return emptyList()
                } else if (ta.getType(0) == 1) {
                    var index = 0

                    while (index < ta.length()) {
                        val arrayResId = ta.getResourceId(index, 0)
                        // Entries that resolve to id 0 are skipped, so the result can have fewer
                        // lists than the array has entries.
                        if (arrayResId != 0) {
                            val encodedValues = resources.getStringArray(arrayResId)
                            val decodedValues = mutableListOf<ByteArray>()
                            for (encoded in encodedValues) {
                                // Flag 0 is Base64.DEFAULT. Malformed input throws
                                // IllegalArgumentException, which passes through after the finally
                                // block recycles the array.
                                val decoded = Base64.decode(encoded, 0)
                                decodedValues.add(decoded)
                            }

                            result.add(decodedValues)
                        }
                        index++
                    }
                } else {
                    val encodedValues = resources.getStringArray(resId)
                    val decodedValues = mutableListOf<ByteArray>()
                    for (encoded in encodedValues) {
                        val decoded = Base64.decode(encoded, 0)
                        decodedValues.add(decoded)
                    }

                    result.add(decodedValues)
                }
            } finally {
                // Recycling sits in finally so it also runs on the early empty-array return and
                // when decoding throws.
                ta.recycle()
            }

            return result
        }
    }

    // A failed result is replaced by the wrapped form of its cause; anything else passes through.
    @JvmStatic
    fun unwrapValue(thisValue: Any?): Any? {
        if (thisValue is FailedResult) {
            return MaterialUtils.wrapThrowable(thisValue.cause)
        } else {
            return thisValue
        }
    }

    /**
     * Chooses one of three strategies by SDK level: the platform call on 35 and above, the
     * WindowApi30 helper on 30 to 34, and the legacy visibility flags below 30.
     */
    @JvmStatic
    fun setDecorFitsSystemWindows(window: Window, required: Boolean) {
        var visibility: Int
        if (Build.VERSION.SDK_INT >= 35) {
            window.setDecorFitsSystemWindows(required)
        } else if (Build.VERSION.SDK_INT >= 30) {
            WindowApi30.setDecorFits(window, required)
        } else {
            // Below API 30 the same effect comes from the bits in mask 1792: they are cleared when
            // the decor should fit system windows and set when it should not. Other visibility
            // bits are kept.
            val decorView = window.decorView
            visibility = decorView.systemUiVisibility
            if (required) {
                visibility = visibility and 1792.inv()
            } else {
                visibility = visibility or 1792
            }

            decorView.systemUiVisibility = visibility
        }
    }

    /**
     * On API 29 an IllegalArgumentException from setting the path is swallowed, and the outline is
     * left as it was. Below 29 the path is passed only when it is convex; otherwise nothing is
     * set.
     */
    @JvmStatic
    fun setOutlinePath(outline: Outline, path: Path) {
        if (Build.VERSION.SDK_INT >= 30) {
            OutlineApi30.setPath(outline, path)
        } else if (Build.VERSION.SDK_INT >= 29) {
            try {
                OutlineApi29.setPath(outline, path)
            } catch (e: IllegalArgumentException) {
            }
        } else if (path.isConvex) {
            OutlineApi29.setPath(outline, path)
        }
    }

    /**
     * Must be called with the parser on a start tag, which counts as depth 1. For <a><b/></a>
     * entered at <a>, <b> raises depth to 2, </b> lowers it to 1 and </a> to 0, leaving the parser
     * on </a>. If the document ends first, the loop keeps calling next() and never returns.
     */
    @JvmStatic
    @Throws(IOException::class, XmlPullParserException::class)
    fun skipElement(parser: XmlResourceParser) {
        var depth = 1
        while (depth > 0) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
            }
        }
    }

    /**
     * Wraps the id in a StoreId; all other constructor arguments are fixed, so every provider from
     * here differs only in id and callback.
     */
    @JvmStatic
    fun createStoreProvider(id: Int, callback: ActionCallback): AppLockerUtils {
        val storeId = StoreId(id)
        return AppLockerUtils(storeId, callback, STATE_CANVAS_UNCLIPPED, 14, false)
    }

    /**
     * A new formatter is built on each call because SimpleDateFormat is not thread-safe. Locale.US
     * keeps the digits ASCII, giving an eight-character stamp such as 20240131.
     */
    @JvmStatic
    fun getCurrentDateStamp(): String {
        val format = SimpleDateFormat("yyyyMMdd", Locale.US)
        val now = Date()
        return format.format(now)
    }

    /**
     * Blends the base color by 0.07 with -1 and then applies an alpha of 216 in night mode 2, or
     * 158 otherwise.
     */
    @JvmStatic
    fun getSurfaceVariantColor(context: Context): Int {
        val mode = ThemeUtils.getNightMode(context)
        val alpha = if (mode == 2) 216 else 158

        return ThemeUtils.withAlpha(ColorMixer.blend(0.07f, getBaseColor(context), -1), alpha)
    }

    /**
     * Grows a capacity by about 1.5x, and jumps to a power of two when that is not enough. Old 10
     * and min 12 give 10+5+1 = 16. Old 10 and min 40 give 16, which is below 40, so
     * highestOneBit(39) = 32 is doubled to 64. A negative minCapacity is treated as an overflowed
     * request and rejected.
     */
    @JvmStatic
    fun newCapacity(oldCapacity: Int, minCapacity: Int): Int {
        if (minCapacity < 0) {
            throw IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements")
        } else if (minCapacity <= oldCapacity) {
            return oldCapacity
        } else {
            val grown = oldCapacity + (oldCapacity shr 1) + 1
            var capacity = grown

            if (grown < minCapacity) {
                val highestBit = java.lang.Integer.highestOneBit(minCapacity - 1)
                capacity = highestBit + highestBit
            }

            // Doubling can overflow into a negative value; in that case the result is clamped to
            // Int.MAX_VALUE.
            return if (capacity < 0) 2147483647 else capacity
        }
    }

    /**
     * Converts plain Kotlin values recursively into RequestData. Int, Long and Double all become
     * NumberValue holding a Double. Maps become ObjectValue with keys turned to strings, lists
     * become ArrayValue, and any other type throws IllegalArgumentException.
     */
    @JvmStatic
    fun toJsonElement(thisValue: Any?): RequestData {
        if (thisValue == null) {
            return RequestData.NULL
        } else if (thisValue is String) {
            return StringValue(thisValue)
        } else if (thisValue is Double) {
            return NumberValue(thisValue)
        } else if (thisValue is Long) {
            return NumberValue(thisValue.toDouble())
        } else if (thisValue is Int) {
            return NumberValue(thisValue.toDouble())
        } else if (thisValue is Boolean) {
            return BooleanValue(thisValue)
        } else if (thisValue is Map<*, *>) {
            val objectValue = ObjectValue()
            for (key in thisValue.keys) {
                // The value is converted before the key is checked, so an unsupported value under
                // a null key still throws, even though the entry itself is then dropped.
                val element = toJsonElement(thisValue[key])
                if (key != null) {
                    val name = if (key is String) key else key.toString()
                    objectValue.put(name, element)
                }
            }

            return objectValue
        } else if (thisValue is List<*>) {
            val arrayValue = ArrayValue()
            for (item in thisValue) {
                arrayValue.add(toJsonElement(item))
            }

            return arrayValue
        } else {
            throw IllegalArgumentException("Invalid value type")
        }
    }

    /**
     * A null entity maps to NO_ENTITY. Otherwise the ordinal of the entity's multiplier is
     * translated through EntityTypeIndex.indices into cases 1 to 4. Cases 2 and 3 pass null to the
     * value wrapper when the matching has-check is false. Case 4 recurses into the children, so
     * nesting depth follows the entity tree.
     */
    @JvmStatic
    fun entityToJsonElement(entity: ConfigMessage2?): RequestData {
        return if (entity == null) {
            RequestData.NO_ENTITY
        } else {
            when (EntityTypeIndex.indices[StringUtils.ordinalOf(entity.multiplier)]) {
                1 -> if (entity.hasTimeout()) {
                    StringValue(entity.subtitle)
                } else {
                    RequestData.NO_STRING
                }

                2 -> NumberValue((if (entity.hasBadge()) entity.ratio else null))
                3 -> BooleanValue((if (entity.hasLimit()) entity.isEnabled() else null))
                4 -> {
                    val items = entity.itemsList
                    val arr = mutableListOf<RequestData>()
                    for (child in items) {
                        val item = entityToJsonElement(child)
                        arr.add(item)
                    }

                    NamedListValue(entity.title, arr)
                }
                // Case 5 and unmapped indices both throw, with different exception types, so
                // callers can tell an unknown kind from a corrupt entity.
                5 -> throw IllegalArgumentException("Unknown type found. Cannot convert entity")
                else -> throw IllegalStateException("Invalid entity: $entity")
            }
        }
    }

    /**
     * Compares byteCount bytes starting at the two offsets and returns false at the first
     * mismatch; a byteCount of 0 or less returns true.
     */
    @JvmStatic
    fun regionEquals(aOffset: Int, bOffset: Int, byteCount: Int, a: ByteArray, b: ByteArray): Boolean {
        var index = 0
        while (index < byteCount) {
            if (a[aOffset + index] != b[bOffset + index]) {
                return false
            }

            ++index
        }

        return true
    }

    /**
     * Builds the message only, and takes no decision on whether the index is valid. A negative
     * index gets the "negative" text, and otherwise the "greater than size" text is used. A
     * negative size throws instead of returning a message.
     */
    @JvmStatic
    fun checkIndexMessage(index: Int, size: Int, desc: String): String {
        if (index < 0) {
            return LauncherHelpers.lenientFormat("%s (%s) must not be negative", desc, index)
        } else if (size < 0) {
            throw IllegalArgumentException(Easing.concat(size, "negative size: "))
        } else {
            return LauncherHelpers.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
        }
    }

    /**
     * Night mode 2 blends with factor 0.85, other modes with 0.74, between the primary color and
     * the mode-specific base blend color. The overlay, border and surface-variant colors all start
     * from this result.
     */
    @JvmStatic
    fun getBaseColor(context: Context): Int {
        val mode = ThemeUtils.getNightMode(context)
        val factor = if (mode == 2) 0.85f else 0.74f
        return ColorMixer.blend(factor, ThemeUtils.getPrimaryColor(context), ThemeUtils.getBaseBlendColor(mode))
    }

    /**
     * Same base color as the overlay, but with a higher alpha: 216 in night mode 2 and 148
     * otherwise.
     */
    @JvmStatic
    fun getBorderColor(context: Context): Int {
        val alpha = if (ThemeUtils.getNightMode(context) == 2) 216 else 148

        return ThemeUtils.withAlpha(getBaseColor(context), alpha)
    }

    /**
     * Valid indices are 0 to size-1. For index 5 and size 5 the message reads "index (5) must be
     * less than size (5)". A negative size is reported as IllegalArgumentException, and only when
     * the index is not negative.
     */
    @JvmStatic
    fun checkElementIndex(index: Int, size: Int) {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException(if (index < 0) LauncherHelpers.lenientFormat("%s (%s) must not be negative", "index", index) else {
                if (size < 0) {
                    throw IllegalArgumentException(Easing.concat(size, "negative size: "))
                } else {
                    LauncherHelpers.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
                }
            })
        }
    }

    @JvmStatic
    fun requireNonNull(value: Any) {
        value.javaClass
    }

    @JvmStatic
    fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
        // OR-ing offset and byteCount gives a negative value if either one is negative, so one
        // comparison checks both signs. Writing size - offset < byteCount avoids the overflow that
        // offset + byteCount could cause.
        if (offset or byteCount < 0L || offset > size || size - offset < byteCount) {
            throw ArrayIndexOutOfBoundsException("size=${size} offset=${offset} byteCount=${byteCount}")
        }
    }

    /**
     * Unlike checkElementIndex, index == size is allowed, which suits insertion positions.
     */
    @JvmStatic
    fun checkPositionIndex(index: Int, size: Int) {
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(checkIndexMessage(index, size, "index"))
        }
    }

    /**
     * Accepts 0 <= start <= end <= size; the message names the first bound that fails.
     */
    @JvmStatic
    fun checkRangeBounds(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) {
            // The start is blamed first, then the end. Only when both lie within 0..size is the
            // ordering blamed: start 5, end 3, size 10 gives "end index (3) must not be less than
            // start index (5)".
            throw IndexOutOfBoundsException(if (start >= 0 && start <= size) {
                if (end >= 0 && end <= size) LauncherHelpers.lenientFormat("end index (%s) must not be less than start index (%s)", end, start) else checkIndexMessage(end, size, "end index")
            } else {
                checkIndexMessage(start, size, "start index")
            })
        }
    }

    /**
     * Stacks drawable1 centred over drawable in a LayerDrawable. If either one is null, the other
     * is returned unchanged. A width or height of -1 falls back to drawable1's intrinsic size,
     * then to drawable's.
     */
    @JvmStatic
    fun combineDrawables(drawable: Drawable?, drawable1: Drawable?, width: Int, height: Int): Drawable? {
        if (drawable == null) {
            return drawable1
        } else if (drawable1 == null) {
            return drawable
        } else {
            var w = width
            if (w == -1) {
                w = drawable1.intrinsicWidth
                if (w == -1) {
                    w = drawable.intrinsicWidth
                }
            }

            var h = height
            if (h == -1) {
                h = drawable1.intrinsicHeight
                if (h == -1) {
                    h = drawable.intrinsicHeight
                }
            }

            var w2: Int
            var h2: Int
            // When the requested size exceeds the background in either dimension, the overlay is
            // shrunk to fit inside it and keeps the requested aspect ratio. For a 100x50
            // background and a requested 200x200, ratio1 = 1 and ratio2 = 2, so the result is h2 =
            // 50 and w2 = 50.
            if (w > drawable.intrinsicWidth || h > drawable.intrinsicHeight) {
                val ratio1 = w.toFloat() / h
                val ratio2 = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                if (ratio1 < ratio2) {
                    h2 = drawable.intrinsicHeight
                    w2 = (h2 * ratio1).toInt()
                } else {
                    w2 = drawable.intrinsicWidth
                    h2 = (w2 / ratio1).toInt()
                }
            } else {
                h2 = h
                w2 = w
            }

            // Layer 1 is drawable1; its size and gravity are set, while layer 0 fills the bounds.
            val layerDrawable = LayerDrawable(arrayOf(drawable, drawable1))
            layerDrawable.setLayerSize(1, w2, h2)
            layerDrawable.setLayerGravity(1, Gravity.CENTER)
            return layerDrawable
        }
    }

    /**
     * Dispatches a key event the way the framework would for the window's callback. On API 28+ it
     * hands the event to the dispatcher. Earlier, Activities and Dialogs go through a sequence of
     * steps, and any other callback tries the view's pre-hierarchy listeners and then the
     * dispatcher. A null dispatcher returns false.
     */
    @JvmStatic
    fun dispatchKeyEventCompat(dispatcher: KeyEventComponent?, view: View?, callback: Window.Callback?, event: KeyEvent): Boolean {
        var handled = false
        if (dispatcher == null) {
            return false
        } else if (Build.VERSION.SDK_INT >= 28) {
            return dispatcher.superDispatchKeyEvent(event)
        } else if (callback is Activity) {
            callback.onUserInteraction()
            val window = callback.window
            if (window.hasFeature(8)) {
                val actionBar = callback.actionBar
                if (event.keyCode == 82 && actionBar != null) {
                    // Reflection failures are silently ignored; the method stays null and the
                    // action bar step is skipped from then on.
                    if (!actionBarLookedUp) {
                        try {
                            onMenuKeyEventMethod = actionBar.javaClass.getMethod("onMenuKeyEvent", KeyEvent::class.java)
                        } catch (e: NoSuchMethodException) {
                        }

                        actionBarLookedUp = true
                    }

                    val method: Method? = onMenuKeyEventMethod
                    if (method != null) {
                        try {
                            val result = method.invoke(actionBar, event)
                            if (result != null) {
                                handled = result as Boolean
                            }
                        } catch (e: IllegalAccessException) {
                        } catch (e: InvocationTargetException) {
                        }
                    }

                    if (handled) {
                        return true
                    }
                }
            }

            // The result stays true when the window or the pre-hierarchy listeners consume the
            // event; only the final KeyEvent.dispatch can report false.
            var result = true
            if (!window.superDispatchKeyEvent(event)) {
                val decorView: View? = window.decorView
                if (!ViewTags.dispatchBeforeHierarchy(decorView, event)) {
                    result = event.dispatch(callback, decorView?.keyDispatcherState, callback)
                }
            }
            return result
        } else if (callback is Dialog) {
            // Dialog path: a key listener read reflectively from the dialog runs first, and a true
            // return from it stops dispatch and yields true.
            if (!dialogListenerLookedUp) {
                try {
                    val field = Dialog::class.java.getDeclaredField("mOnKeyListener")
                    dialogOnKeyListenerField = field
                    field.isAccessible = true
                } catch (e: NoSuchFieldException) {
                }

                dialogListenerLookedUp = true
            }

            val field: Field? = dialogOnKeyListenerField
            val listener: DialogInterface.OnKeyListener? = if (field != null) {
                try {
                    field.get(callback) as DialogInterface.OnKeyListener?
                } catch (e: IllegalAccessException) {
                    null
                }
            } else {
                null
            }

            var result = true
            if (listener == null || !listener.onKey(callback, event.keyCode, event)) {
                val window = callback.window
                if (!window.superDispatchKeyEvent(event)) {
                    val decorView: View? = window.decorView
                    if (!ViewTags.dispatchBeforeHierarchy(decorView, event)) {
                        result = event.dispatch(callback, decorView?.keyDispatcherState, callback)
                    }
                }
            }
            return result
        } else if (view != null && ViewTags.dispatchBeforeHierarchy(view, event)) {
            return true
        } else {
            return if (dispatcher.superDispatchKeyEvent(event)) true else handled
        }
    }

    /**
     * Below API 28, routes a key event to the view that captured that key code through the tracker
     * stored in the view's tag. Captured views are held by WeakReference, so a collected or
     * detached target is skipped. The event still counts as handled whenever a captured entry was
     * found. On API 28+ this returns false.
     */
    @JvmStatic
    fun dispatchKeyEvent(view: View, event: KeyEvent): Boolean {
        ViewTags.keyEventViews
        var handled = false
        if (Build.VERSION.SDK_INT < 28) {
            UnhandledKeyTracker.viewsWithListeners
            var tracker = view.getTag(R.id.tag_unhandled_key_event_manager) as UnhandledKeyTracker?
            if (tracker == null) {
                tracker = UnhandledKeyTracker()
                tracker.viewsContainingListeners = null
                tracker.capturedKeys = null
                tracker.lastEvent = null
                view.setTag(R.id.tag_unhandled_key_event_manager, tracker)
            }

            val lastEvent = tracker.lastEvent
            // The same event object passed again is ignored, by identity through the weak
            // reference, so a re-entrant call does not deliver it twice.
            if (lastEvent == null || lastEvent.get() !== event) {
                tracker.lastEvent = WeakReference(event)
                if (tracker.capturedKeys == null) {
                    tracker.capturedKeys = SparseArray()
                }

                val capturedKeys = tracker.capturedKeys
                var reference: WeakReference<*>? = null
                // For action 1 the captured entry is removed as it is read, so the capture lasts
                // until that event for the key code.
                if (event.action == 1) {
                    val index = capturedKeys.indexOfKey(event.keyCode)
                    if (index >= 0) {
                        reference = capturedKeys.valueAt(index) as WeakReference<*>?
                        capturedKeys.removeAt(index)
                    }
                }

                if (reference == null) {
                    reference = capturedKeys.get(event.keyCode) as WeakReference<*>?
                }

                if (reference != null) {
                    val target = reference.get() as View?
                    if (target != null && target.isAttachedToWindow) {
                        val listeners = target.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                        if (listeners != null) {
                            val last = listeners.size - 1
                            // Only the most recently added listener in the target's list is
                            // invoked.
                            if (last >= 0) {
                                (listeners[last] as ViewCompat.OnUnhandledKeyEventListenerCompat).onUnhandledKeyEvent(target, event)
                            }
                        }
                    }

                    handled = true
                }
            }
        }

        return handled
    }

    /**
     * Blends the primary color 0.3 with the mode's line blend color, then applies alpha 120 in
     * night mode 2 or 150 otherwise. getDividerColor uses the same blend with a lower alpha.
     */
    @JvmStatic
    fun getRippleColor(context: Context): Int {
        val mode = ThemeUtils.getNightMode(context)
        val blended = ColorMixer.blend(0.3f, ThemeUtils.getPrimaryColor(context), ThemeUtils.getLineBlendColor(mode))
        val alpha = if (mode == 2) 120 else 150

        return ThemeUtils.withAlpha(blended, alpha)
    }

    /**
     * Must run while the lifecycle is still INITIALIZED or CREATED, otherwise the require fails.
     * The provider is registered under a fixed key and attached only if no provider exists yet, so
     * repeated calls are no-ops.
     */
    @JvmStatic
    fun enableSavedStateHandles2(hn: RegistryOwner) {
        val initialized = (hn.lifecycle as androidx.lifecycle.a).c
        require(!(initialized != LifecycleState.INITIALIZED && initialized != LifecycleState.CREATED)) { "Failed requirement." }

        if (hn.savedStateRegistry.getStateProvider() == null) {
            val an = SavedStateHandlesHolder(hn.savedStateRegistry, hn as StoreOwner)
            hn.savedStateRegistry.registerStateProvider("androidx.lifecycle.internal.SavedStateHandlesProvider", an)
            // The attacher observes the lifecycle of the registry owner, which is also cast to
            // StoreOwner and so must implement both.
            hn.lifecycle.a(SavedStateHandleAttacher(an))
        }
    }

    /**
     * Returns [stateSet] with the checked state included.
     */
    @JvmStatic
    fun withCheckedState(stateSet: IntArray): IntArray {
        // Returns the array itself if it already contains 16842912. Otherwise the first 0 slot is
        // filled in a copy, and only when no 0 slot exists is the array extended by one. For
        // example, [5, 0, 0] becomes [5, 16842912, 0], and the input is left unchanged.
        var index = 0

        while (index < stateSet.size) {
            val state = stateSet[index]
            if (state == 16842912) {
                return stateSet
            }

            if (state == 0) {
                val copy: IntArray = stateSet.clone()
                copy[index] = 16842912
                return copy
            }

            ++index
        }

        val extended: IntArray = Arrays.copyOf(stateSet, stateSet.size + 1)
        extended[stateSet.size] = 16842912
        return extended
    }

    /**
     * Returns null for null, for other drawable types, and for ColorStateListDrawable below API
     * 29.
     */
    @JvmStatic
    fun colorStateListOf(drawable: Drawable?): ColorStateList? {
        if (drawable is ColorDrawable) {
            return ColorStateList.valueOf(drawable.color)
        }
        if (Build.VERSION.SDK_INT >= 29 && drawable is ColorStateListDrawable) {
            return drawable.colorStateList
        }
        return null
    }

    /**
     * Builds a 304 reply. Without a cache entry the body is null and only the given headers are
     * used.
     */
    @JvmStatic
    fun buildNotModifiedResponse(request: NetworkRequest, timestamp: Long, headers: List<HttpHeader>): ParsedReply {
        val entry = request.cacheEntry
        if (entry == null) {
            return ParsedReply(304, null, true, timestamp, headers)
        } else {
            val combined = mutableListOf<HttpHeader>()
            // Header names are compared case-insensitively, so a given "Date" hides a cached
            // "date". Given headers come first, followed by cached ones not already named. With
            // given [Date] and cached [date, ETag], the result is [Date, ETag].
            val names = TreeSet(String.CASE_INSENSITIVE_ORDER)
            if (headers.isNotEmpty()) {
                combined.addAll(headers)
                for (header in headers) {
                    names.add(header.name)
                }
            }

            // The full cached header list is preferred; the name-to-value map is used only when
            // that list is null.
            val allHeaders = entry.allResponseHeaders
            if (allHeaders != null) {
                if (allHeaders.isNotEmpty()) {
                    for (header in allHeaders) {
                        if (!names.contains(header.name)) {
                            combined.add(header)
                        }
                    }
                }
            } else if (entry.responseHeaders.isNotEmpty()) {
                for (header in entry.responseHeaders.entries) {
                    if (!names.contains(header.key as String)) {
                        combined.add(HttpHeader(header.key as String, header.value as String))
                    }
                }
            }

            return ParsedReply(304, entry.data, true, timestamp, combined)
        }
    }

    /**
     * All saved state handles are backed by a single [HandlesViewModel].
     */
    @JvmStatic
    fun getSavedStateHandlesVM(owner: StoreOwner): HandlesViewModel {
        // A single initializer for HandlesViewModel is wrapped into the factory. Creation extras
        // come from the owner when it provides defaults, and are empty otherwise.
        val handlesClass: KClass<HandlesViewModel> = HandlesViewModel::class

        val listOf = listOf(ViewModelInit(handlesClass.java))
        val elements = listOf.toTypedArray()
        val initializers = elements.copyOf()
        val factory = WidgetClickListener(initializers)
        // The fixed key makes every call on the same store return the same view model, so all
        // handles for one owner share one map.
        return AppLockerUtils(owner.viewModelStore, factory, if ((owner is ViewModelExtrasOwner)) owner.defaultViewModelCreationExtras else DefaultExtras.EMPTY).getViewModel(HandlesViewModel::class.java, "androidx.lifecycle.internal.SavedStateHandlesVM") as HandlesViewModel
    }

    /**
     * Reads the stream to its end through a 1024-byte buffer taken from the pool and returns a
     * copy of the bytes. The stream is closed and the buffer returned to the pool even when
     * reading throws. A failure to close is logged, not thrown.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun readAllBytes(stream: InputStream, capacity: Int, pool: BufferPool): ByteArray {
        val output = PooledByteArrayStream(pool, capacity)
        var buffer: ByteArray? = null

        try {
            buffer = pool.acquire(1 shl 10)

            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    return output.toByteArray()
                }

                output.write(buffer, 0, read)
            }
        } finally {
            try {
                stream.close()
            } catch (e: IOException) {
                DebugLog.error("Error occurred when closing InputStream")
            }

            pool.release(buffer)
            output.close()
        }
    }

    /**
     * Marks the new tag identified by [tag] as dismissed.
     */
    @JvmStatic
    fun setNewTagDismissed(p: BaseActivity, tag: String) {
        // The preference key is SETTINGS_NEW_TAG_DISMISSED followed by the tag, the same key
        // shouldShowNewTag reads. apply() writes asynchronously.
        MyApplication.getPrefs(p).edit()
            .putBoolean(SETTINGS_NEW_TAG_DISMISSED + tag, true)
            .apply()
    }

    /**
     * Returns true if the new tag identified by [tag] has not been dismissed.
     */
    @JvmStatic
    fun shouldShowNewTag(context: Context, tag: String): Boolean {
        // A tag that was never dismissed has no stored value, so the default false makes it show.
        return !MyApplication.getPrefs(context)
            .getBoolean(SETTINGS_NEW_TAG_DISMISSED + tag, false)
    }

    /**
     * Night mode 2 blends the primary color 0.25 with -16777216; other modes blend it 0.45 with
     * -1.
     */
    @JvmStatic
    fun getOutlineColor(context: Context): Int {
        val isLightMode = ThemeUtils.getNightMode(context) != 2
        val ratio = if (isLightMode) 0.45f else 0.25f
        val lightColor = if (isLightMode) -1 else -16777216
        return ColorMixer.blend(ratio, ThemeUtils.getPrimaryColor(context), lightColor)
    }

    /**
     * Parses a font-family resource into a provider-backed or file-backed family.
     */
    @JvmStatic
    @Throws(IOException::class, XmlPullParserException::class)
    fun parseFontFamily(parser: XmlResourceParser, resources: Resources): FontFamilyEntry? {
        // Skips to the first start tag; reaching the end of the document first throws.
        var next: Int
        do {
            next = parser.next()
        } while (next != 2 && next != 1)
        if (next != 2) {
            throw XmlPullParserException("No start tag found")
        }

        parser.require(2, null, "font-family")
        if (parser.name == "font-family") {
            val familyAttributes = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.fontFamily)
            val providerName = familyAttributes.getString(0)
            val providerPackage = familyAttributes.getString(5)
            val query = familyAttributes.getString(6)
            val fallbackQuery = familyAttributes.getString(2)
            val certsResId = familyAttributes.getResourceId(1, 0)
            val fetchStrategy = familyAttributes.getInteger(3, 1)
            val fetchTimeout = familyAttributes.getInteger(4, 500)
            val systemFontFamily = familyAttributes.getString(7)
            familyAttributes.recycle()
            // Provider form: when the provider name, package and query are all set, child elements
            // are skipped and a ProviderFontFamily is returned. It carries a fallback request only
            // if a fallback query is present. Fetch strategy defaults to 1 and timeout to 500.
            if (providerName != null && providerPackage != null && query != null) {
                while (parser.next() != 3) {
                    skipElement(parser)
                }
                val certificates = loadDecodedStringLists(resources, certsResId)
                val fallbackRequest = if (fallbackQuery != null) FontRequestInfo(providerName, providerPackage, fallbackQuery, certificates) else null
                return ProviderFontFamily(FontRequestInfo(providerName, providerPackage, query, certificates), fallbackRequest, fetchStrategy, fetchTimeout, systemFontFamily)
            }

            // File form: each <font> child becomes a FontFileEntry, and other children are skipped
            // whole. Weight defaults to 400, and italic is true only when the value is 1.
            val fonts = mutableListOf<FontFileEntry>()
            while (parser.next() != 3) {
                if (parser.eventType != 2) {
                    continue
                }
                if (parser.name == "font") {
                    val fontAttributes = resources.obtainAttributes(Xml.asAttributeSet(parser), FontStyleables.fontFamilyFont)
                    // Each font attribute is read at one of two indices, preferring the first when
                    // it holds a value; for the weight, index 8 is preferred over index 1.
                    val weight = fontAttributes.getInt(if (fontAttributes.hasValue(8)) 8 else 1, 400)
                    val italic = 1 == fontAttributes.getInt(if (fontAttributes.hasValue(6)) 6 else 2, 0)
                    val ttcIndexAttr = if (fontAttributes.hasValue(9)) 9 else 3
                    val variationSettings = fontAttributes.getString(if (fontAttributes.hasValue(7)) 7 else 4)
                    val ttcIndex = fontAttributes.getInt(ttcIndexAttr, 0)
                    val fileAttr = if (fontAttributes.hasValue(5)) 5 else 0
                    val fontResId = fontAttributes.getResourceId(fileAttr, 0)
                    val fileName = fontAttributes.getString(fileAttr)
                    fontAttributes.recycle()
                    while (parser.next() != 3) {
                        skipElement(parser)
                    }
                    fonts.add(FontFileEntry(weight, ttcIndex, fontResId, fileName, variationSettings, italic))
                    continue
                }
                skipElement(parser)
            }
            // A family with no usable <font> children yields null instead of an empty family.
            if (fonts.isNotEmpty()) {
                return FontFileFamily(fonts.toTypedArray())
            }
        } else {
            skipElement(parser)
        }
        return null
    }

    /**
     * Uses the same blend as getRippleColor but with much lower alpha, 56 in night mode 2 and 40
     * otherwise.
     */
    @JvmStatic
    fun getDividerColor(context: Context): Int {
        val mode = ThemeUtils.getNightMode(context)
        val alpha = if (mode == 2) 56 else 40

        return ThemeUtils.withAlpha(ColorMixer.blend(0.3f, ThemeUtils.getPrimaryColor(context), ThemeUtils.getLineBlendColor(mode)), alpha)
    }

    /**
     * Prefix for the per-tag dismissal preference keys.
     */
    const val SETTINGS_NEW_TAG_DISMISSED = "SETTINGS_NEW_TAG_DISMISSED_"

    /**
     * Passed unchanged by createStoreProvider to every provider it builds.
     */
    @JvmField
    val STATE_CANVAS_UNCLIPPED = MetaKeyTracker(29)
    /**
     * Extras key under which createSavedStateHandle2 expects the RegistryOwner.
     */
    @JvmField
    val savedStateRegistryOwnerKey = EmptyArrayFactory(18)
}
