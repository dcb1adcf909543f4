/*
 * Shows an activity screen that reports the state of the camera, microphone, storage, notification
 * and calendar permissions and sends the user to system settings to change them. getViews inflates
 * the section for the build flavour, finds the five row labels and wires them to onClick.
 * initViews fills in each label and runs again on every resume, so the text matches what the user
 * changed in settings. On mainland builds a tap re-checks that one permission and either opens
 * settings directly or shows an alert first. On global builds any tap opens settings directly.
 */
package com.obvalia.settings.universal

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import cn.cydevex.autoclick.AutoClick
import cn.cydevex.util.AndroidPlatformUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.baselogic.activity.RendaVelBaseActivity
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.popup.dialog.SimpleAlert
import com.obvalia.baselogic.utils.permission.PermissionUtil
import com.obvalia.log.TKLog
import com.obvalia.settings.R

/**
 * Registered with ARouter under this path, so other modules can open the screen by path string
 * without a class reference.
 */
@Route(path = "/rendavel_settings/universal")
class UniversalActivity : RendaVelBaseActivity(), View.OnClickListener {

    private var serviceStub: ViewStub? = null
    private var juniorStub: ViewStub? = null

    private var cameraTv: TextView? = null
    private var microphoneTv: TextView? = null
    private var storageTv: TextView? = null
    private var noticeTv: TextView? = null
    private var calendarTv: TextView? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_universal
    }

    override fun getViews() {
        // Making a ViewStub visible inflates its layout, so mainland builds get the junior section
        // and global builds the service section; if neither flag is set, both stubs stay
        // uninflated and both fields stay null.
        if (BaseApp.isMainlandBuild()) {
            juniorStub = findViewById(R.id.vsJunior)
            juniorStub?.visibility = View.VISIBLE
        } else if (BaseApp.isGlobalBuild()) {
            serviceStub = findViewById(R.id.vsService)
            serviceStub?.visibility = View.VISIBLE
        }

        // The lookups are nullable, so a row whose id is absent leaves its field null and the safe
        // calls below skip it.
        cameraTv = findViewById(R.id.universal_tv_camera)
        microphoneTv = findViewById(R.id.universal_tv_microphone)
        storageTv = findViewById(R.id.universal_tv_storage)
        noticeTv = findViewById(R.id.universal_tv_notice)
        calendarTv = findViewById(R.id.universal_tv_calendar)

        cameraTv?.setOnClickListener(this)
        microphoneTv?.setOnClickListener(this)
        storageTv?.setOnClickListener(this)
        noticeTv?.setOnClickListener(this)
        calendarTv?.setOnClickListener(this)
    }

    override fun initData(): Boolean {
        return true
    }

    override fun initViews() {
        // These are read fresh on each call, and onResume calls this method, so a permission
        // granted in settings shows as granted when the user comes back.
        val cameraPermission = PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)
        val recordPermission =
            PermissionUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)
        val writeExternalStoragePermission =
            PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Calendar counts as granted only when both read and write are held; with read granted and
        // write denied, the result is false and the row shows the to-set text.
        val calendarPermission = PermissionUtil.hasPermission(this,
            Manifest.permission.READ_CALENDAR) && PermissionUtil.hasPermission(this, Manifest.permission.WRITE_CALENDAR)

        // Notifications are not a runtime permission, so their state comes from whether the user
        // has notifications switched on for the app.
        val isNotificationsEnabled =
            NotificationManagerCompat.from(this).areNotificationsEnabled()

        calendarTv?.text = getPermissionText(calendarPermission)

        microphoneTv?.text = getPermissionText(recordPermission)

        cameraTv?.text = getPermissionText(cameraPermission)

        storageTv?.text = getPermissionText(writeExternalStoragePermission)

        noticeTv?.text = getPermissionText(isNotificationsEnabled)
    }

    /**
     * Row clicks are already wired in getViews, so nothing else is registered here.
     */
    override fun registerListeners() {

    }

    @AutoClick
    override fun onClick(v: View?) {
        // A null view maps to id 0, which matches no branch below, so the tap is ignored.
        val id = v?.id ?: 0
        if (BaseApp.isMainlandBuild()) {
            when (id) {
                R.id.universal_tv_camera -> {
                    // The state is re-checked at tap time instead of trusting the label, because
                    // it may have changed since the last resume.
                    val cameraPermission = PermissionUtil.hasPermission(this, Manifest.permission.CAMERA)
                    val title = getString(R.string.universal_permissions_title_camera)
                    val content = getString(R.string.universal_permissions_tip_camera)
                    showPermissionDialog(false, cameraPermission, title, content)
                }
                R.id.universal_tv_microphone -> {
                    val recordPermission = PermissionUtil.hasPermission(this, Manifest.permission.RECORD_AUDIO)
                    val title = getString(R.string.universal_permissions_title_mic)
                    val content = getString(R.string.universal_permissions_tip_mic)
                    showPermissionDialog(false, recordPermission, title, content)
                }
                R.id.universal_tv_notice -> {
                    val isNotificationsEnabled =
                            NotificationManagerCompat.from(this).areNotificationsEnabled()
                    val title = getString(R.string.universal_permissions_title_notice)
                    val content = getString(R.string.universal_permissions_tip_notice)
                    // Notifications pass true so that confirming leads to this app's details page
                    // rather than the platform permission screen.
                    showPermissionDialog(true, isNotificationsEnabled, title, content)
                }
                R.id.universal_tv_storage -> {
                    val writeExternalStoragePermission = PermissionUtil.hasPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    val title = getString(R.string.universal_permissions_title_storage)
                    val content = getString(R.string.universal_permissions_tip_storage)
                    showPermissionDialog(false, writeExternalStoragePermission, title, content)
                }
                R.id.universal_tv_calendar -> {
                    val calendarPermission = PermissionUtil.hasPermission(this,
                            Manifest.permission.READ_CALENDAR) && PermissionUtil.hasPermission(this, Manifest.permission.WRITE_CALENDAR)
                    val title = getString(R.string.universal_permissions_title_calendar)
                    val content = getString(R.string.universal_permissions_tip_calendar)
                    showPermissionDialog(false, calendarPermission, title, content)
                }
            }
        } else {
            // Global builds skip the dialog and open settings whatever the state; a build that is
            // neither mainland nor global does nothing on tap.
            if (BaseApp.isGlobalBuild()) {
                openSystemPermissionSettings()
            }
        }
    }

    /**
     * When the permission is held, this navigates at once without a dialog. When it is denied, it
     * logs a monitor event and shows an alert whose confirm button goes to the same destination,
     * while cancel or close leave the user on this screen.
     */
    private fun showPermissionDialog(toNavigationSettings: Boolean, permission: Boolean, title: String, content: String) {
        if (permission) {
            if (toNavigationSettings) {
                openAppDetailsSettings()
            } else {
                openSystemPermissionSettings()
            }
        } else {
            // The title is joined with no separator; for example, the title "Camera" gives
            // "Camerapermission rejected".
            TKLog.monitorPair("enter_classroom", "${title}permission rejected")
            SimpleAlert.Builder(this)
                    .setTitle(title)
                    .setShowClose(true)
                    .setMessage(content)
                    .setCancelText(getString(R.string.cancel))
                    .setConfirmText(getString(R.string.to_set))
                    .setListener {
                        if (SimpleAlert.SimpleAlertStatus.kConfirm == it) {
                            if (toNavigationSettings) {
                                openAppDetailsSettings()
                            } else {
                                openSystemPermissionSettings()
                            }
                        } else if (SimpleAlert.SimpleAlertStatus.kCancel == it) {

                        }
                    }
                    .show()
        }
    }

    // Granted text depends on the build flavour; otherwise prompt to go to settings
    private fun getPermissionText(granted: Boolean): String {
        // Any non-mainland build, including global, uses the service wording; a denied permission
        // shows the same to-set string as the alert's confirm button.
        return if (granted) getString(if (BaseApp.isMainlandBuild()) R.string.universal_permissions_has
                else R.string.universal_permissions_has_service) else getString(R.string.to_set)
    }

    private fun openSystemPermissionSettings() {
        // If the platform helper throws any exception, the app details page is opened instead, so
        // the tap still ends on a settings screen.
        try {
            AndroidPlatformUtil.openPermissionSettings(this)
        } catch (e: Exception) {
            openAppDetailsSettings()
        }
    }

    private fun openAppDetailsSettings() {
        val intent = Intent()
        // This is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the "package:"
        // URI built from this app's package name selects its own details page.
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // The labels are refreshed on every return to the foreground, which covers returning from
        // the settings screens this activity opens.
        initViews()
    }
}
