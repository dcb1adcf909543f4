/*
 * Abstract data-binding base for the fix-approach confirm dialog. The constructor receives the
 * seven child views but passes only the binding component, root and local field count on to
 * ViewDataBinding, and it keeps none of the views.
 */
package com.obvalia.base.appointment.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class AppointmentDialogFixApproachConfirmBinding extends ViewDataBinding {
  protected AppointmentDialogFixApproachConfirmBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnCancel, TextView btnConfirm, ConstraintLayout ivRendavelTips,
      ImageView ivTip, TextView tvAppontmentTime, TextView tvContent1, TextView tvContent2) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
