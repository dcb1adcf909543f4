/*
 * Concrete binding for the same layout: mapBindings fills a four-slot array (the root plus
 * etComment, bnConfirm and navBar), and the private constructor hands the slots to the superclass
 * in its parameter order. It tracks no variables or observed fields, so its only state is a single
 * dirty-flag word that invalidateAll sets and hasPendingBindings reads under the instance lock.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import com.rendavel.profile.R;

public class ActivitySetBlackBindingImpl extends ActivitySetBlackBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These slot numbers decide which array index each view lands in, and the superclass call
        // below depends on them; for example, bnConfirm at slot 2 is passed first.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.etComment, 1);
        sViewsWithIds.put(R.id.bnConfirm, 2);
        sViewsWithIds.put(R.id.navBar, 3);
    }

    public ActivitySetBlackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySetBlackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (com.obvalia.talk.baseui.widgets.NavigationBar) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the root tag used during mapping, then records this binding on the root view.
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
