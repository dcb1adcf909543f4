/*
 * Concrete binding that maps a nine-slot view array, casts each slot to its widget type and passes
 * them in the base constructor's parameter order, which differs from the slot order. The layout
 * has no variables or observable fields, so a binding pass only clears the dirty flag that
 * invalidateAll sets and hasPendingBindings reads under this object's lock.
 */
package com.rendavel.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.chat.R;

public class ActivityGroupApplyBindingImpl extends ActivityGroupApplyBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludedLayouts = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.navBar, 1);
        sViewsWithIds.put(R.id.vgApply, 2);
        sViewsWithIds.put(R.id.tvIsMember, 3);
        sViewsWithIds.put(R.id.pvAvatar, 4);
        sViewsWithIds.put(R.id.tvName, 5);
        sViewsWithIds.put(R.id.tvMemberCount, 6);
        sViewsWithIds.put(R.id.tvOwnerName, 7);
        // Eight ids fill slots 1 to 8 and the root takes slot 0, which is why mapBindings is asked
        // for 9 slots.
        sViewsWithIds.put(R.id.tvSign, 8);
    }

    public ActivityGroupApplyBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludedLayouts, sViewsWithIds));
    }
    private ActivityGroupApplyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameters, not slot order: the avatar is slot 4
        // but the second argument, and vgApply is slot 2 but the last.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[1]
            , (cn.cydevex.ui.widget.PictureView) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            );
        // The root layout was already assigned by the base constructor from slot 0.
        this.rootLayout.setTag(null);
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
