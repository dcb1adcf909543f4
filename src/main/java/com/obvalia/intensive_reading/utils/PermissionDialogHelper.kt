/*
 * Gates a caller's action on both audio and camera permission being granted. When both are held,
 * checkPermissions calls the listener's onBuild at once with a null dialog, a null view and layout
 * id 0. Otherwise it shows a non-cancelable tips dialog, and only its agree button forwards to the
 * same listener, passing the real dialog, content view and layout id. Disagree and close just
 * dismiss, so the listener never hears of a refusal. A listener must therefore handle both the
 * null form and the dialog form of the call.
 */
package com.obvalia.intensive_reading.utils

import android.app.Activity
import android.content.Context
import android.view.View
import com.obvalia.intensive_reading.R
import com.obvalia.utils.dialog.BYDialog
import com.obvalia.utils.dialog.IDialog
import com.obvalia.utils.permission.PermissionHelper

class PermissionDialogHelper {
    companion object{
        fun checkPermissions(context: Context, listener: IDialog.OnBuildListener){
            // The context must be an Activity, since the cast throws ClassCastException otherwise.
            // Both checks run before the decision.
            val isAudioPermission = PermissionHelper.getInstance().hasAudioPermission(context as Activity)
            val isCameraPermission = PermissionHelper.getInstance().hasCameraPermission(context as Activity)
            if (isAudioPermission && isCameraPermission) {
                // The nulls and 0 mark the path where no dialog was shown.
                listener.onBuild(null, null, 0)
            } else {
                showPermissionDialog(context, listener)
            }
        }

        private fun showPermissionDialog(context: Context, listener: IDialog.OnBuildListener) {
            // The builder passes the dialog and its content view to the build listener, which
            // binds the buttons. The background behind the dialog is dimmed by 0.6.
            BYDialog.Builder(context)
                .setLayoutRes(R.layout.intensive_reading_dlg_classroom_permission_tips)
                .setShowBottom(false)
                .setCancelable(false)
                .setOnBuildListener { dialog, contentView, layoutId ->
                    bindDialogButtons(listener, dialog, contentView, layoutId)
                }
                .setDimAmount(0.6f)
                .build()
        }

        private fun bindDialogButtons(listener: IDialog.OnBuildListener, dialog: IDialog?, contentView: View?, layoutId: Int) {
            // Each lookup tolerates a null content view or a missing id, leaving that button
            // unbound.
            contentView?.findViewById<View>(R.id.class_room_permission_agree)?.setOnClickListener { view ->
                onAgreeClicked(dialog, listener, contentView, layoutId, view)
            }
            contentView?.findViewById<View>(R.id.class_room_permission_disagree)?.setOnClickListener { view ->
                onDisagreeClicked(dialog, view)
            }
            contentView?.findViewById<View>(R.id.class_room_permission_close)?.setOnClickListener { view ->
                onCloseClicked(dialog, view)
            }
        }

        /**
         * The view argument is the clicked button, not the dialog's content view.
         */
        private fun onAgreeClicked(dialog: IDialog?, listener: IDialog.OnBuildListener, contentView: View?, layoutId: Int, view: View?) {
            // The dialog is dismissed before the listener runs, so the listener receives a dialog
            // that is already closing.
            dialog?.dismiss()
            listener.onBuild(dialog, contentView, layoutId)
        }

        private fun onDisagreeClicked(dialog: IDialog?, view: View?) {
            dialog?.dismiss()
        }

        private fun onCloseClicked(dialog: IDialog?, view: View?) {
            // Close dialog
            dialog?.dismiss()
        }
    }
}
