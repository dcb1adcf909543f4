/*
 * Exposes the two views of the email input layout, the EditText and the line view, as final fields
 * set once by a subclass.
 */
package com.obvalia.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of login_view_input_email: its views, in the order the Impl passes them.
 */
public abstract class LoginViewInputEmailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText etEmail;

    @NonNull
    public final android.view.View vEmailLine;

    /**
     * The order is etEmail then vEmailLine, and the subclass supplies them from slots 1 and 2.
     */
    protected LoginViewInputEmailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText etEmail
        , android.view.View vEmailLine
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etEmail = etEmail;
        this.vEmailLine = vEmailLine;
    }
}
