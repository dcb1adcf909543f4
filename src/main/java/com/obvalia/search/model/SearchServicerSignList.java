/*
 * Searches service providers for signing at a fixed endpoint and returns each result item as a
 * ServicerProfile. Each response's "users" array is parsed into profiles keyed by user id, and
 * each result item is completed from the matching entry. setKey starts a new query or clears the
 * list for an empty key. handleOutSideQueryResult runs a response fetched elsewhere through the
 * same path.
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

public class SearchServicerSignList extends QueryList<ServicerProfile> {

    private String mSearchKey;

    /**
     * Keyed by user id and kept across responses; a repeated id is overwritten by the later entry.
     */
    private final HashMap<Long, ServicerProfile> users;

    public SearchServicerSignList() {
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
        // Clearing first makes the outside response replace the list rather than append to it.
        mItems.clear();
        handleQuerySuccResult(data);
    }

    @Override
    protected void parseExtension(JSONObject data) {
        JSONArray userList = data.optJSONArray("users");
        if (userList != null && userList.length() > 0) {
            for (int i = 0; i < userList.length(); i++) {
                // Each "users" entry is parsed as a ServicerProfile and stored under its user id
                // for parseItem to find.
                MemberInfo member = new ServicerProfile().fromJson(userList.optJSONObject(i));
                ((HashMap) users).put(member.getUserId(), member);
            }
        }
    }

    public void setKey(String key) {
        if (!TextUtils.isEmpty(key)) {
            mSearchKey = key;
            // A non-empty key is stored and a new query is started.
            refresh();
        } else {
            // An empty or null key clears the items and notifies listeners without a request, and
            // mSearchKey keeps its previous value.
            mItems.clear();
            notifyListUpdate();
        }
    }

    @Override
    protected ServicerProfile parseItem(JSONObject jsonItem) {
        ServicerProfile servicerProfile = new ServicerProfile();
        servicerProfile.fromJson(jsonItem);
        // If no entry for this user id has been stored yet, the profile keeps only the fields from
        // its own item.
        MemberInfo user = users.get(servicerProfile.getUserId());
        if (user != null) {
            servicerProfile.copyFrom(user);
        }
        return servicerProfile;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/account/search/teacher/forsign";
    }
}
