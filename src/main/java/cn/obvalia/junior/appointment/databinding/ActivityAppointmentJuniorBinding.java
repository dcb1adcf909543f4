/*
 * Declares the binding type for a layout that exposes only its root RelativeLayout. The
 * constructor stores that root in rootLayout once, from the value a subclass passes in.
 */
package cn.obvalia.junior.appointment.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAppointmentJuniorBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivityAppointmentJuniorBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
