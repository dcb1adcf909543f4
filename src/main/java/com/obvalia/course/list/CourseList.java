/*
 * Queries courses for an owner, sending all course types, official set to 1 and an optional limit.
 * Response extensions fill maps of member info and durations keyed by user id. parseItem attaches
 * to each course the entries keyed by its teacher id. The maps are never cleared here, so later
 * responses add to or overwrite earlier entries. Subclasses extend the request body and the
 * parsing.
 */
package com.obvalia.course.list;

import com.obvalia.course.base.Course;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.query.QueryList;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseList extends QueryList<Course> {
    protected long owner;
    private int limit;
    private final HashMap<Long, MemberInfo> memberInfos = new HashMap<>();
    private final HashMap<Long, Course.Duration> durations = new HashMap<>();

    public CourseList() {
        // Owner 0 is the default when none is given.
        this(0);
    }

    public CourseList(long owner) {
        this.owner = owner;
        limit = 0;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/curriculum/get";
    }

    @Override
    protected void fillQueryBody(JSONObject queryRequestInfoJson) throws JSONException {
        super.fillQueryBody(queryRequestInfoJson);
        queryRequestInfoJson.put("owner", owner);
        queryRequestInfoJson.put("ctype", CourseType.kAll.getValue());
        queryRequestInfoJson.put("official", 1);
        // A limit of 0 leaves the key out; OffPriceLessonList sets 10 through setLimit.
        if (limit > 0) {
            queryRequestInfoJson.put("limit", limit);
        }
    }

    @Override
    protected void fillXCHeaderInfo(JSONObject header) {
        super.fillXCHeaderInfo(header);
    }

    @Override
    protected Course parseItem(JSONObject jsonCourse) {
        Course course = new Course().fromJson(jsonCourse);
        course.setMemberInfo(memberInfos.get(course.getTeacherId()));
        // Durations are stored under their uid and looked up by the course's teacher id. A teacher
        // with no entry gets null for member info or duration.
        course.setDuration(durations.get(course.getTeacherId()));
        return course;
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        JSONArray users = ext.optJSONArray("users");
        // A missing or empty users array adds nothing; the same rule holds for durs below.
        if (users != null && users.length() > 0) {
            for (int i = 0; i < users.length(); i++) {
                JSONObject jsonUser = users.optJSONObject(i);
                MemberInfo memberInfo = new MemberInfo().fromJson(jsonUser);
                memberInfos.put(memberInfo.getUserId(), memberInfo);
            }
        }

        JSONArray durs = ext.optJSONArray("durs");
        if (durs != null && durs.length() > 0) {
            for (int i = 0; i < durs.length(); i++) {
                JSONObject jsonDur= durs.optJSONObject(i);
                Course.Duration duration = new Course.Duration().fromJson(jsonDur);
                durations.put(duration.getUid(), duration);
            }
        }
    }

    /**
     * Takes effect on the next query; no refresh is triggered.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
