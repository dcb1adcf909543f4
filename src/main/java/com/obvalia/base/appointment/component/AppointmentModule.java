/*
 * Registers two route handlers when init is called. One opens the time-manager screen with no
 * checks. The other reads a course id, a name, two descriptions and a request code from the route
 * params and opens the free-trial schedule table. A handler returns true when it starts a screen
 * and false when it declines, which happens only for a zero course id.
 */
package com.obvalia.base.appointment.component;

import android.app.Activity;

import cn.cydevex.framework.module.Module;

import com.obvalia.base.appointment.timemanager.OfficialCourseFreeTrialScheduleTableActivity;
import com.obvalia.base.appointment.timemanager.TimeManagerActivity;
import com.obvalia.log.Param;
import com.obvalia.router.Route;

public class AppointmentModule implements Module {

    private void registerRoutes() {
        Route.instance().register("/reserve/table", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                TimeManagerActivity.Companion.start(activity);
                return true;
            }
        });

        // The pattern has four placeholders; requestcode is read under a key that is not one of
        // them.
        Route.instance().register("/reserve/appointment/1/freetrial/:courseid/:coursename/:chinesedesc/:foreigndesc",
                new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                long courseid = param.getLong("courseid");
                String coursename = param.getString("coursename");
                String chinesedesc = param.getString("chinesedesc");
                String foreigndesc = param.getString("foreigndesc");
                int requestcode = param.getInt("requestcode");
                // A zero course id counts as missing: the handler returns false and opens nothing.
                if (courseid == 0) {
                    return false;
                }

                OfficialCourseFreeTrialScheduleTableActivity.start(activity,
                        courseid,
                        coursename,
                        chinesedesc,
                        foreigndesc,
                        requestcode);
                return true;
            }
        });
    }

    @Override
    public void init() {
        // These routes only exist once init has run.
        registerRoutes();
    }
}
