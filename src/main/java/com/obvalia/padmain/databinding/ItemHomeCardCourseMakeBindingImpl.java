/*
 * Maps the inflated item_home_card_course_make tree into a four-slot array and passes the views to
 * the base class. It then clears the root's plain tag, attaches the binding and requests a rebind
 * that finds nothing to do. The root, a LinearLayout, fills the cardView field from slot 0, while
 * the icon, subtitle and title come from slots 1 to 3.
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
 * Binding of layout/item_home_card_course_make: slot 0 is the root, the others the views found by id. The layout has no
 * variables, so there is nothing to bind.
 */
public class ItemHomeCardCourseMakeBindingImpl extends ItemHomeCardCourseMakeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only three ids are listed because the root lands in slot 0 without one, so the array
        // holds 3 + 1 = 4 entries.
        sViewsWithIds.put(R.id.iconImage, 1);
        sViewsWithIds.put(R.id.subtitleText, 2);
        sViewsWithIds.put(R.id.titleText, 3);
    }

    public ItemHomeCardCourseMakeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemHomeCardCourseMakeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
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
