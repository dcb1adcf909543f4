package com.obvalia.baselogic.constants;

/** Event types of a free-talk call session. */
public enum CallEventType {
    kSessionUpdate,
    kSessionCloseFinish,
}
