package cn.cydevex.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.cydevex.data.list.BaseList;

import java.util.HashSet;

/**
 * ListView/GridView adapter over a BaseList. It registers on the list when created, refreshes on
 * every list update and forwards the update to extra listeners, until clear() is called.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements BaseList.OnListUpdateListener, Clearable {

    protected final Context context;
    protected final Context mContext;
    protected final BaseList<? extends T> list;
    protected final BaseList<? extends T> mList;

    private final HashSet<BaseList.OnListUpdateListener> updateListeners = new HashSet<>();

    protected String umAnalyticsKey = "";
    protected String umAnalyticsTag = "";

    public BaseListAdapter(Context context, BaseList<? extends T> list) {
        this.context = context;
        this.mContext = context;
        this.list = list;
        this.mList = list;
        if (list != null) {
            list.registerOnListUpdateListener(this);
        }
    }

    /**
     * Builds or rebinds the row for the data item at position; convertView is a recycled row or
     * null.
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return list == null ? 0 : list.itemCount();
    }

    @Override
    public Object getItem(int position) {
        return list.itemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    @Override
    public void onListUpdate() {
        notifyDataSetChanged();
        for (BaseList.OnListUpdateListener listener : new HashSet<>(updateListeners)) {
            listener.onListUpdate();
        }
    }

    public void addUpdateListener(BaseList.OnListUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(BaseList.OnListUpdateListener listener) {
        updateListeners.remove(listener);
    }

    /**
     * The analytics page (key) and event (tag) rows report when they are used.
     */
    public void setUMAnalyticsKeys(String uMAnalyticsKey, String uMAnalyticsTag) {
        this.umAnalyticsKey = uMAnalyticsKey;
        this.umAnalyticsTag = uMAnalyticsTag;
    }

    public void setFilter(String uMAnalyticsKey, String uMAnalyticsTag) {
        setUMAnalyticsKeys(uMAnalyticsKey, uMAnalyticsTag);
    }

    /**
     * After this the adapter receives no further list updates.
     */
    @Override
    public void clear() {
        updateListeners.clear();
        if (list != null) {
            list.unregisterOnListUpdateListener(this);
        }
    }
}
