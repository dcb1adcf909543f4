/*
 * Holds the views of the modify-password layout and the factories that inflate or bind
 * junior_settings_activity_modify_password. The views are a navigation bar, a root RelativeLayout,
 * three EditText inputs, a picture-code image and two buttons. The constructor also exposes
 * etPassword and etPictureCode as second names for etNewPassword and editPictureCode, assigned
 * from the same arguments, so each pair is one instance.
 */
package com.obvalia.junior.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.R;

public abstract class JuniorSettingsActivityModifyPasswordBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NoShadowButton btnFinish;
    @NonNull
    public final android.widget.TextView btnGetVerifyCode;
    @NonNull
    public final android.widget.EditText editPictureCode;
    @NonNull
    public final android.widget.EditText etNewPassword;
    @NonNull
    public final android.widget.EditText etVerifyCode;
    @NonNull
    public final android.widget.ImageView imgPictureCode;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    /** The callers' name for etNewPassword. */
    @NonNull
    public final android.widget.EditText etPassword;
    /** The callers' name for editPictureCode. */
    @NonNull
    public final android.widget.EditText etPictureCode;

    /**
     * Eight views arrive in alphabetical field order. editPictureCode, etNewPassword and
     * etVerifyCode are all EditText, so a swapped argument compiles and routes input to the wrong
     * field.
     */
    protected JuniorSettingsActivityModifyPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NoShadowButton btnFinish
        , android.widget.TextView btnGetVerifyCode
        , android.widget.EditText editPictureCode
        , android.widget.EditText etNewPassword
        , android.widget.EditText etVerifyCode
        , android.widget.ImageView imgPictureCode
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , android.widget.RelativeLayout rootLayout) {
        // _localFieldCount goes to ViewDataBinding as the number of observed fields the subclass
        // tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFinish = btnFinish;
        this.btnGetVerifyCode = btnGetVerifyCode;
        this.editPictureCode = editPictureCode;
        this.etNewPassword = etNewPassword;
        this.etVerifyCode = etVerifyCode;
        this.imgPictureCode = imgPictureCode;
        this.navBar = navBar;
        this.rootLayout = rootLayout;
        // The aliases are assigned after the primary fields and from the same parameters. Because
        // all fields are final, an alias can never point at a different view from its primary.
        this.etPassword = etNewPassword;
        this.etPictureCode = editPictureCode;
    }

    @NonNull
    public static JuniorSettingsActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorSettingsActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The library inflates this layout id and returns the binding built for it, typed as this
        // class. attachToRoot follows LayoutInflater rules.
        return ViewDataBinding.<JuniorSettingsActivityModifyPasswordBinding>inflateInternal(inflater, R.layout.junior_settings_activity_modify_password, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorSettingsActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root has no parent, so the caller must add it, for example through
        // setContentView.
        return inflate(inflater, null, false);
    }

    public static JuniorSettingsActivityModifyPasswordBinding bind(@NonNull View view) {
        // view must be the root of a tree inflated from this layout, because the layout id
        // determines which binding class the library returns for the cast.
        return (JuniorSettingsActivityModifyPasswordBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_settings_activity_modify_password);
    }
}
