// Stand-in for Xiaomi push (MiPush): a pushed message.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String alias;
    private final String topic;

    public MiPushMessage(String alias, String topic) {
        this.alias = alias;
        this.topic = topic;
    }

    /** The alias the message was sent to. */
    public String a() {
        return alias;
    }

    /** The topic the message was sent to. */
    public String h() {
        return topic;
    }

    @Override
    public String toString() {
        return "alias=" + alias + ", topic=" + topic;
    }
}
