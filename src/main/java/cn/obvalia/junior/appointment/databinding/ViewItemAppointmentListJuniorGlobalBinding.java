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

public abstract class ViewItemAppointmentListJuniorGlobalBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View DataBindingUtil;
    @NonNull
    public final android.view.View ViewItemAppointmentListCustomerBinding;
    @NonNull
    public final android.view.View ViewItemAppointmentListJuniorBinding;
    @NonNull
    public final android.view.View ViewItemAppointmentListJuniorGlobalBinding;
    @NonNull
    public final android.view.View ViewItemAppointmentListJuniorSingaporeBinding;
    @NonNull
    public final android.view.View a;
    @NonNull
    public final android.view.View b;
    @NonNull
    public final android.view.View c;
    @NonNull
    public final android.view.View d;
    @NonNull
    public final android.view.View e;
    @NonNull
    public final android.view.View f;
    @NonNull
    public final android.view.View g;
    @NonNull
    public final android.view.View h;
    @NonNull
    public final android.view.View i;
    @NonNull
    public final android.view.View j;
    @NonNull
    public final android.view.View k;
    @NonNull
    public final android.view.View l;
    @NonNull
    public final android.view.View m;
    @NonNull
    public final android.view.View n;

    protected ViewItemAppointmentListJuniorGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View DataBindingUtil
        , android.view.View ViewItemAppointmentListCustomerBinding
        , android.view.View ViewItemAppointmentListJuniorBinding
        , android.view.View ViewItemAppointmentListJuniorGlobalBinding
        , android.view.View ViewItemAppointmentListJuniorSingaporeBinding
        , android.view.View a
        , android.view.View b
        , android.view.View c
        , android.view.View d
        , android.view.View e
        , android.view.View f
        , android.view.View g
        , android.view.View h
        , android.view.View i
        , android.view.View j
        , android.view.View k
        , android.view.View l
        , android.view.View m
        , android.view.View n) {
        super(_bindingComponent, _root, _localFieldCount);
        this.DataBindingUtil = DataBindingUtil;
        this.ViewItemAppointmentListCustomerBinding = ViewItemAppointmentListCustomerBinding;
        this.ViewItemAppointmentListJuniorBinding = ViewItemAppointmentListJuniorBinding;
        this.ViewItemAppointmentListJuniorGlobalBinding = ViewItemAppointmentListJuniorGlobalBinding;
        this.ViewItemAppointmentListJuniorSingaporeBinding = ViewItemAppointmentListJuniorSingaporeBinding;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
    }

    @NonNull
    public static ViewItemAppointmentListJuniorGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewItemAppointmentListJuniorGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewItemAppointmentListJuniorGlobalBinding>inflateInternal(inflater, R.layout.view_item_appointment_list_junior_global, root, attachToRoot, component);
    }

    @NonNull
    public static ViewItemAppointmentListJuniorGlobalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewItemAppointmentListJuniorGlobalBinding bind(@NonNull View view) {
        return (ViewItemAppointmentListJuniorGlobalBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_item_appointment_list_junior_global);
    }
}
