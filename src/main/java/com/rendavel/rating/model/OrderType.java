/*
 * Maps the integer order type codes 0 to 4 to constants; fromValue returns the constant with a
 * matching code, or kNon for any unknown code.
 */
package com.rendavel.rating.model;

public enum  OrderType {
    kNon(0),
    kFreeTrial(1),
    kAssessment(2),
    kRecordLesson(3),
    kTestLesson(4);


    int mValue;
    OrderType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static OrderType fromValue(int value) {
        for (OrderType type:OrderType.values()) {
            if (value == type.getValue()) {
                return type;
            }
        }

        return kNon;
    }
}
