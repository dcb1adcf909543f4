/*
 * Queries groups from a server endpoint whose URL suffix is fixed per instance. It adds an
 * optional search key and result limit to the request body that the base QueryList builds, and
 * turns each returned JSON object into a Group.
 */
package com.rendavel.chat.group.model;

import android.text.TextUtils;

import cn.weldalor.im.base.Group;

import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupQueryList extends QueryList<Group> {

    private final String mQueryUrlSuffix;

    private String mQueryKey;

    private int mLimit;

    public GroupQueryList(String urlSuffix) {
        mQueryUrlSuffix = urlSuffix;
        mLimit = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject queryBody) throws JSONException {
        super.fillQueryBody(queryBody);
        // The key is sent only when non-empty and the limit only when positive. setQueryKey
        // reloads at once through refresh, while setLimit waits for the next query.
        if (!TextUtils.isEmpty(mQueryKey)) {
            queryBody.put("key", mQueryKey);
        }
        if (mLimit > 0) {
            queryBody.put("limit", mLimit);
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return mQueryUrlSuffix;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public void setQueryKey(String key) {
        mQueryKey = key;
        refresh();
    }

    @Override
    protected Group parseItem(JSONObject data) {
        return new Group().mergeFromJson(data);
    }
}
