package com.obvalia.baselogic.constants;

/** Event types of single-class appointments. */
public enum SingleClassAppointmentUtilsEventType {
    ON_BIND,
}
