package com.obvalia.baselogic.social;

/** Event types posted after WeChat callbacks. */
public enum WXEventType {
    /** WeChat reported a user-related result the web page should hear about. */
    NOTIFYYUSER,
}
