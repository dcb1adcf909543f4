/*
 * Exposes the verify-code input layout's EditText and its TextView as final fields, set once from
 * views that a subclass supplies.
 */
package com.obvalia.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of login_view_input_verify_code: its views, in the order the Impl passes them.
 */
public abstract class LoginViewInputVerifyCodeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText etVerifyCode;

    @NonNull
    public final android.widget.TextView tvGetCode;

    /**
     * The EditText is first and the TextView second, matching slots 1 and 2 in the subclass.
     */
    protected LoginViewInputVerifyCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText etVerifyCode
        , android.widget.TextView tvGetCode
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etVerifyCode = etVerifyCode;
        this.tvGetCode = tvGetCode;
    }
}
