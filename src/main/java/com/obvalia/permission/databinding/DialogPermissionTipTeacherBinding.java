/*
 * Keeps the four views of the teacher's permission tip dialog, set once in the constructor and
 * never changed. Its ids and view types match DialogPermissionTipBinding, but it is a separate
 * type, so code written for one does not accept the other. DialogPermissionTipTeacherBindingImpl
 * supplies the views.
 */
package com.obvalia.permission.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

/** Binding of layout dialog_permission_tip_teacher: the views the code reads, by id. */
public abstract class DialogPermissionTipTeacherBinding extends ViewDataBinding {
  @NonNull
  public final NoShadowButton btnConfirm;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final RecyclerView rvPermissionInfo;

  @NonNull
  public final TextView tvTip;

  protected DialogPermissionTipTeacherBinding(Object _bindingComponent, View _root, int _localFieldCount, NoShadowButton btnConfirm, ImageView imgBack, RecyclerView rvPermissionInfo, TextView tvTip) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.imgBack = imgBack;
    this.rvPermissionInfo = rvPermissionInfo;
    this.tvTip = tvTip;
  }
}
