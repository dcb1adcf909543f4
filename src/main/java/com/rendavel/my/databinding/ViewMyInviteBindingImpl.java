/*
 * Binds view_my_invite, whose roots come as a View array. mapBindings fills seven slots: slot 0 is
 * the LinearLayout container and slots 1 to 6 are the views listed in sViewsWithIds. The private
 * constructor hands six of them to the superclass, clears the container's tag, tags the roots with
 * this binding and marks everything dirty. With no variables and no expressions, executeBindings
 * does nothing but clear the single dirty flag.
 */
package com.rendavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Generated-style binding of view_my_invite, a merge layout: its root views come as an array,
 * the first being the tagged container (slot 0); the other views are found by id.
 */
public class ViewMyInviteBindingImpl extends ViewMyInviteBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to its slot in the bindings array; slot 0 is taken by the container, which
        // is found by its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rendavel.my.R.id.imageView, 1);
        sViewsWithIds.put(com.rendavel.my.R.id.lottieAnimationView, 2);
        sViewsWithIds.put(com.rendavel.my.R.id.imageViewNoticeFirst, 3);
        sViewsWithIds.put(com.rendavel.my.R.id.imageViewSecond, 4);
        sViewsWithIds.put(com.rendavel.my.R.id.lottieAnimationViewSecond, 5);
        sViewsWithIds.put(com.rendavel.my.R.id.imageViewNoticeSecond, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ViewMyInviteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] root) {
        // 7 is the container plus the six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ViewMyInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
        // root[0] becomes the binding's root view; the slots are cast to the superclass's
        // parameter order, so imageViewNoticeSecond comes from slot 6.
        super(bindingComponent, root[0], 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tag only served to locate this view during mapBindings; clearing it frees the view's
        // tag for other use.
        this.mboundView0.setTag(null);
        // The array form tags every root view with this binding, so the binding can be found again
        // from any of them.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag; setting it makes hasPendingBindings true until the next
                // executeBindings.
                mDirtyFlags = 0x1L;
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
            // No variables exist, so every id is reported as set.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to bind; clearing the flag is the whole pass.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
