// Stand-in for Xiaomi push (MiPush): there is no Xiaomi push service here, so registering does nothing and no register id ever
// arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private MiPushClient() {
    }

    /** Registers with the app id and key. */
    public static void L(Context context, String appId, String appKey) {
    }

    /** Unregisters. */
    public static void m0(Context context) {
    }
}
