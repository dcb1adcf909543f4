/*
 * Declares typed references to the four views with ids in the pad home page fragment layout: a
 * ShadowedBannerPadView, two RecyclerViews and an ImageView. FragmentJuniorHomePagePadBindingImpl
 * fills them once through the constructor.
 */
package com.obvalia.padmain.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_junior_home_page_pad: its 4 views with ids.
 */
public abstract class FragmentJuniorHomePagePadBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.padmain.view.ShadowedBannerPadView bvBanner;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView homeCardRecyclerView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView homeTopRecyclerView;

    @NonNull
    public final android.widget.ImageView iconTopIcon;

    /**
     * The two RecyclerView parameters share a type, so only their order, homeCardRecyclerView
     * before homeTopRecyclerView as in slots 2 and 3, keeps each field on the right view.
     */
    protected FragmentJuniorHomePagePadBinding(Object _bindingComponent, View _root, int _localFieldCount, com.obvalia.padmain.view.ShadowedBannerPadView bvBanner, androidx.recyclerview.widget.RecyclerView homeCardRecyclerView, androidx.recyclerview.widget.RecyclerView homeTopRecyclerView, android.widget.ImageView iconTopIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bvBanner = bvBanner;
        this.homeCardRecyclerView = homeCardRecyclerView;
        this.homeTopRecyclerView = homeTopRecyclerView;
        this.iconTopIcon = iconTopIcon;
    }
}
