/*
 * Registers, in init, a Route handler for "/class/lesson/material". The handler opens an ARouter
 * destination and carries over the course_ware_id long from the incoming Param.
 */
package cn.obvalia.junior.afterclass.route;

import android.app.Activity;

import cn.cydevex.framework.module.Module;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.log.Param;
import com.obvalia.router.Route;

public class ClassroomModule implements Module {

    private void registerLessonMaterialRoute() {
        Route.instance().register("/class/lesson/material", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param input) {
                ARouter.getInstance().build("/junior_afterclass/material/lesson")
                        .withLong("course_ware_id", input.getLong("course_ware_id")).navigation();
                // The handler returns true for every call, after navigation is requested.
                return true;
            }
        });
    }


    /**
     * The path is registered only once init runs, and before that Route has no handler for it.
     */
    public void init() {
        registerLessonMaterialRoute();
    }
}
