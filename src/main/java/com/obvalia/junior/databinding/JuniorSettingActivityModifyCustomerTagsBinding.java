/*
 * Exposes three views of the customer tags settings layout: an empty view and the
 * recommendedContainer and selectedContainer groups. Instances come from inflate, which ends in
 * inflateInternal with R.layout.junior_setting_activity_modify_customer_tags from this module's R,
 * or from bind on an already inflated view of that layout. Overloads without a component use
 * DataBindingUtil's default one.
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

public abstract class JuniorSettingActivityModifyCustomerTagsBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View emptyView;
    @NonNull
    public final android.view.ViewGroup recommendedContainer;
    @NonNull
    public final android.view.ViewGroup selectedContainer;

    /**
     * The two containers are typed as ViewGroup, so callers can add and remove children without
     * casting.
     */
    protected JuniorSettingActivityModifyCustomerTagsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View emptyView
        , android.view.ViewGroup recommendedContainer
        , android.view.ViewGroup selectedContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.recommendedContainer = recommendedContainer;
        this.selectedContainer = selectedContainer;
    }

    @NonNull
    public static JuniorSettingActivityModifyCustomerTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorSettingActivityModifyCustomerTagsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorSettingActivityModifyCustomerTagsBinding>inflateInternal(inflater, R.layout.junior_setting_activity_modify_customer_tags, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorSettingActivityModifyCustomerTagsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the caller places the returned root itself.
        return inflate(inflater, null, false);
    }

    public static JuniorSettingActivityModifyCustomerTagsBinding bind(@NonNull View view) {
        // Maps an existing tree with the default component and casts the result to this type.
        return (JuniorSettingActivityModifyCustomerTagsBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_setting_activity_modify_customer_tags);
    }
}
