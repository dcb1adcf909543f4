/*
 * Holds a package-visible enabled switch, true by default and set through
 * TKLog.setPlatformEnabled, beside four platform report entry points.
 */
package com.obvalia.log;

public class ThirdPlatformReport {

    static boolean enabled = true;

    public static void reportPlatform(String platName, String url, String idSite) {
    }

    public static void reportPlatformName(String name) {
    }

    public static void reportPlatformParam(IndexParam param) {
    }

    public static void reportPlatformId(String path) {
    }
}
