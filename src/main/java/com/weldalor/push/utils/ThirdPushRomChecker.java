/*
 * Detects the device's ROM family once and caches it in a static field. All four isX methods
 * compare against that cached name. Detection checks system properties in a fixed order and falls
 * back to the upper-cased manufacturer.
 */
package com.weldalor.push.utils;

import android.os.Build;
import android.text.TextUtils;

import com.obvalia.utils.RomUtil;

/**
 * Rom判断辅助类
 */
public class ThirdPushRomChecker {

    /**
     * Null until the first matchesRom call; after that it is reused and never recomputed.
     */
    private static String romName;

    private static boolean matchesRom(String romName) {
        if (ThirdPushRomChecker.romName != null) {
            return ThirdPushRomChecker.romName.equals(romName);
        }
        // Order matters: a device exposing several of these properties gets the first match,
        // checked as MIUI, then EMUI, then OPPO, then VIVO.
        String miRomName = RomUtil.getSystemProperty("ro.miui.ui.version.name");
        if (!TextUtils.isEmpty(miRomName)) {
            ThirdPushRomChecker.romName = "MIUI";
        } else {
            String huaweiRomName = RomUtil.getSystemProperty("ro.build.version.emui");
            if (!TextUtils.isEmpty(huaweiRomName)) {
                ThirdPushRomChecker.romName = "EMUI";
            } else {
                String oppoRomName = RomUtil.getSystemProperty("ro.build.version.opporom");
                if (!TextUtils.isEmpty(oppoRomName)) {
                    ThirdPushRomChecker.romName = "OPPO";
                } else {
                    String vivoRomName = RomUtil.getSystemProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(vivoRomName)) {
                        ThirdPushRomChecker.romName = "VIVO";
                    } else {
                        // Fallback example: with none of the properties set and Build.MANUFACTURER
                        // "acme", romName becomes "ACME", so all four isX methods return false.
                        ThirdPushRomChecker.romName = Build.MANUFACTURER.toUpperCase();
                    }
                }
            }
        }
        return ThirdPushRomChecker.romName.equals(romName);
    }

    public static boolean isMiui() {
        return matchesRom("MIUI");
    }

    public static boolean isEmui() {
        return matchesRom("EMUI");
    }

    public static boolean isOppo() {
        return matchesRom("OPPO");
    }

    public static boolean isVivo() {
        return matchesRom("VIVO");
    }
}
