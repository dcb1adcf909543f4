/*
 * Holds the nine views of the email verify-code login layout as public final fields. A subclass
 * locates them and passes them to the protected constructor. That constructor hands the root and
 * observed-field count to ViewDataBinding, then just stores each view.
 */
package com.obvalia.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of login_activity_email_verify: its views, in the order the Impl passes them.
 */
public abstract class LoginActivityEmailVerifyBinding extends ViewDataBinding {
    /**
     * Each field keeps exactly the object the subclass passed. Their non-null state rests on the
     * subclass finding every view in the layout.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NoShadowButton btnLogin;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;

    @NonNull
    public final android.widget.EditText etEmail;

    @NonNull
    public final android.widget.EditText etVerifyCode;

    @NonNull
    public final android.widget.LinearLayout llPrivacyContainer;

    @NonNull
    public final android.widget.RadioButton radioPrivacyPolicy;

    @NonNull
    public final android.widget.TextView textPrivacyPolicy;

    @NonNull
    public final android.widget.TextView tvEmailPasswordLogin;

    @NonNull
    public final android.widget.TextView tvGetCode;

    /**
     * Parameters follow the alphabetical field order, not the layout order. etEmail and
     * etVerifyCode are both EditTexts, and the last three are TextViews. A subclass that swaps two
     * neighbours of the same type still compiles but fills the wrong field.
     */
    protected LoginActivityEmailVerifyBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NoShadowButton btnLogin
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        , android.widget.EditText etEmail
        , android.widget.EditText etVerifyCode
        , android.widget.LinearLayout llPrivacyContainer
        , android.widget.RadioButton radioPrivacyPolicy
        , android.widget.TextView textPrivacyPolicy
        , android.widget.TextView tvEmailPasswordLogin
        , android.widget.TextView tvGetCode
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.clNavBar = clNavBar;
        this.etEmail = etEmail;
        this.etVerifyCode = etVerifyCode;
        this.llPrivacyContainer = llPrivacyContainer;
        this.radioPrivacyPolicy = radioPrivacyPolicy;
        this.textPrivacyPolicy = textPrivacyPolicy;
        this.tvEmailPasswordLogin = tvEmailPasswordLogin;
        this.tvGetCode = tvGetCode;
    }
}
