/*
 * Single-method callback that receives an int status and a long end time.
 */
package com.rendavel.classroom.base.bridge.callback;

public interface AfterClassInfoCallback {
    void onAfterClassInfo(int status, long endTime);
}
