/*
 * Abstract binding that exposes four views of the layout as public final fields: the navigation
 * bar, the root RelativeLayout, the page indicator and the pager. The constructor forwards the
 * binding component, root view and local field count to ViewDataBinding, then stores each view.
 * Subclasses decide which inflated view fills each field.
 */
package com.rendavel.profile.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.obvalia.talk.baseui.widgets.NavigationBar;
import com.obvalia.talk.baseui.widgets.ViewPagerIndicator;

public abstract class FragmentFollowingsBinding extends ViewDataBinding {

    @NonNull
    public final NavigationBar navBar;

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ViewPagerIndicator viewPagerIndicator;

    @NonNull
    public final ViewPagerFixed viewPager;

    protected FragmentFollowingsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, NavigationBar navBar,
        RelativeLayout root, ViewPagerIndicator viewPagerIndicator,
        ViewPagerFixed viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navBar = navBar;
        this.root = root;
        this.viewPagerIndicator = viewPagerIndicator;
        this.viewPager = viewPager;
    }
}
