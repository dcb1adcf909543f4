/*
 * Abstract data-binding base for the forbidden-appointment dialog. It takes the confirm button,
 * checkbox and content text, but forwards only the component, root and field count to
 * ViewDataBinding.
 */
package com.obvalia.base.appointment.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AppointmentDialogForbiddenAppointmentBinding extends ViewDataBinding {
  protected AppointmentDialogForbiddenAppointmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnConfirm, CheckBox radioPrivacyPolicy, TextView tvContent) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
