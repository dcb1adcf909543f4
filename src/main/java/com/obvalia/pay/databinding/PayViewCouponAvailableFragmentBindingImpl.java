/*
 * Fills the available-coupons handles from a single mapBindings pass over the inflated tree. Slot
 * 0 is the root RelativeLayout and six id-tagged views take slots 1 to 6. After the superclass
 * stores them, the constructor clears the root's tag, tags the root with this binding and calls
 * invalidateAll. The dirty long is always touched under the object's lock. executeBindings resets
 * it to zero, since nothing here is bound to data.
 */
package com.obvalia.pay.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.pay.R;

public class PayViewCouponAvailableFragmentBindingImpl extends PayViewCouponAvailableFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // maps view ids to their binding index
    static {
        // This mapping sets the slot size: six ids plus the root at slot 0 gives the 7 passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.navBar, 1);
        sViewsWithIds.put(R.id.qvCoupon, 2);
        sViewsWithIds.put(R.id.tvEmptyPrompt, 3);
        sViewsWithIds.put(R.id.vgButtons, 4);
        sViewsWithIds.put(R.id.btnExchange, 5);
        sViewsWithIds.put(R.id.btnShare, 6);
    }

    public PayViewCouponAvailableFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // This walks the view tree once, so every lookup costs one pass instead of a findViewById
        // per view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PayViewCouponAvailableFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are given in superclass parameter order: btnExchange (5), btnShare (6), navBar
        // (1), qvCoupon (2), root (0), tvEmptyPrompt (3), vgButtons (4).
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[5]
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[6]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[1]
            , (cn.cydevex.ui.widget.queryview.QueryListView2) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            );
        // rootLayout was just set from bindings[0], so this clears the root's plain tag before
        // setRootTag attaches the binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This queues the first rebind and leaves the flags nonzero until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to accept, so any id gets true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting the flags is the whole rebind, because no expressions are declared.
            mDirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags become exactly 1 whatever they held before. requestRebind then
                // schedules executeBindings to clear them.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending. For example, after invalidateAll the value is 1
            // and the result is true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field exists, so this always reports that nothing changed.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
