/*
 * Runs the offline package manager's start-up on whatever thread executes it. With fromAssets it
 * first installs the bundled packages; otherwise it only sets OPManager.initialized. After that it
 * works through OPManager's shared state in a fixed order, ending with listener registration
 * posted to the main looper.
 */
package cn.cydevex.offlinepackage;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

final class OPManagerInitTask implements Runnable {
    boolean fromAssets;

    @Override
    public void run() {
        if (fromAssets) {
            OPManager.installAssetPackages();
        } else {
            OPManager.initialized = true;
        }
        // 1. 扫描本地版本信息，保留每个项目的最新版本
        OPManager.scanLocalVersions(new File(OPManager.opDir));

        // 2. 输出当前版本信息日志
        OPManager.notifyLog("检查当前版本");

        // 3. 校验已安装的离线包，清理不完整的包
        OPManager.verifyInstalledPackages();

        // 4. 加载本地列表
        OPManager.loadLocalList();

        // 5. 在主线程中注册前后台和网络监听器
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OPManager.registerListeners();
            }
        });
    }
}
