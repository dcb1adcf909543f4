/*
 * Binds the create-group screen's layout by giving each view with an id its own slot. The static
 * table maps thirteen ids to slots 1 to 13, the public constructor has mapBindings fill a 14-slot
 * array from the inflated tree, and the private constructor casts each slot to the view type the
 * base class expects. The layout has no variables or observed fields, so every bind hook returns
 * false or does nothing, and a rebind request has no work to run.
 */
package com.rendavel.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.chat.R;

/**
 * Binding of layout/activity_group_create: slot 0 is the root, the others the views found by id. The layout has
 * no variables, so there is nothing to bind.
 */
public class ActivityGroupCreateBindingImpl extends ActivityGroupCreateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These slot numbers must match the bindings[] indices cast in the private constructor.
        // Slot 0 is kept for the root, so numbering starts at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentView, 1);
        sViewsWithIds.put(R.id.etTitle, 2);
        sViewsWithIds.put(R.id.etDescription, 3);
        sViewsWithIds.put(R.id.gvPhotos, 4);
        sViewsWithIds.put(R.id.navBar, 5);
        sViewsWithIds.put(R.id.rbTypeCheckInGroup, 6);
        sViewsWithIds.put(R.id.rbTypeSimpleGroup, 7);
        sViewsWithIds.put(R.id.rootLayout, 8);
        sViewsWithIds.put(R.id.tvGType, 9);
        sViewsWithIds.put(R.id.tvSign, 10);
        sViewsWithIds.put(R.id.vgCheckInGroup, 11);
        sViewsWithIds.put(R.id.vgTitle, 12);
        sViewsWithIds.put(R.id.vgType, 13);
    }

    public ActivityGroupCreateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 14 is the root plus the thirteen ids. Adding an id to the table means raising
        // it, or mapBindings has no slot for that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private ActivityGroupCreateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observed local fields. The root in slot 0 is not passed on as a
        // field; rootLayout is a different view, found by its id in slot 8.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[3]
                , (android.widget.GridView) bindings[4]
                , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[5]
                , (android.widget.RadioButton) bindings[6]
                , (android.widget.RadioButton) bindings[7]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.RelativeLayout) bindings[12]
                , (android.widget.LinearLayout) bindings[13]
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

    @Override
    protected void executeBindings() {
    }
}
