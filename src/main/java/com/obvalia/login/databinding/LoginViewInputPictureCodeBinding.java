/*
 * Exposes the picture-code input layout's EditText and ImageView as final fields that a subclass
 * fills once through the protected constructor.
 */
package com.obvalia.login.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of login_view_input_picture_code: its views, in the order the Impl passes them.
 */
public abstract class LoginViewInputPictureCodeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText etPictureCode;

    @NonNull
    public final android.widget.ImageView ivPictureCode;

    /**
     * The EditText comes first and the ImageView second; the subclass passes slot 1 and slot 2 in
     * that order.
     */
    protected LoginViewInputPictureCodeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText etPictureCode
        , android.widget.ImageView ivPictureCode
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etPictureCode = etPictureCode;
        this.ivPictureCode = ivPictureCode;
    }
}
