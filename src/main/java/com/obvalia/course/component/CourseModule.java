/*
 * Registers URL-style route handlers that turn incoming paths into screens of the course module.
 * registerRoutes is the public entry and installs three handlers with the shared Route registry. A
 * category path opens a category page through ARouter, and a group path is passed on unchanged to
 * a lesson-group screen. A course path builds a CourseDetailOption from its query values and opens
 * the course detail screen.
 */
package com.obvalia.course.component;

import android.app.Activity;

import cn.cydevex.framework.module.Module;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.course.base.Course;
import com.obvalia.course.detail.CourseDetailOption;
import com.obvalia.course.detail.single.oridinary.CourseDetailActivity;
import com.obvalia.log.Param;
import com.obvalia.router.Route;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.route.RouterConstants;

/**
 * 模块入口，要在这里注册路由Routes
 */
public class CourseModule implements Module {

    private void registerHandlers() {
        Route.instance().register("/course/cate/:id", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param query) {
                int cid = query.getInt("id");
                // An id that reads as 0 makes the handler return false, declining the route
                // instead of opening a page with no category.
                if (0 == cid) {
                    return false;
                }

                ARouter.getInstance()
                        .build("/course/activity/category/detail")
                        .withInt("Category", cid)
                        .navigation();

                return true;
            }
        });

        Route.instance().register("/course/group/:type", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param query) {
                // The whole query is forwarded, so the target screen reads type and any other
                // values itself.
                RouterConstants.INSTANCE.navigate(activity, "/course/activity/lesson_group_detail", query);
                return true;
            }
        });
        Route.instance().register("/course/:type/:id", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param query) {
                int type = query.getInt("type");
                long cid = query.getLong("id");
                // Optional values fall back to an unknown channel and to 0 for the referring user
                // and the group. For example, a path with type 1, id 42 and no extras opens course
                // 42 with channel kUnKnown, fromUserId 0 and groupId 0.
                int channel = query.getInt("channel", Channel.kUnKnown.getValue());
                long referid = query.getLong("refer", 0L);
                long groupId = query.getLong("groupid", 0L);
                // As with categories, a course id of 0 declines the route.
                if (0 == cid) {
                    return false;
                }
                CourseDetailOption option = new CourseDetailOption();
                option.channel = Channel.fromValue(channel);
                option.fromUserId = referid;
                option.groupId = groupId;
                CourseDetailActivity.openCourseDetail(activity, new Course(cid, CourseType.fromValue(type)), option);
                return true;
            }
        });
    }

    public void registerRoutes() {
        registerHandlers();
    }
}
