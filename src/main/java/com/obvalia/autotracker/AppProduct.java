package com.obvalia.autotracker;

import org.json.JSONObject;

import com.obvalia.log.LogBuriedSchema;

/**
 * The product id that starts every spm (segment A), taken from the buried-log schema; and a
 * count of view paths built, which tells whether click paths are being computed.
 */
public class AppProduct {
    /**
     * The schema's value for "no product".
     */
    static final int UNKNOWN_PRODUCT = 9;
    private static volatile int pathCount = 0;

    private AppProduct() {
    }

    public static int getProductId() {
        try {
            JSONObject info = LogBuriedSchema.getInstance().getAppInfo();
            if (info != null) {
                return info.optInt("product", UNKNOWN_PRODUCT);
            }
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
        return UNKNOWN_PRODUCT;
    }

    static void notifyPathBuilt() {
        pathCount++;
    }

    static int getPathCount() {
        return pathCount;
    }
}
