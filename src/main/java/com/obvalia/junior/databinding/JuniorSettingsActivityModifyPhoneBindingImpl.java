/*
 * Wires the phone-change screen's layout into its abstract base binding. A static table maps six
 * view IDs to slots 1 to 6. The constructor fills an array of seven views and casts each one into
 * the parent constructor, then marks the binding dirty and requests a rebind. Since the layout
 * declares no variables, executeBindings only clears the dirty flag, and hasPendingBindings is
 * true only between an invalidation and that clearing.
 */
package com.obvalia.junior.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.R;

public class JuniorSettingsActivityModifyPhoneBindingImpl extends JuniorSettingsActivityModifyPhoneBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The slot numbers here decide which array index each view lands in, and the constructor
        // below reads those same indices.
        sViewsWithIds.put(R.id.clNavBar, 1);
        sViewsWithIds.put(R.id.vgPhoneNumber, 2);
        sViewsWithIds.put(R.id.vInputPhoneNumber, 3);
        sViewsWithIds.put(R.id.vInputPassword, 4);
        sViewsWithIds.put(R.id.tvDesc, 5);
        sViewsWithIds.put(R.id.bnNext, 6);
    }

    public JuniorSettingsActivityModifyPhoneBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are the root at index 0 plus the six mapped IDs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private JuniorSettingsActivityModifyPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If a view in the layout is not of the cast type, construction fails with a
        // ClassCastException rather than storing a wrong reference.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[6]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[1]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (com.obvalia.login.view.InputPasswordView) bindings[4]
            , (com.obvalia.login.view.InputPhoneNumberView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Clears the root's tag, then setRootTag stores this binding on the root so it can be
        // looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting value of the flag with 1, which keeps one rebind
        // pending after construction.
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
            // The flag is reset under the same lock that invalidateAll and hasPendingBindings use,
            // so a concurrent check sees either pending or clean.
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
