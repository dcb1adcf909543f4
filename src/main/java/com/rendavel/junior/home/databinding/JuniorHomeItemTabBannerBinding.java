/*
 * Declares the views and bindable variables of a tab banner item layout: an image, a container and
 * a title, plus the Poster shown and the ItemClickPresenter that receives clicks. Subclasses
 * supply the binding logic.
 */
package com.rendavel.junior.home.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseservice.service.Poster;
import com.obvalia.talk.baseui.databinding.ItemClickPresenter;

public abstract class JuniorHomeItemTabBannerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTabBanner;

  @NonNull
  public final LinearLayout llTabBanner;

  @NonNull
  public final TextView tvTabBanner;

  @Bindable
  protected Poster mPoster;

  @Bindable
  protected ItemClickPresenter mItemClickPresenter;

  /**
   * Keeps the views located by the subclass; _localFieldCount is passed unchanged to
   * ViewDataBinding.
   */
  protected JuniorHomeItemTabBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivTabBanner, LinearLayout llTabBanner, TextView tvTabBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTabBanner = ivTabBanner;
    this.llTabBanner = llTabBanner;
    this.tvTabBanner = tvTabBanner;
  }
}
