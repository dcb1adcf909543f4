package com.obvalia.baselogic.utils

import cn.cydevex.gray.FunctionGray
import com.obvalia.talk.baseservice.util.SPUtil

/**
 * The user's switch for personalised recommendations (on by default). Listeners hear each
 * change. Whether the switch is offered at all is a remote gray flag.
 */
object PersonalizedRecHelper {
    private const val KEY_OPEN = "personalized_rec_open"
    private const val GRAY_KEY = "personalized_rec_switch"

    private val listeners = LinkedHashSet<() -> Unit>()

    @JvmStatic
    fun isOpen(): Boolean = SPUtil.getBoolean(KEY_OPEN, true)

    @JvmStatic
    fun setOpen(open: Boolean) {
        if (open == isOpen()) {
            return
        }
        SPUtil.putBoolean(KEY_OPEN, open)
        ArrayList(listeners).forEach { it() }
    }

    /** Recommendations are personalised while the switch is on. */
    @JvmStatic
    fun isEnabled(): Boolean = isOpen()

    /** The settings switch is offered when the gray flag allows it. */
    @JvmStatic
    fun canShow(): Boolean = FunctionGray.getGrayValue(GRAY_KEY, false)

    @JvmStatic
    fun addSwitchListener(listener: () -> Unit) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeSwitchListener(listener: () -> Unit) {
        listeners.remove(listener)
    }
}
