/*
 * Abstract binding for dlg_auto_more_appointment, holding a close image, a RecyclerView for the
 * appointments and two text views named for the cancel and normal buttons as final fields.
 * DlgAutoMoreAppointmentBindingImpl passes them in.
 */
package com.rendavel.app.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout dlg_auto_more_appointment: its 4 views with ids.
 */
public abstract class DlgAutoMoreAppointmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivClose;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvAppointment;

    @NonNull
    public final android.widget.TextView tvDialogueButtonCancel;

    @NonNull
    public final android.widget.TextView tvDialogueButtonNormal;

    /**
     * Parameters arrive in slot order 1 to 4 from the Impl's casts; the RecyclerView is stored as
     * passed, with no adapter set here.
     */
    protected DlgAutoMoreAppointmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivClose, androidx.recyclerview.widget.RecyclerView rvAppointment, android.widget.TextView tvDialogueButtonCancel, android.widget.TextView tvDialogueButtonNormal) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.rvAppointment = rvAppointment;
        this.tvDialogueButtonCancel = tvDialogueButtonCancel;
        this.tvDialogueButtonNormal = tvDialogueButtonNormal;
    }
}
