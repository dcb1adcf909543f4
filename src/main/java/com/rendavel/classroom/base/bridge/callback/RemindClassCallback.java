/*
 * Sends a class reminder from a teacher id with content, avatar and video urls, returning a
 * boolean.
 */
package com.rendavel.classroom.base.bridge.callback;

public interface RemindClassCallback {
    boolean sendRemindClass(long teacherId, String content, String avatarUrl, String videoUrl);
}
