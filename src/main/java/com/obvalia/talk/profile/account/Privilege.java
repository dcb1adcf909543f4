/*
 * Maps audit status codes to constants, and fromValue returns kAuditDidNotPass for unknown codes.
 * The declared order differs from the code order, so ordinal() does not equal the code.
 */
package com.obvalia.talk.profile.account;

public enum Privilege {
    kAuditThrough(0),
    kAuditDidNotCarried(1),
    kAuditDidNotPass(3),
    kDataImperfect(2);


    private int value;

    Privilege(int value) {
        this.value = value;
    }

    public static Privilege fromValue(int value) {
        for (Privilege v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return kAuditDidNotPass;
    }

    public int getValue() {
        return value;
    }
}
