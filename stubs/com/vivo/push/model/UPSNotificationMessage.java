// Stand-in for vivo push: a notification the user tapped.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private final long msgId;
    private final String skipContent;

    public UPSNotificationMessage(long msgId, String skipContent) {
        this.msgId = msgId;
        this.skipContent = skipContent;
    }

    public long getMsgId() {
        return msgId;
    }

    /** What the tap opens. */
    public String getSkipContent() {
        return skipContent;
    }
}
