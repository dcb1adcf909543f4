package com.rendavel.rtc.rtc.utils;

/**
 * Classroom events posted on the event bus; ReceiveFirstFrameEvent carries the uid (as text) whose
 * first remote video frame arrived.
 */
public enum ClassRoomEvent {
    ReceiveFirstFrameEvent
}
