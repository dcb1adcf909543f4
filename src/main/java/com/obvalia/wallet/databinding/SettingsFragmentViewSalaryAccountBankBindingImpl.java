/*
 * Builds the bank-account display binding from an inflated tree with a ScrollView root.
 * mapBindings walks the tree into ten slots: the root and nine views found by id. The private
 * constructor then hands the nine views to the parent in its parameter order. No variables or
 * observable fields exist, so the dirty flag only records that a rebind is pending, and
 * executeBindings clears it.
 */
package com.obvalia.wallet.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Generated-style binding of settings_fragment_view_salary_account_bank: the views are found by id (slot 0 is the root).
 */
public class SettingsFragmentViewSalaryAccountBankBindingImpl extends SettingsFragmentViewSalaryAccountBankBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots follow the order the ids are registered here, not the parent's field order. For
        // example, tvSubBranch is slot 5 and tvNationality is slot 9.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.obvalia.wallet.R.id.llContent, 1);
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvAccountName, 2);
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvAccountNumber, 3);
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvBankName, 4);
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvSubBranch, 5);
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvCityName, 6);
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvCertType, 7);
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvCertId, 8);
        sViewsWithIds.put(com.obvalia.wallet.R.id.tvNationality, 9);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public SettingsFragmentViewSalaryAccountBankBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0 plus the nine ids at 1 through 9. An id missing from the layout
        // leaves its slot null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SettingsFragmentViewSalaryAccountBankBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in parameter order, not slot order. tvCertId is the fifth parameter but
        // comes from slot 8, and tvSubBranch, registered as slot 5, is passed last.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            );
        // The root here is a ScrollView, unlike the LinearLayout roots of the other layouts. Any
        // other root type makes this cast throw ClassCastException.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0, so a rebind is pending when construction finishes.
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
            // No views have bound values, so this only zeroes the flags, and hasPendingBindings
            // becomes false.
            mDirtyFlags = 0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
