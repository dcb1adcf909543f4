/*
 * Turns an inflated item_item_course tree into its binding. mapBindings walks the root and fills
 * an eight-slot array, slot 0 with the root and slots 1 to 7 with the views listed in
 * sViewsWithIds. The private constructor casts every slot, including the root as bgLayout, into
 * the base class's fields. It then clears the root's plain tag, attaches the binding and requests
 * a rebind, which has nothing to apply because the layout declares no variables.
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
 * Binding of layout/item_item_course: slot 0 is the root, the others the views found by id. The layout has no
 * variables, so there is nothing to bind.
 */
public class ItemItemCourseBindingImpl extends ItemItemCourseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // bgLayout has no entry because it is the root in slot 0; the seven ids plus the root give
        // the size 8 passed to mapBindings.
        sViewsWithIds.put(R.id.bottomLine, 1);
        sViewsWithIds.put(R.id.duiView, 2);
        sViewsWithIds.put(R.id.handLottieView, 3);
        sViewsWithIds.put(R.id.iconIv, 4);
        sViewsWithIds.put(R.id.selIv, 5);
        sViewsWithIds.put(R.id.titleTv, 6);
        sViewsWithIds.put(R.id.topLine, 7);
    }

    public ItemItemCourseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemItemCourseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Here slot order and parameter order agree, 0 through 7. Each cast throws
        // ClassCastException if the layout's view under that id has a different type.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[0]
                , (android.view.View) bindings[1]
                , (android.view.View) bindings[2]
                , (com.airbnb.lottie.LottieAnimationView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[7]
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
