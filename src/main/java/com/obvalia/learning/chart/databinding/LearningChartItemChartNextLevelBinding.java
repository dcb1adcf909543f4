/*
 * Declares the typed view holder for the next-level chart item layout: a background image, a level
 * title text and a next-level image. Static inflate overloads end in inflateInternal with that
 * layout resource, and bind wraps a view that already exists, each using the default component
 * unless one is passed in.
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

public abstract class LearningChartItemChartNextLevelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final TextView tvLevelTitle;

  @NonNull
  public final ImageView imgLevelNext;

  /**
   * The subclass passes the three views in slot order; _localFieldCount goes to ViewDataBinding as
   * the number of observable fields tracked.
   */
  protected LearningChartItemChartNextLevelBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgBackground, TextView tvLevelTitle, ImageView imgLevelNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBackground = imgBackground;
    this.tvLevelTitle = tvLevelTitle;
    this.imgLevelNext = imgLevelNext;
  }

  @NonNull
  public static LearningChartItemChartNextLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from DataBindingUtil.getDefaultComponent, which is null if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearningChartItemChartNextLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LearningChartItemChartNextLevelBinding>inflateInternal(inflater, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_next_level, root, attachToRoot, component);
  }

  @NonNull
  public static LearningChartItemChartNextLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so root layout_ attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  public static LearningChartItemChartNextLevelBinding bind(@NonNull View view) {
    // Wraps an existing next-level item view rather than inflating a new one.
    return (LearningChartItemChartNextLevelBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_next_level);
  }
}
