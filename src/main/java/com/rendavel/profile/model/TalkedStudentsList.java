/*
 * Queries users at the URL suffix given at construction, sending owner, limit and search key only
 * when each is set, and turns each item into a UserInfo with a duration. Member records from the
 * extension's "users" array fill a uid-keyed map. Each item is matched to a record by its "uid",
 * or by "id" when "uid" is absent. handleOutSideQueryResult lets a response fetched elsewhere
 * replace the current items.
 */
package com.rendavel.profile.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.profile.profile.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkedStudentsList extends QueryList<UserInfo> {

    public static final String UID = "uid";
    /**
     * Never cleared; a later record with the same id replaces the earlier one.
     */
    private final Map<Long, MemberInfo> users = new HashMap<>();
    private final String mQueryUrlSuffix;
    private long mUid;
    private String mFilter;
    //查询长度
    private int mLimit;

    public TalkedStudentsList(String queryUrlSuffix) {
        super();
        mQueryUrlSuffix = queryUrlSuffix;
        mUid = 0;
        mLimit = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        // Zero means unset for owner and limit, and an empty filter is likewise left out.
        if (mUid != 0) {
            body.put("owner", mUid);
        }

        if (mLimit != 0) {
            body.put("limit", mLimit);
        }

        if (!TextUtils.isEmpty(mFilter)) {
            body.put("key", mFilter);
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return mQueryUrlSuffix;
    }

    public void handleOutSideQueryResult(JSONObject jsonObject) {
        // Items are cleared first, so the outside result replaces the list rather than adding to
        // it.
        mItems.clear();
        handleQuerySuccResult(jsonObject);
    }

    @Override
    protected void parseExtension(JSONObject extension) {
        JSONArray array = extension.optJSONArray("users");
        if (null != array && array.length() > 0) {
            for (int i = 0; i < array.length(); ++i) {
                MemberInfo info = new MemberInfo().fromJson(array.optJSONObject(i));
                users.put(info.getUserId(), info);
            }
        }
    }

    @Nullable
    @Override
    protected UserInfo parseItem(JSONObject jsonObject) {
        long uid;
        if (jsonObject.has(UID)) {
            uid = jsonObject.optLong(UID);
        } else {
            uid = jsonObject.optLong("id");
        }
        long duration = jsonObject.optLong("duration");
        MemberInfo info = users.get(uid);
        // An item whose user has no record in the map gives null.
        if (info == null) {
            return null;
        }

        UserInfo userInfo = new UserInfo(info);
        userInfo.setDuration(duration);
        return userInfo;
    }

    /**
     * Changing the filter refreshes at once, whereas setUid and setLimit only affect the next
     * query.
     */
    public void setFilter(String filter) {
        mFilter = filter;
        refresh();
    }

    public void setUid(long uid){
        mUid = uid;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }
}
