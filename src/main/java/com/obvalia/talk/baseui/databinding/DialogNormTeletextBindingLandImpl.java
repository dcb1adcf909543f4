/*
 * Binds the landscape dialog_norm_teletext, which has no id'd views and no variables. mapBindings
 * fills a one-slot array holding only the root. The root's tag is then cleared and the root linked
 * back to this binding. The portrait and landscape classes share DialogNormTeletextBinding, and
 * each hook reports nothing to do.
 */
package com.obvalia.talk.baseui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.R;

/**
 * Binding of layout-land/dialog_norm_teletext: slot 0 is the root. The layout has
 * no variables, so there is nothing to bind.
 */
public class DialogNormTeletextBindingLandImpl extends DialogNormTeletextBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Empty, so no child view of the layout-land file is collected.
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    private final View mboundView0;

    public DialogNormTeletextBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Count 1 leaves room for slot 0, the root, and nothing else.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private DialogNormTeletextBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                );
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        // Lets DataBindingUtil.getBinding on the root return this binding.
        setRootTag(root);
        // Only requests a rebind; the empty executeBindings makes it a no-op.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every variable id, as the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
