/*
 * Declares the typed view holder for the guide chart item layout: a background image and a
 * FrameLayout container that holds an avatar image and a title text. Static inflate overloads
 * converge on inflateInternal with the guide layout resource, and bind wraps a view tree that
 * already exists.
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

public abstract class LearningChartItemChartGuideBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final FrameLayout flGuideContainer;

  @NonNull
  public final ImageView imgGuideAvatar;

  @NonNull
  public final TextView tvGuideTitle;

  /**
   * The four views arrive in slot order from the subclass, and _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected LearningChartItemChartGuideBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgBackground, FrameLayout flGuideContainer, ImageView imgGuideAvatar, TextView tvGuideTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBackground = imgBackground;
    this.flGuideContainer = flGuideContainer;
    this.imgGuideAvatar = imgGuideAvatar;
    this.tvGuideTitle = tvGuideTitle;
  }

  @NonNull
  public static LearningChartItemChartGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default component, which is null unless
    // DataBindingUtil.setDefaultComponent was called.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearningChartItemChartGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument sets the returned binding type, so the resource id must be the
    // guide item layout.
    return ViewDataBinding.<LearningChartItemChartGuideBinding>inflateInternal(inflater, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_guide, root, attachToRoot, component);
  }

  @NonNull
  public static LearningChartItemChartGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, leaving the caller to add the root to a container.
    return inflate(inflater, null, false);
  }

  public static LearningChartItemChartGuideBinding bind(@NonNull View view) {
    // Binds an already inflated guide item view instead of inflating a new one.
    return (LearningChartItemChartGuideBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_guide);
  }
}
