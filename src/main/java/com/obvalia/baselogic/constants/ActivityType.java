package com.obvalia.baselogic.constants;

/**
 * Screens a notification can open, sent as the int "ActivityType" extra of the launch intent and
 * read back with fromValue.
 */
public enum ActivityType {
    kNone(0),
    kCallActivity(1),
    kChatActivity(2),
    kMyFollowerActivity(3),
    kServicerProfileActivity(4),
    MyScheduleActivity(5);

    private final int value;

    ActivityType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** Unknown values give kNone. */
    public static ActivityType fromValue(int value) {
        for (ActivityType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return kNone;
    }
}
