/*
 * Holds the icon, title and tip views of one row in the permission list, set once in the
 * constructor. PermissionItemPermissioninfoBindingImpl and
 * PermissionItemPermissioninfoBindingLandImpl fill these from their own layout files, so row code
 * can use either.
 */
package com.obvalia.permission.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** Binding of layout permission_item_permissioninfo: the views the code reads, by id. */
public abstract class PermissionItemPermissioninfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tipView;

  protected PermissionItemPermissioninfoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgIcon, TextView titleView, TextView tipView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgIcon = imgIcon;
    this.titleView = titleView;
    this.tipView = tipView;
  }
}
