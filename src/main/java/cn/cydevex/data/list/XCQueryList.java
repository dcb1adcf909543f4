/*
 * A paged list that fills itself by posting a JSON body to a subclass-supplied URL and parsing the
 * reply into mItems. queryMore appends the next page and refresh replaces the whole list; each of
 * them starts doQuery only when no task is running, cancelling a running task of the other mode
 * first. doQuery builds the body through fillXCHeaderInfo and then fillQueryBody, and posts it
 * with PostTask. On finish it hands the reply to handleQuerySuccResult or handleQueryErrorResult,
 * then notifies the finish listeners. The mode flag, the returned offset and the has-more flag are
 * shared state that clear resets.
 */
package cn.cydevex.data.list;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.PostTask;
import com.obvalia.utils.LogEx;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class XCQueryList<T> extends BaseList<T> implements IQueryList {
    /**
     * Reply keys read by handleQuerySuccResult; OFFSET is also the key written into the request
     * body.
     */
    private static String ITEMS,MORE,ENT,OFFSET,EXT;

    static {
        ITEMS = "items";
        MORE = "more";
        ENT = "ent";
        OFFSET = "offset";
        EXT = "ext";
    }
    /**
     * Backing list read by itemAt and itemCount; a successful refresh empties it and a query more
     * appends to it.
     */
    protected final ArrayList<T> mItems = new ArrayList<T>() ;
    private final HashSet<OnQueryFinishListener> mOnQueryFinishListeners = new HashSet<>() ;
    private final HashSet<OnClearListener> mOnClearListeners = new HashSet<>() ;
    /**
     * Set from the reply's "more" field; clear sets it back to false.
     */
    private boolean mRespHasMore;
    /**
     * Mode of the most recently started query: true for query more, false for refresh; read while
     * building the body and while parsing the reply.
     */
    private boolean mIsQueryMore;
    /**
     * Copy of the mode taken when a task finishes; notifyQueryFinish derives its refresh flag from
     * this copy.
     */
    protected boolean mFinishedIsQueryMore;
    /**
     * Offset from the last successful reply, sent as the offset of the next query more.
     */
    protected long mRespOffset;
    /**
     * Non-null from doQuery until the task finishes or is cancelled; queryMore and refresh start a
     * new query only while it is null.
     */
    protected HttpTask mQueryTask;


    public XCQueryList() {

    }

    protected boolean isQueryMore() {
        return mIsQueryMore;
    }

    protected void addToList(T item) {
        mItems.add(item);
    }

    @Override
    public T itemAt(int index) {
        // An index out of range gives null rather than throwing, e.g. itemAt(3) on a list of three
        // items.
        if (index >= 0 && index < mItems.size()) {
            return mItems.get(index);
        }
        return null;
    }

    @Override
    public int itemCount() {
        return mItems.size();
    }

    @Override
    public boolean hasMore() {
        return mRespHasMore;
    }

    @Override
    public void cancelQuery() {
        if (mQueryTask != null) {
            mQueryTask.cancel();
            // Nulling the field lets the next queryMore or refresh start a new task.
            mQueryTask = null;
        }
    }

    public void clear() {
        mIsQueryMore = false;
        // With the offset back at 0, the next queryMore asks for the first page again.
        mRespOffset = 0;
        mRespHasMore = false;
        mItems.clear();
        cancelQuery();
        notifyListUpdate();

        // The listeners are copied so one of them may unregister during its callback without
        // breaking the loop.
        ArrayList<OnClearListener> listeners = new ArrayList<>(mOnClearListeners);
        for (OnClearListener listener : listeners) {
            listener.onClear();
        }
    }

    @Override
    public void queryMore() {
        // A running refresh gives way to query more; if a query more is already running, the task
        // stays set and nothing new starts.
        if (mQueryTask != null && !mIsQueryMore) {
            cancelQuery();
        }

        if (mQueryTask == null) {
            mIsQueryMore = true;
            doQuery();
        }
    }

    @Override
    public void refresh() {
        // Mirror of queryMore: a running query more is cancelled, while a running refresh is kept
        // and no second one starts.
        if (mQueryTask != null && mIsQueryMore) {
            cancelQuery();
        }

        if (mQueryTask == null) {
            mIsQueryMore = false;
            doQuery();
        }
    }

    protected void doQuery() {
        JSONObject jsonData = new JSONObject();
        fillXCHeaderInfo(jsonData);
        // A JSONException while filling the body is only printed, and the request is still sent
        // with whatever fields were put.
        try {
            fillQueryBody(jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = getQueryUrl();
        HttpEngine engine = getHttpEngine();
        mQueryTask = new PostTask(url, engine, jsonData, new HttpTask.Listener() {
            @Override
            public void onTaskFinish(HttpTask task) {
                // The task is cleared and the mode copied before any listener runs, so a listener
                // may start a new query from its callback without losing the mode of this one.
                mQueryTask = null;
                mFinishedIsQueryMore = mIsQueryMore;
                if (task.result.success) {
                    JSONObject jsonData = task.result.data;
                    handleQuerySuccResult(jsonData);
                } else {
                    handleQueryErrorResult(task.result.getErrorMessage());
                }
                // Runs after both success and failure, and passes the error message either way.
                notifyQueryFinish(task.result.success, task.result.getErrorMessage());
            }
        });
        mQueryTask.start();
    }

    protected void notifyQueryFinish(boolean succ, String errorMsg) {
        ArrayList<OnQueryFinishListener> listeners = new ArrayList<>(mOnQueryFinishListeners);
        // Derived from the mode recorded when the query finished, which is the mode that doQuery ran with.
        boolean refresh = mFinishedIsQueryMore != true;
        for (OnQueryFinishListener listener : listeners) {
            listener.onQueryFinish(succ, refresh, errorMsg);
        }
    }

    protected abstract void fillXCHeaderInfo(JSONObject header);
    protected abstract String getQueryUrl();
    protected abstract HttpEngine getHttpEngine();
    protected abstract T parseItem(JSONObject itemJson);
    protected abstract void handleQueryErrorResult(String err);
    protected abstract boolean alreadyContainsItem(T newItem);

    /**
     * Refresh always sends offset 0, while query more sends getQueryMoreOffset; after a reply with
     * offset 40, the next query more body holds "offset":40.
     */
    protected void fillQueryBody(JSONObject jsonBody) throws JSONException {
        jsonBody.put(OFFSET, mIsQueryMore ? getQueryMoreOffset() : 0);
    }

    protected long getQueryMoreOffset() {
        return mRespOffset;
    }

    /**
     * Hook that receives the "ext" object when the reply has one; the default ignores it.
     */
    protected void parseExtension(JSONObject extension) {
    }

    protected void parseNotItemEntityBeforeItems(JSONObject ent) {
    }

    protected void onRefreshClearExtension() {
    }

    /**
     * Parses a successful reply: the ext hook first, then the entity hook, then paging fields,
     * then items, then one list update.
     */
    protected void handleQuerySuccResult(JSONObject jsonData) {
        if (jsonData.has(EXT)) {
            parseExtension(jsonData.optJSONObject(EXT));
        }

        // Old items are removed only once a refresh has succeeded, so a failed refresh leaves the
        // list as it was.
        if (!mIsQueryMore) {
            mItems.clear();
        }

        JSONObject ent = null;
        // Fields may sit under "ent" or at the top level of the reply; either way the hook sees
        // the object that holds them.
        if (jsonData.has(ENT)) {
            ent = jsonData.optJSONObject(ENT);
            parseNotItemEntityBeforeItems(ent);
        } else {
            ent = jsonData;
            parseNotItemEntityBeforeItems(ent);
        }

        // A missing offset reads as 0.
        mRespOffset = ent.optLong(OFFSET);
        // Accepts "more" as 1 or true; "more":1 and "more":true both give true, and "more":0 gives
        // false.
        mRespHasMore = ent.optInt(MORE) == 1 ? true : ent.optBoolean(MORE);
        LogEx.debug("more = " + mRespHasMore);

        JSONArray items = null;
        // Items are looked up under "items", falling back to "list"; if neither is there, nothing
        // is added but listeners are still told.
        if (ent.has(ITEMS)) {
            items = ent.optJSONArray(ITEMS);
        } else {
            items = ent.optJSONArray("list");
        }

        if (items != null) {
            for (int i = 0; i < items.length(); ++i) {
                JSONObject itemJson = items.optJSONObject(i);
                // Entries that are not objects are skipped, as are items that parseItem returns
                // null for or that alreadyContainsItem reports as present.
                if (itemJson != null) {
                    T item = parseItem(itemJson);
                    if (item != null && !alreadyContainsItem(item)) {
                        addToList(item);
                    }
                }
            }
        }

        notifyListUpdate();
    }

    @Override
    public void registerOnQueryFinishListener(OnQueryFinishListener l) {
        // Listeners are kept in a HashSet, so registering the same listener twice leaves one
        // entry.
        mOnQueryFinishListeners.add(l);
    }

    @Override
    public void registerOnClearListener(OnClearListener l) {
        mOnClearListeners.add(l);
    }

    @Override
    public void unregisterOnQueryFinishedListener(OnQueryFinishListener l) {
        mOnQueryFinishListeners.remove(l);
    }

    @Override
    public void unregisterOnClearListener(OnClearListener l) {
        mOnClearListeners.remove(l);
    }
}
