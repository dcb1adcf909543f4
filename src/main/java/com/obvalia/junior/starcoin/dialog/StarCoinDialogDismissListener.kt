/*
 * Callback contract that reports, on dismissal, whether the dialog succeeded.
 */
package com.obvalia.junior.starcoin.dialog

interface StarCoinDialogDismissListener {
    fun onDismiss(success : Boolean)
}
