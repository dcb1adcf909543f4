/*
 * Holds the views and bindable variables for a global tab banner item: image, container and title
 * views, plus the Poster to show and the ItemClickPresenter notified on clicks. Subclasses perform
 * the binding.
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

public abstract class JuniorHomeItemTabBannerGlobalBinding extends ViewDataBinding {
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
   * Stores the views the subclass located; _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected JuniorHomeItemTabBannerGlobalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivTabBanner, LinearLayout llTabBanner, TextView tvTabBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTabBanner = ivTabBanner;
    this.llTabBanner = llTabBanner;
    this.tvTabBanner = tvTabBanner;
  }
}
