/*
 * Holds the fans' podcast feed from "/kidapi/ugc/live/getfans", requested with filter 2 added to
 * the parent PodcastList body. The constructor replays a cache file for the current account, and
 * each first-page response rewrites that file. parseItem drops an incoming entry whose podcast id
 * matches the current first item.
 */
package cn.obvalia.moments.model;

import androidx.annotation.Nullable;

import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FansPodcastList extends PodcastList {

    /**
     * 缓存文件名
     */
    private final static String K_CACHE_FILE_NAME = "FansPodcastList";

    public FansPodcastList() {
        loadCache();
    }

    private String getCachePath() {
        // The account's user id is read on every call, so after an account switch the same object
        // reads and writes a different file. For example, user 1001 gives the save dir followed by
        // "FansPodcastList1001.dat".
        return PathManager.getInstance().getSaveDir() +
                K_CACHE_FILE_NAME + AccountHelper.INSTANCE.getAccount2().getUserId() + ".dat";
    }

    private void loadCache() {
        JSONObject jsonObject = FileEx.readJsonObject(
                new File(getCachePath()), "GBK");
        if (null == jsonObject) {
            return;
        }
        // The parent handler is called directly, so loading the cache does not save it again.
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
        jsonObject.put("filter", 2);
    }

    @Override
    protected void handleQuerySuccResult(JSONObject jsonObject) {
        super.handleQuerySuccResult(jsonObject);
        if (!isQueryMore()) {
            saveCache(jsonObject);
        }
    }

    /**
     * 与列表首项重复时返回 null
     */
    @Nullable
    @Override
    protected Podcast parseItem(JSONObject jsonObject) {
        Podcast podcast = super.parseItem(jsonObject);
        if (mItems.isEmpty()) {
            return podcast;
        } else {
            Podcast first = mItems.get(0);
            // Only the head is compared. With head id 7, an incoming id 7 yields null, while a
            // copy of any later item is kept.
            if (podcast.podcastId() == first.podcastId()) {
                return null;
            } else {
                return podcast;
            }
        }
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/kidapi/ugc/live/getfans";
    }
}
