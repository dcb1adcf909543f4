/*
 * Concrete binding that maps the layout once and keeps no bound variables. The public constructor
 * sizes the bindings array at 4 (the root plus three views with ids), and the private one casts
 * those slots into the superclass fields. Construction ends with invalidateAll, which sets the
 * dirty flag that hasPendingBindings checks.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.rendavel.profile.R;

public class FragmentFollowingsBindingImpl extends FragmentFollowingsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.navBar, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
        // The view with id svpiTitle fills slot 3, which the constructor below passes as the
        // viewPagerIndicator field.
        sViewsWithIds.put(R.id.svpiTitle, 3);
    }

    public FragmentFollowingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentFollowingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.obvalia.talk.baseui.widgets.ViewPagerIndicator) bindings[3]
            , (cn.cydevex.ui.widget.ViewPagerFixed) bindings[2]
            );
        // Clears the root's mapping tag and stores this binding on the root view through
        // setRootTag.
        this.root.setTag(null);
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
            // Nonzero flags mean a rebind is still owed; invalidateAll always leaves 0x1 here.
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
