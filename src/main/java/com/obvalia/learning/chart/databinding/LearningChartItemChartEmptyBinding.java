/*
 * Declares the typed view holder for the empty chart item layout, exposing only its background
 * image. The static inflate overloads all end in inflateInternal with this layout resource, and
 * bind wraps a view that already exists.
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

public abstract class LearningChartItemChartEmptyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBackground;

  /**
   * The subclass supplies the single background view; _localFieldCount goes to ViewDataBinding
   * unchanged.
   */
  protected LearningChartItemChartEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgBackground) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBackground = imgBackground;
  }

  @NonNull
  public static LearningChartItemChartEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which is null unless one was installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearningChartItemChartEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LearningChartItemChartEmptyBinding>inflateInternal(inflater, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_empty, root, attachToRoot, component);
  }

  @NonNull
  public static LearningChartItemChartEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout_ attributes are not resolved and the caller must
    // attach the returned view itself.
    return inflate(inflater, null, false);
  }

  public static LearningChartItemChartEmptyBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout rather than inflating a new one.
    return (LearningChartItemChartEmptyBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_empty);
  }
}
