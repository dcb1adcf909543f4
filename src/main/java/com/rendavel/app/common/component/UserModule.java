/*
 * Registers a /user/:type/:id route that builds a MemberInfo from the path values and opens the
 * full profile through StartProfile.
 */
package com.rendavel.app.common.component;

import android.app.Activity;

import cn.cydevex.framework.module.Module;

import com.rendavel.app.common.utils.StartProfile;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.router.Route;
import com.obvalia.talk.baseservice.course.Channel;

public class UserModule implements Module {
    @Override
    public void init() {
        registerRoutes();
    }

    private void registerRoutes() {
        Route.instance().register("/user/:type/:id", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                int memberType;
                // A type that is absent or fails to parse falls back to 1, so /user/abc/42 is
                // treated as type 1.
                try {
                    memberType = param.getInt("type", 1);
                } catch (Exception e) {
                    memberType = 1;
                }
                long memberId = param.getLong("id");
                boolean manager = param.getBoolean("junior", false);
                // The channel defaults to the unknown channel's value and is turned back into a
                // Channel by fromValue below.
                int channelId = param.getInt("channel", Channel.kUnKnown.getValue());
                // An id of 0 or an explicit type 0 is rejected with false; for example /user/0/42
                // opens nothing.
                if (memberId == 0 || memberType == 0) {
                    return false;
                }

                MemberInfo memberInfo = new MemberInfo(memberId, memberType);
                // Without refer_url the refer value defaults to "其他" ("other").
                String referUrl = param.getString("refer_url", "其他");
                StartProfile.startProfileFull(activity,
                                memberInfo, Channel.fromValue(channelId), manager, referUrl);
                return true;
            }
        });
    }
}
