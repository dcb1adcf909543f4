/*
 * Concrete coupon-selection binding. mapBindings fills three slots: 0 for the root, then the
 * navigation bar and the query list view by id. The constructor casts each slot to the type the
 * parent expects. No variables or fields are bound, so invalidateAll only schedules a bind that
 * clears the dirty flag.
 */
package com.obvalia.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.pay.R;

public class ActivitySelectCouponBindingImpl extends ActivitySelectCouponBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot numbers here must match the indices cast in the constructor: navBar is 1 and
        // qvCoupon is 2.
        sViewsWithIds.put(R.id.navBar, 1);
        sViewsWithIds.put(R.id.qvCoupon, 2);
    }

    public ActivitySelectCouponBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivitySelectCouponBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, so slot 1, then 2, then 0 for the root
        // passed last.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[1]
            , (cn.cydevex.ui.widget.queryview.QueryListView2) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        // Attaches the binding to the root so it can be found from that view later.
        setRootTag(root);
        // Flags the binding dirty and requests the first bind, so hasPendingBindings is true until
        // that bind runs.
        invalidateAll();
    }
    private long mDirtyFlags = 0xffffffffffffffffL;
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
            mDirtyFlags = 0;
        }
    }
}
