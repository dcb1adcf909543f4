// Stand-in for Huawei push (HMS): the app's AppGallery Connect settings; there is no agconnect-services file here, so every
// value is empty.
package com.huawei.agconnect.config;

import android.content.Context;

public class AGConnectServicesConfig {
    private AGConnectServicesConfig() {
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig();
    }

    /** The value under a path such as "client/app_id": none here. */
    public String c(String path) {
        return "";
    }
}
