/*
 * Lazily creates one shared MemberInfoList, fixed to the online-service query suffix, and returns
 * it from getInstance.
 */
package com.obvalia.talk.baseservice.util;

public class OnLineServicerList extends MemberInfoList{

    private static OnLineServicerList instance;

    private OnLineServicerList() {
        super("/ugc/curriculum/onlineservice/get");
    }

    public static OnLineServicerList getInstance() {
        if (null == instance) {
            instance = new OnLineServicerList();
        }
        return instance;
    }
}
