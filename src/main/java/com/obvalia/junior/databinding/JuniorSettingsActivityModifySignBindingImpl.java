/*
 * Binds the signature-edit layout to its abstract base. Three view IDs get slots 1 to 3, the root
 * takes slot 0, and the constructor casts each slot into the matching parent parameter. It then
 * schedules a first rebind. There are no variables or observable fields, so executeBindings only
 * clears the dirty flag that invalidateAll sets.
 */
package com.obvalia.junior.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.R;

public class JuniorSettingsActivityModifySignBindingImpl extends JuniorSettingsActivityModifySignBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The indices here must line up with the ones read in the constructor: 1 is the input, 2
        // the button, 3 the navigation bar.
        sViewsWithIds.put(R.id.etSign, 1);
        sViewsWithIds.put(R.id.btnSave, 2);
        sViewsWithIds.put(R.id.navBar, 3);
    }

    public JuniorSettingsActivityModifySignBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots cover the root plus the three mapped IDs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private JuniorSettingsActivityModifySignBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order matches the parent's parameters, which is why slot 2 is passed before slot 1.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flag with 1, so one rebind stays pending until
        // executeBindings runs.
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
    protected void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, clearing the flag is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
