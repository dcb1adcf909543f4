/*
 * Declares the abstract base for the phone-change screen binding. It keeps final references to the
 * navigation bar, root layout, description text and the phone and password inputs. A subclass
 * finds those views in the inflated layout and passes them to the constructor. Each view is stored
 * under two names, so code written against either naming reaches the same object.
 */
package com.obvalia.junior.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.login.view.InputPasswordView;
import com.obvalia.login.view.InputPhoneNumberView;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

public abstract class JuniorSettingsActivityModifyPhoneBinding extends ViewDataBinding {

    @NonNull
    public final NavigationBarNew navigationBar;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final TextView descText;

    @NonNull
    public final InputPasswordView passwordInput;

    @NonNull
    public final InputPhoneNumberView phoneNumberInput;

    /** The phone number activity's names for the same views. */
    @NonNull
    public final NavigationBarNew titleView;
    @NonNull
    public final InputPhoneNumberView etPhone;
    @NonNull
    public final InputPasswordView etPassword;
    @NonNull
    public final TextView tvDescription;

    protected JuniorSettingsActivityModifyPhoneBinding(Object _bindingComponent, View _root, int _localFieldCount, NoShadowButton bnNext, NavigationBarNew navigationBar, RelativeLayout rootLayout, TextView descText, InputPasswordView passwordInput, InputPhoneNumberView phoneNumberInput, LinearLayout phoneNumberContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navigationBar = navigationBar;
        this.rootLayout = rootLayout;
        this.descText = descText;
        this.passwordInput = passwordInput;
        this.phoneNumberInput = phoneNumberInput;
        // Each alias gets the very object its counterpart got. Reading titleView or navigationBar
        // gives the identical view, and being final, neither field can drift from the other.
        this.titleView = navigationBar;
        this.etPhone = phoneNumberInput;
        this.etPassword = passwordInput;
        this.tvDescription = descText;
    }

}
