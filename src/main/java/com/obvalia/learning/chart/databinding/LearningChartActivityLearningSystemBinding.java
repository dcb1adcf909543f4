/*
 * Declares the typed handle for the learning-system screen layout: four views reached by their
 * ids, and one bindable activity variable whose setter is left to
 * LearningChartActivityLearningSystemBindingImpl. Instances come either from the inflate overloads
 * or from bind on an already inflated view. Every inflate overload ends in inflateInternal with
 * this layout's resource id. Both paths reach the module's mapper, which checks the root tag
 * before it builds the implementation.
 */
package com.obvalia.learning.chart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obvalia.learning.chart.system.LearningSystemActivity;
import com.stx.xhb.androidx.XBanner;

public abstract class LearningChartActivityLearningSystemBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final XBanner banner;

  @NonNull
  public final RecyclerView bannerList;

  /**
   * Stored by the subclass's setActivity and returned by getActivity; null until a caller sets it.
   */
  @Bindable
  protected LearningSystemActivity mActivity;

  /**
   * _localFieldCount is the number of observable fields the subclass watches. The view arguments
   * arrive in the order of the slots the subclass maps out of the layout.
   */
  protected LearningChartActivityLearningSystemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleText, TextView subtitleText, XBanner banner, RecyclerView bannerList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.banner = banner;
    this.bannerList = bannerList;
  }

  public abstract void setActivity(@Nullable LearningSystemActivity activity);

  @Nullable
  public LearningSystemActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static LearningChartActivityLearningSystemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearningChartActivityLearningSystemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LearningChartActivityLearningSystemBinding>inflateInternal(inflater, com.obvalia.learning.chart.R.layout.learning_chart_activity_learning_system, root, attachToRoot, component);
  }

  @NonNull
  public static LearningChartActivityLearningSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so the caller must add the root to a parent itself.
    return inflate(inflater, null, false);
  }

  /**
   * Throws rather than returning null when the view carries no tag or a tag of another layout,
   * because the mapper rejects both.
   */
  public static LearningChartActivityLearningSystemBinding bind(@NonNull View view) {
    return (LearningChartActivityLearningSystemBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.learning.chart.R.layout.learning_chart_activity_learning_system);
  }
}
