/*
 * Binding for item_my_mine_normal that shows a model's title, shows or hides the badge from the
 * model's showStarNotice, and forwards root clicks to a presenter. The setters mark dirty bits and
 * request a rebind. executeBindings takes and clears those bits and rewrites only what they cover.
 * The click listener is built once in the constructor, attached on full invalidation, and reads
 * presenter and model at click time.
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

public class ItemMyMineNormalBindingImpl extends ItemMyMineNormalBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only ivIcon (slot 3) is listed. mapBindings also fills slots 0 to 2 (root, title,
        // badge), which gives the 4 slots below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivIcon, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemMyMineNormalBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMyMineNormalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order ivIcon, ivBadge, titleText, which is slots 3, 2,
        // 1.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // ivBadge, the root and titleText are written by executeBindings, so their tags are
        // cleared after mapping; ivIcon keeps its tag.
        this.ivBadge.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Assigns 0x4, which both masks below include, so the next pass sets the badge, the title and
     * the listener.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Routes by BR id to the matching setter. Any other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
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

    /**
     * Sets bit 0x1, which mask 0x5 covers, so the badge and title are rewritten on the next pass.
     */
    public void setModel(@Nullable com.rendavel.my.adapter.MineNormalModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.modelId);
        super.requestRebind();
    }
    /**
     * Sets bit 0x2, which no mask in executeBindings contains, so the new presenter is used from
     * the next click.
     */
    public void setPresenter(@Nullable com.obvalia.talk.baseui.databinding.ItemClickPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.presenterId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so bits set during this pass survive for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rendavel.my.adapter.MineNormalModel model = this.model;
        boolean modelShowStarNotice = false;
        java.lang.String modelTitle = null;
        int modelShowStarNoticeVisibility = 0;

        if ((dirtyFlags & 0x5L) != 0) {


            // With a null model, showStarNotice stays false and the title stays null, so the badge
            // ends up GONE and null is passed for the title.
            if (model != null) {
                // read model.showStarNotice
                modelShowStarNotice = model.getShowStarNotice();
                // read model.title
                modelTitle = model.getTitle();
            }
            if ((dirtyFlags & 0x5L) != 0) {
                if(modelShowStarNotice) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read model.showStarNotice ? View.VISIBLE : View.GONE
                modelShowStarNoticeVisibility = modelShowStarNotice ? View.VISIBLE : View.GONE;
        }
        // Example: setModel with showStarNotice true gives flags 0x1. Since 0x1 & 0x5 is nonzero,
        // ivBadge becomes VISIBLE; since 0x1 & 0x4 is 0, the listener is not touched.
        if ((dirtyFlags & 0x5L) != 0) {
            this.ivBadge.setVisibility(modelShowStarNoticeVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.b(this.titleText, modelTitle);
        }
        // mCallback1 never changes, so it is attached only when everything is invalidated.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }

    /**
     * The current model, possibly null, is passed as the clicked item; with no presenter the click
     * is ignored.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter = this.presenter;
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
        flag 3 (0x8L): model.showStarNotice is false
        flag 4 (0x10L): model.showStarNotice is true
    flag mapping end*/
}
