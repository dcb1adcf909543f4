/*
 * Gives typed access to the customer profile screen's views: a collapsing app bar with a toolbar
 * and two navigation bars, an avatar over a blurred image, nickname, role, follower and follow
 * counters, check-in and practice entries, a moment guide, and a pager with its indicator. Being
 * abstract with a protected constructor, it is filled by a subclass that finds the views and hands
 * them over once; the fields are final, so each keeps pointing at the same view for the binding's
 * whole life.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_customer_profile: its views with ids.
 */
public abstract class ActivityCustomerProfileBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;

    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout contentView;

    @NonNull
    public final android.widget.ImageView imvBlur;

    @NonNull
    public final android.widget.ImageView imvFollowGuideMoment;

    @NonNull
    public final android.widget.ImageView imvRole;

    @NonNull
    public final android.widget.ImageView ivAddPoster;

    /**
     * Although its name starts with iv, this is a TextView, so it takes text and compound
     * drawables rather than image calls.
     */
    @NonNull
    public final android.widget.TextView ivMessage;

    /**
     * Two NavigationBarNew instances are held, navBar and navBarBlack; this class does not choose
     * between them, and both are always present.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBarBlack;

    /**
     * A plain ImageView, so whatever loads the avatar image must set it on this view itself.
     */
    @NonNull
    public final android.widget.ImageView pvAvatar;

    /**
     * The view whose id is root; it is not necessarily the same view that getRoot() returns, which
     * is the top view passed in as _root.
     */
    @NonNull
    public final android.widget.RelativeLayout root;

    @NonNull
    public final androidx.appcompat.widget.Toolbar toolBar;

    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout toolbarLayout;

    @NonNull
    public final android.widget.TextView tvClassmateMoments;

    @NonNull
    public final android.widget.TextView tvDailyCheckIn;

    @NonNull
    public final android.widget.TextView tvDailyCheckInPrompt;

    @NonNull
    public final android.widget.TextView tvFollow;

    @NonNull
    public final android.widget.TextView tvFollowers;

    @NonNull
    public final android.widget.TextView tvIpRegion;

    @NonNull
    public final android.widget.TextView tvNickname;

    @NonNull
    public final android.widget.TextView tvPhotoCount;

    @NonNull
    public final android.widget.TextView tvPractice;

    @NonNull
    public final android.widget.TextView tvRole;

    @NonNull
    public final android.widget.LinearLayout vgAvatar;

    @NonNull
    public final android.widget.FrameLayout vgAvatarIcon;

    @NonNull
    public final android.widget.LinearLayout vgClockIn1;

    @NonNull
    public final android.widget.LinearLayout vgFollowers;

    @NonNull
    public final android.widget.RelativeLayout vgMomentGuide;

    @NonNull
    public final android.widget.LinearLayout vgPractice;

    @NonNull
    public final android.widget.LinearLayout vgRole;

    @NonNull
    public final android.widget.LinearLayout vgServiceInfo;

    @NonNull
    public final android.widget.LinearLayout vgStateNickname;

    /**
     * viewPager and viewPagerIndicator are separate views, and nothing in this class connects the
     * indicator to the pager.
     */
    @NonNull
    public final cn.cydevex.ui.widget.ViewPagerFixed viewPager;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.ViewPagerIndicator viewPagerIndicator;

    /**
     * Parameters after _localFieldCount come in alphabetical order of the view ids and are stored
     * one to one, so a subclass must pass them in exactly this order; adjacent ones of the same
     * type, such as navBar and navBarBlack or the run of TextViews, would swap silently if
     * reversed. _localFieldCount tells ViewDataBinding how many observable fields it tracks.
     */
    protected ActivityCustomerProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.appbar.AppBarLayout appBar, androidx.coordinatorlayout.widget.CoordinatorLayout contentView, android.widget.ImageView imvBlur, android.widget.ImageView imvFollowGuideMoment, android.widget.ImageView imvRole, android.widget.ImageView ivAddPoster, android.widget.TextView ivMessage, com.obvalia.talk.baseui.widgets.NavigationBarNew navBar, com.obvalia.talk.baseui.widgets.NavigationBarNew navBarBlack, android.widget.ImageView pvAvatar, android.widget.RelativeLayout root, androidx.appcompat.widget.Toolbar toolBar, com.google.android.material.appbar.CollapsingToolbarLayout toolbarLayout, android.widget.TextView tvClassmateMoments, android.widget.TextView tvDailyCheckIn, android.widget.TextView tvDailyCheckInPrompt, android.widget.TextView tvFollow, android.widget.TextView tvFollowers, android.widget.TextView tvIpRegion, android.widget.TextView tvNickname, android.widget.TextView tvPhotoCount, android.widget.TextView tvPractice, android.widget.TextView tvRole, android.widget.LinearLayout vgAvatar, android.widget.FrameLayout vgAvatarIcon, android.widget.LinearLayout vgClockIn1, android.widget.LinearLayout vgFollowers, android.widget.RelativeLayout vgMomentGuide, android.widget.LinearLayout vgPractice, android.widget.LinearLayout vgRole, android.widget.LinearLayout vgServiceInfo, android.widget.LinearLayout vgStateNickname, cn.cydevex.ui.widget.ViewPagerFixed viewPager, com.obvalia.talk.baseui.widgets.ViewPagerIndicator viewPagerIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.contentView = contentView;
        this.imvBlur = imvBlur;
        this.imvFollowGuideMoment = imvFollowGuideMoment;
        this.imvRole = imvRole;
        this.ivAddPoster = ivAddPoster;
        this.ivMessage = ivMessage;
        this.navBar = navBar;
        this.navBarBlack = navBarBlack;
        this.pvAvatar = pvAvatar;
        this.root = root;
        this.toolBar = toolBar;
        this.toolbarLayout = toolbarLayout;
        this.tvClassmateMoments = tvClassmateMoments;
        this.tvDailyCheckIn = tvDailyCheckIn;
        this.tvDailyCheckInPrompt = tvDailyCheckInPrompt;
        this.tvFollow = tvFollow;
        this.tvFollowers = tvFollowers;
        this.tvIpRegion = tvIpRegion;
        this.tvNickname = tvNickname;
        this.tvPhotoCount = tvPhotoCount;
        this.tvPractice = tvPractice;
        this.tvRole = tvRole;
        this.vgAvatar = vgAvatar;
        this.vgAvatarIcon = vgAvatarIcon;
        this.vgClockIn1 = vgClockIn1;
        this.vgFollowers = vgFollowers;
        this.vgMomentGuide = vgMomentGuide;
        this.vgPractice = vgPractice;
        this.vgRole = vgRole;
        this.vgServiceInfo = vgServiceInfo;
        this.vgStateNickname = vgStateNickname;
        this.viewPager = viewPager;
        this.viewPagerIndicator = viewPagerIndicator;
    }
}
