// Stand-in for Walle (channel written into the APK's signing block): no APK here, so no channel.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** Returns null: no channel was written. */
    public static String getChannel(Context context) {
        return null;
    }
}
