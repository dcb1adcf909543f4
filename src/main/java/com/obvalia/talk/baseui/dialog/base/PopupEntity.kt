package com.obvalia.talk.baseui.dialog.base

/**
 * A popup that a popup queue can show and hear closing.
 */
interface PopupEntity {
    fun show()

    fun setOnPopupDismissListener(onDismissListener: PopupDismissListener)
}
