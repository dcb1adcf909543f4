/*
 * Lesson model parsed from server JSON. fromJson() reads the basic lesson record. fromDetail()
 * calls fromJson() on ent.info, then adds the level, trial flag, local start time, student ids and
 * user profiles, plus the curriculum, course-ware status and course-ware list from ext. The
 * student and course-ware lists are set only by fromDetail(), so getStudentCount() and
 * getOriginCourseWare() need a lesson built that way.
 */
package com.rendavel.classroom.old.model;

import androidx.annotation.Nullable;

import com.obvalia.course.base.Course;
import com.obvalia.course.courseware.CourseWare;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.profile.profile.ServicerProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Lesson implements Serializable {
    private long mClassid;
    private long mLessonId;
    private Course mCourse;
    private ClassRoomCourseWareStatus mCourseWareStatus;
    private long mRoomId;
    private long mDialogId;
    private long mStartTime;
    private long mEndTime;
    private long mCourseId;
    private String mTitle;

    private long mTeacherId;
    private int mLevel;
    private boolean bIsTrial;
    private ArrayList<Long> mStudentIds;

    private ArrayList<CourseWare> mCourseWares;
    private long mStartTimeLocalMs;

    /**
     * Profiles keyed by user id, filled from ext.users in fromDetail() and read by getTeacher()
     * and getUser().
     */
    private HashMap<Long, ServicerProfile> mUsersMap = new HashMap<>();

    @Nullable
    public static Lesson fromDetail(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        JSONObject jsonObjectEnt = jsonObject.optJSONObject("ent");
        JSONObject jsonObjectExt = jsonObject.optJSONObject("ext");

        try {
            // A missing info object makes the whole result null.
            Lesson lesson = fromJson(jsonObjectEnt.optJSONObject("info"));
            if (lesson == null) {
                return null;
            }
            lesson.mLevel = jsonObjectEnt.optInt("level", 0);
            lesson.bIsTrial = jsonObjectEnt.optBoolean("istrail", false);

            long starttime = jsonObjectEnt.optLong("starttime");
            // starttime is taken as seconds already elapsed, giving a local wall-clock start:
            // starttime 90 with now at 1,000,000 ms gives 910,000 ms.
            lesson.mStartTimeLocalMs = System.currentTimeMillis() - starttime * 1000;

            JSONArray suidsJsonArray = jsonObjectEnt.optJSONArray("suids");
            ArrayList<Long> userIds = new ArrayList<>();
            // A missing suids array gives an empty id list rather than null.
            int suidsCount = (null == suidsJsonArray) ? 0 : suidsJsonArray.length();
            for (int i = 0; i < suidsCount; i++) {
                userIds.add(suidsJsonArray.optLong(i));
            }

            lesson.mStudentIds = userIds;

            JSONArray userJsonArray = jsonObjectExt.optJSONArray("users");
            int userCount = (null == userJsonArray) ? 0 : userJsonArray.length();
            HashMap<Long, ServicerProfile> usersMap = new HashMap<>();
            for (int i = 0; i < userCount; i++) {
                // getJSONObject throws JSONException for a non-object entry, which turns the whole
                // parse into null; users with the same id keep the last profile.
                ServicerProfile profile = new ServicerProfile(new MemberInfo().fromJson(userJsonArray.getJSONObject(i)));
                usersMap.put(profile.getUserId(), profile);
            }

            lesson.mUsersMap = usersMap;

            Course course = new Course();

            lesson.mCourse = course.parse(jsonObjectExt.optJSONObject("curriculum"));

            ClassRoomCourseWareStatus classRoomCourseWareStatus = new ClassRoomCourseWareStatus();
            // parse() on null leaves the status at zeros, so a missing coursewarestatus still
            // gives a non-null status.
            classRoomCourseWareStatus.parse(jsonObjectExt.optJSONObject("coursewarestatus"));

            lesson.mCourseWareStatus = classRoomCourseWareStatus;

            lesson.mCourseWares = parseCourseWare(jsonObjectExt.optJSONArray("coursewareinfos"));
            return lesson;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Absent keys become 0 or "" through optLong and optString; the fields fromDetail() fills stay
     * at their defaults.
     */
    @Nullable
    public static Lesson fromJson(final JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        Lesson result = new Lesson();
        result.mLessonId = jsonObject.optLong("lessonid");
        result.mRoomId = jsonObject.optLong("roomid");
        result.mClassid = jsonObject.optLong("classid");
        result.mStartTime = jsonObject.optLong("begints");
        result.mEndTime = jsonObject.optLong("endts");
        result.mTeacherId = jsonObject.optLong("uid");
        result.mDialogId = jsonObject.optLong("dialogid");
        result.mCourseId = jsonObject.optLong("kid");
        result.mTitle = jsonObject.optString("title");
        return result;
    }

    /**
     * Falls back to kOrdinary when no course has been set.
     */
    public CourseType courseType() {
        return (mCourse == null) ? CourseType.kOrdinary : mCourse.getCourseType();
    }

    /**
     * Returns an empty list for a null or empty array; each element is parsed into a fresh
     * CourseWare.
     */
    private static ArrayList<CourseWare> parseCourseWare(JSONArray jsonArray) {
        ArrayList<CourseWare> results = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CourseWare courseWare = new CourseWare();
                results.add(courseWare.parse(jsonArray.optJSONObject(i)));
            }
        }
        return results;
    }

    public long getClassId() {
        return mClassid;
    }

    public Course getCourse() {
        return mCourse;
    }

    public long getCourseId() {
        return mCourseId;
    }

    public ClassRoomCourseWareStatus getCourseWareStatus() {
        return mCourseWareStatus;
    }

    public ArrayList<CourseWare> getCourseWares() {
        return mCourseWares;
    }

    public long getDialogId() {
        return mDialogId;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getLessonId() {
        return mLessonId;
    }

    public int getLevel() {
        return mLevel;
    }

    /**
     * Picks the course ware whose chapter id matches the saved status, else the first: chapters
     * 11, 12, 13 with status 12 give the second, and status 99 gives the first.
     */
    @Nullable
    public CourseWare getOriginCourseWare() {
        if (mCourseWares.isEmpty()) {
            return null;
        }

        CourseWare workCourseWare = mCourseWares.get(0);

        if (mCourseWareStatus != null) {
            for (CourseWare courseWare : mCourseWares) {
                if (courseWare.getChapterId() == mCourseWareStatus.getChapterId()) {
                    workCourseWare = courseWare;
                    break;
                }
            }
        }

        return workCourseWare;
    }

    public long getRoomId() {
        return mRoomId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getStartTimeLocalMs() {
        return mStartTimeLocalMs;
    }

    public int getStudentCount() {
        return mStudentIds.size();
    }

    public List<Long> getStudentIds() {
        return mStudentIds;
    }

    public ServicerProfile getTeacher() {
        return mUsersMap.get(mTeacherId);
    }

    public long getTeacherId() {
        return mTeacherId;
    }

    public String getTitle() {
        return mTitle;
    }

    public MemberInfo getUser(long userId) {
        return mUsersMap.get(userId);
    }

    /**
     * Both course-type checks return false when no course is set.
     */
    public boolean isOfficialClass() {
        if (mCourse == null) {
            return false;
        }

        return mCourse.getCourseType() == CourseType.kOfficialClass;
    }

    public boolean isSingleClass() {
        if (mCourse == null) {
            return false;
        }
        return mCourse.getCourseType() == CourseType.kSingleClass;
    }

    public boolean isTrial() {
        return bIsTrial;
    }

    public void setCourse(Course course) {
        mCourse = course;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    /**
     * Ignores a null teacher and stores the profile under its own user id; getTeacher() returns it
     * only when that id equals mTeacherId, which this method leaves unchanged.
     */
    public void setTeacher(ServicerProfile teacher) {
        if (teacher == null) {
            return;
        }

        if (mUsersMap == null) {
            mUsersMap = new HashMap<>();
        } else if (mUsersMap.containsKey(teacher.getUserId())) {
            mUsersMap.remove(teacher.getUserId());
        }

        mUsersMap.put(teacher.getUserId(), teacher);
    }
}
