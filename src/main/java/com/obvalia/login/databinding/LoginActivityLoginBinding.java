/*
 * Holds the twelve views of the phone login layout as public final fields: the phone and password
 * inputs, the login button, four text links, the privacy row and the other-login area. A subclass
 * finds these views and hands them to the protected constructor. That constructor passes the root
 * and observed-field count up to ViewDataBinding and then stores each view. The ids
 * radioPrivacyPolicy, textPrivacyPolicy and clReadingLogin match the ones BaseLoginPhoneActivity
 * looks up by id.
 */
package com.obvalia.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of login_activity_login: its views, in the order the Impl passes them.
 */
public abstract class LoginActivityLoginBinding extends ViewDataBinding {
    /**
     * Each field holds exactly what the subclass passed. Being non-null depends on the subclass
     * finding every view.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NoShadowButton btnLogin;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;

    /**
     * The other-login area, whose id matches the one setOtherLoginVisible in
     * BaseLoginPhoneActivity shows or hides.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clReadingLogin;

    @NonNull
    public final com.obvalia.login.view.InputPasswordView inputPasswordView;

    @NonNull
    public final com.obvalia.login.view.InputPhoneNumberView inputPhoneNumberView;

    @NonNull
    public final android.widget.LinearLayout llPrivacyContainer;

    @NonNull
    public final android.widget.RadioButton radioPrivacyPolicy;

    @NonNull
    public final android.widget.TextView textPrivacyPolicy;

    @NonNull
    public final android.widget.TextView tvEmailLogin;

    @NonNull
    public final android.widget.TextView tvForgetPassword;

    @NonNull
    public final android.widget.TextView tvRegister;

    @NonNull
    public final android.widget.TextView tvVerifyCodeLogin;

    /**
     * Parameters follow the alphabetical field order, not the layout order. Five TextViews come
     * one after another, from textPrivacyPolicy to tvVerifyCodeLogin. A subclass that swaps any
     * two of them still compiles but wires the wrong link.
     */
    protected LoginActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NoShadowButton btnLogin
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        , androidx.constraintlayout.widget.ConstraintLayout clReadingLogin
        , com.obvalia.login.view.InputPasswordView inputPasswordView
        , com.obvalia.login.view.InputPhoneNumberView inputPhoneNumberView
        , android.widget.LinearLayout llPrivacyContainer
        , android.widget.RadioButton radioPrivacyPolicy
        , android.widget.TextView textPrivacyPolicy
        , android.widget.TextView tvEmailLogin
        , android.widget.TextView tvForgetPassword
        , android.widget.TextView tvRegister
        , android.widget.TextView tvVerifyCodeLogin
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.clNavBar = clNavBar;
        this.clReadingLogin = clReadingLogin;
        this.inputPasswordView = inputPasswordView;
        this.inputPhoneNumberView = inputPhoneNumberView;
        this.llPrivacyContainer = llPrivacyContainer;
        this.radioPrivacyPolicy = radioPrivacyPolicy;
        this.textPrivacyPolicy = textPrivacyPolicy;
        this.tvEmailLogin = tvEmailLogin;
        this.tvForgetPassword = tvForgetPassword;
        this.tvRegister = tvRegister;
        this.tvVerifyCodeLogin = tvVerifyCodeLogin;
    }
}
