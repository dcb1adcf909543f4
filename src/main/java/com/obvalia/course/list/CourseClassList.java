/*
 * Queries course classes at a caller-given URL suffix and attaches teacher profiles to each class.
 * parseExtension builds a map of profiles by user id from the response's users, merged with their
 * entries in the score array. parseItem then looks up each teacher id in that map, so only
 * profiles already in the map when an item is parsed can be attached. A price change refreshes at
 * once, while a filter change waits for the next query.
 */
package com.obvalia.course.list;

import com.obvalia.course.base.CourseClass;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.profile.profile.ServicerProfile;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseClassList extends QueryList<CourseClass>{
    private final long kid;
    private final long classId;
    private long priceId;
    private int filter;
    private final String queryUrlSuffix;
    /**
     * Profiles by user id, filled from response extensions and never cleared here. A later
     * response with the same id overwrites the entry.
     */
    private final HashMap<Long, ServicerProfile> profileMap = new HashMap<>();

    public CourseClassList(String urlSuffix, long kid, long classId, long priceId) {
        this.kid = kid;
        this.classId = classId;
        this.priceId = priceId;
        queryUrlSuffix = urlSuffix;
        // The filter defaults to 1 and is always sent in the body.
        filter = 1;
    }

    @Override
    protected void fillQueryBody(JSONObject queryRequestInfoJson) throws JSONException {
        super.fillQueryBody(queryRequestInfoJson);
        queryRequestInfoJson.put("kid", kid);
        queryRequestInfoJson.put("clid", classId);
        queryRequestInfoJson.put("priceid", priceId);
        queryRequestInfoJson.put("filter", filter);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return queryUrlSuffix;
    }

    /**
     * Replaces the whole list with the single given class and notifies listeners. A null class
     * leaves the list unchanged.
     */
    public void replaceItem(CourseClass courseClass) {
        if (courseClass != null) {
            mItems.clear();;
            mItems.add(courseClass);
            notifyListUpdate();
        }
    }

    @Override
    protected CourseClass parseItem(JSONObject jsonClasss) {
        CourseClass courseClass = new CourseClass().fromJson(jsonClasss);
        ArrayList<ServicerProfile> teachers = new ArrayList<>();
        // A teacher id without a profile adds a null entry, so the list keeps one slot per teacher
        // id, in the same order.
        for (long teacherId : courseClass.getTeacherIds()) {
            teachers.add(profileMap.get(teacherId));
        }
        courseClass.setTeachers(teachers);
        return courseClass;
    }

    public void setPriceId(long priceId) {
        this.priceId = priceId;
        // Unlike setFilter, a price change reloads immediately.
        refresh();
    }

    @Override
    protected void parseExtension(JSONObject ext) {
        super.parseExtension(ext);

        JSONArray userscoreArray = ext.optJSONArray("userscore");
        JSONArray usersArray = ext.optJSONArray("users");
        // Scores are indexed by uid first, so each user in the users array finds its score with
        // one lookup.
        HashMap<Long, JSONObject> scoreMap = new HashMap<>();
        if (userscoreArray != null) {
            for (int i = 0; i < userscoreArray.length(); i++) {
                JSONObject score = userscoreArray.optJSONObject(i);
                scoreMap.put(score.optLong("uid"), score);
            }
        }

        if (usersArray != null) {
            for (int i = 0; i < usersArray.length(); i++) {
                ServicerProfile servicerProfile = new ServicerProfile(new MemberInfo().fromJson(usersArray.optJSONObject(i)));
                JSONObject userScore = scoreMap.get(servicerProfile.getUserId());
                // A user without a score entry keeps the profile's own default score. The score is
                // narrowed from double to float.
                if (userScore != null) {
                    servicerProfile.parseScoreTeachers(userScore);
                    servicerProfile.setScore((float) userScore.optDouble("score"));
                }
                profileMap.put(servicerProfile.getUserId(), servicerProfile);
            }
        }
    }

    public void setFilter(int filter) {
        this.filter = filter;
    }
}
