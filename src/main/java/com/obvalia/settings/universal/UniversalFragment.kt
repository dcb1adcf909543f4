/*
 * Shows the same permission status screen as a fragment, using the host activity in mActivity for
 * every permission check and dialog. initViews inflates the section for the build flavour, finds
 * the row labels, sets the back action on the navigation bar and labels each row; onResume runs it
 * again so returning from settings refreshes the text. onClick re-checks the tapped permission on
 * mainland builds and opens settings or an alert, while global builds open settings directly. When
 * mActivity is null, labelling, mainland taps and the denied-state alert are all skipped.
 */
package com.obvalia.settings.universal

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat

import cn.cydevex.util.AndroidPlatformUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.obvalia.autotracker.SensorsDataInstrumented
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.fragment.BaseFragment
import com.obvalia.baselogic.popup.dialog.SimpleAlert
import com.obvalia.baselogic.utils.permission.PermissionUtil
import com.obvalia.log.TKLog
import com.obvalia.settings.R
import com.obvalia.settings.databinding.FragmentUniversalBinding
import com.obvalia.talk.baseui.widgets.NavigationBarNew

/**
 * The route path differs from the activity's, so callers choose between the full-screen and
 * embedded forms by path.
 */
@Route(path = "/rendavel_settings/universal/fragment")
class UniversalFragment : BaseFragment<FragmentUniversalBinding>() {

    private var serviceStub: ViewStub? = null
    private var juniorStub: ViewStub? = null

