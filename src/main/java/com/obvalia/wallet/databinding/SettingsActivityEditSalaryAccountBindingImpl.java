/*
 * Maps a RelativeLayout root and eight child views into a nine-slot array by id, casts each to its
 * widget type and passes them to the base class in that class's order. The constructor then clears
 * the root's tag, records this binding on the root and sets the single dirty bit. executeBindings
 * clears the bit and writes nothing.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Generated-style binding of settings_activity_edit_salary_account: the views are found by id (slot 0 is the root).
 */
public class SettingsActivityEditSalaryAccountBindingImpl extends SettingsActivityEditSalaryAccountBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvCountry, 1);
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvCurrency, 2);
        sViewsWithIds.put(com.obvalia.wallet.R.id.fragmentContainer, 3);
        sViewsWithIds.put(com.obvalia.wallet.R.id.vAgreementMask, 4);
        sViewsWithIds.put(com.obvalia.wallet.R.id.rlBankAgreementPanel, 5);
        sViewsWithIds.put(com.obvalia.wallet.R.id.vCloseAgreement, 6);
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvAgreement, 7);
        // Slots 1 to 8 follow this insertion order. The constructor reads them back as 3, 5, 7, 8,
        // 1, 2, 4, 6 to match the base constructor's parameters.
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvAgreementState, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public SettingsActivityEditSalaryAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 equals the root plus the eight ids registered above, so a longer id list
        // needs a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SettingsActivityEditSalaryAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4 and 6 are cast only to android.view.View, so any widget type used for
        // vAgreementMask or vCloseAgreement fits.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
            // No variable is kept, and every call reports true.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags to zero is all this pass does, and it is what lets
            // hasPendingBindings return false.
            mDirtyFlags = 0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
