/*
 * Gives typed access to the fragment_junior_pad_orders layout, whose one exposed view is
 * queryListView, a QueryListView2 stored in a final field. The three inflate overloads end in
 * inflateInternal with this layout id. The shorter forms supply the default binding component and,
 * in the one-argument case, a null parent without attachment. bind adopts an existing view
 * inflated from the same layout.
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

public abstract class FragmentJuniorPadOrdersBinding extends ViewDataBinding {
    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView2 queryListView;

    /**
     * The subclass passes in queryListView, which it has already cast from its mapped slot array.
     * The field is NonNull, so the layout must contain that id.
     */
    protected FragmentJuniorPadOrdersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.cydevex.ui.widget.queryview.QueryListView2 queryListView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.queryListView = queryListView;
    }

    @NonNull
    public static FragmentJuniorPadOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentJuniorPadOrdersBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id fixed here is the one bind also uses. Keeping the two identical makes both
        // entry points refer to the same layout.
        return ViewDataBinding.<FragmentJuniorPadOrdersBinding>inflateInternal(inflater, R.layout.fragment_junior_pad_orders, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentJuniorPadOrdersBinding inflate(@NonNull LayoutInflater inflater) {
        // The returned root is not attached to any parent.
        return inflate(inflater, null, false);
    }

    public static FragmentJuniorPadOrdersBinding bind(@NonNull View view) {
        // The cast assumes the view belongs to fragment_junior_pad_orders.
        return (FragmentJuniorPadOrdersBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_junior_pad_orders);
    }
}
