/*
 * Wraps one calendar entry of any AppointType with its timestamp and the underlying object, so
 * that mixed kinds of entry can be sorted by time in one list.
 */
package com.obvalia.base.appointment.module;

import java.io.Serializable;

public class Appointment  implements Serializable, Comparable<Appointment> {

    public enum AppointType {
        kSchedule, // 可预约课程
        kCourseClass,  //课程套餐
        kLiveCast,  //公开课
        kOfficialClass,  //官方课程
        kSingleClass,  // 单次课
        kRecordLesson  //录播课程
    }

    private AppointType type;
    /**
     * Untyped payload; its class depends on type.
     */
    private Object object;
    private long timestamp;

    public Appointment(AppointType type, long timestamp, Object object) {
        this.type = type;
        this.object = object;
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(Appointment o) {
        // The signum of the difference is cast instead of the difference itself, so a large gap
        // cannot wrap when narrowed to int; e.g. 5000 against 3000 gives 1.
        return (int) (Math.signum(getTimestamp() - o.getTimestamp()));
    }

    public Object getObject() {
        return object;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public AppointType getType() {
        return type;
    }


}
