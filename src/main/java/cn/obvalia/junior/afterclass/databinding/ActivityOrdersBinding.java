/*
 * Declares the view handles for an orders screen's binding: a page indicator, the root
 * RelativeLayout and a fixed-view pager.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.obvalia.talk.baseui.widgets.NavigationBar;
import com.obvalia.talk.baseui.widgets.ViewPagerIndicator;

public abstract class ActivityOrdersBinding extends ViewDataBinding {
    @NonNull
    public final ViewPagerIndicator indicator;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ViewPagerFixed viewPager;
    /**
     * The base class is given the local field count; the indicator, root layout and pager become
     * public final fields set once here, and the navigation bar is received alongside them.
     */
    protected ActivityOrdersBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ViewPagerIndicator indicator
        , NavigationBar navBar
        , RelativeLayout rootLayout
        , ViewPagerFixed viewPager
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
    }
}
