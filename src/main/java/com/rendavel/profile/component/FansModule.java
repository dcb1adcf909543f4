/*
 * Registers two navigation handlers with the shared Route registry when the module starts: init
 * calls registerRoutes, which maps a followers path and a followed path to handlers. Each handler
 * looks up the profile service through ARouter, copies counts from the account profile into intent
 * extras, and opens a profile activity. When the service lookup returns null, the counts stay 0
 * and the screen still opens.
 */
package com.rendavel.profile.component;

import android.app.Activity;
import android.content.Intent;

import cn.cydevex.framework.module.Module;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.log.Param;
import com.obvalia.router.Route;
import com.obvalia.talk.profile.account.IAccountProfile;

public class FansModule implements Module {
    private void registerRoutes() {
        Route.instance().register("/fans/myfollowers", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                ProfileService profileService = (ProfileService)
                        ARouter.getInstance().build("/app_common/service/profile").navigation();
                // Defaults to 0 so the followers screen still opens when no profile service is
                // found.
                int fav = 0;
                if (profileService != null) {
                    fav = profileService.getAccountProfile().getPendingCount();
                }

                ARouter.getInstance()
                        .build("/profile/activity/followers")
                        .withInt("fav_count", fav)
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation();
                return true;
            }
        });

        Route.instance().register("/fans/myfollowed", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                ProfileService profileService = (ProfileService)
                        ARouter.getInstance().build("/app_common/service/profile").navigation();
                int followTeacherCount = 0;
                int followStudentCount = 0;
                if (profileService != null) {
                    IAccountProfile profile = profileService.getAccountProfile();
                    // Both counts come from the same profile object; below, the student count goes
                    // under followingstu and the teacher count under followingtea.
                    followTeacherCount = profile.getFollowingTeacherCount();
                    followStudentCount = profile.getFollowingStudentCount();
                }

                // Unlike the followers route, no intent flags are added here.
                ARouter.getInstance()
                        .build("/profile/activity/my/focus")
                        .withInt("followingstu", followStudentCount)
                        .withInt("followingtea", followTeacherCount)
                        .navigation();
                return true;
            }
        });
    }

    @Override
    public void init() {
        registerRoutes();
    }
}
