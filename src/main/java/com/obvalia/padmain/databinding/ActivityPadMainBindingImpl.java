/*
 * Builds the pad main binding from an inflated root view. mapBindings walks the view tree and
 * fills an array of 10 slots, putting the root at 0 and each view whose id appears in
 * sViewsWithIds at its mapped index. The private constructor casts slots 1 to 9 into the parent's
 * fields, clears the root's tag, stores this binding as the root tag and requests a rebind. Since
 * the layout declares no variables and no observed fields, the overrides below only report that
 * nothing is pending, settable or changed.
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
 * Binding of layout/activity_pad_main: slot 0 is the root, the others the views found by id. The layout has no
 * variables, so there is nothing to bind.
 */
public class ActivityPadMainBindingImpl extends ActivityPadMainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot; the numbers 1 to 9 must equal the bindings[] index that
        // the private constructor casts into the matching field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.accountTipText, 1);
        sViewsWithIds.put(R.id.avatarImageView, 2);
        sViewsWithIds.put(R.id.avatarLayout, 3);
        sViewsWithIds.put(R.id.fragmentContainerBg, 4);
        sViewsWithIds.put(R.id.magicWindowButton, 5);
        sViewsWithIds.put(R.id.mainViewPager, 6);
        sViewsWithIds.put(R.id.messageButton, 7);
        sViewsWithIds.put(R.id.tabRadioGroup, 8);
        sViewsWithIds.put(R.id.unreadCountText, 9);
    }

    public ActivityPadMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the root in slot 0 plus the nine mapped views in slots 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityPadMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.FrameLayout) bindings[3]
                , (android.view.View) bindings[4]
                , (android.widget.ImageView) bindings[5]
                , (androidx.viewpager.widget.ViewPager) bindings[6]
                , (android.widget.FrameLayout) bindings[7]
                , (android.widget.RadioGroup) bindings[8]
                , (android.widget.TextView) bindings[9]
                );
        ((View) bindings[0]).setTag(null);
        // Stores this binding as the root's tag so the binding can be found again from its view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No variable or expression exists, so there is never pending binding work to report.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, telling the caller this layout declares no such variable.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
