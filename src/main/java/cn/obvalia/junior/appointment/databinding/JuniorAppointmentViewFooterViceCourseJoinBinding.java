package cn.obvalia.junior.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.appointment.R;

public abstract class JuniorAppointmentViewFooterViceCourseJoinBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnJoin;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CornerImageView imgCover;
    @NonNull
    public final com.obvalia.junior.widget.JuniorLoadingView loadingAnimation;
    @NonNull
    public final android.widget.FrameLayout loadingContainer;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvDesc;
    @NonNull
    public final android.widget.TextView tvTime;
    @NonNull
    public final android.widget.TextView tvTips;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.view.View unitSelector;

    protected JuniorAppointmentViewFooterViceCourseJoinBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnJoin
        , com.obvalia.talk.baseui.widgets.CornerImageView imgCover
        , com.obvalia.junior.widget.JuniorLoadingView loadingAnimation
        , android.widget.FrameLayout loadingContainer
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.widget.TextView tvDate
        , android.widget.TextView tvDesc
        , android.widget.TextView tvTime
        , android.widget.TextView tvTips
        , android.widget.TextView tvTitle
        , android.view.View unitSelector) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnJoin = btnJoin;
        this.imgCover = imgCover;
        this.loadingAnimation = loadingAnimation;
        this.loadingContainer = loadingContainer;
        this.navBar = navBar;
        this.recyclerView = recyclerView;
        this.tvDate = tvDate;
        this.tvDesc = tvDesc;
        this.tvTime = tvTime;
        this.tvTips = tvTips;
        this.tvTitle = tvTitle;
        this.unitSelector = unitSelector;
    }

    @NonNull
    public static JuniorAppointmentViewFooterViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAppointmentViewFooterViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorAppointmentViewFooterViceCourseJoinBinding>inflateInternal(inflater, R.layout.junior_appointment_view_footer_vice_course_join, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAppointmentViewFooterViceCourseJoinBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JuniorAppointmentViewFooterViceCourseJoinBinding bind(@NonNull View view) {
        return (JuniorAppointmentViewFooterViceCourseJoinBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_appointment_view_footer_vice_course_join);
    }
}
