/*
 * Declares the typed view holder for the previous-level chart item layout: a background image, a
 * level title text and a previous-level image. The subclass fills the three final references once,
 * the inflate overloads all end in inflateInternal with the pre-level layout resource, and bind
 * wraps a view tree that already exists.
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

public abstract class LearningChartItemChartPreLevelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final TextView tvLevelTitle;

  @NonNull
  public final ImageView imgLevelPre;

  /**
   * Takes the three views in slot order from the subclass and passes _localFieldCount to
   * ViewDataBinding unchanged.
   */
  protected LearningChartItemChartPreLevelBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgBackground, TextView tvLevelTitle, ImageView imgLevelPre) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBackground = imgBackground;
    this.tvLevelTitle = tvLevelTitle;
    this.imgLevelPre = imgLevelPre;
  }

  @NonNull
  public static LearningChartItemChartPreLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, which is null unless DataBindingUtil.setDefaultComponent
    // installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearningChartItemChartPreLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned binding type comes from the explicit type argument, so it must match the
    // pre-level layout resource passed beside it.
    return ViewDataBinding.<LearningChartItemChartPreLevelBinding>inflateInternal(inflater, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_pre_level, root, attachToRoot, component);
  }

  @NonNull
  public static LearningChartItemChartPreLevelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root
    // view to a container itself.
    return inflate(inflater, null, false);
  }

  public static LearningChartItemChartPreLevelBinding bind(@NonNull View view) {
    // Binds an already inflated pre-level item view instead of inflating a new one.
    return (LearningChartItemChartPreLevelBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_pre_level);
  }
}
