/*
 * Superclass of the item_my_mine_normal binding, holding its icon, badge and title views and the
 * model and presenter variables.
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

public abstract class ItemMyMineNormalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivBadge;

  @NonNull
  public final TextView titleText;

  /**
   * Source of the title text and of the badge's visibility.
   */
  @Bindable
  protected MineNormalModel model;

  /**
   * Called on click, with model passed as the item.
   */
  @Bindable
  protected ItemClickPresenter presenter;

  protected ItemMyMineNormalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, ImageView ivBadge, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.ivBadge = ivBadge;
    this.titleText = titleText;
  }
}
