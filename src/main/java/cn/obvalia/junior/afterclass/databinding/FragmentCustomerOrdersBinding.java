/*
 * Gives typed access to the fragment_customer_orders layout through two final fields set once in
 * the constructor: the list view qvOrders and the voice tip view tipView. Inflation and binding go
 * through ViewDataBinding. All three inflate overloads end in inflateInternal with this layout id
 * and use the default binding component when none is given. bind wraps a view already inflated
 * from the same layout.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

public abstract class FragmentCustomerOrdersBinding extends ViewDataBinding {
    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView qvOrders;
    @NonNull
    public final com.obvalia.talk.baseui.utils.voice.controller.VoicePlayViewController tipView;

    /**
     * The concrete subclass supplies both views, already cast, from its mapped slot array. Both
     * fields are marked NonNull, so the layout has to contain both ids.
     */
    protected FragmentCustomerOrdersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.cydevex.ui.widget.queryview.QueryListView qvOrders
        , com.obvalia.talk.baseui.utils.voice.controller.VoicePlayViewController tipView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.qvOrders = qvOrders;
        this.tipView = tipView;
    }

    @NonNull
    public static FragmentCustomerOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCustomerOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id passed here must match the one used in bind, or the two paths would
        // produce bindings for different layouts.
        return ViewDataBinding.<FragmentCustomerOrdersBinding>inflateInternal(inflater, R.layout.fragment_customer_orders, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCustomerOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        // The parent is null and nothing is attached, so the caller places the returned root.
        return inflate(inflater, null, false);
    }

    public static FragmentCustomerOrdersBinding bind(@NonNull View view) {
        // The result is cast to this type, which assumes the view belongs to
        // fragment_customer_orders.
        return (FragmentCustomerOrdersBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_customer_orders);
    }
}
