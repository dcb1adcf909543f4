/*
 * Wraps the device identifier library used to obtain an OAID. initMiit loads the library in the
 * main process only, and fetchOaid asks it for the identifier and hands the result to the caller's
 * listener. On devices matched by shouldSkipMiit, neither step touches the library. In that case
 * fetchOaid answers the listener at once with an empty string rather than leaving it without a
 * reply.
 */
package com.obvalia.utils.helper;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;

/**
 * MSA 帮助类
 */

public class MiitHelper {

    /**
     * Receives the identifier, or an empty string when it cannot be obtained.
     */
    public interface AppIdsUpdater {
        void onIdsAvailable(String oaid);
    }

    /***
     * 获取oaid，oaid获取出错时仍回调空字符串
     * {@link MiitHelper#initMiit(Application)}
     * @param context  上下文
     * @param appIdsUpdater 回调
     */
    private static int initOaid(Context context, final AppIdsUpdater appIdsUpdater) {
        LogEx.info("oaid get");
        if (shouldSkipMiit()) {
            if (appIdsUpdater != null) {
                appIdsUpdater.onIdsAvailable("");
            }
            // 0 is returned for the skip case; otherwise the value is whatever code
            // MdidSdkHelper.InitSdk returns.
            return 0;
        }

        return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier _supplier) {
                // An unsupported device or a missing supplier is reported as an empty string,
                // matching the skip path above.
                if (_supplier == null || !isSupport) {
                    if (appIdsUpdater != null) {
                        appIdsUpdater.onIdsAvailable("");
                    }
                    return;
                }
                String oaid = _supplier.getOAID();
                LogEx.info("oaid=" + oaid);
                if (appIdsUpdater != null) {
                    appIdsUpdater.onIdsAvailable(oaid);
                }
            }
        });
    }

    /***
     * 获取oaid
     *
     * @param context       上下文
     * @param appIdsUpdater 回调
     */
    public static void fetchOaid(Context context, final AppIdsUpdater appIdsUpdater) {
        // The status code from initOaid is discarded; results arrive only through the listener.
        initOaid(context, appIdsUpdater);
    }

    /***
     * 初始化miit库
     * @param application 应用
     */
    public static void initMiit(Application application) {
        try {
            if (shouldSkipMiit()) {
                return;
            }

            // The library entry point is initialized only in the main process, so the app's other
            // processes skip it.
            if (AndroidPlatformUtil.isMainProcess(application)) {
                JLibrary.InitEntry(application);
            }

        } catch (Exception e) {
            // Any exception during initialization is logged and swallowed so start-up continues.
            LogEx.error(e.getMessage());
        }
    }

    public static boolean shouldSkipMiit() {
        // True for one manufacturer from Android 10 on, and for every device on Android 7.1 or
        // older.
        return ("samsung".equals(Build.MANUFACTURER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1;
    }

    /**
     * Same as initMiit.
     */
    public static void init(Application application) {
        initMiit(application);
    }
}
