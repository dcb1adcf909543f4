package com.obvalia.baselogic.appointment;

import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.course.CourseType;

import java.io.Serializable;

/**
 * What the other-schedule (teacher's timetable) screen is opened for: the teacher, and the
 * course, purchase and student the booking is for. Passed to the screen as the "option" extra.
 */
public class OtherScheduleTableOption implements Serializable {
    /** The teacher whose timetable is shown. */
    public MemberInfo memberInfo;
    public MemberInfo servicer;
    public MemberInfo owner;

    public long kidId;
    public long kid;
    public long courseId;
    public String courseName;
    public CourseType courseType;
    public CourseType scheduleType;
    public long purchaseId;
    public long purchasedId;
    public long sid;
    public int stype;
    public int serviceType;
    public long localId;
    public long requestNumber;
    public long serialNumber;
    public long selectTeacherSerialNo;
    /** Shown above the timetable when not empty. */
    public String tip;
    /** Shown in an alert when the timetable opens, when not empty. */
    public String message;

    public OtherScheduleTableOption(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
        this.servicer = memberInfo;
        this.owner = memberInfo;
    }
}
