/*
 * Holds the typed view fields and the two @Bindable variables. The view fields are filled once
 * from the views the subclass's constructor passes in. The variables stay null until the
 * subclass's setters assign them, and its bindings and click handling read them.
 */
package com.rendavel.my.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseservice.service.Poster;
import com.obvalia.talk.baseui.databinding.ItemClickPresenter;
import com.obvalia.talk.baseui.widgets.CommonAdFloatingButton;
import com.obvalia.talk.baseui.widgets.RedPointNumberView;

/**
 * Base binding for item_my_mine_singapore: four views plus the presenter and poster variables, which the
 * subclass sets and reads.
 */
public abstract class ItemMyMineSingaporeBinding extends ViewDataBinding {
  @NonNull
  public final CommonAdFloatingButton adView;

  @NonNull
  public final ImageView imgPaint;

  @NonNull
  public final RedPointNumberView redPointView;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected ItemClickPresenter presenter;

  /**
   * The poster supplies the row's title and is the item handed to the presenter on a click.
   */
  @Bindable
  protected Poster poster;

  protected ItemMyMineSingaporeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CommonAdFloatingButton adView, ImageView imgPaint, RedPointNumberView redPointView,
      TextView titleText) {
    // The local field count is how many observable fields the binding watches; the subclass passes
    // 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.imgPaint = imgPaint;
    this.redPointView = redPointView;
    this.titleText = titleText;
  }
}
