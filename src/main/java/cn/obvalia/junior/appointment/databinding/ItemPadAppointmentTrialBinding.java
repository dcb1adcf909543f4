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

public abstract class ItemPadAppointmentTrialBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView adjustProgressText;
    @NonNull
    public final android.widget.TextView btnEnterClassroom;
    @NonNull
    public final android.view.View cardView;
    @NonNull
    public final android.widget.TextView courseIntro;
    @NonNull
    public final android.widget.TextView courseTitle;
    @NonNull
    public final android.view.View fixClassesCard;
    @NonNull
    public final android.widget.TextView itemSingleClassAppointmentCourseCategory;
    @NonNull
    public final android.widget.TextView itemSingleClassAppointmentCourseName;
    @NonNull
    public final android.widget.TextView itemSingleClassAppointmentCourseTime;
    @NonNull
    public final android.widget.ImageView ivPreview;
    @NonNull
    public final android.widget.TextView nextCoursePlanText;
    @NonNull
    public final android.view.View singleClassesCard;
    @NonNull
    public final android.widget.TextView textClassNo;
    @NonNull
    public final android.widget.TextView tvCancel;

    protected ItemPadAppointmentTrialBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView adjustProgressText
        , android.widget.TextView btnEnterClassroom
        , android.view.View cardView
        , android.widget.TextView courseIntro
        , android.widget.TextView courseTitle
        , android.view.View fixClassesCard
        , android.widget.TextView itemSingleClassAppointmentCourseCategory
        , android.widget.TextView itemSingleClassAppointmentCourseName
        , android.widget.TextView itemSingleClassAppointmentCourseTime
        , android.widget.ImageView ivPreview
        , android.widget.TextView nextCoursePlanText
        , android.view.View singleClassesCard
        , android.widget.TextView textClassNo
        , android.widget.TextView tvCancel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.adjustProgressText = adjustProgressText;
        this.btnEnterClassroom = btnEnterClassroom;
        this.cardView = cardView;
        this.courseIntro = courseIntro;
        this.courseTitle = courseTitle;
        this.fixClassesCard = fixClassesCard;
        this.itemSingleClassAppointmentCourseCategory = itemSingleClassAppointmentCourseCategory;
        this.itemSingleClassAppointmentCourseName = itemSingleClassAppointmentCourseName;
        this.itemSingleClassAppointmentCourseTime = itemSingleClassAppointmentCourseTime;
        this.ivPreview = ivPreview;
        this.nextCoursePlanText = nextCoursePlanText;
        this.singleClassesCard = singleClassesCard;
        this.textClassNo = textClassNo;
        this.tvCancel = tvCancel;
    }

    @NonNull
    public static ItemPadAppointmentTrialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPadAppointmentTrialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemPadAppointmentTrialBinding>inflateInternal(inflater, R.layout.item_pad_appointment_trial, root, attachToRoot, component);
    }

    @NonNull
    public static ItemPadAppointmentTrialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemPadAppointmentTrialBinding bind(@NonNull View view) {
        return (ItemPadAppointmentTrialBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_pad_appointment_trial);
    }
}
