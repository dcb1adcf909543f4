/*
 * Lists the share targets as the numbers used in reports. fromValue turns a raw number back into a
 * constant, and getSocialShareTypeForReport converts a SocialConfig.SocialType by matching case
 * names.
 */
package com.alvevel.reading.book.model;

import com.obvalia.data.SocialConfig;

public enum ShareTypeForReport {
    kUndefined(0),
    kWeiXinCircle(1),
    kWeiXin(2),
    kSina(3),
    kQzone(4),
    kQQ(5),
    kRendavel(6);

    private int mValue;

    ShareTypeForReport(int value) {
        this.mValue = value;
    }

    /**
     * A linear search over the constants; a number with no match, such as 9, gives kUndefined.
     */
    public static ShareTypeForReport fromValue(int value) {
        for (ShareTypeForReport type : ShareTypeForReport.values()) {
            if (type.value() == value) {
                return type;
            }
        }

        return kUndefined;
    }

    /**
     * kRendavel has no case here, so only the five listed types map to nonzero numbers and every
     * other type gives 0. A null type throws NullPointerException in the switch.
     */
    public static int getSocialShareTypeForReport(SocialConfig.SocialType type) {
        switch (type) {
            case kWeiXinCircle:
                return kWeiXinCircle.value();
            case kWeiXin:
                return kWeiXin.value();
            case kSina:
                return kSina.value();
            case kQzone:
                return kQzone.value();
            case kQQ:
                return kQQ.value();
            default:
                return kUndefined.value();
        }
    }

    public int value() {
        return mValue;
    }
}
