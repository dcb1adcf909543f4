/*
 * Keeps the recommended-moments feed for the signed-in account and saves its first 50 items and a
 * list of blocked user ids to files for that account. The constructor loads the blocked users,
 * then the cached page, which is fed through the normal query-success path. Queries either put a
 * new batch at the top (refresh) or add one at the bottom (queryMore), and addToList drops
 * duplicates and blocked users. Every notifyListUpdate rewrites the cache file, and an empty items
 * array from the server ends paging for good.
 */
package cn.obvalia.moments.model;

import android.text.TextUtils;

import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐
 */
public class RecommendMomentsList extends PodcastList {

    private static final String K_CACHE_FILE_NAME = "RecommendMomentsList";
    private static final String K_CACHE_SHIDLE_USER_FILE_NAME = "ShidleUser";
    private static final String K_FILE_NAME_SUFFIX = ".dat";
    private static final int K_CACHEED_ITEM_COUNT = 50;

    public RecommendMomentsList() {
        loadShieldUsers();
        // Field initializers run before this body, so shieldUsers and the top-insertion flag are
        // already set when the cached page is parsed.
        loadCache();
    }

    /**
     * The account's user id is part of the name, so user 123 gets "RecommendMomentsList123.dat" in
     * the data directory, and each account has its own cache file.
     */
    private String getCachePath() {
        return PathManager.getInstance().getDataDir()
                + K_CACHE_FILE_NAME
                + AccountHelper.INSTANCE.getAccount2().getUserId()
                + K_FILE_NAME_SUFFIX;
    }

    private String getShieldUserCachePath() {
        return PathManager.getInstance().getDataDir()
                + K_CACHE_SHIDLE_USER_FILE_NAME
                + AccountHelper.INSTANCE.getAccount2().getUserId()
                + K_FILE_NAME_SUFFIX;
    }


    /**
     * A missing or unreadable file gives null and leaves the list empty. Otherwise the stored JSON
     * is handled as if it were a server reply, which is why saveCache writes the same ent/ext
     * layout that parseExtension reads.
     */
    private void loadCache() {
        JSONObject jsonObject = FileEx.readJsonObject(new File(getCachePath()), "GBK");
        if (jsonObject == null) {
            return;
        }
        super.handleQuerySuccResult(jsonObject);
    }

    private void loadShieldUsers() {
        JSONArray jsonArray = FileEx.readJsonArray(new File(getShieldUserCachePath()), "GBK");
        if (jsonArray == null) {
            return;
        }

        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                shieldUsers.add(jsonArray.getLong(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private OnNoMoreMomentsListener mOnNoMoreMomentsListener;

    private void saveCache(ArrayList<Podcast> items) {
        // An empty list deletes the file instead of writing an empty page.
        if (items == null || items.isEmpty()) {
            new File(getCachePath()).delete();
            return;
        }

        ArrayList<Long> userIds = new ArrayList<>();
        JSONObject jsonObject = new JSONObject();

        JSONObject entJson = new JSONObject();
        JSONObject extJson = new JSONObject();

        JSONArray itemsJson = new JSONArray();
        JSONArray usersJson = new JSONArray();
        JSONArray userDescsJson = new JSONArray();

        try {

            for (Podcast podcast : items) {
                // Items with id 0 or with no JSON form are skipped, and their authors are not
                // recorded.
                if (podcast.podcastId() == 0 || podcast.toJson() == null) {
                    continue;
                }

                itemsJson.put(podcast.toJson());

                // userIds makes sure each author's member info and description are written once,
                // however many of their podcasts are cached.
                if (!userIds.contains(podcast.uid())) {
                    if (podcast.memberInfo() != null) {
                        usersJson.put(podcast.memberInfo().toJson());
                    }
                    if (!TextUtils.isEmpty(getUserDesc(podcast.uid()))) {
                        JSONObject obj = new JSONObject();
                        obj.put("uid", podcast.uid());
                        obj.put("desc", getUserDesc(podcast.uid()));
                        userDescsJson.put(obj);
                    }

                    userIds.add(podcast.uid());
                }
            }

            entJson.put(ITEMS, itemsJson);
            extJson.put("users", usersJson);
            extJson.put("userdescs", userDescsJson);
            jsonObject.put("ent", entJson);
            jsonObject.put("ext", extJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FileEx.writeJsonObject(jsonObject, new File(getCachePath()), "GBK");
    }

    private void saveShieldUsers() {
        if (shieldUsers == null || shieldUsers.isEmpty()) {
            new File(getShieldUserCachePath()).delete();
            return;
        }

        FileEx.writeJsonArray(new JSONArray(shieldUsers), new File(getShieldUserCachePath()),
                "GBK");
    }

    public void addShieldUser(Long userId) {
        shieldUsers.add(userId);
        saveShieldUsers();
    }

    private ArrayList<Long> shieldUsers = new ArrayList<>();

    public void setOnNoMoreMomentsListener(OnNoMoreMomentsListener onNoMoreMomentsListener) {
        this.mOnNoMoreMomentsListener = onNoMoreMomentsListener;
    }

    private static final String ITEMS = "items";

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject entJson) {
        // A missing or empty items array marks the end of the feed. Nothing here sets bHasMore
        // back to true, so later hasMore calls keep returning false.
        if (!entJson.has(ITEMS) || entJson.optJSONArray(ITEMS).length() <= 0) {
            bHasMore = false;
            if (mOnNoMoreMomentsListener != null) {
                mOnNoMoreMomentsListener.onNoMoreMoments();
            }
        }
    }

    private boolean bHasMore = true;

    @Override
    public boolean hasMore() {
        return bHasMore;
    }

    @Override
    protected void addToList(Podcast momentsItem) {
        // Duplicates are found with the item's equals, and items from blocked users never enter
        // the list.
        if (mItems.contains(momentsItem) || shieldUsers.contains(momentsItem.uid())) {
            return;
        }

        // In top mode each item goes after the previous one from the same batch, so batch A,B,C
        // added to X,Y gives A,B,C,X,Y and keeps the server order.
        if (bQueryMoreFromTop) {
            mItems.add(mNewItemIndex++, momentsItem);
        } else {
            mItems.add(momentsItem);
        }
    }

    @Override
    public void queryMore() {
        queryMoreFromBottom();
    }


    private int mNewItemIndex = 0;


    @Override
    public void notifyListUpdate() {
        // Only the first 50 items are cached: 80 items save 50, while 10 items save all 10. The
        // sublist is copied before it is saved.
        saveCache(new ArrayList<>(mItems.subList(0, Math.min(mItems.size(), K_CACHEED_ITEM_COUNT))));
        super.notifyListUpdate();
    }

    private boolean bQueryMoreFromTop = true;

    @Override
    protected String getQueryUrlSuffix() {
        return "/kidapi/ugc/live/recomm/poollist";
    }


    public void queryMoreFromBottom() {
        // Resetting the index before each query makes every top batch start at position 0.
        mNewItemIndex = 0;
        bQueryMoreFromTop = false;
        super.queryMore();
    }


    public void queryMoreFromTop() {
        mNewItemIndex = 0;
        bQueryMoreFromTop = true;
        super.queryMore();
    }

    @Override
    public void refresh() {
        queryMoreFromTop();
    }


    public interface OnNoMoreMomentsListener {
        public void onNoMoreMoments();
    }
}
