/*
 * Declares the typed view holder for the assessment chart item layout: ten public final view
 * references filled once by the subclass through the protected constructor, plus static factories.
 * All three inflate overloads funnel into the four-argument form, which passes the layout resource
 * and a binding component to ViewDataBinding.inflateInternal. bind instead wraps a view tree that
 * already exists, so it performs no inflation of its own.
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

public abstract class LearningChartItemChartAssessmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final ImageView imgLeftRoute;

  @NonNull
  public final ImageView imgRightRoute;

  @NonNull
  public final LinearLayout llItemContainer;

  @NonNull
  public final ImageView imgAssessmentAvatar;

  @NonNull
  public final ImageView imgAssessmentLock;

  @NonNull
  public final TextView tvAssessmentTitle;

  @NonNull
  public final ImageView imgPre;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final TextView tvProgressStatus;

  /**
   * The subclass passes the views in the layout's id-slot order; _localFieldCount is how many
   * observable fields the binding tracks and goes straight to ViewDataBinding.
   */
  protected LearningChartItemChartAssessmentBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgBackground, ImageView imgLeftRoute, ImageView imgRightRoute, LinearLayout llItemContainer, ImageView imgAssessmentAvatar, ImageView imgAssessmentLock, TextView tvAssessmentTitle, ImageView imgPre, ImageView imgNext, TextView tvProgressStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBackground = imgBackground;
    this.imgLeftRoute = imgLeftRoute;
    this.imgRightRoute = imgRightRoute;
    this.llItemContainer = llItemContainer;
    this.imgAssessmentAvatar = imgAssessmentAvatar;
    this.imgAssessmentLock = imgAssessmentLock;
    this.tvAssessmentTitle = tvAssessmentTitle;
    this.imgPre = imgPre;
    this.imgNext = imgNext;
    this.tvProgressStatus = tvProgressStatus;
  }

  @NonNull
  public static LearningChartItemChartAssessmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component last installed through DataBindingUtil.setDefaultComponent, which is null
    // if none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearningChartItemChartAssessmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The static return type comes from the explicit type argument; the cast is only valid because
    // this resource is the assessment item layout.
    return ViewDataBinding.<LearningChartItemChartAssessmentBinding>inflateInternal(inflater, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_assessment, root, attachToRoot, component);
  }

  @NonNull
  public static LearningChartItemChartAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and attachToRoot false, the root's layout_ attributes are not resolved
    // against any container, and the caller must add the returned root view to a parent.
    return inflate(inflater, null, false);
  }

  public static LearningChartItemChartAssessmentBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout instead of creating a new one, again using the
    // default component.
    return (LearningChartItemChartAssessmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.learning.chart.R.layout.learning_chart_item_chart_assessment);
  }
}
