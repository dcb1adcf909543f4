/*
 * Searches courses by keyword, either through its own query or from a result handed in by a
 * caller. Like CourseList, it keys member info and durations by user id from the response
 * extension and attaches them to each course by teacher id. setKey with text stores the keyword
 * and refreshes. Null or empty text clears the items and notifies listeners instead of querying.
 */
package com.obvalia.course.list;

import android.text.TextUtils;

import com.obvalia.course.base.Course;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseSearchList extends QueryList<Course> {

    private String keyword;
    private final HashMap<Long, MemberInfo> memberInfos = new HashMap<>();
    private final HashMap<Long, Course.Duration> durations = new HashMap<>();

    @Override
    protected void fillQueryBody(JSONObject queryRequestInfoJson) throws JSONException {
        super.fillQueryBody(queryRequestInfoJson);
        // With no keyword set yet, the key field is left out of the body.
        if (keyword != null) {
            queryRequestInfoJson.put("key", keyword);
        }
    }

    @Override
    protected Course parseItem(JSONObject jsonCourse) {
        Course course = new Course().fromJson(jsonCourse);
        course.setMemberInfo(memberInfos.get(course.getTeacherId()));
        course.setDuration(durations.get(course.getTeacherId()));
        return course;
    }

    public void handleOutSideQueryResult(JSONObject obj) {
        //查询结果是通过外面传递进来的，在这里要把数据清空
        mItems.clear();
        // The given object goes through the normal success handling, including extension parsing,
        // as if this list had queried it.
        handleQuerySuccResult(obj);
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        JSONArray users = ext.optJSONArray("users");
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

    public void setKey(String key) {
        // TextUtils.isEmpty treats null and "" alike. In that case the stored keyword keeps its
        // previous value while the items are cleared.
        if (!TextUtils.isEmpty(key)) {
            keyword = key;
            refresh();
        } else {
            mItems.clear();
            notifyListUpdate();
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/curriculum/search";
    }
}
