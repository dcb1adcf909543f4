/*
 * Holds typed references to the moments screen's views: a floating menu with post and mine icons
 * and a label, a navigation bar, a title indicator and a platform ViewPager. The protected
 * constructor stores each view once in a public final field, and MomentsFragmentMomentsBindingImpl
 * supplies them.
 */
package cn.obvalia.moments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout moments_fragment_moments: the moments tabs: nav bar, tab titles, pages and the floating post/mine menu.
 */
public abstract class MomentsFragmentMomentsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout floatMenu;

    @NonNull
    public final android.widget.ImageView mineIcon;

    @NonNull
    public final android.widget.TextView mineText;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;

    @NonNull
    public final android.widget.ImageView postIcon;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.ViewPagerIndicator titleIndicator;

    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Arguments follow slots 1 to 7 of the subclass's id table in the same order, and the subclass
     * passes a local field count of 0.
     */
    protected MomentsFragmentMomentsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout floatMenu, android.widget.ImageView mineIcon, android.widget.TextView mineText, com.obvalia.talk.baseui.widgets.NavigationBarNew navBar, android.widget.ImageView postIcon, com.obvalia.talk.baseui.widgets.ViewPagerIndicator titleIndicator, androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.floatMenu = floatMenu;
        this.mineIcon = mineIcon;
        this.mineText = mineText;
        this.navBar = navBar;
        this.postIcon = postIcon;
        this.titleIndicator = titleIndicator;
        this.viewPager = viewPager;
    }
}
