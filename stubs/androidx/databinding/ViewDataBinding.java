// Stand-in for the AndroidX data-binding runtime (not served on Maven Central): the base class of
// the generated *Binding/*BindingImpl classes. It finds the layout's views by their tags and ids
// (mapBindings), keeps the binding on its root views (setRootTag/getBinding), runs pending
// bindings on executePendingBindings or on a post to the root view, and observes LiveData
// variables for the lifecycle owner.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

public abstract class ViewDataBinding extends BaseObservable {

    /**
     * Included bound layouts of a layout. No layout of the app includes a bound layout, so the
     * generated classes always pass null and mapBindings does not look into it.
     */
    public static class IncludedLayouts {
    }

    /**
     * Keyed view tag holding a root view's binding (the plain tag holds the layout tag). setTag
     * wants an app-package key; resource type 0xff is one aapt never gives out.
     */
    private static final int BINDING_TAG_KEY = 0x7fff0001;

    private static final String LAYOUT_TAG_PREFIX = "layout";
    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    private final DataBindingComponent mBindingComponent;
    /** LiveData registered per local field id (the generated classes' updateLiveDataRegistration ids). */
    private final LiveData<?>[] mLiveData;
    private final Observer<Object>[] mLiveDataObservers;

    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private LifecycleOwner mLifecycleOwner;
    private LifecycleEventObserver mStartObserver;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    @SuppressWarnings("unchecked")
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = (DataBindingComponent) bindingComponent;
        mRoot = root;
        mLiveData = new LiveData<?>[localFieldCount];
        mLiveDataObservers = new Observer[localFieldCount];
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    /**
     * Applies the pending changes to the views. Bindings of layouts with nothing to bind (six in
     * com.rendavel.profile.databinding) leave it out, so by default it does nothing.
     */
    protected void executeBindings() {
    }

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Runs the pending bindings now, on the calling thread. */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            // A change made while binding: bind again afterwards.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /**
     * Schedules executePendingBindings once on the root view's next message (the view's queue runs
     * when it is attached). With a lifecycle owner that is not started yet, binding waits for its
     * ON_START.
     */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        if (mLifecycleOwner != null
                && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        mRoot.post(mRebindRunnable);
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** Sets the owner that LiveData variables are observed for; bindings wait until it is started. */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mStartObserver);
            for (int i = 0; i < mLiveData.length; i++) {
                if (mLiveData[i] != null && mLiveDataObservers[i] != null) {
                    mLiveData[i].removeObserver(mLiveDataObservers[i]);
                }
            }
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mStartObserver == null) {
                mStartObserver = (source, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        boolean pending;
                        synchronized (ViewDataBinding.this) {
                            pending = mPendingRebind;
                        }
                        if (pending) {
                            mRebindRunnable.run();
                        }
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mStartObserver);
            for (int i = 0; i < mLiveData.length; i++) {
                if (mLiveData[i] != null) {
                    observeLiveData(i);
                }
            }
        } else {
            boolean pending;
            synchronized (this) {
                pending = mPendingRebind;
            }
            if (pending) {
                // A rebind held back for the old owner's start goes ahead now.
                mRoot.post(mRebindRunnable);
            }
        }
    }

    /**
     * Observes {@code liveData} as local field {@code localFieldId}; a new value reaches
     * onFieldChange(localFieldId, liveData, 0 = BR._all) and rebinds. Observing needs a lifecycle
     * owner; without one the LiveData is kept and observed once setLifecycleOwner is called.
     * Returns whether the registration changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        LiveData<?> old = mLiveData[localFieldId];
        if (old == liveData) {
            return false;
        }
        if (old != null && mLiveDataObservers[localFieldId] != null) {
            old.removeObserver(mLiveDataObservers[localFieldId]);
        }
        mLiveData[localFieldId] = liveData;
        mLiveDataObservers[localFieldId] = null;
        if (liveData != null && mLifecycleOwner != null) {
            observeLiveData(localFieldId);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void observeLiveData(final int localFieldId) {
        final LiveData<Object> liveData = (LiveData<Object>) mLiveData[localFieldId];
        if (mLiveDataObservers[localFieldId] != null) {
            liveData.removeObserver(mLiveDataObservers[localFieldId]);
        }
        Observer<Object> observer = value -> {
            if (mLiveData[localFieldId] == liveData && onFieldChange(localFieldId, liveData, 0)) {
                requestRebind();
            }
        };
        mLiveDataObservers[localFieldId] = observer;
        liveData.observe(mLifecycleOwner, observer);
    }

    /** Remembers this binding as the binding of {@code view}, for DataBindingUtil.getBinding. */
    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            setRootTag(view);
        }
    }

    static ViewDataBinding getBinding(View view) {
        if (view == null) {
            return null;
        }
        Object binding = view.getTag(BINDING_TAG_KEY);
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Collects the views of a layout into an array of {@code numBindings} slots: a root whose tag
     * is "layout/name_N" (or "layout-xxx/name_N") goes to slot N, a view tagged "binding_N" to
     * slot N, and any other view whose id is a key of {@code viewsWithIds} to the slot mapped to
     * it. The first view found for a slot keeps it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapBindings(root, bindings, viewsWithIds, true);
        }
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
            boolean isRoot) {
        if (!isRoot && getBinding(view) != null) {
            // The root of a layout already bound on its own.
            return;
        }
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith(LAYOUT_TAG_PREFIX)) {
                int underscore = text.lastIndexOf('_');
                index = underscore < 0 ? 0 : parseIndex(text, underscore + 1);
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                index = parseIndex(text, BINDING_TAG_PREFIX.length());
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    private static int parseIndex(String text, int start) {
        try {
            return Integer.parseInt(text.substring(start));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
