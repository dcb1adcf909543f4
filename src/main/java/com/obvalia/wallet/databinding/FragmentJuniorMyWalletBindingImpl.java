/*
 * Maps a LinearLayout root and five child views into a six-slot array, casts each slot to its
 * widget type and passes them to the base class in that class's argument order. The constructor
 * then clears the root's tag, tags the root with this binding, sets the one dirty bit and asks for
 * a rebind. executeBindings only clears that bit, so this class never writes to a view.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Generated-style binding of fragment_junior_my_wallet: the views are found by id (slot 0 is the root).
 */
public class FragmentJuniorMyWalletBindingImpl extends FragmentJuniorMyWalletBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.obvalia.wallet.R.id.navBar, 1);
        sViewsWithIds.put(com.obvalia.wallet.R.id.vgImage, 2);
        sViewsWithIds.put(com.obvalia.wallet.R.id.text_balance, 3);
        sViewsWithIds.put(com.obvalia.wallet.R.id.btn_recharge, 4);
        // The ids take slots 1 to 5 in this order, but the constructor reads them back in a
        // different order, such as btn_recharge from slot 4 and navBar from slot 1. A change here
        // needs the same change in the casts.
        sViewsWithIds.put(com.obvalia.wallet.R.id.qlDetail, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentJuniorMyWalletBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 is the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentJuniorMyWalletBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[1]
            , (cn.cydevex.ui.widget.queryview.QueryListView2) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Because invalidateAll is called last, the rebind is requested only once every view field
        // is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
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
