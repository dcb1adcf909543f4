/*
 * Pages through groups matching a search key at a caller-chosen URL suffix, building each Group
 * from one JSON item. The request body carries the key and limit only when they are set, and
 * setting the key starts a new query.
 */
package com.obvalia.search.model;

import android.text.TextUtils;

import cn.weldalor.im.base.Group;

import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupQueryList extends QueryList<Group> {

    private final String mQueryUrlSuffix;
    private int mLimit;
    private String mQueryKey;

    public GroupQueryList(String queryUrlSuffix) {
        mQueryUrlSuffix = queryUrlSuffix;
        mLimit = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        // An empty or null key is left out of the body rather than sent as an empty string.
        if (!TextUtils.isEmpty(mQueryKey)) {
            body.put("key", mQueryKey);
        }
        // The default of 0, or any negative value, sends no limit.
        if (mLimit > 0) {
            body.put("limit", mLimit);
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return mQueryUrlSuffix;
    }

    /**
     * Does not refresh, so call this before setQueryKey for the new limit to reach that request.
     */
    public void setLimit(int limit) {
        mLimit = limit;
    }


    public void setQueryKey(String queryKey) {
        mQueryKey = queryKey;
        refresh();
    }

    @Override
    protected Group parseItem(JSONObject jsonItem) {
        return new Group().mergeFromJson(jsonItem);
    }
}
