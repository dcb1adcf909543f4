/*
 * Parses pages of podcast items and attaches side data sent with them. parseExtension fills a user
 * map, a user-description map and a topic-name table from the extension object. parseItem then
 * reads these to attach each item's member info and to fill in a missing activity name, so it
 * depends on parseExtension having already run for the same response. The maps are never cleared
 * here, so entries pile up across pages, and a later entry for the same user id replaces the
 * earlier one.
 */
package cn.obvalia.moments.model;

import android.text.TextUtils;

import com.obvalia.image.MemberInfo;
import com.obvalia.talk.profile.follow.FollowManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说说列表
 */
abstract public class PodcastList extends BaseMomentList {
    private HashMap<Long, MemberInfo> users = new HashMap<>();
    private HashMap<Long, String> userDesc = new HashMap<>();

    /**
     * Replaced on every parse by whatever "labelinfos" holds, which is null when the key is
     * absent; parseItem checks for null before using it.
     */
    private JSONObject topicListJson = new JSONObject();

    public String getUserDesc(long userId) {
        return userDesc.get(userId);
    }

    @Override
    protected void parseExtension(JSONObject extJson) {
        JSONArray userArray = extJson.optJSONArray("users");
        if (userArray != null && userArray.length() > 0) {
            for (int i = 0; i < userArray.length(); i++) {
                MemberInfo memberInfo = new MemberInfo().fromJson(userArray.optJSONObject(i));
                users.put(memberInfo.getUserId(), memberInfo);
            }
        }

        JSONArray userDescArray = extJson.optJSONArray("userdescs");
        if (userDescArray != null && userDescArray.length() > 0) {
            for (int i = 0; i < userDescArray.length(); i++) {
                JSONObject obj = userDescArray.optJSONObject(i);
                if (obj != null) {
                    userDesc.put(obj.optLong("uid"), obj.optString("desc"));
                }
            }
        }

        topicListJson = extJson.optJSONObject("labelinfos");
    }

    @Override
    protected Podcast parseItem(JSONObject itemJson) {
        Podcast momentsItem = new Podcast().parse(itemJson);
        momentsItem.setMemberInfo(users.get(momentsItem.uid()));

        // Only fills in a name that is missing. The activity id is turned into a string key, so
        // activity 42 is looked up as "42".
        if (TextUtils.isEmpty(momentsItem.getActivityName())
                && momentsItem.getActivity() != 0
                && topicListJson != null
                && topicListJson.has(momentsItem.getActivity() + "")) {
            momentsItem.setActivityName(topicListJson.optString("" + momentsItem.getActivity()));
        }

        if (momentsItem.memberInfo() != null) {
            // Copies the item's follow flag into the shared follow state for its author.
            FollowManager.getInstance().setFollowed(momentsItem.memberInfo().getUserId(), momentsItem.isFollowed());
        }

        return momentsItem;
    }
}
