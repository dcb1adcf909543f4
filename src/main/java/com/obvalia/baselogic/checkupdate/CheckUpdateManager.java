/*
 * Asks the server whether a newer app version exists, stores the yes/no answer in shared
 * preferences and hands the result to one waiting listener. A single instance restores `canUpdate`
 * from preferences when it is created. `checkUpdate` sends the current version, ABI and a
 * `supportforce` flag to the version-check endpoint. The reply comes back through `onTaskFinish`,
 * which saves `canUpdate`, builds a `VersionData` when an update is offered, calls the listener
 * once and then clears it. `VersionData` is written to and read from preferences as one JSON
 * string under a single key.
 */
package com.obvalia.baselogic.checkupdate;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.utils.RomUtil;
import com.obvalia.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUpdateManager implements HttpTask.Listener {

    /**
     * Created lazily by the synchronized `getInstance`, so concurrent first calls still share one
     * manager.
     */
    private static CheckUpdateManager instance;
    private OnCheckUpdateListener updateListener;

    /**
     * Starts from the saved value and changes only after a successful check, so a failed check
     * leaves the last known answer in place.
     */
    public boolean canUpdate = false;

    /**
     * Restores the persisted flag so `canUpdate` is usable before any check has run.
     */
    private CheckUpdateManager() {
        loadCanUpdate();
    }

    public static synchronized CheckUpdateManager getInstance() {
        if (instance == null) {
            instance = new CheckUpdateManager();

        }

        return instance;
    }

    /**
     * 版本数据
     */
    public static class VersionData {
        public String versionName;
        public String details;
        public String url;//download url
        public String action;

        @Nullable
        public static VersionData loadFromPrefs() {
            String json = SPUtil.getString("CUM.ver_data", "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);

                    VersionData versionData = new VersionData();
                    versionData.versionName = jsonObject.optString("ver_name");
                    versionData.details = jsonObject.optString("details");
                    versionData.url = jsonObject.optString("url");
                    versionData.action = jsonObject.optString("action");

                    return versionData;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * Uses the storage keys read back by `loadFromPrefs`, which differ from the server's reply
         * keys. A null field is dropped by `JSONObject.put` and reads back as an empty string.
         */
        public void saveToPrefs() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ver_name", this.versionName);
                jsonObject.put("details", this.details);
                jsonObject.put("url", this.url);
                jsonObject.put("action", this.action);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            SPUtil.putString("CUM.ver_data", jsonObject.toString());
        }
    }

    private void loadCanUpdate() {
        this.canUpdate = SPUtil.getBoolean("CUM.can_update", false);
    }

    private void saveCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
        SPUtil.putBoolean("CUM.can_update", canUpdate);
    }

    /**
     * 检查是否需要更新
     *
     * @param lifecycleOwner LifecycleOwner
     */
    public void checkUpdate(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // If a `put` throws, the stack trace is printed and the request is still sent with the
        // fields added so far.
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("ver", Util.getVersionName(BaseApp.getApplication()));
            jsonParams.put("supportforce", true);
            jsonParams.put("abi", RomUtil.getAbi());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is delivered to this manager's `onTaskFinish`; the lifecycle owner may be
        // null, as the wrapper's no-argument check passes.
        new HttpTaskBuilder("/appconfig/version_check")
                .putParams(jsonParams)
                .setLifecycleOwner(lifecycleOwner)
                .setListener(this)
                .build();
    }

    public void setOnCheckUpdateListener(OnCheckUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    @Override
    public void onTaskFinish(HttpTask task) {
        // These stay false and null unless the request succeeded, so a failed check reports no
        // update and no version data.
        boolean update = false;
        VersionData versionData = null;

        if (task.result.success) {
            //在这里更新
            JSONObject data = task.result.data;
            // Reply keys `ver`, `detail`, `link` and `action` are mapped onto the `VersionData`
            // fields.
            update = data.optBoolean("update");
            saveCanUpdate(update);
            if (update) {
                versionData = new VersionData();
                versionData.versionName = data.optString("ver");
                versionData.details = data.optString("detail");
                versionData.url = data.optString("link");
                versionData.action = data.optString("action");
            }
        }

        // The listener also hears about failures, with `success` false and the error message. It
        // is cleared after one call, so a later check without `setOnCheckUpdateListener` only
        // updates `canUpdate`.
        if (updateListener != null) {
            updateListener.onUpdateChecked(task.result.success, update, versionData, task.result.getErrorMessage());
            this.updateListener = null;
        }
    }

    public interface OnCheckUpdateListener {
        void onUpdateChecked(boolean success, boolean update, VersionData versionData, String errorMessage);
    }
}
