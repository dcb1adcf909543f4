package com.weldalor.push;

import com.weldalor.push.utils.ThirdPushRomChecker;

/**
 * Which phone maker's push channel this device uses, by its system (ROM).
 */
public class PushConfig {

    private PushConfig() {
    }

    public static boolean isXiaomi() {
        return ThirdPushRomChecker.isMiui();
    }

    public static boolean isHuawei() {
        return ThirdPushRomChecker.isEmui();
    }

    public static boolean isOppo() {
        return ThirdPushRomChecker.isOppo();
    }

    public static boolean isVivo() {
        return ThirdPushRomChecker.isVivo();
    }
}
