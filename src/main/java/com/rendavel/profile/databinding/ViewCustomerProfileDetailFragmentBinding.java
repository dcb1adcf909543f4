/*
 * Abstract binding that holds a PodCastListView and a SmartRefreshLayout as public final fields.
 * The constructor sets both once, after forwarding the binding component, root view and
 * observed-field count to ViewDataBinding.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.rendavel.profile.widgets.PodCastListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ViewCustomerProfileDetailFragmentBinding extends ViewDataBinding {

    @NonNull
    public final PodCastListView podcastListView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    protected ViewCustomerProfileDetailFragmentBinding(Object _bindingComponent, View _root,
        int _localFieldCount, PodCastListView podcastListView,
        SmartRefreshLayout refreshLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.podcastListView = podcastListView;
        this.refreshLayout = refreshLayout;
    }
}
