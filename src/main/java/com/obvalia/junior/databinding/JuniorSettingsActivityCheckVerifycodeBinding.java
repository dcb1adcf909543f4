/*
 * Holds the six view handles of the check-verify-code layout and the factories that inflate or
 * bind junior_settings_activity_check_verifycode. The handles are two text-view buttons, two
 * EditText inputs, an ImageView and a sub-hint TextView. The three-argument and one-argument
 * inflate overloads both end in the four-argument form, and bind wraps a tree already inflated
 * from this layout.
 */
package com.obvalia.junior.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.R;

public abstract class JuniorSettingsActivityCheckVerifycodeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnFinish;
    @NonNull
    public final android.widget.TextView btnGetVerifyCode;
    @NonNull
    public final android.widget.EditText etPictureCode;
    @NonNull
    public final android.widget.EditText etVerifyCode;
    @NonNull
    public final android.widget.ImageView imgPictureCode;
    @NonNull
    public final android.widget.TextView tvSubHint;

    /**
     * The views arrive in alphabetical field order. btnFinish, btnGetVerifyCode and tvSubHint are
     * all TextView, and etPictureCode and etVerifyCode are both EditText, so swapped arguments
     * compile and bind the wrong views.
     */
    protected JuniorSettingsActivityCheckVerifycodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnFinish
        , android.widget.TextView btnGetVerifyCode
        , android.widget.EditText etPictureCode
        , android.widget.EditText etVerifyCode
        , android.widget.ImageView imgPictureCode
        , android.widget.TextView tvSubHint) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is assigned once here and is final afterwards, so callers may hold on to
        // these references.
        this.btnFinish = btnFinish;
        this.btnGetVerifyCode = btnGetVerifyCode;
        this.etPictureCode = etPictureCode;
        this.etVerifyCode = etVerifyCode;
        this.imgPictureCode = imgPictureCode;
        this.tvSubHint = tvSubHint;
    }

    @NonNull
    public static JuniorSettingsActivityCheckVerifycodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. A different component can be supplied only
        // through the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorSettingsActivityCheckVerifycodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // As with LayoutInflater, a non-null root with attachToRoot false only supplies layout
        // parameters.
        return ViewDataBinding.<JuniorSettingsActivityCheckVerifycodeBinding>inflateInternal(inflater, R.layout.junior_settings_activity_check_verifycode, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorSettingsActivityCheckVerifycodeBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is left detached, so the caller must place it, for example through
        // setContentView.
        return inflate(inflater, null, false);
    }

    public static JuniorSettingsActivityCheckVerifycodeBinding bind(@NonNull View view) {
        // The view must be the root inflated from this layout id, because the library chooses the
        // binding class from that id.
        return (JuniorSettingsActivityCheckVerifycodeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_settings_activity_check_verifycode);
    }
}
