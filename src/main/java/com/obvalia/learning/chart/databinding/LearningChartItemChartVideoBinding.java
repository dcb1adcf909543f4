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
import com.obvalia.talk.baseui.widgets.AnimationView;

/**
 * Holds typed references to the eleven views of the video chart item layout and creates or
 * attaches that layout. Among the views are the cover, the type label, two lock images, and the
 * title and progress text. The three-argument inflate adds the default binding component and the
 * one-argument form adds no parent and no attach. All overloads reach the four-argument form,
 * which inflates learning_chart_item_chart_video. bind wraps a view already inflated from that
 * layout, and the subclass sets the final fields once from its mapped views.
 */
public abstract class LearningChartItemChartVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgLeftRoute;

  @NonNull
  public final ImageView imgRightRoute;

  @NonNull
  public final LinearLayout llItemContainer;

  @NonNull
  public final AnimationView imgSelectedBg;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final ImageView imgTypeLabel;

  @NonNull
  public final ImageView imgVideoAvatarLock;

  @NonNull
  public final ImageView imgVideoLockBadge;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvProgressStatus;

  /**
   * Arguments arrive in the order of the subclass's slots 1 to 11. _localFieldCount is the number
   * of observable fields watched, which the subclass sets to 0.
   */
  protected LearningChartItemChartVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgBackground, ImageView imgLeftRoute, ImageView imgRightRoute, LinearLayout llItemContainer, AnimationView imgSelectedBg, ImageView imgCover, ImageView imgTypeLabel, ImageView imgVideoAvatarLock, ImageView imgVideoLockBadge, TextView tvTitle, TextView tvProgressStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBackground = imgBackground;
    this.imgLeftRoute = imgLeftRoute;
    this.imgRightRoute = imgRightRoute;
    this.llItemContainer = llItemContainer;
    this.imgSelectedBg = imgSelectedBg;
    this.imgCover = imgCover;
    this.imgTypeLabel = imgTypeLabel;
    this.imgVideoAvatarLock = imgVideoAvatarLock;
    this.imgVideoLockBadge = imgVideoLockBadge;
    this.tvTitle = tvTitle;
    this.tvProgressStatus = tvProgressStatus;
  }

  @NonNull
  public static LearningChartItemChartVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearningChartItemChartVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LearningChartItemChartVideoBinding>inflateInternal(inflater, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_video, root, attachToRoot, component);
  }

  @NonNull
  public static LearningChartItemChartVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached to any view group and the layout parameters from
    // its layout file are not applied, so the caller must add the root and give it parameters.
    return inflate(inflater, null, false);
  }

  public static LearningChartItemChartVideoBinding bind(@NonNull View view) {
    // Only a root of learning_chart_item_chart_video fits the cast.
    return (LearningChartItemChartVideoBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_video);
  }
}
