/*
 * Maps each reservation kind to the integer code that Schedule reads from the "rtype" field.
 */
package com.obvalia.base.appointment.module;

public enum ReserveType {
    kOrdinary(0),
    kFreeTrial(1),
    kCourseClass(2),  //课程套餐
    kOfficialClass(3),
    kSingleClass(4);

    private int value;

    private ReserveType(int value) {
        this.value = value;
    }

    /**
     * Looks through the five constants in turn; an unknown code such as 9 falls back to kOrdinary
     * and does not fail.
     */
    public static ReserveType fromValue(int val) {
        for (ReserveType type : ReserveType.values()) {
            if (type.getValue() == val) {
                return type;
            }
        }

        return kOrdinary;
    }

    public int getValue() {
        return value;
    }

    /** The same as getValue(). */
    public int value() {
        return value;
    }
}
