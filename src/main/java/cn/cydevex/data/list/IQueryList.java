/*
 * Contract for a list filled by queries: paging with queryMore, reloading with refresh,
 * cancelling, and listeners told when a query ends (success, whether it was a refresh, error text)
 * or when the list is cleared.
 */
package cn.cydevex.data.list;

public interface IQueryList {
     interface OnQueryFinishListener {
        void onQueryFinish(boolean succ, boolean refresh, String errorMsg);
    }
     interface OnClearListener {
        void onClear();
    }
    boolean hasMore();
    void cancelQuery();
    void queryMore();
    void refresh();
    void registerOnQueryFinishListener(OnQueryFinishListener l);
    void registerOnClearListener(OnClearListener l);
    void unregisterOnQueryFinishedListener(OnQueryFinishListener l);
    void unregisterOnClearListener(OnClearListener l);
    void unregisterOnListUpdateListener(BaseList.OnListUpdateListener l);
}
