/*
 * Resolves the badge list views in one pass over the inflated tree and hands them to the parent
 * constructor. Only a pending-rebind flag is kept, as no values are bound. mapBindings fills a
 * five-slot array from sViewsWithIds with the root LinearLayout at slot 0, and the private
 * constructor casts slots 1 to 4 into the parent's fields. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under the instance lock.
 */
package com.obvalia.junior.badge.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.obvalia.junior.badge.R;

public class JuniorBadgeViewBadgeListFragmentBindingImpl extends JuniorBadgeViewBadgeListFragmentBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.frameLoading, 1);
        sViewsWithIds.put(R.id.loadingView, 2);
        // recyclerView is slot 3 and notes slot 4, but the parent takes notes first, so the
        // private constructor passes bindings[4] before bindings[3].
        sViewsWithIds.put(R.id.recyclerView, 3);
        sViewsWithIds.put(R.id.notes, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public JuniorBadgeViewBadgeListFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 5: the root at slot 0 and slots 1 to 4 from the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private JuniorBadgeViewBadgeListFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[1]
            , (com.obvalia.junior.widget.JuniorLoadingView) bindings[2]
            , (android.view.View) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting exactly 1 overwrites any earlier value rather than adding bits.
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
