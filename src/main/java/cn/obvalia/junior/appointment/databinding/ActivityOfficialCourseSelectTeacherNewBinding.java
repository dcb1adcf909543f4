/*
 * Declares the binding type for a layout that exposes only its root ConstraintLayout. That view is
 * stored in rootLayout through the protected constructor, which a subclass calls with the mapped
 * root.
 */
package cn.obvalia.junior.appointment.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityOfficialCourseSelectTeacherNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  protected ActivityOfficialCourseSelectTeacherNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
