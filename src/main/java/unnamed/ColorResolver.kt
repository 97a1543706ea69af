package unnamed

import android.content.Context

import zennotec.launcher.jarvis.MyApplication

/**
 * Theme-derived colours of the settings design (overlay, base, border, ripple, outline, divider),
 * and the settings rows' "new" tags. The library bodies that stood here beside them (saved-state
 * handles, font family XML parsing, key event dispatch compat, HTTP 304 handling, drawable tint
 * helpers) are left to the served libraries.
 */
object ColorResolver {
    const val SETTINGS_NEW_TAG_DISMISSED = "SETTINGS_NEW_TAG_DISMISSED_"

    /**
     * Returns the base color with the overlay alpha for the current night mode.
     */
    @JvmStatic
    fun getOverlayColor(context: Context): Int {
        // Mode 2 gets alpha 104 out of 255; any other mode gets 32.
        val alpha = if (ThemeUtils.getNightMode(context) == 2) 104 else 32

        return ThemeUtils.withAlpha(getBaseColor(context), alpha)
    }

    @JvmStatic
    fun getBaseColor(context: Context): Int {
        val mode = ThemeUtils.getNightMode(context)
        // The blend factor is 0.85 for mode 2 and 0.74 otherwise.
        val factor = if (mode == 2) 0.85f else 0.74f
        return ColorUtils.blend(factor, ThemeUtils.getPrimaryColor(context), ThemeUtils.getBaseBlendColor(mode))
    }

    @JvmStatic
    fun getBorderColor(context: Context): Int {
        val alpha = if (ThemeUtils.getNightMode(context) == 2) 216 else 148

        return ThemeUtils.withAlpha(getBaseColor(context), alpha)
    }

    @JvmStatic
    fun getRippleColor(context: Context): Int {
        val mode = ThemeUtils.getNightMode(context)
        val blended = ColorUtils.blend(0.3f, ThemeUtils.getPrimaryColor(context), ThemeUtils.getLineBlendColor(mode))
        val alpha = if (mode == 2) 120 else 150

        return ThemeUtils.withAlpha(blended, alpha)
    }

    @JvmStatic
    fun getOutlineColor(context: Context): Int {
        val isLightMode = ThemeUtils.getNightMode(context) != 2
        val ratio = if (isLightMode) 0.45f else 0.25f
        val lightColor = if (isLightMode) -1 else -16777216
        return ColorUtils.blend(ratio, ThemeUtils.getPrimaryColor(context), lightColor)
    }

    @JvmStatic
    fun getDividerColor(context: Context): Int {
        val mode = ThemeUtils.getNightMode(context)
        val alpha = if (mode == 2) 56 else 40

        return ThemeUtils.withAlpha(ColorUtils.blend(0.3f, ThemeUtils.getPrimaryColor(context), ThemeUtils.getLineBlendColor(mode)), alpha)
    }

    /**
     * Marks the new tag identified by [tag] as dismissed.
     */
    @JvmStatic
    fun setNewTagDismissed(p: BaseActivity, tag: String) {
        // The key is the prefix plus the tag, so tag "x" gives "SETTINGS_NEW_TAG_DISMISSED_x", the
        // same key shouldShowNewTag reads. apply writes asynchronously.
        MyApplication.getPrefs(p).edit()
            .putBoolean(SETTINGS_NEW_TAG_DISMISSED + tag, true)
            .apply()
    }

    /**
     * Returns true if the new tag identified by [tag] has not been dismissed.
     */
    @JvmStatic
    fun shouldShowNewTag(context: Context, tag: String): Boolean {
        // A missing key defaults to not dismissed, so a tag never seen before is shown.
        return !MyApplication.getPrefs(context)
            .getBoolean(SETTINGS_NEW_TAG_DISMISSED + tag, false)
    }
}
