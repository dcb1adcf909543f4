/*
 * Query list that asks the comment endpoint for ratings a member has received, optionally narrowed
 * to one course and capped in size, and turns each returned item into a Rating through parseItem.
 */
package com.rendavel.rating.student.model;

import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

public class RatingQueryList extends QueryList<Rating> {

    private final long mMemberId;
    private long mCourseId;
    /**
     * Set true only by setCourseId and never reset, so once a course id is given every later query
     * carries it.
     */
    private boolean isCourse;

    /**
     * Zero or a negative value means no limit key is sent.
     */
    private int mLimit = 0;

    public RatingQueryList(long memberId) {
        this.mMemberId = memberId;
        this.isCourse = false;
        mLimit = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);

        jsonObject.put("user_id", mMemberId);
        if (isCourse) {
            jsonObject.put("kid", mCourseId);
        }

        if (mLimit > 0) {
            jsonObject.put("limit", mLimit);
        }
    }

    public synchronized void setCourseId(long courseId) {
        this.isCourse = true;
        this.mCourseId = courseId;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/comment/getotherrecvcomments";
    }

    @Override
    protected Rating parseItem(JSONObject jsonObject) {
        return new Rating().parse(jsonObject);
    }
}
