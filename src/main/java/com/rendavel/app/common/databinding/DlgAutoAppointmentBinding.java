/*
 * Abstract binding for dlg_auto_appointment, holding its six id views as final fields: the teacher
 * avatar image, a Lottie animation view, and four text views for time, confirm, teacher name and
 * teacher tip. DlgAutoAppointmentBindingImpl fills them from the inflated layout.
 */
package com.rendavel.app.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout dlg_auto_appointment: its 6 views with ids.
 */
public abstract class DlgAutoAppointmentBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CornerImageView ivTeacherAvatar;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieBg;

    @NonNull
    public final android.widget.TextView tvAppontmentTime;

    @NonNull
    public final android.widget.TextView tvConfirm;

    @NonNull
    public final android.widget.TextView tvTeacherName;

    @NonNull
    public final android.widget.TextView tvTeacherTip;

    /**
     * Parameter order is the order in which the Impl casts slots 1 to 6, so adding a view means
     * changing both.
     */
    protected DlgAutoAppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount, com.obvalia.talk.baseui.widgets.CornerImageView ivTeacherAvatar, com.airbnb.lottie.LottieAnimationView lottieBg, android.widget.TextView tvAppontmentTime, android.widget.TextView tvConfirm, android.widget.TextView tvTeacherName, android.widget.TextView tvTeacherTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTeacherAvatar = ivTeacherAvatar;
        this.lottieBg = lottieBg;
        this.tvAppontmentTime = tvAppontmentTime;
        this.tvConfirm = tvConfirm;
        this.tvTeacherName = tvTeacherName;
        this.tvTeacherTip = tvTeacherTip;
    }
}
