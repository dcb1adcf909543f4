/*
 * Wires an inflated item_home_card_ad tree into its binding. The public constructor has
 * mapBindings fill a two-slot array using sViewsWithIds. The private one casts slot 1 to the
 * ImageView the base class stores, clears the root's plain tag, attaches the binding to the root
 * and requests a rebind. The overrides below report that nothing is bound or pending.
 */
package com.obvalia.padmain.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.padmain.R;

/**
 * Binding of layout/item_home_card_ad: slot 0 is the root, the others the views found by id. The layout has no
 * variables, so there is nothing to bind.
 */
public class ItemHomeCardAdBindingImpl extends ItemHomeCardAdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The count passed to mapBindings must exceed the highest slot number, so using slot 1
        // here means an array of 1 + 1 = 2 entries.
        sViewsWithIds.put(R.id.bgAdImage, 1);
    }

    public ItemHomeCardAdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ItemHomeCardAdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
