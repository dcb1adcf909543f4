/*
 * Sends a device-info JSON body to "/stat/report_device_info" with a retrying HTTP task after
 * adding a push_enabled flag from the notification settings. The last payload sent with save=true
 * is kept in SharedPreferences under "dinfo" and in memory. The singleton's constructor loads that
 * stored payload and registers a foreground/background listener. When the app goes to background
 * at least 150 seconds after coming to foreground, the listener resends the stored payload without
 * saving it again.
 */
package cn.cydevex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.lifecycle.AppLifeMgr;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.RetryTask;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.ContextUtil;
import com.obvalia.utils.LogEx;

import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

class ReportDevice {
    private static volatile ReportDevice instance = null;
    /**
     * Written by loadDeviceInfo and saveDeviceInfo and read by the background listener; null when
     * nothing is stored or parsing failed.
     */
    private volatile JSONObject deviceInfo = null;

    private ReportDevice() {
        loadDeviceInfo();
        // The constructor runs once through getInstance, so only one listener is added.
        AppLifeMgr.instance().addListener(new AppLifeMgr.FrontBackgroundListener() {
                @Override
                public void onForeground() {
                    lastForegroundTime = System.currentTimeMillis();
                }

                @Override
                public void onBackground() {
                    // report again only when at least 150 seconds have passed since onForeground
                    if (System.currentTimeMillis() - lastForegroundTime < 150000L || deviceInfo == null) {
                        LogEx.info("no report devices");
                    } else {
                        LogEx.info("report devices");
                        // save=false leaves the stored copy as it is, though push_enabled is
                        // rewritten into the in-memory object.
                        reportDevice(deviceInfo, false);
                    }
                }
            }
        );
    }

    private long lastForegroundTime = 0;
    /**
     * An empty or missing value leaves deviceInfo null; a parse failure resets it to null.
     */
    private void loadDeviceInfo() {
        SharedPreferences sharedPreferences = AppInstanceHelper.instance().getPreferences();
        String infoStr = sharedPreferences.getString("dinfo","");
        if (!TextUtils.isEmpty(infoStr)) {
            try {
                deviceInfo = new JSONObject(infoStr);
                LogEx.info("getDevicesInfo:" + deviceInfo);
            } catch (Exception ex) {
                LogEx.info("" + ex.getMessage());
                deviceInfo = null;
            }
        }

    }

    public static ReportDevice getInstance() {
        if (instance == null) {
            synchronized (ReportDevice.class) {
                if (instance == null) {
                    instance = new ReportDevice();
                }
            }
        }
        return instance;
    }

    /**
     * Parses before writing, so a string that is not valid JSON is never stored.
     */
    private void saveDeviceInfo(String infoStr) {
        if (infoStr == null) {
            return;
        }
        try {
            deviceInfo = new JSONObject(infoStr);
            AppInstanceHelper.instance().getPreferences().edit().putString("dinfo", infoStr).apply();
            LogEx.info("saveDevicesInfo");
        } catch (Exception ex) {
            LogEx.info("" + ex.getMessage());
            deviceInfo = null;
        }
    }

    /**
     * Changes requestData in place by adding or updating its "device" object; without a context it
     * returns before sending.
     */
    public void reportDevice(JSONObject requestData, boolean save) {
        Context context = ContextUtil.getContext();
        if (context == null) {
            LogEx.info("context is null");
            return;
        }
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        try {
            JSONObject deviceJson = requestData.optJSONObject("device");
            if (deviceJson == null) {
                deviceJson = new JSONObject();
                requestData.put("device", deviceJson);
            }
            deviceJson.put("push_enabled", enabled);
        } catch (Exception e) {
            LogEx.info("report device info error " + e.toString());
        }
        // Taken after push_enabled is set, so the saved copy includes it.
        final String reqString = requestData.toString();
        LogEx.info("saveData " + reqString);
        HttpEngine httpEngine = HttpEngine.getInstance(ContextUtil.getContext());
        HttpTask task = new RetryTask.Builder()
                .setUrl("/stat/report_device_info").setEngine(httpEngine)
                .setBody(requestData)
                .setRetryCount(5)
                .build();
        try {
            task.start();
            // Saved only if start did not throw; a rejected task is logged as an analytics event
            // and not saved.
            if (save) {
                saveDeviceInfo(reqString);
            }
        } catch (RejectedExecutionException exception) {
            UMAnalyticsHelper.reportEvent("RejectedExecutionException", "/stat/report_device_info");
        }
    }
}
