/*
 * Binds one row of the "my" list to a Poster and an ItemClickPresenter. Setters mark dirty bits
 * and request a rebind. executeBindings clears the bits under the lock and writes only what they
 * reach: the poster's title, and the root's click listener on a full invalidation. A tap on the
 * root arrives with source id 1 and goes to the presenter with the current poster. adView,
 * imgPaint and redPointView are only mapped here, never written.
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

public class ItemMyMineSingaporeBindingImpl extends ItemMyMineSingaporeBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 are found by id; slot 0 is the root and slot 1 is titleText.
        sViewsWithIds.put(R.id.adView, 2);
        sViewsWithIds.put(R.id.img_paint, 3);
        sViewsWithIds.put(R.id.redPointView, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemMyMineSingaporeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root, titleText and the three views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemMyMineSingaporeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order: adView, imgPaint,
        // redPointView, titleText.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.CommonAdFloatingButton) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (com.obvalia.talk.baseui.widgets.RedPointNumberView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view so it can be looked up later.
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces the initial all-ones value. 0x4 falls inside both masks, so
                // the first pass sets both the listener and the title.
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
        // Returns false for ids this layout does not declare, such as BR.modelId, and leaves the
        // binding untouched.
        boolean variableSet = true;
        if (BR.presenterId == variableId) {
            setPresenter((com.obvalia.talk.baseui.databinding.ItemClickPresenter) variable);
        }
        else if (BR.posterId == variableId) {
            setPoster((com.obvalia.talk.baseservice.service.Poster) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable com.obvalia.talk.baseui.databinding.ItemClickPresenter Presenter) {
        this.presenter = Presenter;
        synchronized(this) {
            // Bit 0x1 is in neither mask of executeBindings, so a new presenter updates no view;
            // it matters only on the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenterId);
        super.requestRebind();
    }
    public void setPoster(@Nullable com.obvalia.talk.baseservice.service.Poster Poster) {
        this.poster = Poster;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.posterId);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock keeps a setter that runs mid-pass from
        // losing its bit.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvalia.talk.baseservice.service.Poster poster = this.poster;
        java.lang.String posterTitle = null;

        // Example: setPoster after the first pass leaves 0x2. 0x2 & 0x6 is nonzero, so the title
        // is read again, and it is null when the poster is null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (poster != null) {
                    // read poster.title
                    posterTitle = poster.getTitle();
            }
        }
        // Only a full invalidation (0x4) reattaches the root's click listener; 0x2 alone does not.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.b(this.titleText, posterTitle);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter = this.presenter;
        // The poster is read when the click arrives and may be null. With no presenter, the click
        // does nothing.
        com.obvalia.talk.baseservice.service.Poster poster = this.poster;
        if (presenter != null) {
            presenter.onItemClick(callbackArg_0, poster);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): poster
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
