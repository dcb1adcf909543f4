/*
 * Holds the eleven views of the junior registration screen as final public fields, filled once by
 * the protected constructor from views a subclass has already located. Because no variables are
 * declared, the binding only exposes views; reading or changing their contents is left to the code
 * that holds it.
 */
package com.obvalia.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of login_activity_register_junior: its views, in the order the Impl passes them.
 */
public abstract class LoginActivityRegisterJuniorBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NoShadowButton btnRegister;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clReadingLogin;

    @NonNull
    public final com.obvalia.login.view.InputPhoneNumberView inputPhoneNumberView;

    @NonNull
    public final android.widget.ImageView ivRead;

    @NonNull
    public final android.widget.LinearLayout llPrivacyContainer;

    @NonNull
    public final android.widget.RadioButton radioPrivacyPolicy;

    /**
     * LoginActivityRegisterJuniorBindingImpl fills this field from bindings[0], the root view
     * itself. It therefore refers to the same object as the Impl's mboundView0, not to a child
     * view.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final android.widget.TextView textPageTitle;

    @NonNull
    public final android.widget.TextView textPrivacyPolicy;

    @NonNull
    public final android.widget.TextView tvRead;

    /**
     * The parameters follow the alphabetical field order. Two ConstraintLayouts and three
     * TextViews share types, so passing them in the wrong position still compiles but binds the
     * wrong view.
     */
    protected LoginActivityRegisterJuniorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NoShadowButton btnRegister
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        , androidx.constraintlayout.widget.ConstraintLayout clReadingLogin
        , com.obvalia.login.view.InputPhoneNumberView inputPhoneNumberView
        , android.widget.ImageView ivRead
        , android.widget.LinearLayout llPrivacyContainer
        , android.widget.RadioButton radioPrivacyPolicy
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView textPageTitle
        , android.widget.TextView textPrivacyPolicy
        , android.widget.TextView tvRead
        ) {
        // Only the component, root and observed-field count reach ViewDataBinding. The eleven
        // views are stored here without checks, so a null argument would break the @NonNull
        // promise.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnRegister = btnRegister;
        this.clNavBar = clNavBar;
        this.clReadingLogin = clReadingLogin;
        this.inputPhoneNumberView = inputPhoneNumberView;
        this.ivRead = ivRead;
        this.llPrivacyContainer = llPrivacyContainer;
        this.radioPrivacyPolicy = radioPrivacyPolicy;
        this.rootLayout = rootLayout;
        this.textPageTitle = textPageTitle;
        this.textPrivacyPolicy = textPrivacyPolicy;
        this.tvRead = tvRead;
    }
}
