package com.obvalia.baselogic.font

/**
 * Switch for the app's custom font (applied through Calligraphy by activities that opt in).
 * Off unless the app turns it on.
 */
object FontUtils {
    private var customFontEnabled = false

    @JvmStatic
    fun isCustomFontEnabled(): Boolean = customFontEnabled

    @JvmStatic
    fun setCustomFontEnabled(enabled: Boolean) {
        customFontEnabled = enabled
    }
}
