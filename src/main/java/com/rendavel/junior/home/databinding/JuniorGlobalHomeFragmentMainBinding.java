/*
 * Typed binding for the junior_global_home_fragment_main layout, exposing sixteen child views.
 * These include a refresh layout, a scroll view, a banner, a header, top and trial cards,
 * course-ad and entrance lists, and a loading overlay. It carries one variable, appointmentData, a
 * LiveData of AppointmentAndCourseData; the Impl stores it through the abstract setter, and the
 * getter returns it. The protected constructor takes each view from the subclass in field-name
 * order. Instances come from inflate, which creates the tree from the layout resource, or bind,
 * which wraps a tree already inflated.
 */
package com.rendavel.junior.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rendavel.junior.home.R;

public abstract class JuniorGlobalHomeFragmentMainBinding extends ViewDataBinding {
    @NonNull
    public final com.rendavel.junior.view.HomepageTrialCard appointmentCardView;
    @NonNull
    public final android.widget.FrameLayout appointmentLayout;
    @NonNull
    public final com.obvalia.baselogic.banner.ShadowedBannerView bannerView;
    /**
     * Declared as a plain View, like recommendTeacherView and singleAdView, so a caller must cast
     * it to use the methods of any subtype.
     */
    @NonNull
    public final android.view.View bottomAdView;
    @NonNull
    public final com.rendavel.junior.view.GlobalHomepageCourseAdsView courseAdView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView entranceRecyclerView;
    @NonNull
    public final com.rendavel.junior.view.NavigationBarHomepage headerView;
    @NonNull
    public final com.obvalia.junior.widget.JuniorLoadingView loadingAnimView;
    @NonNull
    public final android.widget.FrameLayout loadingLayout;
    @NonNull
    public final android.view.View recommendTeacherView;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    /**
     * rootLayout is a mapped child in slot 7, not the binding's root; that root is the
     * LinearLayout the Impl keeps.
     */
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.ObservableScrollView scrollView;
    @NonNull
    public final android.view.View singleAdView;
    @NonNull
    public final com.rendavel.junior.view.HomepageTopCard topCardView;
    @NonNull
    public final android.widget.TextView trialApplyButton;

    /**
     * Null until setAppointmentData is called. The binding holds the LiveData itself, not its
     * current value.
     */
    @Nullable
    protected androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData> mAppointmentData;

    /**
     * The Impl passes 0 local fields, so the base class sets aside no observer slot for the
     * LiveData.
     */
    protected JuniorGlobalHomeFragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.rendavel.junior.view.HomepageTrialCard appointmentCardView
        , android.widget.FrameLayout appointmentLayout
        , com.obvalia.baselogic.banner.ShadowedBannerView bannerView
        , android.view.View bottomAdView
        , com.rendavel.junior.view.GlobalHomepageCourseAdsView courseAdView
        , androidx.recyclerview.widget.RecyclerView entranceRecyclerView
        , com.rendavel.junior.view.NavigationBarHomepage headerView
        , com.obvalia.junior.widget.JuniorLoadingView loadingAnimView
        , android.widget.FrameLayout loadingLayout
        , android.view.View recommendTeacherView
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.FrameLayout rootLayout
        , com.obvalia.talk.baseui.widgets.ObservableScrollView scrollView
        , android.view.View singleAdView
        , com.rendavel.junior.view.HomepageTopCard topCardView
        , android.widget.TextView trialApplyButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appointmentCardView = appointmentCardView;
        this.appointmentLayout = appointmentLayout;
        this.bannerView = bannerView;
        this.bottomAdView = bottomAdView;
        this.courseAdView = courseAdView;
        this.entranceRecyclerView = entranceRecyclerView;
        this.headerView = headerView;
        this.loadingAnimView = loadingAnimView;
        this.loadingLayout = loadingLayout;
        this.recommendTeacherView = recommendTeacherView;
        this.refreshLayout = refreshLayout;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.singleAdView = singleAdView;
        this.topCardView = topCardView;
        this.trialApplyButton = trialApplyButton;
    }

    /**
     * getAppointmentData reads mAppointmentData, so an implementation must keep the value in that
     * field.
     */
    public abstract void setAppointmentData(@Nullable androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData> appointmentData);

    @Nullable
    public androidx.lifecycle.LiveData<com.rendavel.junior.model.AppointmentAndCourseData> getAppointmentData() {
        return mAppointmentData;
    }

    @NonNull
    public static JuniorGlobalHomeFragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorGlobalHomeFragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Resolves the concrete binding from the layout id. When attachToRoot is false, a non-null
        // root only supplies layout parameters.
        return ViewDataBinding.<JuniorGlobalHomeFragmentMainBinding>inflateInternal(inflater, R.layout.junior_global_home_fragment_main, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorGlobalHomeFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, leaving the caller to place the root.
        return inflate(inflater, null, false);
    }

    public static JuniorGlobalHomeFragmentMainBinding bind(@NonNull View view) {
        return (JuniorGlobalHomeFragmentMainBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_global_home_fragment_main);
    }
}
