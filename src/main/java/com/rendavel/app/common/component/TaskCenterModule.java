package com.rendavel.app.common.component;

import android.app.Activity;

import cn.cydevex.framework.module.Module;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.log.Param;
import com.obvalia.router.Route;

/**
 * Registers "/taskcenter", the task center that the home card and the star coin jar open: the
 * task center web page on the app's web host, shown full screen in the web view.
 */
public class TaskCenterModule implements Module {

    private static final String TASK_CENTER_PATH = "/main/task/center";

    @Override
    public void init() {
        registerRoutes();
    }

    private void registerRoutes() {
        Route.instance().register("/taskcenter", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                String url = RendaVelShareUrlSuffix.getBaseUrl(false) + TASK_CENTER_PATH
                        + "?rendavel_fullscreen=1";
                ARouter.getInstance().build("/webview/web/webview")
                        .withString("url", url)
                        .navigation(activity);
                return true;
            }
        });
    }
}
