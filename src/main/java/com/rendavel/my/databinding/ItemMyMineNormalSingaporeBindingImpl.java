/*
 * Binds one row of the "my" list to a MineNormalModel and an ItemClickPresenter. Each setter marks
 * a dirty bit and asks for a rebind. executeBindings takes and clears the bits under the lock,
 * then updates only what those bits reach: the title for the model, and the root's click listener
 * on a full invalidation. A tap on the root comes back with source id 1 and goes to the presenter
 * with the model set at that moment.
 */
package com.rendavel.my.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.my.BR;
import com.rendavel.my.R;
import com.rendavel.my.generated.callback.OnClickListener;

public class ItemMyMineNormalSingaporeBindingImpl extends ItemMyMineNormalSingaporeBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // ivIcon and divider are found by id, in slots 2 and 3; the root and titleText take slots
        // 0 and 1.
        sViewsWithIds.put(R.id.ivIcon, 2);
        sViewsWithIds.put(R.id.divider, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemMyMineNormalSingaporeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root, titleText, ivIcon and divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMyMineNormalSingaporeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order divider, ivIcon, titleText must match the superclass constructor.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // The tags on the root and titleText are cleared once the views have been mapped.
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        // Starts the first pass, which writes the title and attaches the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces the initial all-ones value. 0x4 alone still reaches every
                // view, since the title test masks 0x5 and the listener test masks 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids leave the binding unchanged and return false, so the caller learns that this
        // layout lacks the variable; for example, BR.posterId gives false here.
        boolean variableSet = true;
        if (BR.modelId == variableId) {
            setModel((com.rendavel.my.adapter.MineNormalModel) variable);
        }
        else if (BR.presenterId == variableId) {
            setPresenter((com.obvalia.talk.baseui.databinding.ItemClickPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable com.rendavel.my.adapter.MineNormalModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.modelId);
        super.requestRebind();
    }
    public void setPresenter(@Nullable com.obvalia.talk.baseui.databinding.ItemClickPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // No test in executeBindings checks 0x2, so a new presenter changes no view; it is
            // read only when a click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenterId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding tracks no observable fields (the field count is 0), so a field change never
        // causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass leaves its
        // bit for the next pass instead of losing it.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rendavel.my.adapter.MineNormalModel model = this.model;
        java.lang.String modelTitle = null;

        // 0x5 means the model changed or everything is invalid. A null model gives no title.
        if ((dirtyFlags & 0x5L) != 0) {
            if (model != null) {
                // read model.title
                modelTitle = model.getTitle();
            }
        }
        // Example: setModel after the first pass leaves 0x1. 0x1 & 0x5 is nonzero, so the title is
        // written; 0x1 & 0x4 is zero, so the listener is not set again.
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.b(this.titleText, modelTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on a full invalidation.
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter = this.presenter;
        // The model is read at click time and may be null, in which case the presenter receives
        // null.
        com.rendavel.my.adapter.MineNormalModel model = this.model;
        if (presenter != null) {
            presenter.onItemClick(callbackArg_0, model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): presenter
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
