/*
 * Maps server status codes 1 to 3 onto online, busy and offline; fromValue returns kOnline for any
 * other code, so a missing status reads as online.
 */
package com.obvalia.talk.profile.profile;

public enum ServicerStatus {
    kOnline(1),
    kBusy(2),
    kOffline(3);

    private final int value;

    private ServicerStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ServicerStatus fromValue(int v) {
        for (ServicerStatus item : ServicerStatus.values()) {
            if (item.value == v) {
                return item;
            }
        }
        return kOnline;
    }
}
