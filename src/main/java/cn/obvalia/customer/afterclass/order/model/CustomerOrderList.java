/*
 * Loads the current user's orders page by page from the order list endpoint and turns each item
 * entity into an Order. The response of every first-page query is written to a per-user GBK JSON
 * file, except under the untreated filter. The single-argument constructor with the all-orders
 * filter replays that file so the list can show before any network reply. First-page responses
 * also supply two summary counts. Rating and removal change the loaded items in place and notify
 * listeners.
 */
package cn.obvalia.customer.afterclass.order.model;

import com.rendavel.rating.model.Order;
import com.obvalia.account.AccountImpl;
import com.obvalia.talk.baseservice.query.QueryList;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerOrderList extends QueryList<Order> {

    private static final String K_CACHE_FILE_NAME = "MyOrderList.dat";

    public static final int K_FILTER_ALL = 0;
    public static final int K_FILTER_UN_TREATED = 1;

    /**
     * Only a positive value is sent as the owner id in the query body, so the default of -1 leaves
     * it out.
     */
    private long mOwnerId = -1;
    private int mFilter;
    private int unfinishedHomeworkCount;
    private int starAwardForEach;

    public CustomerOrderList(int filter, long ownerId) {
        mFilter = filter;
        mOwnerId = ownerId;
    }

    public CustomerOrderList(int filter) {
        mFilter = filter;
        if (filter == K_FILTER_ALL) {
            // Only the all-orders list restores the cache; other filters start empty until
            // refresh.
            loadCache();
        }
    }

    private String getCachePath() {
        // The user id is part of the file name, so each account reads and writes its own cache
        // file.
        return PathManager.getInstance().getDataDir()
                + AccountImpl.getCurrentInstance().getUserId() + K_CACHE_FILE_NAME;
    }

    private void loadCache() {
        String filePath = getCachePath();
        JSONObject jsonObject = FileEx.readJsonObject(new File(filePath), "GBK");
        if (null == jsonObject) {
            return;
        }
        // Calls the parent directly so the cached JSON is parsed without passing through this
        // class's override, which would write the same data back to disk.
        super.handleQuerySuccResult(jsonObject);
    }

    private void saveCache(JSONObject jsonObject) {
        // The untreated filter never reads, writes or deletes the cache, so its smaller result
        // cannot replace the all-orders copy.
        if (mFilter == K_FILTER_UN_TREATED) {
            return;
        }

        // A null object means the cache is cleared and the file is deleted rather than written
        // empty.
        if (null == jsonObject) {
            File cacheFile = new File(getCachePath());
            cacheFile.delete();
        } else {
            FileEx.writeJsonObject(jsonObject, new File(getCachePath()), "GBK");
        }
    }

    @Override
    public void clear() {
        super.clear();
        // Deleting the file as well keeps a later constructor from restoring items that were just
        // cleared.
        saveCache(null);
    }

    @Override
    protected void fillQueryBody(JSONObject jsonObject) throws JSONException {
        super.fillQueryBody(jsonObject);
        jsonObject.put("filt", mFilter);
        if (mOwnerId > 0) {
            jsonObject.put("touid", mOwnerId);
        }
    }

    public int getStarAwardForEach() {
        return starAwardForEach;
    }

    public int getUnfinishedHomeworkCount() {
        return unfinishedHomeworkCount;
    }

    public void handleOrderRateSucc(long orderId, int score) {
        // Stops at the first order with a matching id; if none matches, nothing changes and no
        // update is sent.
        for (Order order : mItems) {
            if (order.id() == orderId) {
                order.setScore(score);
                notifyListUpdate();
                break;
            }
        }
    }

    @Override
    protected void handleQuerySuccResult(JSONObject result) {
        super.handleQuerySuccResult(result);
        // Later pages are not saved, so the file always holds a first-page response.
        if (!isQueryMore()) {
            saveCache(result);
        }
    }

    @Override
    protected void parseNotItemEntityBeforeItems(JSONObject entity) {
        super.parseNotItemEntityBeforeItems(entity);

        if (!isQueryMore()) {
            // optInt yields 0 when a key is missing, so both counts fall back to zero.
            unfinishedHomeworkCount = entity.optInt("unfinishworksum");
            starAwardForEach = entity.optInt("starcn");
        }
    }

    @Override
    public void refresh() {
        // Guest accounts never start a query, so their list keeps whatever it already holds.
        if (!AccountImpl.getCurrentInstance().isGuest()) {
            super.refresh();
        }
    }

    public void reload() {
        clear();
        refresh();
    }

    public void removeOrder(Order order) {
        mItems.remove(order);
        notifyListUpdate();
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/order/getmylist/v2";
    }

    @Override
    protected Order parseItem(JSONObject itemEntity) {
        return new Order().parse(itemEntity);
    }
}
