package com.obvalia.baselogic.constants;

/** App-wide event types (closing activities, login success). */
public enum BaseEventType {
    DESTROY_ALL_ACTIVITIES,
    DESTROY_WEB_ACTIVITY,
    NORMAL_JUNIOR_LOGIN_SUCCESS,
}
