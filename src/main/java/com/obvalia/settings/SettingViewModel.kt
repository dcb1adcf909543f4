/*
 * Holds the state behind a settings screen: whether free talk video is open, whether the account
 * passed audit and is official, and whether a newer version is available. The first two flags come
 * from ServerAccountProfile, which is used only in global builds. The third comes from
 * CheckUpdateManager and the version data saved in preferences. The screen observes the three
 * LiveData getters and calls refreshState to fill them. Update taps go through onUpdateClicked,
 * which hands downloads to CheckUpdateManagerWrapper.
 */
package com.obvalia.settings

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.cydevex.ui.widget.SDAlertDlg

import com.obvalia.baselogic.base.AccountHelper
import com.obvalia.baselogic.base.BaseApp
import com.obvalia.baselogic.checkupdate.CheckUpdateManager
import com.obvalia.baselogic.checkupdate.CheckUpdateManagerWrapper
import com.obvalia.talk.baseservice.route.RouterConstants
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel
import com.obvalia.talk.baseui.toast.RendavelToastUtils
import com.obvalia.talk.profile.account.IAccountProfile
import com.obvalia.talk.profile.account.Privilege
import com.obvalia.talk.profile.account.ServerAccountProfile

class SettingViewModel : RendaVelViewModel(), IAccountProfile.OnProfileUpdateListener {

    private val freeTalkVisible = MutableLiveData<Boolean>()

    private val auditPassed = MutableLiveData<Boolean>()

    private val hasNewVersion = MutableLiveData<Boolean>()

    /**
     * Stays null outside global builds, so both profile flags then read false.
     */
    private var accountProfile: ServerAccountProfile? = null

    private var updateManager: CheckUpdateManager? = null

    private var updateManagerWrapper: CheckUpdateManagerWrapper? = null

    init {
        if (BaseApp.isGlobalBuild()) {
            accountProfile = if (BaseApp.isGlobalBuild()) ServerAccountProfile.getInstance() else null
            accountProfile?.addOnProfileUpdateListener(this)
        }

        updateManager = CheckUpdateManager.getInstance()
        updateManagerWrapper = CheckUpdateManagerWrapper.getInstance()
        updateManager?.setOnCheckUpdateListener(updateManagerWrapper)
    }

    /**
     * The profile calls this back when it updates. It recomputes the same two flags as
     * refreshState but leaves hasNewVersion unchanged. Assigning value on MutableLiveData must
     * happen on the main thread.
     */
    override fun onProfileUpdated() {
        freeTalkVisible.value = accountProfile != null && accountProfile!!.isOpenVideo
        // True only when privilege is Privilege.kAuditThrough and isOfficial is true. A null
        // profile gives false.
        auditPassed.value = accountProfile?.privilege == Privilege.kAuditThrough && accountProfile != null && accountProfile!!.isOfficial
    }

    /**
     * Removing the listener stops the profile from calling back into a view model that has been
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        accountProfile?.removeOnProfileUpdateListener(this)
    }

    fun startUpdateCheck() {
        // Does nothing if no update manager was obtained.
        updateManager?.checkUpdate(lifeCycleOwner)
    }

    fun getHasNewVersion(): LiveData<Boolean> {
        return hasNewVersion
    }

    fun getAuditPassed(): LiveData<Boolean> {
        return auditPassed
    }

    fun getFreeTalkVisible(): LiveData<Boolean> {
        return freeTalkVisible
    }

    fun refreshState() {
        freeTalkVisible.value = accountProfile != null && accountProfile!!.isOpenVideo
        auditPassed.value = accountProfile?.privilege == Privilege.kAuditThrough && (accountProfile != null && accountProfile!!.isOfficial)
        // True only when saved VersionData exists and the manager's canUpdate is true. Saved data
        // alone is not enough.
        hasNewVersion.value =
            CheckUpdateManager.VersionData.loadFromPrefs() != null && (updateManager != null && updateManager!!.canUpdate)
    }

    fun logout() {
        AccountHelper.getAccount2().logout()
    }

    fun openFreeTalkVideo(activity: Activity) {
        // The route path ends with the current visibility flag as text, for example
        // "/settings/freetalkvideo/true". A null value gives "false".
        RouterConstants.navigate(
            activity,
            "/settings/freetalkvideo/${freeTalkVisible.value == true}"
        )
    }

    fun onUpdateClicked(activity: Activity) {
        // A tap during a running download only shows the downloading toast. Otherwise, the dialog
        // shown depends on the saved version data.
        if (updateManagerWrapper?.isDownloading == true) {
            RendavelToastUtils.showShortToastRes(R.string.downloading)
            return
        }

        if (hasNewVersion.value == true) {
            val data: CheckUpdateManager.VersionData? = CheckUpdateManager.VersionData.loadFromPrefs()
            // An action of "force" gets a dialog that cannot be cancelled. Any other action, or
            // missing data, goes to the wrapper's own update alert.
            if (data?.action == "force") {
                SDAlertDlg.showNonCancelable(
                    "Version " + data.versionName,
                    data.details,
                    activity
                ) { ok: Boolean ->
                    if (ok) {
                        updateManagerWrapper?.requestDownload(activity, data.url)
                        // Recomputed after the download request so the new-version flag reflects
                        // what the manager reports at that moment.
                        hasNewVersion.value =
                            CheckUpdateManager.VersionData.loadFromPrefs() != null && (updateManager != null && updateManager!!.canUpdate)
                    }
                }
            } else {
                updateManagerWrapper?.showUpdateAlert(activity, data) { ok: Boolean ->
                    if (ok) {
                        updateManagerWrapper?.requestDownload(activity, data?.url)
                        hasNewVersion.value =
                            CheckUpdateManager.VersionData.loadFromPrefs() != null && (updateManager != null && updateManager!!.canUpdate)
                    }
                }
            }
        } else {
            // Depends on refreshState having filled hasNewVersion. Before that its value is null,
            // and this toast is shown.
            RendavelToastUtils.showShortToastRes(R.string.latest_version)
        }
    }
}
