package com.obvalia.baselogic.constants;

/** Event types posted on the EventBus when appointments change. */
public enum AppointmentEventType {
    kScheduleApplySuccess,
    kRefreshAppointment,
    kCancelAppointment,
    kClearCurrentDay,
}
