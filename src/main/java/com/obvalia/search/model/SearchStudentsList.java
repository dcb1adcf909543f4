/*
 * Lists students at a caller-chosen URL suffix, optionally scoped to an owner id, limited in count
 * and filtered by a key. Each response's "users" array fills a map of members by user id, and each
 * result item becomes a UserInfo built from its matching member plus the item's duration. Only
 * setFilter starts a query, so setUid and setLimit must be called before it to affect that
 * request.
 */
package com.obvalia.search.model;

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

public class SearchStudentsList extends QueryList<UserInfo> {

    public static final String UID = "uid";
    private final String mQueryUrlSuffix;
    private long mUid;
    private int mLimit;

    private String mFilter;

    /**
     * Members by user id, filled by parseExtension and read by parseItem; entries from earlier
     * responses are kept.
     */
    private final Map<Long, MemberInfo> users;

    public SearchStudentsList(String queryUrlSuffix) {
        users = new HashMap<>();
        mQueryUrlSuffix = queryUrlSuffix;
        mUid = 0;
        mLimit = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);

        // Zero stands for no owner, so the owner field is sent only after setUid with a non-zero
        // id.
        if (mUid != 0) {
            body.put("owner", mUid);
        }

        // Unlike a positive-only check, any non-zero value, negative included, is sent as the
        // limit.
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

    public void handleOutSideQueryResult(JSONObject data) {
        // Clearing first makes a response fetched elsewhere replace the current items.
        mItems.clear();
        handleQuerySuccResult(data);
    }

    @Override
    protected void parseExtension(JSONObject data) {
        JSONArray userList = data.optJSONArray("users");
        if (userList != null && userList.length() > 0) {
            for (int i = 0; i < userList.length(); i++) {
                MemberInfo member = new MemberInfo().fromJson(userList.optJSONObject(i));
                // A later entry with the same user id replaces the earlier one.
                users.put(member.getUserId(), member);
            }
        }
    }

    public void setFilter(String filter) {
        mFilter = filter;
        refresh();
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public void setUid(long id) {
        mUid = id;
    }

    @Override
    @Nullable
    protected UserInfo parseItem(JSONObject jsonItem) {
        // 有uid时用uid,否则用id
        long uid = jsonItem.optLong(jsonItem.has(UID) ? UID : "id");
        // A missing duration reads as 0.
        long duration = jsonItem.optLong("duration");
        // For {"id":42,"duration":300} with no "uid", uid is 42; if member 42 was not in this or
        // an earlier "users" array, the item yields null.
        MemberInfo user = users.get(uid);
        if (user == null) {
            return null;
        } else {
            UserInfo userInfo = new UserInfo(user);
            userInfo.setDuration(duration);
            return userInfo;
        }
    }
}
