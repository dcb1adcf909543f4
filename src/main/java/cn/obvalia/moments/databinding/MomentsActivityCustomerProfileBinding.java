/*
 * Abstract data-binding base that exposes the layout's root RelativeLayout as rootLayout; the
 * generated Impl supplies it from binding slot 0, and the field does not change after that.
 */
package cn.obvalia.moments.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MomentsActivityCustomerProfileBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected MomentsActivityCustomerProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
