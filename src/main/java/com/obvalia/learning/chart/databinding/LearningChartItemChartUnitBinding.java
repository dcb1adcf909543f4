/*
 * Holds typed references to five views of the unit chart item layout and creates or attaches that
 * layout. The views are the background image, the left and right route images, the item container
 * and the unit title. Every inflate overload ends in the four-argument form, which inflates
 * learning_chart_item_chart_unit, and the shorter ones fill in the default component, no parent
 * and no attach. bind wraps an already inflated root of that layout.
 */
package com.obvalia.learning.chart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class LearningChartItemChartUnitBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgLeftRoute;

  @NonNull
  public final ImageView imgRightRoute;

  @NonNull
  public final FrameLayout flItemContainer;

  @NonNull
  public final TextView tvUnitTitle;

  /**
   * The subclass passes 0 observable fields and the five views in the order it reads them from its
   * bindings array.
   */
  protected LearningChartItemChartUnitBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgBackground, ImageView imgLeftRoute, ImageView imgRightRoute, FrameLayout flItemContainer, TextView tvUnitTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBackground = imgBackground;
    this.imgLeftRoute = imgLeftRoute;
    this.imgRightRoute = imgRightRoute;
    this.flItemContainer = flItemContainer;
    this.tvUnitTitle = tvUnitTitle;
  }

  @NonNull
  public static LearningChartItemChartUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearningChartItemChartUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LearningChartItemChartUnitBinding>inflateInternal(inflater, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_unit, root, attachToRoot, component);
  }

  @NonNull
  public static LearningChartItemChartUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LearningChartItemChartUnitBinding bind(@NonNull View view) {
    // The cast assumes the view's binding is for this layout, so pass only a root of
    // learning_chart_item_chart_unit.
    return (LearningChartItemChartUnitBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_unit);
  }
}