    private var cameraTv: TextView? = null
    private var microphoneTv: TextView? = null
    private var storageTv: TextView? = null
    private var noticeTv: TextView? = null
    private var calendarTv: TextView? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_universal
    }

    /**
     * Hands the custom navigation bar found in rootView to the base class.
     */
    override fun getNavBar(): View? {
        return rootView.findViewById(R.id.cl_nav_bar)
    }

    /**
     * This runs on every resume, so the stub inflation, view lookups and back listener are
     * repeated each time; the stub lookups use safe calls, so a null result on a later pass is
     * skipped.
     */
    override fun initViews() {
        if (BaseApp.isMainlandBuild()) {
            juniorStub = rootView.findViewById(R.id.vsJunior)
            juniorStub?.visibility = View.VISIBLE
        } else if (BaseApp.isGlobalBuild()) {
            serviceStub = rootView.findViewById(R.id.vsService)
            serviceStub?.visibility = View.VISIBLE
        }

        cameraTv = rootView.findViewById(R.id.universal_tv_camera)
        microphoneTv = rootView.findViewById(R.id.universal_tv_microphone)
        storageTv = rootView.findViewById(R.id.universal_tv_storage)
        noticeTv = rootView.findViewById(R.id.universal_tv_notice)
        calendarTv = rootView.findViewById(R.id.universal_tv_calendar)

        val navigationBar : NavigationBarNew = rootView.findViewById(R.id.cl_nav_bar)
        // Back prefers the fragment transactor, then the host activity's back press, and does
        // nothing if both are null.
        navigationBar.setBackViewClickListener {
            if (mFragmentTransactor != null) {
                mFragmentTransactor!!.transactBack()
            } else if (mActivity != null) {
                mActivity!!.onBackPressed()
            }
        }

        // A local copy of mActivity lets the null check and smart cast hold; while detached, the
        // labels keep whatever text they had before.
        val activity = mActivity
        if (activity != null) {
            val cameraPermission = PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)
            val recordPermission =
                PermissionUtil.hasPermission(activity, Manifest.permission.RECORD_AUDIO)
            val writeExternalStoragePermission =
                PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Calendar counts as granted only when both read and write are held, so read granted
            // with write denied shows the to-set text.
            val calendarPermission = PermissionUtil.hasPermission(activity,
                Manifest.permission.READ_CALENDAR) && PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_CALENDAR)

            // Notification state is the user's on/off switch for the app, not a runtime
            // permission.
            val isNotificationsEnabled =
                NotificationManagerCompat.from(activity).areNotificationsEnabled()

            calendarTv?.text = getPermissionText(calendarPermission)

            microphoneTv?.text = getPermissionText(recordPermission)

            cameraTv?.text = getPermissionText(cameraPermission)

            storageTv?.text = getPermissionText(writeExternalStoragePermission)

            noticeTv?.text = getPermissionText(isNotificationsEnabled)
        }
    }

    override fun initData(): Boolean {
        return true
    }

    @SensorsDataInstrumented
    fun onClick(v: View) {
        // The view is non-null here, unlike in the activity version, so the id is read directly.
        val id = v.id
        if (BaseApp.isMainlandBuild()) {
            // Without a host activity the permission checks cannot run, so a mainland tap does
            // nothing.
            val activity = mActivity
            if (activity != null) {
                when (id) {
                    R.id.universal_tv_camera -> {
                        val cameraPermission = PermissionUtil.hasPermission(activity, Manifest.permission.CAMERA)
                        val title = getString(R.string.universal_permissions_title_camera)
                        val content = getString(R.string.universal_permissions_tip_camera)
                        showPermissionDialog(false, cameraPermission, title, content)
                    }
                    R.id.universal_tv_microphone -> {
                        val recordPermission = PermissionUtil.hasPermission(activity, Manifest.permission.RECORD_AUDIO)
                        val title = getString(R.string.universal_permissions_title_mic)
                        val content = getString(R.string.universal_permissions_tip_mic)
                        showPermissionDialog(false, recordPermission, title, content)
                    }
                    R.id.universal_tv_notice -> {
                        val isNotificationsEnabled =
                            NotificationManagerCompat.from(activity).areNotificationsEnabled()
                        val title = getString(R.string.universal_permissions_title_notice)
                        val content = getString(R.string.universal_permissions_tip_notice)
                        // True sends notifications to the app details page instead of the platform
                        // permission screen.
                        showPermissionDialog(true, isNotificationsEnabled, title, content)
                    }
                    R.id.universal_tv_storage -> {
                        val writeExternalStoragePermission = PermissionUtil.hasPermission(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        val title = getString(R.string.universal_permissions_title_storage)
                        val content = getString(R.string.universal_permissions_tip_storage)
                        showPermissionDialog(false, writeExternalStoragePermission, title, content)
                    }
                    R.id.universal_tv_calendar -> {
                        val calendarPermission = PermissionUtil.hasPermission(activity,
                            Manifest.permission.READ_CALENDAR) && PermissionUtil.hasPermission(activity, Manifest.permission.WRITE_CALENDAR)
                        val title = getString(R.string.universal_permissions_title_calendar)
                        val content = getString(R.string.universal_permissions_tip_calendar)
                        showPermissionDialog(false, calendarPermission, title, content)
                    }
                }
            }
        } else {
            // Global builds open settings whatever the state; builds that are neither mainland nor
            // global ignore the tap.
            if (BaseApp.isGlobalBuild()) {
                openSystemPermissionSettings()
            }
        }
    }

    /**
     * A held permission navigates at once. A denied one logs a monitor event and, only when a host
     * activity exists, shows an alert whose confirm goes to the same destination; cancel and close
     * do nothing.
     */
    private fun showPermissionDialog(toNavigationSettings: Boolean, permission: Boolean, title: String, content: String) {
        if (permission) {
            if (toNavigationSettings) {
                openAppDetailsSettings()
            } else {
                openSystemPermissionSettings()
            }
        } else {
            // The title is joined with no separator; for example, "Microphone" becomes
            // "Microphonepermission rejected".
            TKLog.monitorPair("enter_classroom", "${title}permission rejected")
            val activity = mActivity
            if (activity != null) {
                SimpleAlert.Builder(activity)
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
    }

    // Granted text depends on the build flavour; otherwise prompt to go to settings
    private fun getPermissionText(granted: Boolean): String {
        // Any non-mainland build uses the service wording, and a denied permission shows the same
        // to-set string as the alert's confirm button.
        return if (granted) getString(if (BaseApp.isMainlandBuild()) R.string.universal_permissions_has
                else R.string.universal_permissions_has_service) else getString(R.string.to_set)
    }

    private fun openSystemPermissionSettings() {
        try {
            // The possibly null host is passed as is; any exception from the helper falls back to
            // the app details page.
            AndroidPlatformUtil.openPermissionSettings(mActivity)
        } catch (e: Exception) {
            openAppDetailsSettings()
        }
    }

    private fun openAppDetailsSettings() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        // The host's package name selects this app's page in system settings; the action string is
        // the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS.
        val uri = Uri.fromParts("package", mActivity?.packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()
        // The labels are refreshed after returning from the settings screens this fragment opens.
        initViews()
    }
}
