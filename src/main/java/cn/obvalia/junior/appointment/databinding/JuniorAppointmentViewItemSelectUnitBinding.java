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

public abstract class JuniorAppointmentViewItemSelectUnitBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView btnJoin;
    @NonNull
    public final android.view.View divider;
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
    @NonNull
    public final android.widget.TextView unitTitle;

    @Nullable
    protected java.lang.Object mUnit;

    @Nullable
    protected java.lang.Object mPresenter;

    protected JuniorAppointmentViewItemSelectUnitBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnJoin
        , android.view.View divider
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
        , android.view.View unitSelector
        , android.widget.TextView unitTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnJoin = btnJoin;
        this.divider = divider;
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
        this.unitTitle = unitTitle;
    }

    public abstract void setUnit(@Nullable java.lang.Object unit);

    @Nullable
    public java.lang.Object getUnit() {
        return mUnit;
    }

    public abstract void setPresenter(@Nullable java.lang.Object presenter);

    @Nullable
    public java.lang.Object getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static JuniorAppointmentViewItemSelectUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAppointmentViewItemSelectUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorAppointmentViewItemSelectUnitBinding>inflateInternal(inflater, R.layout.junior_appointment_view_item_select_unit, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAppointmentViewItemSelectUnitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static JuniorAppointmentViewItemSelectUnitBinding bind(@NonNull View view) {
        return (JuniorAppointmentViewItemSelectUnitBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_appointment_view_item_select_unit);
    }
}
