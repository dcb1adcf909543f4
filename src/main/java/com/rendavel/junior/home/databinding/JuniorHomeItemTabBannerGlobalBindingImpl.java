/*
 * Displays one Poster in a global tab banner item, putting its image URL into ivTabBanner and its
 * title into tvTabBanner. Clicks on llTabBanner are handed to the ItemClickPresenter with the
 * current Poster. Each setter stores a value and sets a dirty bit, and executeBindings consumes
 * the bits and updates only the affected views. One click listener is attached during full rebinds
 * and reads both variables at click time.
 */
package com.rendavel.junior.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendavel.junior.home.BR;
import com.obvalia.talk.baseui.ext.KotlinExtKt;

public class JuniorHomeItemTabBannerGlobalBindingImpl extends JuniorHomeItemTabBannerGlobalBinding implements com.rendavel.junior.home.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Click forwarder with source id 1 that routes to onClick; it is built once in the constructor
     * and reused across rebinds.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public JuniorHomeItemTabBannerGlobalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, 0 to 2, each located by tag since no id table is given.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private JuniorHomeItemTabBannerGlobalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields: Poster and presenter are plain values, so onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.ivTabBanner.setTag(null);
        this.llTabBanner.setTag(null);
        this.tvTabBanner.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.rendavel.junior.home.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 on its own forces a complete pass, because mask 0x6 contains it and the
                // listener block checks it directly.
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
        boolean variableSet = true;
        if (BR.itemClickPresenter == variableId) {
            setItemClickPresenter((com.obvalia.talk.baseui.databinding.ItemClickPresenter) variable);
        }
        else if (BR.poster == variableId) {
            setPoster((com.obvalia.talk.baseservice.service.Poster) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 1 selects the poster block; a null Poster leaves the title empty and hands a null URL to
     * loadImage.
     */
    public void setPoster(@Nullable com.obvalia.talk.baseservice.service.Poster Poster) {
        this.mPoster = Poster;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.poster);
        super.requestRebind();
    }
    /**
     * Sets bit 0, which executeBindings never checks; the presenter still applies because onClick
     * fetches mItemClickPresenter when a click happens.
     */
    public void setItemClickPresenter(@Nullable com.obvalia.talk.baseui.databinding.ItemClickPresenter ItemClickPresenter) {
        this.mItemClickPresenter = ItemClickPresenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.itemClickPresenter);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock means updates made during this pass set new bits
        // instead of vanishing.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.obvalia.talk.baseservice.service.Poster poster = mPoster;
        java.lang.String posterTitle = null;
        java.lang.String posterImageUrl = null;

        if ((dirtyFlags & 0x6L) != 0) {



                if (poster != null) {
                    // read poster.getTitle()
                    posterTitle = poster.getTitle();
                    // read poster.getImageUrl()
                    posterImageUrl = poster.getImageUrl();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            KotlinExtKt.loadImage(this.ivTabBanner, posterImageUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTabBanner, posterTitle);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only on a full rebind, since mCallback1 stays the same object for the life of the
            // binding.
            this.llTabBanner.setOnClickListener(mCallback1);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onClick(int sourceId , android.view.View callbackArg_0) {
        // itemClickPresenter
        com.obvalia.talk.baseui.databinding.ItemClickPresenter itemClickPresenter = mItemClickPresenter;
        // poster
        com.obvalia.talk.baseservice.service.Poster poster = mPoster;
        // itemClickPresenter != null
        boolean itemClickPresenterJavaLangObjectNull = false;



        // With no presenter the click is dropped; otherwise the view and the current Poster,
        // possibly null, are passed on.
        itemClickPresenterJavaLangObjectNull = (itemClickPresenter) != (null);
        if (itemClickPresenterJavaLangObjectNull) {




            itemClickPresenter.onItemClick(callbackArg_0, poster);
        }
    }
    // dirty flags: bit 0 item click presenter, bit 1 poster, bit 2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
