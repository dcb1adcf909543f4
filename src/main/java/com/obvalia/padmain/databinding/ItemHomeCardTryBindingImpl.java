/*
 * Binds an inflated item_home_card_try tree. mapBindings fills an eleven-slot array with the root
 * in slot 0 and the ten id-listed views in slots 1 to 10, and the private constructor casts them
 * into the base class's parameters. The root LinearLayout becomes the cardRoot field, so every
 * slot, including 0, ends up in a field. After that the root's plain tag is cleared, the binding
 * is attached and a rebind is requested, which has no variables to apply.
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
 * Binding of layout/item_home_card_try: slot 0 is the root, the others the views found by id. The layout has no
 * variables, so there is nothing to bind.
 */
public class ItemHomeCardTryBindingImpl extends ItemHomeCardTryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // cardRoot has no entry here because it is the root and takes slot 0; the 10 ids plus the
        // root give the size 11 passed to mapBindings.
        sViewsWithIds.put(R.id.buttonText, 1);
        sViewsWithIds.put(R.id.coverImage, 2);
        sViewsWithIds.put(R.id.endedView, 3);
        sViewsWithIds.put(R.id.liveBadge, 4);
        sViewsWithIds.put(R.id.notStartedView, 5);
        sViewsWithIds.put(R.id.startedView, 6);
        sViewsWithIds.put(R.id.statusText, 7);
        sViewsWithIds.put(R.id.subtitleText, 8);
        sViewsWithIds.put(R.id.timeText, 9);
        sViewsWithIds.put(R.id.titleText, 10);
    }

    public ItemHomeCardTryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ItemHomeCardTryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is passed second because cardRoot is the base's second parameter, while
        // buttonText (slot 1) is the first. The argument order follows the base constructor, not
        // the slot numbers.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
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
