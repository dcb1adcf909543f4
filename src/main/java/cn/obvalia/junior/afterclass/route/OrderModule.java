/*
 * Registers, in init, a Route handler for "/course/record". The handler chooses one of two screens
 * based on BaseApp.isMainlandBuild(). Mainland builds go through ARouter with can_back_press set
 * to true. Other builds start CustomerOrderActivtiy for the user id taken from the Param.
 */
package cn.obvalia.junior.afterclass.route;

import android.app.Activity;

import cn.cydevex.framework.module.Module;
import cn.obvalia.customer.afterclass.order.CustomerOrderActivtiy;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.log.Param;
import com.obvalia.router.Route;

public class OrderModule implements Module {

    private void registerCourseRecordRoute() {
        Route.instance().register("/course/record", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                if (BaseApp.isMainlandBuild()) {
                    ARouter.getInstance().build("/junior_afterclass/activity/mycourse")
                            .withBoolean("can_back_press", true).navigation();
                } else {
                    // A missing user_id is passed on as -1 rather than failing.
                    long userId = param.getLong("user_id", -1);
                    CustomerOrderActivtiy.Companion.start(activity, userId);
                }
                // True is returned on both branches.
                return true;
            }
        });
    }

    public void init() {
        registerCourseRecordRoute();
    }
}
