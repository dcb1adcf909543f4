package com.obvalia.baselogic.constants;

/** Event types of the push connection. */
public enum PushReceiverEventType {
    kPushConnectStateChange,
}
