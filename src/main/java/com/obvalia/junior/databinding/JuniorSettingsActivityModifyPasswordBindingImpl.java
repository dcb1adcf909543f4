/*
 * Connects the password-change screen's layout to typed view references so the screen can reach
 * its inputs and buttons without looking them up by ID. A static table gives seven view IDs fixed
 * slots 1 to 7. The constructor gathers every view into an array once, passes the views to the
 * parent, and schedules a first rebind. The layout has no variables or observable fields, so the
 * only shared state is the dirty flag: invalidateAll sets it, requestRebind leads to
 * executeBindings clearing it, and hasPendingBindings reports whether that has happened yet.
 */
package com.obvalia.junior.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.R;

public class JuniorSettingsActivityModifyPasswordBindingImpl extends JuniorSettingsActivityModifyPasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each number is the view's index in the bindings array, and slot 0 is left for the root
        // view.
        sViewsWithIds.put(R.id.etNewPassword, 1);
        sViewsWithIds.put(R.id.editPictureCode, 2);
        sViewsWithIds.put(R.id.imgPictureCode, 3);
        sViewsWithIds.put(R.id.etVerifyCode, 4);
        sViewsWithIds.put(R.id.btnGetVerifyCode, 5);
        sViewsWithIds.put(R.id.btnFinish, 6);
        sViewsWithIds.put(R.id.navBar, 7);
    }

    public JuniorSettingsActivityModifyPasswordBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 is the root slot plus the seven mapped IDs, so indices 0 to 7 all exist in
        // the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private JuniorSettingsActivityModifyPasswordBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not the index order, so the
        // button at slot 6 comes first and the root at slot 0 last.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clearing the root's own tag comes before setRootTag stores this binding on it, so the
        // view can later be traced back to this object.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // By now field initializers have set the flag to all ones, and this call overwrites it
        // with 1, so hasPendingBindings is true until the first executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the flag because requestRebind can run executeBindings later on another
        // pass, which clears the same field.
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
            // No expressions exist to evaluate, so a rebind only marks the binding clean, and
            // hasPendingBindings then returns false.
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
