package cn.cydevex.data.list;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A read-only list of items that tells its listeners when its content changed. Subclasses hold
 * the items (itemAt / itemCount) and call notifyListUpdate after each change.
 */
public abstract class BaseList<T> {

    public interface OnListUpdateListener {
        void onListUpdate();
    }

    private final CopyOnWriteArrayList<OnListUpdateListener> updateListeners = new CopyOnWriteArrayList<>();

    public abstract T itemAt(int index);

    public abstract int itemCount();

    public boolean isEmpty() {
        return itemCount() == 0;
    }

    /**
     * A copy of the current items.
     */
    public ArrayList<T> getAllItems() {
        int count = itemCount();
        ArrayList<T> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            items.add(itemAt(i));
        }
        return items;
    }

    /**
     * A listener is registered once, however often it is passed.
     */
    public void registerOnListUpdateListener(OnListUpdateListener listener) {
        if (listener != null) {
            updateListeners.addIfAbsent(listener);
        }
    }

    public void unregisterOnListUpdateListener(OnListUpdateListener listener) {
        updateListeners.remove(listener);
    }

    protected void notifyListUpdate() {
        for (OnListUpdateListener listener : updateListeners) {
            listener.onListUpdate();
        }
    }
}
