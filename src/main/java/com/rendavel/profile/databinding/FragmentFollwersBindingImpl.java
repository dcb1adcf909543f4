/*
 * Fills the binding from an inflated tree: mapBindings puts the root at slot 0 and the three views
 * in sViewsWithIds at slots 1 to 3. The private constructor casts them into navBar,
 * memberInfoList, root and emptyPrompt in the superclass's parameter order. No variables or
 * observable fields exist, so the only state is the dirty flag shared by invalidateAll and
 * hasPendingBindings.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.rendavel.profile.R;

public class FragmentFollwersBindingImpl extends FragmentFollwersBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers, not the names, are what make qvMemberInfo become memberInfoList and
        // tvEmptyPrompt become emptyPrompt.
        sViewsWithIds.put(R.id.navBar, 1);
        sViewsWithIds.put(R.id.qvMemberInfo, 2);
        sViewsWithIds.put(R.id.tvEmptyPrompt, 3);
    }

    public FragmentFollwersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // 4 slots: the root plus ids at slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentFollwersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[1]
            , (cn.cydevex.ui.widget.queryview.QueryListView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            );
        // Drops the root's mapping tag and records this binding on the root view with setRootTag.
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
