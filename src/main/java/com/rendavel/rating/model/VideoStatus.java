/*
 * Maps the integer video status codes 0 to 2 to constants; fromValue returns the matching
 * constant, or kNon when no code matches, e.g. 7.
 */
package com.rendavel.rating.model;

public enum  VideoStatus {
    kNon(0),
    kTransCoding(1),
    kSuccess(2);


    int mValue;
    VideoStatus(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    public static VideoStatus fromValue(int value) {
        for (VideoStatus type:VideoStatus.values()) {
            if (value == type.getValue()) {
                return type;
            }
        }

        return kNon;
    }
}
