package com.obvalia.utils;

/**
 * The current app session. AppLifeMgr sets a new id at each launch and each return from
 * background; log records carry it.
 */
public class Session {
    public static volatile String id;

    private Session() {
    }
}
