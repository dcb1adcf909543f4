package com.rendavel.classroom.component;

import android.app.Activity;

import cn.cydevex.framework.module.Module;

import com.obvalia.log.Param;
import com.obvalia.router.Route;
import com.rendavel.classroom.builder.ClassroomActivityBuilder;

/**
 * The online classroom's routes. "/onlineclass/enter/:id" is the link a teacher sends from the
 * classroom to remind a student to join; it enters the room of the owner with that id.
 */
public class ClassroomModule implements Module {

    private void registerEnterClassroomRoute() {
        Route.instance().register("/onlineclass/enter/:id", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param input) {
                long ownerId = input.getLong("id");
                // Without an owner there is no room to enter; the link is left unhandled.
                if (ownerId == 0) {
                    return false;
                }
                new ClassroomActivityBuilder(activity, ownerId).open();
                return true;
            }
        });
    }

    public void init() {
        registerEnterClassroomRoute();
    }
}
