/*
 * Click handler for member views. onClick finds the user view, either through the clicked view's
 * tag or as the view itself. It ignores taps until the room is entered. It then either stops the
 * camera countdown through cancelCountDown and asks videoStateRequest to flip that member's video,
 * or toasts the member's level from userLevels. The room, the lesson and the levels map are shared
 * with the caller.
 */
package com.rendavel.classroom.old.classroomtasks;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.rendavel.classroom.old.manager.ClassRoom;
import com.rendavel.classroom.old.model.Lesson;
import com.rendavel.classroom.old.widgets.ClassRoomUserView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * A tap on a member's view (or its video): the teacher turns that member's camera on or off, a
 * student their own; any other tap shows the member's level when it is known.
 */
public class StudentViewClickListener implements View.OnClickListener {
    private final Activity activity;
    private final ClassRoom classRoom;
    private final Lesson lesson;
    private final HashMap<Long, String> userLevels;
    private final Function0<Unit> cancelCountDown;
    private final Function3<Long, Boolean, Boolean, Unit> videoStateRequest;

    public StudentViewClickListener(Activity activity, ClassRoom classRoom, Lesson lesson, HashMap<Long, String> userLevels,
                                    Function0<Unit> cancelCountDown, Function3<Long, Boolean, Boolean, Unit> videoStateRequest) {
        this.activity = activity;
        this.classRoom = classRoom;
        this.lesson = lesson;
        this.userLevels = userLevels;
        this.cancelCountDown = cancelCountDown;
        this.videoStateRequest = videoStateRequest;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The tag is checked first, so a child view (the video) tagged with its user view acts as
        // a tap on that user view.
        ClassRoomUserView userView = tag instanceof ClassRoomUserView ? (ClassRoomUserView) tag
                : (v instanceof ClassRoomUserView ? (ClassRoomUserView) v : null);
        if (userView == null || userView.getUser() == null || !classRoom.isEntered()) {
            return;
        }
        long uid = userView.getUser().getUserId();
        long self = AccountImpl.getCurrentInstance().getUserId();
        boolean teacher = lesson != null && lesson.getTeacherId() == self;
        // A member's own view always toggles. Another member's view toggles only for the teacher
        // in the global build. Everyone else falls through to the level toast.
        if (uid == self || (teacher && BaseApp.isGlobalBuild())) {
            // The countdown is stopped first so the timed auto-open cannot turn the camera back on
            // after the user's choice.
            cancelCountDown.invoke();
            // The second argument is the opposite of what the view shows now, and the third is
            // true only for another member. Example: tapping one's own view while it shows video
            // gives (self, false, false).
            videoStateRequest.invoke(uid, !userView.getShowVideo(), uid != self);
            return;
        }
        String level = userLevels.get(uid);
        // A missing or empty level shows nothing.
        if (!TextUtils.isEmpty(level)) {
            RendavelToastUtils.instance.showLongToast(level);
        }
    }
}
