/*
 * Queries the groups created by one user from a fixed endpoint, always sending the owner id in the
 * request body and turning each returned JSON object into a Group.
 */
package com.rendavel.chat.group.model;

import cn.weldalor.im.base.Group;

import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnedGroupsQueryList extends QueryList<Group> {

    private long mOwner;
    private int mLimit;

    public OwnedGroupsQueryList(long userId) {
        super();
        mOwner = userId;
        mLimit = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject queryBody) throws JSONException {
        super.fillQueryBody(queryBody);
        queryBody.put("owner", mOwner);
        // Any non-zero limit is sent, negatives included, and zero means no limit. Neither setter
        // reloads, so changes apply on the next query.
        if (mLimit != 0) {
            queryBody.put("limit", mLimit);
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/im/group/create/ext";
    }

    public long getOwner() {
        return mOwner;
    }

    public void setLimit(int mLimit) {
        this.mLimit = mLimit;
    }

    public void setOwner(long owner) {
        mOwner = owner;
    }

    @Override
    protected Group parseItem(JSONObject data) {
        return new Group().mergeFromJson(data);
    }
}
