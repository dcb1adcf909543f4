/*
 * Creates the phone-code login binding for the landscape layout from an inflated root. A static
 * id-to-slot table drives mapBindings, which fills a 16-slot array, and the private constructor
 * casts each slot into the matching superclass field. There are no bound expressions, so the
 * single dirty flag only tracks whether a binding pass is outstanding. invalidateAll raises the
 * flag and requests a rebind, executeBindings lowers it, and hasPendingBindings reads it.
 */
package com.obvalia.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Generated-style binding of login_activity_phone_code: the views are found by id (slot 0 is the root).
 */
public class LoginActivityPhoneCodeBindingLandImpl extends LoginActivityPhoneCodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id maps to an index in the bindings array. Index 0 holds the root, so the numbering
        // starts at 1 and ends at 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.obvalia.login.R.id.cl_nav_bar, 1);
        sViewsWithIds.put(com.obvalia.login.R.id.inputPhoneNumberView, 2);
        sViewsWithIds.put(com.obvalia.login.R.id.llPictureCode, 3);
        sViewsWithIds.put(com.obvalia.login.R.id.ivPictureCode, 4);
        sViewsWithIds.put(com.obvalia.login.R.id.etPictureCode, 5);
        sViewsWithIds.put(com.obvalia.login.R.id.etVerifyCode, 6);
        sViewsWithIds.put(com.obvalia.login.R.id.tvGetCode, 7);
        sViewsWithIds.put(com.obvalia.login.R.id.btnLogin, 8);
        sViewsWithIds.put(com.obvalia.login.R.id.tvPasswordLogin, 9);
        sViewsWithIds.put(com.obvalia.login.R.id.tvEmailLogin, 10);
        sViewsWithIds.put(com.obvalia.login.R.id.tvRegister, 11);
        sViewsWithIds.put(com.obvalia.login.R.id.clReadingLogin, 12);
        sViewsWithIds.put(com.obvalia.login.R.id.llPrivacyContainer, 13);
        sViewsWithIds.put(com.obvalia.login.R.id.radioPrivacyPolicy, 14);
        sViewsWithIds.put(com.obvalia.login.R.id.textPrivacyPolicy, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LoginActivityPhoneCodeBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 16 covers index 0 for the root and indexes 1 to 15 for the mapped ids. A
        // smaller size would leave no room for the highest slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private LoginActivityPhoneCodeBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass's alphabetical parameter order, not slot order. For
        // example, clNavBar is id slot 1 but the second argument, so bindings[1] appears second.
        // The third argument, 0, is the count of observed fields, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (com.obvalia.talk.baseui.widgets.NoShadowButton) bindings[8]
            , (com.obvalia.talk.baseui.widgets.NavigationBarNew) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (com.obvalia.login.view.InputPhoneNumberView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.RadioButton) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // This clears the root's own view tag; setRootTag then records the binding against the
        // root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Setting the flag here schedules one binding pass after construction. Until that pass
        // runs, hasPendingBindings returns true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones starting value, or any cleared value, with the single
                // bit 0x1. Any nonzero value is enough for hasPendingBindings to report pending
                // work.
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

    @Override
    protected void executeBindings() {
        // The pass has nothing to evaluate, so it only resets the flags to zero under the lock
        // shared with invalidateAll and hasPendingBindings.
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
