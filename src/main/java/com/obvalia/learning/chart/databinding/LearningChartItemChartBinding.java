/*
 * Declares the typed view holder for the main chart item layout, with sixteen public final view
 * references that include an AnimationView and a StepView alongside plain image and text views.
 * The subclass hands every view to the protected constructor once and the references never change
 * afterwards. Static inflate overloads all end in the four-argument form, which inflates the
 * layout resource through ViewDataBinding.inflateInternal. bind attaches a binding to a view tree
 * that was inflated elsewhere.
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
import com.obvalia.learning.chart.view.StepView;
import com.obvalia.talk.baseui.widgets.AnimationView;

public abstract class LearningChartItemChartBinding extends ViewDataBinding {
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
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgAvatarLock;

  @NonNull
  public final ImageView imgAvatarLockBadge;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView imgPre;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final LinearLayout llProgressStatus;

  @NonNull
  public final ImageView imgTeacherAvatar;

  @NonNull
  public final TextView tvProgressStatus;

  @NonNull
  public final TextView tvAbsent;

  @NonNull
  public final StepView stepView;

  /**
   * The sixteen view arguments arrive in the layout's slot order; _localFieldCount goes to
   * ViewDataBinding unchanged as the number of observable fields tracked.
   */
  protected LearningChartItemChartBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imgBackground, ImageView imgLeftRoute, ImageView imgRightRoute, LinearLayout llItemContainer, AnimationView imgSelectedBg, ImageView imgAvatar, ImageView imgAvatarLock, ImageView imgAvatarLockBadge, TextView tvTitle, ImageView imgPre, ImageView imgNext, LinearLayout llProgressStatus, ImageView imgTeacherAvatar, TextView tvProgressStatus, TextView tvAbsent, StepView stepView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgBackground = imgBackground;
    this.imgLeftRoute = imgLeftRoute;
    this.imgRightRoute = imgRightRoute;
    this.llItemContainer = llItemContainer;
    this.imgSelectedBg = imgSelectedBg;
    this.imgAvatar = imgAvatar;
    this.imgAvatarLock = imgAvatarLock;
    this.imgAvatarLockBadge = imgAvatarLockBadge;
    this.tvTitle = tvTitle;
    this.imgPre = imgPre;
    this.imgNext = imgNext;
    this.llProgressStatus = llProgressStatus;
    this.imgTeacherAvatar = imgTeacherAvatar;
    this.tvProgressStatus = tvProgressStatus;
    this.tvAbsent = tvAbsent;
    this.stepView = stepView;
  }

  @NonNull
  public static LearningChartItemChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component from DataBindingUtil, which is null unless one was
    // installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LearningChartItemChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal takes the binding type from the explicit type argument, so the resource and
    // type here must refer to the same layout.
    return ViewDataBinding.<LearningChartItemChartBinding>inflateInternal(inflater, com.obvalia.learning.chart.R.layout.learning_chart_item_chart, root, attachToRoot, component);
  }

  @NonNull
  public static LearningChartItemChartBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout_ attributes are not applied against a container, and the
    // returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  public static LearningChartItemChartBinding bind(@NonNull View view) {
    // Binds to an existing view of this layout, which is useful when the item view was already
    // inflated elsewhere.
    return (LearningChartItemChartBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.learning.chart.R.layout.learning_chart_item_chart);
  }
}
