/*
 * Turns the update check's answer into what the user sees and manages downloading and installing
 * the new apk. As the default listener of the check, `onUpdateChecked` compares the offered
 * version with the one saved last time. Depending on the action, it shows a cancelable or
 * non-cancelable dialog or sets a settings badge, then saves the version. Confirming a dialog
 * leads through `onResult` and `requestDownload` to a storage-permission request and a
 * `DownloadTask`. Progress and completion are posted as messages to one `Handler`, which updates a
 * custom notification or starts the install. Badge flags live in shared preferences, and each
 * change posts an `EventBus` event so screens can refresh.
 */
package com.obvalia.baselogic.checkupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import androidx.lifecycle.LifecycleOwner;

import cn.cydevex.ui.widget.SDAlertDlg;
import cn.weldalor.im.util.NotifyUtils;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.utils.permission.PermissionUtil;
import com.obvalia.network.DownloadTask;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.Event;
import com.obvalia.utils.PathManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

import kotlin.Unit;

public class CheckUpdateManagerWrapper implements
        CheckUpdateManager.OnCheckUpdateListener,
        DownloadTask.ProgressListener, HttpTask.Listener,
        SDAlertDlg.SDAlertDlgClickListener {

    /**
     * Its only value is posted on `EventBus` whenever a badge flag changes.
     */
    public enum EventType {
        kAppUpdateStatus,
    }

    private static CheckUpdateManagerWrapper instance;

    private CheckUpdateManager updateManager;

    /**
     * Non-null only while a download runs; `isDownloading` reads this, and `onTaskFinish` clears
     * it.
     */
    private DownloadTask downloadTask;

    /**
     * Version chosen by the last successful check; it also supplies the version suffix of the apk
     * file name and the download URL used after the dialog is confirmed.
     */
    private CheckUpdateManager.VersionData versionData;
    /**
     * One layout object reused for every progress notification, so each update only changes the
     * text and bar values.
     */
    private RemoteViews notifyViews;
    private Context context;

    public static synchronized CheckUpdateManagerWrapper getInstance() {
        if (instance == null) {
            instance = new CheckUpdateManagerWrapper();
        }

        return instance;
    }

    /**
     * Uses the application context and builds the notification layout once, with the app icon, for
     * all later progress updates.
     */
    private CheckUpdateManagerWrapper() {
        new WeakReference<>(null);
        updateManager = CheckUpdateManager.getInstance();

        context = BaseApp.getApplication().getApplicationContext();
        notifyViews = new RemoteViews(BaseApp.getApplication().getPackageName(), R.layout.notify_download_update_apk);
        notifyViews.setImageViewResource(R.id.ivNotifyIcon, BaseApp.getInstance().getAppIcon());
    }

    /**
     * The no-argument `Handler` is bound to the looper of the thread that creates the wrapper.
     * Download callbacks therefore reach the notification and install code on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress notification is cancelled before installing, so it does not linger once
            // the install screen opens.
            if (msg.what == 1) {
                //安装应用
                NotifyUtils.cancelNotification(context, R.id.imp_check_update_warn_id);
                AndroidPlatformUtil.installApk(BaseApp.getApplication(), new File(getApkPath()));
            } else if (msg.what == 2) {
                // `onProgress` packs the total into `arg1` and the bytes received into `arg2`.
                int total = msg.arg1;
                int current = msg.arg2;

                // Progress is drawn only while bytes remain; the final callback with `current`
                // equal to `total` draws nothing, and the install message takes over.
                if (current < total) {
                    //显示下载进度
                    String content = Formatter.formatFileSize(BaseApp.getApplication(), current) + "/" + Formatter.formatShortFileSize(BaseApp.getApplication(), total);
                    notifyViews.setTextViewText(R.id.tvProgress, content);
                    notifyViews.setProgressBar(R.id.pBar, total, current, false);
                    NotifyUtils.notifyCustomView(
                            context,
                            BaseApp.getInstance().getAppIcon(),
                            BaseApp.getApplication().getString(R.string.app_name),
                            R.id.imp_check_update_warn_id,
                            0,
                            notifyViews
                    );
                }
            }
        }
    };

    @Override
    public void onUpdateChecked(boolean success, boolean update, CheckUpdateManager.VersionData versionData, String errorMessage) {
        // If the saved version has the same name but a different action, the new data wins. With
        // the same name and action, the saved data is reused only for `alert` or `force`;
        // otherwise nothing is shown. For example, with saved (1.2, `alertone`), a reply of (1.2,
        // `alertone`) shows nothing, (1.2, `force`) shows the forced dialog, and (1.3, `alertone`)
        // shows the alert again.
        if (success && update) {
            this.versionData = null;
            CheckUpdateManager.VersionData versionDataPrefs = CheckUpdateManager.VersionData.loadFromPrefs();
            if (versionDataPrefs != null && versionDataPrefs.versionName != null &&
                    versionDataPrefs.versionName.equals(versionData.versionName)) {

                if (versionDataPrefs.versionName.equals(versionData.versionName) &&
                        !versionDataPrefs.action.equals(versionData.action)) {
                    this.versionData = versionData;
                } else {
                    // `alertone` and `redone` fall through here, so they act once per version,
                    // while `alert` and `force` repeat on every check.
                    if (versionDataPrefs.action.equals("alert") || versionDataPrefs.action.equals("force")) {
                        this.versionData = versionDataPrefs;
                    }
                }
            } else {
                this.versionData = versionData;
            }

            // The actions are `alert` or `alertone` for a cancelable dialog, `redone` for a
            // settings badge, and `force` for a dialog that cannot be dismissed. Any other action
            // shows nothing but is still saved.
            if (this.versionData != null) {
                if (this.versionData.action.equals("alert") ||
                        this.versionData.action.equals("alertone")) {
                    showUpdateAlert(BaseApp.currentActivity, this.versionData, this);
                } else if (this.versionData.action.equals("redone")) {
                    showUpdateBadge();
                } else if (this.versionData.action.equals("force")) {
                    Activity activity = BaseApp.currentActivity;
                    if (activity != null) {
                        SDAlertDlg.showNonCancelable("Version " + this.versionData.versionName,
                                this.versionData.details,
                                activity,
                                this);
                    }
                }

                // Saving the chosen version is what the comparison above reads on the next check.
                this.versionData.saveToPrefs();
            }
        }
    }

    private String getGuideLineKey() {
        // Keyed per user ID, so each account has its own guide badge.
        return "app_guide_line" + AppInstanceHelper.getAccount().getUserId();
    }

    /**
     * Only global builds have this badge; it stays shown until the user's flag is stored as false.
     */
    public boolean hasAppGuideBadge() {
        if (!BaseApp.isGlobalBuild()) {
            return false;
        }

        return SPUtil.getBoolean(getGuideLineKey(), true);
    }

    public void clearSettingBadge() {
        SPUtil.putBoolean("CUMW.SettingBadge", false);
        Event event = new Event(EventType.kAppUpdateStatus);
        EventBus.getDefault().post(event);
    }

    public boolean hasInviteBadge() {
        // Global and mainland builds never show this badge; elsewhere it is shown until cleared.
        if (BaseApp.isGlobalBuild() || BaseApp.isMainlandBuild()) {
            return false;
        }
        return SPUtil.getBoolean("invite_friend_new", true);
    }

    public boolean hasNewBadge() {
        if (BaseApp.isGlobalBuild() || BaseApp.isMainlandBuild()) {
            return false;
        }
        return SPUtil.getBoolean("new_badge_notify", false);
    }

    public boolean hasAnyBadge() {
        return hasAppGuideBadge() || hasInviteBadge() || hasSettingBadge() || hasNewBadge();
    }

    public void clearInviteBadge() {
        // The event is posted only when the flag actually changes from true to false, so repeated
        // calls cause no extra refreshes.
        if (BaseApp.isGlobalBuild()) {
            return;
        }

        if (SPUtil.getBoolean("invite_friend_new", true)) {
            SPUtil.putBoolean("invite_friend_new", false);
            Event event = new Event(EventType.kAppUpdateStatus);
            EventBus.getDefault().post(event);
        }
    }

    public boolean hasSettingBadge() {
        return SPUtil.getBoolean("CUMW.SettingBadge", false);
    }

    //只能中国大陆使用
    public void markMyTabBadgeHidden() {
        // Stores the hide time only on mainland builds; other builds neither store it nor post an
        // event.
        if (BaseApp.isMainlandBuild()) {
            SPUtil.putLong("my_tab_badge_hide_time", System.currentTimeMillis());
            Event event = new Event(EventType.kAppUpdateStatus);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Used for the `redone` action: the update is offered through a badge in the settings instead
     * of a dialog.
     */
    private void showUpdateBadge() {
        SPUtil.putBoolean("CUMW.SettingBadge", true);
        Event event = new Event(EventType.kAppUpdateStatus);
        EventBus.getDefault().post(event);
    }

    public void checkUpdate(androidx.lifecycle.LifecycleOwner lifecycleOwner, CheckUpdateManager.OnCheckUpdateListener listener) {
        updateManager.checkUpdate(lifecycleOwner);
        // A null listener falls back to this wrapper, so dialogs and badges are handled here. The
        // listener is set after the check starts, and the manager calls whichever listener is set
        // when the reply arrives.
        updateManager.setOnCheckUpdateListener(listener == null ? this : listener);
    }

    /**
     * Checks for a new version, leaving its answer to the listener already waiting (the main
     * screen, whose prompt waits its turn in the popup queue); the check keeps canUpdate current.
     */
    public void checkUpdate() {
        updateManager.checkUpdate(null);
    }

    /**
     * Installs an update downloaded earlier that was not installed yet: only while an update is
     * still offered, no download runs and the apk of that version is on disk.
     */
    public void checkPendingInstall() {
        if (updateManager.canUpdate && !isDownloading() && new File(getApkPath()).exists()) {
            sendInstallMessage();
        }
    }

    /**
     * The user opened the settings, where the update is offered: the settings badge goes.
     */
    public void markUpdateSeen() {
        clearSettingBadge();
    }

    public void requestDownload(Activity activity, final String url) {
        // Google Play builds are sent to the store listing instead of downloading an apk.
        if (BaseApp.isGooglePlay()) {
            AndroidPlatformUtil.openAppMarket(activity, activity.getPackageName());
            return;
        }

        new WeakReference<>(activity);
        // `startDownload` runs with the permission result; when access is denied, nothing is
        // downloaded.
        PermissionUtil.instance.requestPermissions(activity,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"},
                available -> startDownload(url, available),
                null);
    }

    /**
     * Returns null to satisfy the Kotlin callback, which expects `Unit`.
     */
    private Unit startDownload(String url, Boolean available) {
        if (available) {
            String apkPath = getApkPath();
            // An apk already saved for this version is installed without downloading it again.
            if (new File(apkPath).exists()) {
                sendInstallMessage();
            } else {
                HttpEngine httpEngine = HttpEngine.getInstance(BaseApp.getApplication());
                // This wrapper receives both the finish callback and progress updates; assigning
                // `downloadTask` makes `isDownloading` true until `onTaskFinish`.
                downloadTask = new DownloadTask(url, httpEngine, apkPath, null, false, false, this);
                downloadTask.setProgressListener(this);
                downloadTask.start();

                RendavelToastUtils.instance.showShortToastRes(R.string.start_downloading);
            }
        }

        return null;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        // Cleared first, so `isDownloading` is false for the rest of this method and for
        // `checkPendingInstall`, whether the download worked or not.
        downloadTask = null;

        if (task.result.success) {
            RendavelToastUtils.instance.showShortToastRes(R.string.start_install);
            sendInstallMessage();
        } else {
            RendavelToastUtils.instance.showShortToast(task.result.getErrorMessage());
        }
    }

    private void sendInstallMessage() {
        // Install goes through the handler so that it runs on the handler's thread, like the
        // progress updates.
        Message message = handler.obtainMessage();
        message.what = 1;
        message.sendToTarget();
    }

    @Override
    public void onProgress(int total, int current) {
        Message message = handler.obtainMessage();
        message.what = 2;
        message.arg1 = total;
        message.arg2 = current;
        message.sendToTarget();
    }

    /**
     * Prefers the version chosen in memory and falls back to the saved one; an empty version drops
     * the suffix.
     */
    private String getApkPath() {
        String version = "";
        if (this.versionData != null) {
            version = this.versionData.versionName;
        } else {
            CheckUpdateManager.VersionData versionDataPrefs = CheckUpdateManager.VersionData.loadFromPrefs();
            if (versionDataPrefs != null) {
                version = versionDataPrefs.versionName;
            }
        }
        // The cache directory, package name and version are joined as they are. For example,
        // version 1.2 gives the cache directory followed by the package name and `_1.2.apk`, so
        // each version has its own file.
        return PathManager.getInstance().getExternalCacheDir() + BaseApp.getApplication().getPackageName()
                + (!TextUtils.isEmpty(version) ? "_" + version : "") + ".apk";
    }

    /**
     * @return 是否正在下载
     */
    public boolean isDownloading() {
        return downloadTask != null;
    }

    @Override
    public void onResult(boolean confirmed) {
        // Without a chosen version there is no URL, so a confirmation is ignored. The download
        // request uses whichever activity is current at that moment.
        if (confirmed && this.versionData != null) {
            requestDownload(BaseApp.currentActivity, this.versionData.url);
        }
    }

    public void showUpdateAlert(Activity activity, CheckUpdateManager.VersionData versionData,
                                SDAlertDlg.SDAlertDlgClickListener listener) {
        // With no activity, no dialog is shown and the prompt is not repeated until a later check
        // picks this version again.
        if (activity != null) {
            SDAlertDlg.show("Version " + versionData.versionName,
                    versionData.details,
                    activity,
                    listener);
        }
    }
}
