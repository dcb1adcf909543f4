/*
 * Gives typed access to the three views with ids in the refund layout, one ImageView and two
 * TextViews, built through the inflate overloads or bind, all of which route through the
 * data-binding base class with R.layout.junior_home_view_refund.
 */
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
    public final android.widget.ImageView ivHead;
    @NonNull
    public final android.widget.TextView tvButton;
    @NonNull
    public final android.widget.TextView tvText;

    /**
     * Views arrive in field order: ivHead, then tvButton, then tvText. tvButton and tvText are
     * both TextViews, so swapping them would compile.
     */
    protected JuniorHomeViewRefundBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivHead
        , android.widget.TextView tvButton
        , android.widget.TextView tvText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivHead = ivHead;
        this.tvButton = tvButton;
        this.tvText = tvText;
    }

    @NonNull
    public static JuniorHomeViewRefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * All inflate overloads end here, naming R.layout.junior_home_view_refund for inflateInternal.
     */
    @NonNull
    public static JuniorHomeViewRefundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorHomeViewRefundBinding>inflateInternal(inflater, R.layout.junior_home_view_refund, root, attachToRoot, component);
    }

    /**
     * Shorthand that passes no parent and sets attachToRoot to false.
     */
    @NonNull
    public static JuniorHomeViewRefundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds a view already inflated from this layout, using the default component.
     */
    public static JuniorHomeViewRefundBinding bind(@NonNull View view) {
        return (JuniorHomeViewRefundBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_home_view_refund);
    }
}
