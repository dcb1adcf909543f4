/*
 * Maps the server's integer price type codes 1 to 3 onto constants; fromValue falls back to
 * kAssignPrice for any other code, including 0 when the field is missing.
 */
package com.obvalia.talk.profile.profile;

public enum PriceType {
    kAssignPrice(1),
    kFirstDiscount(2),
    kSpecPrice(3);

    private final int value;

    private PriceType(int value) {
        this.value = value;
    }

    public static PriceType fromValue(int v) {
        for (PriceType item : PriceType.values()) {
            if (item.value == v) {
                return item;
            }
        }
        return kAssignPrice;
    }
}
