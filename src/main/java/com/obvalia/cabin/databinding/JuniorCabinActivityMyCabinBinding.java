/*
 * Abstract binding for the my-cabin activity layout that exposes its views as final typed fields,
 * so screens can use them without findViewById. A concrete subclass maps the inflated tree and
 * passes each view to the protected constructor. Its argument order must match the order in which
 * the subclass supplies the views.
 */
package com.obvalia.cabin.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.ViewPagerFixed;

import com.obvalia.cabin.CabinGoodsContainer;
import com.obvalia.cabin.widgets.SprayView;
import com.obvalia.talk.baseui.widgets.ViewPagerIndicator;

public abstract class JuniorCabinActivityMyCabinBinding extends ViewDataBinding {

  /**
   * Each field is assigned exactly once in the constructor, from the argument of the same name.
   */
  @NonNull
  public final CabinGoodsContainer goodsContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgRightPrompt;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SprayView sprayView;

  @NonNull
  public final ViewPagerIndicator titleIndicator;

  @NonNull
  public final TextView rightButtonText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView saveAndShareText;

  @NonNull
  public final LinearLayout saveLayout;

  @NonNull
  public final ViewPagerFixed itemsPager;

  // clNavBar and textPageTitle are passed in but not kept as fields
  protected JuniorCabinActivityMyCabinBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CabinGoodsContainer goodsContainer, ConstraintLayout clNavBar,
      View divider, ImageView imgBack,
      ImageView imgRightPrompt, RelativeLayout rootLayout, SprayView sprayView,
      ViewPagerIndicator titleIndicator, TextView rightButtonText, TextView textPageTitle,
      TextView titleText, TextView saveAndShareText, LinearLayout saveLayout,
      ViewPagerFixed itemsPager) {
    // The superclass keeps the binding component, the root view and the number of observable local
    // fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.goodsContainer = goodsContainer;
    this.divider = divider;
    this.imgBack = imgBack;
    this.imgRightPrompt = imgRightPrompt;
    this.rootLayout = rootLayout;
    this.sprayView = sprayView;
    this.titleIndicator = titleIndicator;
    this.rightButtonText = rightButtonText;
    this.titleText = titleText;
    this.saveAndShareText = saveAndShareText;
    this.saveLayout = saveLayout;
    this.itemsPager = itemsPager;
  }
}
