package com.obvalia.baselogic.utils.manage

import com.obvalia.talk.baseservice.util.SPUtil
import com.obvalia.utils.AndroidPlatformUtil

/**
 * Pad mode: on a tablet the app can use its pad screens (pad login and pad main). The user can
 * turn pad mode off in settings; it is on by default on tablets and never on phones.
 */
class PadManager private constructor() {

    /** The device is a tablet. */
    fun isPadDevice(): Boolean = AndroidPlatformUtil.isPad()

    /** The user's pad-mode setting (defaults to on). */
    fun isPadMode(): Boolean = SPUtil.getBoolean(KEY_PAD_MODE, true)

    fun openPadMode() {
        SPUtil.putBoolean(KEY_PAD_MODE, true)
    }

    fun closePadMode() {
        SPUtil.putBoolean(KEY_PAD_MODE, false)
    }

    /** Pad screens are used: a tablet with pad mode on. */
    fun isPad(): Boolean = isPadDevice() && isPadMode()

    fun usePadLogin(): Boolean = isPad()

    fun usePadMain(): Boolean = isPad()

    /** The pad login flow, which reports login success its own way. */
    fun isSpecialJuniorMode(): Boolean = isPad()

    companion object {
        private const val KEY_PAD_MODE = "pad_mode_open"
        private val manager = PadManager()

        @JvmStatic
        fun getInstance(): PadManager = manager

        @JvmStatic
        fun instance(): PadManager = manager
    }
}
