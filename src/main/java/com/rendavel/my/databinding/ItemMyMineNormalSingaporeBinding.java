/*
 * Superclass for the item_my_mine_normal_singapore binding. Like the normal item, it holds model
 * and presenter variables, but its views are a divider, an icon and a title, with no badge view.
 */
package com.rendavel.my.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.rendavel.my.adapter.MineNormalModel;
import com.obvalia.talk.baseui.databinding.ItemClickPresenter;

public abstract class ItemMyMineNormalSingaporeBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Item data for this row; the same model type as the normal item.
   */
  @Bindable
  protected MineNormalModel model;

  @Bindable
  protected ItemClickPresenter presenter;

  /**
   * Stores the three views in parameter order; the implementation supplies them cast from its
   * bindings array.
   */
  protected ItemMyMineNormalSingaporeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, ImageView ivIcon, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.ivIcon = ivIcon;
    this.titleText = titleText;
  }
}
