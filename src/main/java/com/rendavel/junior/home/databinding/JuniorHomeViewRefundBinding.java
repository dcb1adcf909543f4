package com.rendavel.junior.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rendavel.junior.home.R;

public abstract class JuniorHomeViewRefundBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View a;
    @NonNull
    public final android.widget.TextView b;
    @NonNull
    public final android.widget.TextView c;

    protected JuniorHomeViewRefundBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View a
        , android.widget.TextView b
        , android.widget.TextView c) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
    }

    @NonNull
    public static JuniorHomeViewRefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorHomeViewRefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorHomeViewRefundBinding>inflateInternal(inflater, R.layout.junior_home_view_refund, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorHomeViewRefundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JuniorHomeViewRefundBinding bind(@NonNull View view) {
        return (JuniorHomeViewRefundBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_home_view_refund);
    }
}
