package com.rendavel.onlineclass.classroom.model;

import org.json.JSONObject;

/**
 * The lesson as the classroom page describes it: its group chat, title, whether it is a trial
 * (and a math trial), the student's level and what the last lesson covered.
 */
public class LessonInfo {
    public long dialogId;
    public String lessonTitle = "";
    public boolean isTrial;
    public boolean ismathtrail;
    public long userId;
    public int userLevel;
    public String lastLessonInfo = "";

    public static LessonInfo parse(JSONObject object) {
        LessonInfo info = new LessonInfo();
        if (object == null) {
            return info;
        }
        info.dialogId = object.optLong("dialogid");
        info.lessonTitle = object.optString("title");
        info.isTrial = object.optBoolean("istrial");
        info.ismathtrail = object.optBoolean("ismathtrail");
        info.userId = object.optLong("uid");
        info.userLevel = object.optInt("level");
        info.lastLessonInfo = object.optString("lastlessoninfo");
        return info;
    }
}
