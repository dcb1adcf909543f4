/*
 * Registers a /userinfo/:cate route that opens an account-info screen chosen by build flavour; the
 * cate value is never read.
 */
package com.rendavel.app.common.component;

import android.app.Activity;

import cn.cydevex.framework.module.Module;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.log.Param;
import com.obvalia.router.Route;
import com.obvalia.talk.baseservice.route.RouterConstants;

public class UserInfoModule implements Module {
    @Override
    public void init() {
        registerRoutes();
    }

    private void registerRoutes() {
        Route.instance().register("/userinfo/:cate", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {

                // Global builds open the teacher account screen, mainland builds the junior one,
                // and any other build the student one, each with an empty Param.
                if (BaseApp.isGlobalBuild()) {
                    // 用户信息
                    RouterConstants.INSTANCE.navigate(activity, "/teacher_setting/teacher/account/info",
                            new Param());
                } else if (BaseApp.isMainlandBuild()) {
                    RouterConstants.INSTANCE.navigate(activity, "/junior_setting/junior/account/info",
                            new Param());
                } else {
                    RouterConstants.INSTANCE.navigate(activity, "/junior_setting/student/account/info",
                            new Param());
                }

                // Reports handled whichever branch ran, without checking what navigate did.
                return true;
            }
        });
    }
}
