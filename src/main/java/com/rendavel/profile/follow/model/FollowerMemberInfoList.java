/*
 * Loads a member list for the owner id given at construction. Member records arrive in the
 * extension's "users" array, and each item refers to one of them by uid. parseExtension fills a
 * uid-keyed map, and parseItem pushes the item's follow flag into FollowManager and returns the
 * matching member.
 */
package com.rendavel.profile.follow.model;

import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.util.MemberInfoList;
import com.obvalia.talk.profile.follow.FollowManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowerMemberInfoList extends MemberInfoList {
    private static final String IS_FOLLOW = "isfollow";
    private static final String UID = "uid";
    /**
     * Never cleared, so records from earlier responses stay; a repeated user id keeps the last
     * record parsed.
     */
    private final HashMap<Long, MemberInfo> users = new HashMap<>();
    private final long mOwnerId;

    public FollowerMemberInfoList(long ownerId, String queryUrlSuffix) {
        super(queryUrlSuffix);
        mOwnerId = ownerId;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("owner", mOwnerId);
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

    @Override
    protected MemberInfo parseItem(JSONObject userInfo) {
        // Only items that carry the flag update FollowManager; other items leave its state
        // untouched.
        if(userInfo.has(IS_FOLLOW)) {
            FollowManager.getInstance().setFollowed(userInfo.optLong(UID),
                    userInfo.optBoolean(IS_FOLLOW));
        }
        // Gives null when the uid has no record in the map.
        return users.get(userInfo.optLong(UID));
    }
}
