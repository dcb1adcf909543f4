// Stand-in for the Zego live room SDK: where the SDK writes its log.
package com.zego.zegoavkit2.utils;

import android.content.Context;

import java.io.File;

public final class ZegoLogUtil {
    private ZegoLogUtil() {
    }

    public static String getLogPath(Context context) {
        return new File(context.getFilesDir(), "zegologs").getAbsolutePath();
    }
}
