/*
 * Typed handle for the chart screen layout, exposing ten views by id and declaring no binding
 * variables. The inflate overloads differ only in their defaults. The three-argument form supplies
 * the default binding component, and the one-argument form also inflates with no parent and
 * without attaching. Every overload ends in inflateInternal with this layout's resource id. bind
 * wraps a view already inflated from that layout and depends on the module mapper accepting its
 * root tag.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obvalia.learning.chart.view.PosterView;

public abstract class LearningChartActvitityChartBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final FrameLayout flStarCoin;

  @NonNull
  public final TextView tvStarCount;

  @NonNull
  public final TextView tvUnitTitle;

  @NonNull
  public final RecyclerView rvUnit;

  @NonNull
  public final RecyclerView rvChart;

  @NonNull
  public final TextView tvCurrentProgress;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final PosterView posterView;

  /**
   * Each view argument is stored as given. The concrete subclass supplies them from the slots
   * mapped out of the inflated layout, in the order of this parameter list.
   */
  protected LearningChartActvitityChartBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgBack, TextView tvLevel, FrameLayout flStarCoin, TextView tvStarCount, TextView tvUnitTitle, RecyclerView rvUnit, RecyclerView rvChart, TextView tvCurrentProgress, TextView tvChat, PosterView posterView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBack = imgBack;
    this.tvLevel = tvLevel;
    this.flStarCoin = flStarCoin;
    this.tvStarCount = tvStarCount;
    this.tvUnitTitle = tvUnitTitle;
    this.rvUnit = rvUnit;
    this.rvChart = rvChart;
    this.tvCurrentProgress = tvCurrentProgress;
    this.tvChat = tvChat;
    this.posterView = posterView;
  }

  @NonNull
  public static LearningChartActvitityChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearningChartActvitityChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LearningChartActvitityChartBinding>inflateInternal(inflater, com.obvalia.learning.chart.R.layout.learning_chart_actvitity_chart, root, attachToRoot, component);
  }

  @NonNull
  public static LearningChartActvitityChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Gives an exception rather than null when the view's tag is missing or names another layout,
   * because the mapper throws in both cases.
   */
  public static LearningChartActvitityChartBinding bind(@NonNull View view) {
    return (LearningChartActvitityChartBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.learning.chart.R.layout.learning_chart_actvitity_chart);
  }
}
