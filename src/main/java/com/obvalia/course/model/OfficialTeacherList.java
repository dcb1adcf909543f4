/*
 * Describes a server query for the official teachers of one course and turns each returned item
 * into a ServicerProfile. The course id is fixed at construction, while the limit, online, country
 * and follow filters are mutable fields. The setters change those fields and fillQueryBody reads
 * them, so a setter only affects request bodies built after it is called. The shared query logic
 * lives in QueryList, and getQueryUrlSuffix supplies the request path.
 */
package com.obvalia.course.model;

import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.profile.profile.ServicerProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficialTeacherList extends QueryList<ServicerProfile> {

    /**
     * Values written to the "filt" field by fillQueryBody and chosen through setOnlineFilter.
     */
    public static final int K_ONLINE_FILTER_ALL = 0;
    public static final int K_ONLINE_FILTER_ONLINE_ONLY = 1;
    /**
     * Values written to the "country" field; 0 is what the constructor sets.
     */
    public static final int K_COUNTRY_FILTER_TEACHER_ALL = 0;
    public static final int K_FILTER_FOLLOW = 3;
    /**
     * 外教
     */
    public static final int K_COUNTRY_FILTER_TEACHER_NON_CHINESE = 2;
    /**
     * 中教
     */
    public static final int K_COUNTRY_FILTER_TEACHER_CHINESE = 1;

    private final long mCourseId;
    /**
     * Zero or negative means no "limit" field is sent, and 0 is the constructor default.
     */
    private long mLimit;
    private int mOnlineFilter;
    private int mCountryFilter;
    private boolean mFollowFilter;

    public OfficialTeacherList(long courseId) {
        mCourseId = courseId;
        mLimit = 0L;
        mCountryFilter = K_COUNTRY_FILTER_TEACHER_ALL;
        mOnlineFilter = K_ONLINE_FILTER_ALL;
        mFollowFilter = false;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        // The base fields go in first, so any same-named key put below replaces the value set
        // there.
        super.fillQueryBody(body);
        body.put("kid", mCourseId);
        if (mLimit > 0) {
            body.put("limit", mLimit);
        }
        body.put("filt", mOnlineFilter);
        body.put("country", mCountryFilter);
        // Sent as a JSON boolean, unlike the two integer filters above it.
        body.put("isfollow", mFollowFilter);
    }

    public void setFollowFilter(boolean followFilter) {
        mFollowFilter = followFilter;
    }

    public void setLimit(long limit) {
        this.mLimit = limit;
    }

    public void setOnlineFilter(int onlineFilter) {
        this.mOnlineFilter = onlineFilter;
    }

    public void setTeacherCountryFilter(int countryFilter) {
        this.mCountryFilter = countryFilter;
    }

    @Override
    protected ServicerProfile parseItem(JSONObject js) {
        // Each array entry becomes a fresh profile; the cast relies on parse returning a
        // ServicerProfile.
        return (ServicerProfile) new ServicerProfile().parse(js);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/curriculum/official/teachers";
    }


}
