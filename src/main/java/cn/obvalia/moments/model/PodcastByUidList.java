/*
 * Keeps the posts of one user from "/kidapi/ugc/live/get", sending the user id as owner with
 * filter 1. The constructor replays a cache file for that user, and each first-page response
 * rewrites it. parseExtension stores member records and the label-name table that parseItem uses
 * to attach the author and the activity name. getMyNewsList hands out one shared instance for the
 * account signed in on its first call, and reload points that instance at the current account.
 */
package cn.obvalia.moments.model;

import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户个人的Podcast 集合
 */
public class PodcastByUidList extends BaseMomentList {

    /**
     * Created once and never replaced, so it keeps the first user's id until reload is called.
     */
    private static PodcastByUidList sNewsList;

    private final static String K_CACHE_FILE_NAME = "MyPodcastList";
    protected long mUid;
    /**
     * Never cleared, so member records from earlier responses, and from earlier users, stay
     * available to parseItem.
     */
    private final HashMap<Long, MemberInfo> users = new HashMap<>();
    private JSONObject topicListJson = new JSONObject();

    public PodcastByUidList(long uid) {
        mUid = uid;
        loadCache();
    }

    private String getCachePath() {
        return PathManager.getInstance().getSaveDir() +
                K_CACHE_FILE_NAME + mUid + ".dat";
    }

    public static PodcastByUidList getMyNewsList() {
        if (null == sNewsList) {
            sNewsList = new PodcastByUidList(AccountImpl.getCurrentInstance().getUserId());
        }
        return sNewsList;
    }

    private void loadCache() {
        JSONObject jsonObject = FileEx.readJsonObject(
                new File(getCachePath()), "GBK");
        if (null == jsonObject) {
            return;
        }
        // The parent handler is called directly, so replaying the cache does not rewrite the file.
        super.handleQuerySuccResult(jsonObject);
    }

    private void saveCache(JSONObject jsonObject) {
        if (null == jsonObject) {
            new File(getCachePath()).delete();
        } else {
            FileEx.writeJsonObject(jsonObject, new File(getCachePath()), "GBK");
        }
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        jsonObject.put("owner", mUid);
        jsonObject.put("filter", 1);
    }

    @Override
    protected void handleQuerySuccResult(JSONObject jsonObject) {
        super.handleQuerySuccResult(jsonObject);
        if (!isQueryMore()) {
            saveCache(jsonObject);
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
        topicListJson = jsonObject.optJSONObject("labelinfos");
    }

    public void reload() {
        // The cache path is built from mUid, so from here on it points at the new account's file.
        // A refresh is started only for a guest account; for any other account, no query is
        // started here.
        clear();
        mUid = AccountHelper.INSTANCE.getAccount2().getUserId();
        if (AccountHelper.INSTANCE.getAccount2().isGuest()) {
            refresh();
        }
    }

    @Override
    protected Podcast parseItem(JSONObject jsonObject) {
        Podcast p = new Podcast().parse(jsonObject);
        MemberInfo member = users.get(p.uid());
        p.setMemberInfo(member);
        // Activity 15 is named from key "15", and activity 0 is never named. The table may be null
        // when the response had no "labelinfos".
        if (p.getActivity() != 0 && null != topicListJson && topicListJson.has("" + p.getActivity())) {
            p.setActivityName(topicListJson.optString("" + p.getActivity()));
        }
        return p;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/kidapi/ugc/live/get";
    }
}
