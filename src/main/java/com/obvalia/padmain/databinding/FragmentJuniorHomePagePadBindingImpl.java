/*
 * Builds the pad home page binding from an inflated root view. mapBindings fills an array of 5
 * slots, the root at 0 and the four views found by the ids in sViewsWithIds at 1 to 4. The private
 * constructor casts those slots into the parent's fields, clears the root's tag, stores this
 * binding on the root and requests a rebind. The layout has no variables or observed fields, so
 * the remaining overrides report nothing pending, settable or changed.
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
 * Binding of layout/fragment_junior_home_page_pad: slot 0 is the root, the others the views found by id. The layout has no
 * variables, so there is nothing to bind.
 */
public class FragmentJuniorHomePagePadBindingImpl extends FragmentJuniorHomePagePadBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 4 follow the ids in alphabetical order; each number is the index the private
        // constructor casts into the matching field.
        sViewsWithIds.put(R.id.bvBanner, 1);
        sViewsWithIds.put(R.id.homeCardRecyclerView, 2);
        sViewsWithIds.put(R.id.homeTopRecyclerView, 3);
        sViewsWithIds.put(R.id.iconTopIcon, 4);
    }

    public FragmentJuniorHomePagePadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0 plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentJuniorHomePagePadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, matching onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
                , (com.obvalia.padmain.view.ShadowedBannerPadView) bindings[1]
                , (androidx.recyclerview.widget.RecyclerView) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[3]
                , (android.widget.ImageView) bindings[4]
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
