/*
 * Fills the phone login binding from an inflated root, matching LoginActivityLoginBindingImpl line
 * for line. The static table maps twelve view ids to slots 1 to 12. mapBindings returns a
 * thirteen-slot array with the root at slot 0, and the private constructor casts each slot into
 * the parent's field. There are no variables or observed fields, so the rebind cycle keeps one
 * flag and executeBindings clears it without touching any view.
 */
package com.obvalia.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Generated-style binding of login_activity_login: the views are found by id (slot 0 is the root).
 */
public class LoginActivityLoginBindingLandImpl extends LoginActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * These slot numbers must agree with the casts below and with LoginActivityLoginBindingImpl.
     * Otherwise the same parent field, for example tvRegister, would be filled from different
     * views by the two classes.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.obvalia.login.R.id.cl_nav_bar, 1);
        sViewsWithIds.put(com.obvalia.login.R.id.inputPhoneNumberView, 2);
        sViewsWithIds.put(com.obvalia.login.R.id.inputPasswordView, 3);
        sViewsWithIds.put(com.obvalia.login.R.id.btnLogin, 4);
        sViewsWithIds.put(com.obvalia.login.R.id.tvForgetPassword, 5);
        sViewsWithIds.put(com.obvalia.login.R.id.tvVerifyCodeLogin, 6);
        sViewsWithIds.put(com.obvalia.login.R.id.tvEmailLogin, 7);
        sViewsWithIds.put(com.obvalia.login.R.id.tvRegister, 8);
        sViewsWithIds.put(com.obvalia.login.R.id.clReadingLogin, 9);
        sViewsWithIds.put(com.obvalia.login.R.id.llPrivacyContainer, 10);
        sViewsWithIds.put(com.obvalia.login.R.id.radioPrivacyPolicy, 11);
        sViewsWithIds.put(com.obvalia.login.R.id.textPrivacyPolicy, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LoginActivityLoginBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, the root plus twelve ids. Adding a view means a new table entry, a new
        // cast and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private LoginActivityLoginBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, hence 0. The arguments follow the parent's alphabetical order:
        // btnLogin from slot 4 first, inputPhoneNumberView from slot 2 fifth, and
        // tvVerifyCodeLogin from slot 6 last.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[4]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.obvalia.login.view.InputPasswordView) bindings[3]
            , (com.obvalia.login.view.InputPhoneNumberView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.RadioButton) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            );
        // The root in slot 0 must be a LinearLayout, or this cast throws ClassCastException.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view as its tag, so later code can get the binding
        // back from the view.
        setRootTag(root);
        // Sets flag 0 and requests a rebind. Until that rebind runs, hasPendingBindings reports
        // true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Takes the binding's lock, so this write and the clear in executeBindings cannot
        // interleave across threads.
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
        // The layout binding has no variable fields, so the value is dropped, and the method still
        // returns true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the pending flag and does nothing else. No view changes on a rebind.
        synchronized(this) {
            mDirtyFlags = 0L;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
