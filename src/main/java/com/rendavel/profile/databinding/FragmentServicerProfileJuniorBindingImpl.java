/*
 * Binds the layout by mapping its tree once: mapBindings fills eight slots, the root at 0 and
 * seven views with ids at 1 to 7. The private constructor casts those slots into the superclass
 * fields in that class's parameter order. Because the base exposes no root field, the root
 * RelativeLayout is kept here in rootLayout. With no variables and no observed fields, the only
 * state is the dirty flag that invalidateAll sets and hasPendingBindings reads.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rendavel.profile.R;

public class FragmentServicerProfileJuniorBindingImpl extends FragmentServicerProfileJuniorBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers are tied to the casts below; for example, cl_nav_bar at slot 3 becomes
        // navBar and rLayout at slot 1 becomes contentLayout.
        sViewsWithIds.put(R.id.rLayout, 1);
        sViewsWithIds.put(R.id.qv_moments, 2);
        sViewsWithIds.put(R.id.cl_nav_bar, 3);
        sViewsWithIds.put(R.id.rl_schedule, 4);
        sViewsWithIds.put(R.id.text_schedule, 5);
        sViewsWithIds.put(R.id.frameLoading, 6);
        sViewsWithIds.put(R.id.loadingView, 7);
    }
    /**
     * The root of the inflated tree from slot 0, held here because the base class has no field for
     * it.
     */
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public FragmentServicerProfileJuniorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentServicerProfileJuniorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (com.obvalia.talk.baseui.widgets.AnimationView) bindings[7]
            , (cn.cydevex.ui.widget.queryview.QueryListView) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Read from slot 0 after super returns; its mapping tag is then cleared before setRootTag
        // stores this binding on the root view.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
