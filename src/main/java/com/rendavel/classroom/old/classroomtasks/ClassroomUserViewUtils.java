/*
 * Layout helpers the screen calls for member views. isPortrait picks the layout and decides
 * whether a side column exists. layoutUserViews sets that column's width through
 * getUserViewsWidth. createTeacherViews and createStudentViews hand each member found in the
 * lesson to the caller's create function, which builds and keeps the views. updateUserVideoSize
 * passes a known video size on to one view.
 */
package com.rendavel.classroom.old.classroomtasks;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.MemberInfo;
import com.rendavel.classroom.old.model.Lesson;
import com.rendavel.classroom.old.widgets.ClassRoomUserView;

import kotlin.jvm.functions.Function1;

/**
 * Where the old classroom puts its members' views: above the white board in portrait lessons
 * (students' app), in a column beside it otherwise.
 */
public final class ClassroomUserViewUtils {
    public static final ClassroomUserViewUtils INSTANCE = new ClassroomUserViewUtils();

    private ClassroomUserViewUtils() {
    }

    public boolean isPortrait(Lesson lesson) {
        // Portrait only needs a lesson and a non-global build; nothing about the lesson itself is
        // checked.
        return lesson != null && !BaseApp.isGlobalBuild();
    }

    /** Width of the user-view column: a fifth of the screen per column of up to three members. */
    public int getUserViewsWidth(Activity activity, Lesson lesson, int studentCount) {
        if (isPortrait(lesson)) {
            return 0;
        }
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // More than two students gives two columns. On a 1080 px wide screen, three students give
        // 1080 / 5 * 2 = 432 px and two give 216 px. Portrait always returns 0.
        int columns = studentCount > 2 ? 2 : 1;
        return screenWidth / 5 * columns;
    }

    public void layoutUserViews(Activity activity, Lesson lesson, ViewGroup userViewsContainer,
                                RelativeLayout materialContent) {
        if (userViewsContainer == null || lesson == null || isPortrait(lesson)) {
            return;
        }
        ViewGroup.LayoutParams params = userViewsContainer.getLayoutParams();
        // Without layout params (the container not yet laid out in a parent) the width is left
        // unchanged.
        if (params != null) {
            params.width = getUserViewsWidth(activity, lesson, lesson.getStudentCount());
            userViewsContainer.setLayoutParams(params);
        }
    }

    public void createTeacherViews(Activity activity, Lesson lesson, Function1<MemberInfo, ClassRoomUserView> create) {
        // A teacher id with no member is skipped silently. The view that create returns is not
        // used here.
        MemberInfo teacher = lesson.getUser(lesson.getTeacherId());
        if (teacher != null) {
            create.invoke(teacher);
        }
    }

    public void createStudentViews(Activity activity, Lesson lesson, Function1<MemberInfo, ClassRoomUserView> create) {
        // Members are created in the order getStudentIds returns; ids with no member are skipped.
        for (Long studentId : lesson.getStudentIds()) {
            MemberInfo student = lesson.getUser(studentId);
            if (student != null) {
                create.invoke(student);
            }
        }
    }

    public void updateUserVideoSize(Activity activity, ClassRoomUserView userView, Lesson lesson,
                                    int videoWidth, int videoHeight) {
        // A zero or negative size is ignored and the view keeps its previous size.
        if (userView != null && videoWidth > 0 && videoHeight > 0) {
            userView.setVideoViewSize(videoWidth, videoHeight);
        }
    }
}
