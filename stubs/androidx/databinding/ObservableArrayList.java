// Stand-in for the AndroidX data-binding runtime (not served on Maven Central): an ArrayList that
// tells its list callbacks which range was inserted, changed or removed.
package androidx.databinding;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Each mutating override first runs the ArrayList method. Then, once a callback has been added, it
 * passes a kind code and an int array {start, count} to the CallbackRegistry, whose notifier turns
 * them into onItemRangeInserted, Changed or Removed. Clearing an empty list or adding an empty
 * collection sends nothing, and remove(Object) reports through remove(int).
 */
public class ObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {

    private static final int CHANGED = 1;
    private static final int INSERTED = 2;
    private static final int REMOVED = 3;

    private transient CallbackRegistry<OnListChangedCallback, ObservableList, int[]> mListeners;

    public ObservableArrayList() {
    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback listener) {
        if (mListeners == null) {
            mListeners = new CallbackRegistry<>(
                    new CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void onNotifyCallback(OnListChangedCallback callback,
                                ObservableList sender, int kind, int[] range) {
                            switch (kind) {
                                case CHANGED:
                                    callback.onItemRangeChanged(sender, range[0], range[1]);
                                    break;
                                case INSERTED:
                                    callback.onItemRangeInserted(sender, range[0], range[1]);
                                    break;
                                case REMOVED:
                                    callback.onItemRangeRemoved(sender, range[0], range[1]);
                                    break;
                                default:
                                    callback.onChanged(sender);
                                    break;
                            }
                        }
                    });
        }
        mListeners.add(listener);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        notify(INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public void add(int index, T object) {
        super.add(index, object);
        notify(INSERTED, index, 1);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        int oldSize = size();
        boolean added = super.addAll(collection);
        if (added) {
            notify(INSERTED, oldSize, size() - oldSize);
        }
        return added;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean added = super.addAll(index, collection);
        if (added) {
            notify(INSERTED, index, collection.size());
        }
        return added;
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        if (oldSize != 0) {
            notify(REMOVED, 0, oldSize);
        }
    }

    @Override
    public T remove(int index) {
        T removed = super.remove(index);
        notify(REMOVED, index, 1);
        return removed;
    }

    @Override
    public boolean remove(Object object) {
        int index = indexOf(object);
        if (index < 0) {
            return false;
        }
        remove(index);
        return true;
    }

    @Override
    public T set(int index, T object) {
        T old = super.set(index, object);
        notify(CHANGED, index, 1);
        return old;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
        notify(REMOVED, fromIndex, toIndex - fromIndex);
    }

    private void notify(int kind, int start, int count) {
        if (mListeners != null) {
            mListeners.notifyCallbacks(this, kind, new int[] {start, count});
        }
    }
}
