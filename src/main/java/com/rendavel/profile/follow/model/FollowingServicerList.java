/*
 * Queries the members an owner follows in the category given at construction, and turns each item
 * into a ServicerProfile. The category and the build type together pick both the endpoint and the
 * extension layout. For category 2 outside the special build, the teacher endpoint is used and
 * profiles come from "userinfos". Otherwise the live endpoint is used, and members and their view
 * data come from "users" and "userviews". parseItem joins each item's uid with these uid-keyed
 * tables.
 */
package com.rendavel.profile.follow.model;

import android.util.LongSparseArray;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.talk.profile.profile.UserViews;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowingServicerList extends QueryList<ServicerProfile> {
    private final long mOwnerId;
    private final int mFollowingCate;
    private final LongSparseArray<MemberInfo> users = new LongSparseArray<>();
    private final LongSparseArray<UserViews> views = new LongSparseArray<>();

    public FollowingServicerList(long ownerId, int followingType) {
        mOwnerId = ownerId;
        mFollowingCate = followingType;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("owner", mOwnerId);
        body.put("fcate", mFollowingCate);
        // Only category 2 also asks for "isallkid".
        if (mFollowingCate == 2) {
            body.put("isallkid", true);
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        // This condition must match the one in parseExtension, because the endpoint chosen here
        // decides which extension layout arrives.
        if (mFollowingCate != 2 || BaseApp.isSpecialBuild()) {
            return "/ugc/live/follow/list";
        } else {
            return "/teacherapi/teachermg/follow/teachers/get";
        }
    }

    @Override
    protected void parseExtension(JSONObject extension) {
        if (mFollowingCate != 2 || BaseApp.isSpecialBuild()) {
            JSONArray users = extension.optJSONArray("users");
            if (null != users && users.length() > 0) {
                for (int i = 0; i < users.length(); ++i) {
                    MemberInfo info = new MemberInfo().fromJson(users.optJSONObject(i));
                    this.users.put(info.getUserId(), info);
                }
            }

            JSONArray views = extension.optJSONArray("userviews");
            if (null != views && views.length() > 0) {
                for (int i = 0; i < views.length(); ++i) {
                    UserViews v = new UserViews().parseJson(views.optJSONObject(i));
                    this.views.put(v.getUid(), v);
                }
            }
        } else {
            JSONArray users = extension.optJSONArray("userinfos");
            if (null != users && users.length() > 0) {
                for (int i = 0; i < users.length(); ++i) {
                    // Stored as ServicerProfile objects under the MemberInfo type, so one table
                    // serves both branches.
                    MemberInfo info = new ServicerProfile().fromJson(users.optJSONObject(i));
                    this.users.put(info.getUserId(), info);
                }
            }
        }
    }

    @Override
    protected ServicerProfile parseItem(JSONObject jsonObject) {
        // LongSparseArray.get returns null for a uid absent from the table.
        ServicerProfile profile = new ServicerProfile(users.get(jsonObject.optLong("uid")));
        // View data is applied only outside category 2 and only to a nonzero user id; for category
        // 2 under the special build the views table is filled but not read here.
        if (profile.getUserId() != 0 && mFollowingCate != 2) {
            profile.applyUserViews(views.get(profile.getUserId()));
        }
        return profile;
    }
}
