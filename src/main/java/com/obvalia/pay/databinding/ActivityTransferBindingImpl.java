/*
 * Concrete transfer-screen binding. It locates nine views, the root in slot 0 and eight mapped
 * ids, and hands them to the parent constructor. It holds no variables and no observable fields,
 * so its bind step only clears the dirty flag set by invalidateAll.
 */
package com.obvalia.pay.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.pay.R;

public class ActivityTransferBindingImpl extends ActivityTransferBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each slot must match the index cast in the constructor; etAmount maps to 3, and
        // bindings[3] is passed as the EditText argument.
        sViewsWithIds.put(R.id.navBar, 1);
        sViewsWithIds.put(R.id.vgInput, 2);
        sViewsWithIds.put(R.id.etAmount, 3);
        sViewsWithIds.put(R.id.unit, 4);
        sViewsWithIds.put(R.id.tvAmount, 5);
        sViewsWithIds.put(R.id.vgAliPay, 6);
        sViewsWithIds.put(R.id.vgWeiXinPay, 7);
        sViewsWithIds.put(R.id.vgPayPal, 8);
    }

    public ActivityTransferBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root slot plus the eight ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityTransferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the parent's parameters by name, not by slot. Root slot 0 is third,
        // and vgInput, in slot 2, comes after vgAliPay, in slot 6.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            );
        this.rootLayout.setTag(null);
        // Attaches the binding to the root so it can be retrieved from that view later.
        setRootTag(root);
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
            // A non-zero flag means a bind is still owed after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is reported as set and the value is dropped.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is all a bind does here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
