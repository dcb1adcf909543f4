/*
 * Builds the binding for the layout/ version of dialog_permission_tip. The public constructor has
 * mapBindings walk the inflated tree into a five-slot array, and the private one casts those slots
 * into the base class's view fields. With no variables and no observed fields, mDirtyFlags is the
 * only state: invalidateAll sets it and executeBindings clears it, writing nothing to the views.
 */
package com.obvalia.permission.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.permission.R;

/** Binds layout/dialog_permission_tip (root tag "layout/dialog_permission_tip_0"); it has no variables. */
public class DialogPermissionTipBindingImpl extends DialogPermissionTipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root; the views looked up by id follow.
        sViewsWithIds = new SparseIntArray();
        // The slot numbers must match the casts in the private constructor, from btnConfirm in
        // slot 1 through tvTip in slot 4.
        sViewsWithIds.put(R.id.btnConfirm, 1);
        sViewsWithIds.put(R.id.img_back, 2);
        sViewsWithIds.put(R.id.rvPermissionInfo, 3);
        sViewsWithIds.put(R.id.tvTip, 4);
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows it to one bit; every access
     * holds this object's lock.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public DialogPermissionTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogPermissionTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's layout tag once the views are mapped; setRootTag then ties this
        // binding to the root view.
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
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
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
