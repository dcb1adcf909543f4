/*
 * Builds the pad "my" fragment binding from an inflated root view. mapBindings walks the tree once
 * and fills 13 slots, the root at 0 and each view whose id is in sViewsWithIds at 1 to 12. The
 * private constructor casts slots 1 to 12, in order, into the parent's twelve fields, clears the
 * root's tag, stores this binding on the root and schedules a rebind. No variables or observed
 * fields exist, so the overrides report nothing pending, settable or changed.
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
 * Binding of layout/fragment_junior_my_pad: slot 0 is the root, the others the views found by id. The layout has no
 * variables, so there is nothing to bind.
 */
public class FragmentJuniorMyPadBindingImpl extends FragmentJuniorMyPadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot the private constructor casts into the field of the same name;
        // adding a view means adding an entry here, a slot, a cast and a parent parameter in
        // matching order.
        sViewsWithIds.put(R.id.achievementContainer, 1);
        sViewsWithIds.put(R.id.achievementText, 2);
        sViewsWithIds.put(R.id.avatarImage, 3);
        sViewsWithIds.put(R.id.idText, 4);
        sViewsWithIds.put(R.id.jinGangViewPager, 5);
        sViewsWithIds.put(R.id.levelText, 6);
        sViewsWithIds.put(R.id.managementText, 7);
        sViewsWithIds.put(R.id.monthlyView, 8);
        sViewsWithIds.put(R.id.nameText, 9);
        sViewsWithIds.put(R.id.pointContainer, 10);
        sViewsWithIds.put(R.id.studyTimeText, 11);
        sViewsWithIds.put(R.id.weekView, 12);
    }

    public FragmentJuniorMyPadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root in slot 0 plus the twelve mapped views in slots 1 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentJuniorMyPadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (androidx.viewpager2.widget.ViewPager2) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                );
        ((View) bindings[0]).setTag(null);
        // Tags the root with this binding so it can be found again from the view.
        setRootTag(root);
        // invalidateAll here only calls requestRebind, scheduling one binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no expressions in the layout there is never pending work to report.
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
