/*
 * Searches service providers by name at a fixed endpoint and turns each result item into a
 * ServicerProfile. Each response's "users" array is read into a map keyed by user id, and each
 * parsed profile is then enriched from the matching map entry. setKey starts a new query, and
 * handleOutSideQueryResult feeds a response fetched elsewhere through the same parsing.
 */
package com.obvalia.search.model;

import android.text.TextUtils;

import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.profile.profile.ServicerProfile;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchServicerNameList extends QueryList<ServicerProfile> {

    private String mSearchKey;

    /**
     * Member details keyed by user id; entries from earlier responses stay, and a repeated id is
     * overwritten by the later entry.
     */
    private final HashMap<Long, MemberInfo> users;

    public SearchServicerNameList() {
        users = new HashMap<>();
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        if (mSearchKey != null) {
            body.put("key", mSearchKey);
        }
    }

    public void handleOutSideQueryResult(JSONObject data) {
        // Items are cleared first so the outside response replaces the current list instead of
        // adding to it.
        mItems.clear();
        handleQuerySuccResult(data);
    }

    @Override
    protected void parseExtension(JSONObject data) {
        JSONArray userList = data.optJSONArray("users");
        if (userList != null && userList.length() > 0) {
            for (int i = 0; i < userList.length(); i++) {
                MemberInfo member = new MemberInfo().fromJson(userList.optJSONObject(i));
                // Fills the map that parseItem reads from when it looks up each profile's user id.
                users.put(member.getUserId(), member);
            }
        }
    }

    public void setKey(String key) {
        // Only setKey writes mSearchKey, so the key is either null or non-empty when fillQueryBody
        // runs.
        if (!TextUtils.isEmpty(key)) {
            mSearchKey = key;
            refresh();
        } else {
            // An empty key clears the list and notifies without any request; the previous key is
            // kept in mSearchKey.
            mItems.clear();
            notifyListUpdate();
        }
    }

    @Override
    protected ServicerProfile parseItem(JSONObject jsonItem) {
        ServicerProfile servicerProfile = new ServicerProfile();
        servicerProfile.fromJson(jsonItem);
        // Finds a match only if parseExtension has already stored this user id; otherwise the
        // profile keeps just its own JSON fields.
        MemberInfo user = users.get(servicerProfile.getUserId());
        if (user != null) {
            servicerProfile.copyFrom(user);
        }
        return servicerProfile;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/account/search/teacher";
    }
}
