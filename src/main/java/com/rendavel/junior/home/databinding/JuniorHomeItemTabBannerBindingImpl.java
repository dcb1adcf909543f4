/*
 * Shows one Poster in a tab banner item, putting its image URL into ivTabBanner and its title into
 * tvTabBanner. Clicks on llTabBanner go to the ItemClickPresenter together with the current
 * Poster. Setters store a variable and set a dirty bit, and executeBindings takes the bits and
 * rewrites only the views whose inputs changed. The single click listener is attached on full
 * rebinds and reads both variables at click time.
 */
package com.rendavel.junior.home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendavel.junior.home.BR;
import com.obvalia.talk.baseui.ext.KotlinExtKt;

public class JuniorHomeItemTabBannerBindingImpl extends JuniorHomeItemTabBannerBinding implements com.rendavel.junior.home.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    /**
     * Listener with source id 1 that forwards clicks to onClick; it is created once in the
     * constructor and reused on every rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public JuniorHomeItemTabBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, indices 0 to 2, all located by tag because there is no id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private JuniorHomeItemTabBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means nothing is observed: Poster and presenter are plain values, so onFieldChange
        // has no work to do.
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
                // Setting only bit 2 still redraws everything, since mask 0x6 includes it and the
                // listener block tests it alone.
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
     * Bit 1 triggers the poster block. A null Poster clears the title and passes a null URL to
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
     * Sets bit 0, which no block in executeBindings tests; the new presenter takes effect because
     * onClick reads mItemClickPresenter at click time.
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
        // Flags are read and cleared together under the lock, so changes made during this pass set
        // fresh bits for the next one.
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

            // Attached only on a full rebind, because mCallback1 never changes after construction.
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



        // Does nothing when no presenter is set; otherwise it passes the clicked view and the
        // current Poster, which may be null.
        itemClickPresenterJavaLangObjectNull = (itemClickPresenter) != (null);
        if (itemClickPresenterJavaLangObjectNull) {




            itemClickPresenter.onItemClick(callbackArg_0, poster);
        }
    }
    // dirty flags: bit 0 item click presenter, bit 1 poster, bit 2 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
