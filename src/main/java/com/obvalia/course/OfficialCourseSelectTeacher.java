/*
 * Opens the single-teacher selection route through ARouter, passing the current teacher as a
 * Serializable along with the course ID and ssRequestId, the last under the key "requestNumber".
 * selectSingleTeacherWithSid sends the same extras to the same route and adds sid, stype and
 * ctype.
 */
package com.obvalia.course;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.image.MemberInfo;

public class OfficialCourseSelectTeacher {

    public static void selectSingleTeacher(Activity activity, MemberInfo info, long courseId, long ssRequestId) {
        ARouter.getInstance().build("/junior_appointment/select/single/teacher")
                .withSerializable("currentTeacher", info)
                .withLong("courseId", courseId)
                .withLong("requestNumber", ssRequestId)
                .navigation();
    }

    public static void selectSingleTeacherWithSid(Activity activity, MemberInfo info, long courseId, long ssRequestId, long sid, int stype, int ctype) {
        ARouter.getInstance().build("/junior_appointment/select/single/teacher")
                .withSerializable("currentTeacher", info)
                .withLong("courseId", courseId)
                .withLong("requestNumber", ssRequestId)
                .withLong("sid", sid)
                .withInt("stype", stype)
                .withInt("ctype", ctype)
                .navigation();
    }
}
