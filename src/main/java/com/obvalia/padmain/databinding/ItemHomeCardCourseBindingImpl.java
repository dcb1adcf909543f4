/*
 * Builds the item_home_card_course binding from an inflated tree. mapBindings walks the root and
 * places each view whose id is in sViewsWithIds into a nine-slot array. The private constructor
 * casts slots 1 to 8 into the base-class fields, in the base's parameter order. The root itself
 * sits in slot 0 and gets no field. Afterwards the root's plain tag is cleared, the binding is
 * attached to it and a rebind is requested, which has nothing to apply because the layout declares
 * no variables.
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
 * Binding of layout/item_home_card_course: slot 0 is the root, the others the views found by id. The layout has no
 * variables, so there is nothing to bind.
 */
public class ItemHomeCardCourseBindingImpl extends ItemHomeCardCourseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the alphabetical order of the ids and match the casts in the private
        // constructor. A view found under one of these ids must have the type its slot is cast to,
        // or the constructor throws ClassCastException.
        sViewsWithIds.put(R.id.backgroundView, 1);
        sViewsWithIds.put(R.id.courseCard, 2);
        sViewsWithIds.put(R.id.courseTitleText, 3);
        sViewsWithIds.put(R.id.enterButton, 4);
        sViewsWithIds.put(R.id.homeworkButton, 5);
        sViewsWithIds.put(R.id.lessonText, 6);
        sViewsWithIds.put(R.id.stepList, 7);
        sViewsWithIds.put(R.id.timeText, 8);
    }

    public ItemHomeCardCourseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 = the root in slot 0 plus the eight id slots 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ItemHomeCardCourseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.view.View) bindings[1]
                , (com.obvalia.padmain.view.CourseTopArcView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (android.widget.TextView) bindings[8]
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
