package com.obvalia.base.appointment.timemanager;

import com.obvalia.base.appointment.model.MyOpenedScheduleList;

/** A parent fragment that holds the teacher's opened-schedule list for its day pages. */
public interface ScheduleQueryList {
    MyOpenedScheduleList getOpenedScheduleList();
}
