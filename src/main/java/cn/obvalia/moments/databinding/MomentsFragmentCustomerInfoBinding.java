/*
 * Holds typed references to the views of the customer info layout as public final fields, each set
 * once by the protected constructor. The constructor passes the binding component, root and
 * observed-field count up to ViewDataBinding, then copies each view argument into its field. A
 * subclass supplies the views, and this class finds or binds none itself. The fields cover an app
 * bar with a header image, two navigation bars and a toolbar, the avatar, nickname and count
 * texts, and a paged area with its tab indicator.
 */
package cn.obvalia.moments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout moments_fragment_customer_info: its views with ids.
 */
public abstract class MomentsFragmentCustomerInfoBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBarLayout;

    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout insetsRoot;

    @NonNull
    public final android.widget.ImageView ivHeaderBg;

    @NonNull
    public final android.widget.ImageView ivPublish;

    /**
     * Declared as a TextView, not an ImageView, so code using it gets TextView methods, and a cast
     * to ImageView would fail at run time.
     */
    @NonNull
    public final android.widget.TextView ivMessage;

    /**
     * navBarExpanded and navBarCollapsed are two separate NavigationBarNew views of the same type.
     * Nothing in this class ties either one to the app bar's state, so callers must pick the right
     * field themselves.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBarExpanded;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBarCollapsed;

    @NonNull
    public final android.widget.ImageView pvAvatar;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final androidx.appcompat.widget.Toolbar vCollapsedBar;

    /**
     * The title bar's place: the content (header with its pinned toolbar, tabs, pages) in the root
     * RelativeLayout, which the fragment moves below the status bar with immersion on; the nav bars
     * take in the status bar themselves.
     */
    @NonNull
    public final android.view.View vgTitleBar;

    @NonNull
    public final android.widget.TextView tvFollowingCount;

    @NonNull
    public final android.widget.TextView tvDailyCheckInPrompt;

    @NonNull
    public final android.widget.TextView tvFollow;

    @NonNull
    public final android.widget.TextView tvFollowerCount;

    @NonNull
    public final android.widget.TextView tvIpRegion;

    @NonNull
    public final android.widget.TextView tvNickname;

    @NonNull
    public final android.widget.TextView tvLessonCount;

    @NonNull
    public final android.widget.LinearLayout vgAvatar;

    @NonNull
    public final android.widget.FrameLayout vgAvatarIcon;

    @NonNull
    public final android.widget.LinearLayout vgFollowing;

    @NonNull
    public final android.widget.LinearLayout vgFollowers;

    @NonNull
    public final android.widget.LinearLayout vgLessons;

    @NonNull
    public final android.widget.LinearLayout vgServiceInfo;

    @NonNull
    public final android.widget.LinearLayout vgStateNickname;

    @NonNull
    public final cn.cydevex.ui.widget.ViewPagerFixed viewPager;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.ViewPagerIndicator tabIndicator;

    /**
     * Each view argument is stored as given, in parameter order. Many neighbouring parameters
     * share a type, such as the TextView counts or the LinearLayout groups, so swapping or
     * inserting one would still compile but bind the wrong view; every caller's argument list must
     * change together with this signature.
     */
    protected MomentsFragmentCustomerInfoBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBarLayout, androidx.coordinatorlayout.widget.CoordinatorLayout insetsRoot, android.widget.ImageView ivHeaderBg, android.widget.ImageView ivPublish, android.widget.TextView ivMessage, com.obvalia.talk.baseui.widgets.NavigationBarNew navBarExpanded, com.obvalia.talk.baseui.widgets.NavigationBarNew navBarCollapsed, android.widget.ImageView pvAvatar, android.widget.RelativeLayout rootLayout, androidx.appcompat.widget.Toolbar vCollapsedBar, com.google.android.material.appbar.CollapsingToolbarLayout toolbarLayout, android.widget.TextView tvFollowingCount, android.widget.TextView tvDailyCheckInPrompt, android.widget.TextView tvFollow, android.widget.TextView tvFollowerCount, android.widget.TextView tvIpRegion, android.widget.TextView tvNickname, android.widget.TextView tvLessonCount, android.widget.LinearLayout vgAvatar, android.widget.FrameLayout vgAvatarIcon, android.widget.LinearLayout vgFollowing, android.widget.LinearLayout vgFollowers, android.widget.LinearLayout vgLessons, android.widget.LinearLayout vgServiceInfo, android.widget.LinearLayout vgStateNickname, cn.cydevex.ui.widget.ViewPagerFixed viewPager, com.obvalia.talk.baseui.widgets.ViewPagerIndicator tabIndicator) {
        // _localFieldCount tells ViewDataBinding how many observable fields the binding tracks;
        // the Impl subclasses shown pass 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarLayout = appBarLayout;
        this.insetsRoot = insetsRoot;
        this.ivHeaderBg = ivHeaderBg;
        this.ivPublish = ivPublish;
        this.ivMessage = ivMessage;
        this.navBarExpanded = navBarExpanded;
        this.navBarCollapsed = navBarCollapsed;
        this.pvAvatar = pvAvatar;
        this.rootLayout = rootLayout;
        this.vCollapsedBar = vCollapsedBar;
        // vgTitleBar receives the same CoordinatorLayout that is passed as insetsRoot, not a view
        // of its own, so both fields point to one object; padding, visibility or insets applied
        // through either show on the other.
        this.vgTitleBar = insetsRoot;
        this.tvFollowingCount = tvFollowingCount;
        this.tvDailyCheckInPrompt = tvDailyCheckInPrompt;
        this.tvFollow = tvFollow;
        this.tvFollowerCount = tvFollowerCount;
        this.tvIpRegion = tvIpRegion;
        this.tvNickname = tvNickname;
        this.tvLessonCount = tvLessonCount;
        this.vgAvatar = vgAvatar;
        this.vgAvatarIcon = vgAvatarIcon;
        this.vgFollowing = vgFollowing;
        this.vgFollowers = vgFollowers;
        this.vgLessons = vgLessons;
        this.vgServiceInfo = vgServiceInfo;
        this.vgStateNickname = vgStateNickname;
        this.viewPager = viewPager;
        this.tabIndicator = tabIndicator;
    }
}
