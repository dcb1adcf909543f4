/*
 * Holds direct references to the fifteen views of the phone-code login screen, so callers can
 * reach them without looking each one up. A subclass finds the views in the inflated layout and
 * hands them to the protected constructor, which stores each one in a final public field. The
 * class declares no layout variables or expressions, so after construction its only job is to
 * expose these views.
 */
package com.obvalia.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of login_activity_phone_code: its views, in the order the Impl passes them.
 */
public abstract class LoginActivityPhoneCodeBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NoShadowButton btnLogin;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clReadingLogin;

    @NonNull
    public final android.widget.EditText etPictureCode;

    @NonNull
    public final android.widget.EditText etVerifyCode;

    @NonNull
    public final com.obvalia.login.view.InputPhoneNumberView inputPhoneNumberView;

    @NonNull
    public final android.widget.ImageView ivPictureCode;

    @NonNull
    public final android.widget.LinearLayout llPictureCode;

    @NonNull
    public final android.widget.LinearLayout llPrivacyContainer;

    @NonNull
    public final android.widget.RadioButton radioPrivacyPolicy;

    @NonNull
    public final android.widget.TextView textPrivacyPolicy;

    @NonNull
    public final android.widget.TextView tvEmailLogin;

    @NonNull
    public final android.widget.TextView tvGetCode;

    @NonNull
    public final android.widget.TextView tvPasswordLogin;

    @NonNull
    public final android.widget.TextView tvRegister;

    /**
     * The view parameters come in the same alphabetical order as the fields, not in layout order.
     * A subclass must pass its views in exactly this order: the five TextView arguments share one
     * type, so swapping two of them would still compile and silently wire the wrong view.
     */
    protected LoginActivityPhoneCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NoShadowButton btnLogin
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        , androidx.constraintlayout.widget.ConstraintLayout clReadingLogin
        , android.widget.EditText etPictureCode
        , android.widget.EditText etVerifyCode
        , com.obvalia.login.view.InputPhoneNumberView inputPhoneNumberView
        , android.widget.ImageView ivPictureCode
        , android.widget.LinearLayout llPictureCode
        , android.widget.LinearLayout llPrivacyContainer
        , android.widget.RadioButton radioPrivacyPolicy
        , android.widget.TextView textPrivacyPolicy
        , android.widget.TextView tvEmailLogin
        , android.widget.TextView tvGetCode
        , android.widget.TextView tvPasswordLogin
        , android.widget.TextView tvRegister
        ) {
        // The binding component, the root and the count of observed fields go to the base
        // ViewDataBinding. The field assignments below are plain stores with no checks.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.clNavBar = clNavBar;
        this.clReadingLogin = clReadingLogin;
        this.etPictureCode = etPictureCode;
        this.etVerifyCode = etVerifyCode;
        this.inputPhoneNumberView = inputPhoneNumberView;
        this.ivPictureCode = ivPictureCode;
        this.llPictureCode = llPictureCode;
        this.llPrivacyContainer = llPrivacyContainer;
        this.radioPrivacyPolicy = radioPrivacyPolicy;
        this.textPrivacyPolicy = textPrivacyPolicy;
        this.tvEmailLogin = tvEmailLogin;
        this.tvGetCode = tvGetCode;
        this.tvPasswordLogin = tvPasswordLogin;
        this.tvRegister = tvRegister;
    }
}
