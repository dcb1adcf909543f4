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
    public final android.view.View appointmentCardView;
    @NonNull
    public final android.widget.FrameLayout appointmentLayout;
    @NonNull
    public final android.view.View bannerView;
    @NonNull
    public final android.view.View bottomAdView;
    @NonNull
    public final android.view.View courseAdView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView entranceRecyclerView;
    @NonNull
    public final android.view.View headerView;
    @NonNull
    public final com.obvalia.junior.widget.JuniorLoadingView loadingAnimView;
    @NonNull
    public final android.widget.FrameLayout loadingLayout;
    @NonNull
    public final android.view.View recommendTeacherView;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.FrameLayout rootLayout;
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.view.View singleAdView;
    @NonNull
    public final android.view.View topCardView;
    @NonNull
    public final android.view.View trialApplyButton;

    @Nullable
    protected java.lang.Object mAppointmentData;

    protected JuniorGlobalHomeFragmentMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View appointmentCardView
        , android.widget.FrameLayout appointmentLayout
        , android.view.View bannerView
        , android.view.View bottomAdView
        , android.view.View courseAdView
        , androidx.recyclerview.widget.RecyclerView entranceRecyclerView
        , android.view.View headerView
        , com.obvalia.junior.widget.JuniorLoadingView loadingAnimView
        , android.widget.FrameLayout loadingLayout
        , android.view.View recommendTeacherView
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.FrameLayout rootLayout
        , android.widget.ScrollView scrollView
        , android.view.View singleAdView
        , android.view.View topCardView
        , android.view.View trialApplyButton) {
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

    public abstract void setAppointmentData(@Nullable java.lang.Object appointmentData);

    @Nullable
    public java.lang.Object getAppointmentData() {
        return mAppointmentData;
    }

    @NonNull
    public static JuniorGlobalHomeFragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorGlobalHomeFragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorGlobalHomeFragmentMainBinding>inflateInternal(inflater, R.layout.junior_global_home_fragment_main, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorGlobalHomeFragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JuniorGlobalHomeFragmentMainBinding bind(@NonNull View view) {
        return (JuniorGlobalHomeFragmentMainBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_global_home_fragment_main);
    }
}
