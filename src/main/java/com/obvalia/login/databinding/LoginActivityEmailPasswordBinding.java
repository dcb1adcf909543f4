/*
 * Holds the eight views of the email-and-password login layout as public final fields, so a screen
 * can reach them without a lookup. A subclass finds the views and hands them to the protected
 * constructor. That constructor passes the root and the observed-field count up to ViewDataBinding
 * and then only stores each view.
 */
package com.obvalia.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of login_activity_email_password: its views, in the order the Impl passes them.
 */
public abstract class LoginActivityEmailPasswordBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NoShadowButton btnLogin;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;

    @NonNull
    public final android.widget.EditText etEmail;

    @NonNull
    public final com.obvalia.login.view.InputPasswordView inputPasswordView;

    @NonNull
    public final android.widget.LinearLayout llPrivacyContainer;

    @NonNull
    public final android.widget.RadioButton radioPrivacyPolicy;

    @NonNull
    public final android.widget.TextView textPrivacyPolicy;

    @NonNull
    public final android.widget.TextView tvEmailVerifyLogin;

    /**
     * Parameters follow the alphabetical order of the field names, not the order of the views in
     * the layout. Each view must go in its exact position: textPrivacyPolicy and
     * tvEmailVerifyLogin are both TextViews, so swapping them would still compile.
     */
    protected LoginActivityEmailPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NoShadowButton btnLogin
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        , android.widget.EditText etEmail
        , com.obvalia.login.view.InputPasswordView inputPasswordView
        , android.widget.LinearLayout llPrivacyContainer
        , android.widget.RadioButton radioPrivacyPolicy
        , android.widget.TextView textPrivacyPolicy
        , android.widget.TextView tvEmailVerifyLogin
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.clNavBar = clNavBar;
        this.etEmail = etEmail;
        this.inputPasswordView = inputPasswordView;
        this.llPrivacyContainer = llPrivacyContainer;
        this.radioPrivacyPolicy = radioPrivacyPolicy;
        this.textPrivacyPolicy = textPrivacyPolicy;
        this.tvEmailVerifyLogin = tvEmailVerifyLogin;
    }
}
