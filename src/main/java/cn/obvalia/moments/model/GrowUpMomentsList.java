/*
 * Fetches the moments feed for one label from "/kidapi/ugc/live/recomm/honor/list", sending the
 * label id as "activity". parseExtension stores the response's member records and its label-name
 * table. parseItem then attaches the member and the label name to each Podcast and pushes its
 * follow state into the shared FollowManager.
 */
package cn.obvalia.moments.model;

import androidx.collection.LongSparseArray;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.profile.follow.FollowManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长瞬间
 */
public class GrowUpMomentsList extends BaseMomentList {

    private final LongSparseArray<MemberInfo> users = new LongSparseArray<>();
    private JSONObject topicListJson = new JSONObject();

    /**
     * The no-argument constructor leaves this at 0, and 0 is then sent as the activity.
     */
    long labelId;

    public GrowUpMomentsList(long id) {
        this.labelId = id;
    }

    public GrowUpMomentsList() {

    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        jsonObject.put("activity", labelId);
        // Global builds also send a one-element busstypeList holding 0.
        if (BaseApp.isGlobalBuild()) {
            JSONArray busstypeList = new JSONArray();
            busstypeList.put(0);
            jsonObject.put("busstypeList", busstypeList);

        }
    }

    @Override
    protected void parseExtension(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("users");
        if (null != array) {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    MemberInfo member = new MemberInfo().fromJson(array.optJSONObject(i));
                    users.put(member.getUserId(), member);
                }
            }
        }
        // Replaced on every response, and null when "labelinfos" is absent, which is why parseItem
        // checks it for null.
        topicListJson = jsonObject.optJSONObject("labelinfos");
    }

    @Override
    protected Podcast parseItem(JSONObject jsonObject) {
        Podcast p = new Podcast().parse(jsonObject);
        MemberInfo member = users.get(p.uid());
        p.setMemberInfo(member);
        // The table is keyed by the activity id as a string, so activity 15 looks up "15".
        // Activity 0 is never given a name.
        if (p.getActivity() != 0 && null != topicListJson && topicListJson.has("" + p.getActivity())) {
            p.setActivityName(topicListJson.optString("" + p.getActivity()));
        }
        if (null != p.memberInfo()) {
            // Follow state is pushed only when a member was found for the post's uid.
            FollowManager.getInstance().setFollowed(p.memberInfo().getUserId(), p.isFollowed());
        }
        return p;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/kidapi/ugc/live/recomm/honor/list";
    }
}
