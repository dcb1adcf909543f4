/*
 * Lists the likes on one post from "/ugc/live/like/list", sending the post id as "lid", plus a
 * limit when setmLimit gave a positive one. Member records in the response go to the shared
 * MemberInfoManager instead of a local map. parseItem attaches no member to the PodcastLike it
 * builds.
 */
package cn.obvalia.moments.model;

import cn.weldalor.im.chat.MemberInfoManager;

import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PodcastLikeList extends QueryList<PodcastLike> {
    private long mPodcastId;
    private int mLimit;

    public PodcastLikeList(long podcastId) {
        mPodcastId = podcastId;
        mLimit = 0;
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        jsonObject.put("lid", mPodcastId);
        // A limit of zero or below leaves the key out.
        if (mLimit > 0) {
            jsonObject.put("limit", mLimit);
        }
    }

    @Override
    protected void parseExtension(JSONObject jsonObject) {

        JSONArray array = jsonObject.optJSONArray("users");
        if (null != array) {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    MemberInfo memberInfo = new MemberInfo().fromJson(array.optJSONObject(i));

                    // Every array entry, repeats included, goes through updateFromServer with one
                    // call each.
                    MemberInfoManager.getInstance().updateFromServer(memberInfo);

                }
            }
        }
    }

    public void setmLimit(int limit) {
        this.mLimit = limit;
    }

    @Override
    protected PodcastLike parseItem(JSONObject jsonObject) {
        return new PodcastLike().parse(jsonObject);
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/live/like/list";
    }
}
