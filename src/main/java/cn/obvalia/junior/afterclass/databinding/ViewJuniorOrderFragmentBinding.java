/*
 * Gives typed access to the view_junior_order_fragment layout, whose eight views with ids are
 * exposed as final fields set once in the constructor. They are a floating ad button, three image
 * views, the QueryListView2 qvOrders, two FrameLayout containers and the ViewFlipper vfRemind.
 * Inflation goes through ViewDataBinding: the three inflate overloads end in inflateInternal with
 * this layout id and default to the standard binding component, a null parent or no attachment.
 * bind wraps an already inflated view of the same layout.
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

public abstract class ViewJuniorOrderFragmentBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CommonAdFloatingButton iv10Times;
    @NonNull
    public final android.widget.ImageView ivBadge;
    @NonNull
    public final android.widget.ImageView ivBadgeDot;
    @NonNull
    public final android.widget.ImageView ivRanking;
    @NonNull
    public final cn.cydevex.ui.widget.queryview.QueryListView2 qvOrders;
    @NonNull
    public final android.widget.FrameLayout remindContainer;
    @NonNull
    public final android.widget.FrameLayout titleBarContainer;
    @NonNull
    public final android.widget.ViewFlipper vfRemind;

    /**
     * The parameters are in alphabetical order of field name, not in slot order. The subclass must
     * pass each view, already cast, in this sequence. The fields are NonNull, so the layout has to
     * contain all eight ids.
     */
    protected ViewJuniorOrderFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.CommonAdFloatingButton iv10Times
        , android.widget.ImageView ivBadge
        , android.widget.ImageView ivBadgeDot
        , android.widget.ImageView ivRanking
        , cn.cydevex.ui.widget.queryview.QueryListView2 qvOrders
        , android.widget.FrameLayout remindContainer
        , android.widget.FrameLayout titleBarContainer
        , android.widget.ViewFlipper vfRemind) {
        // The observed field count goes to ViewDataBinding before the fields are assigned. The
        // assignments only copy references, so their order has no effect.
        super(_bindingComponent, _root, _localFieldCount);
        this.iv10Times = iv10Times;
        this.ivBadge = ivBadge;
        this.ivBadgeDot = ivBadgeDot;
        this.ivRanking = ivRanking;
        this.qvOrders = qvOrders;
        this.remindContainer = remindContainer;
        this.titleBarContainer = titleBarContainer;
        this.vfRemind = vfRemind;
    }

    @NonNull
    public static ViewJuniorOrderFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewJuniorOrderFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id here must match the one in bind, so that both inflation and binding
        // resolve to this layout.
        return ViewDataBinding.<ViewJuniorOrderFragmentBinding>inflateInternal(inflater, R.layout.view_junior_order_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static ViewJuniorOrderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is returned without a parent, so the caller must attach it to a hierarchy.
        return inflate(inflater, null, false);
    }

    public static ViewJuniorOrderFragmentBinding bind(@NonNull View view) {
        // The cast relies on the view having been inflated from view_junior_order_fragment.
        return (ViewJuniorOrderFragmentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_junior_order_fragment);
    }
}
