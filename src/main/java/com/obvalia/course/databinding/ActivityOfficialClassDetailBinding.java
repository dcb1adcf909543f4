/*
 * Exposes thirteen views of the activity_official_class_detail layout as public final fields: a
 * NavigationBar, a QueryListView2, an ImageView, five TextViews and five LinearLayouts. The
 * protected constructor assigns each field once from views a subclass has already found. The
 * inflate overloads all narrow to one inflateInternal call with that layout id, a parent, an
 * attach flag and a component, while bind wraps a view already inflated from this layout.
 */
package com.obvalia.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.cydevex.ui.widget.queryview.QueryListView2;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityOfficialClassDetailBinding extends ViewDataBinding {
  /**
   * Fields are final and set only in the constructor, so each one keeps pointing at the same view
   * for the life of the binding.
   */
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final TextView tvPrompt;

  @NonNull
  public final QueryListView2 lvLessons;

  @NonNull
  public final LinearLayout vgButtons;

  @NonNull
  public final ImageView imvServicer;

  @NonNull
  public final TextView tvSchedule;

  @NonNull
  public final LinearLayout vgBuyStatus;

  @NonNull
  public final LinearLayout vgDirectBuy;

  @NonNull
  public final TextView tvDirectPrice;

  @NonNull
  public final LinearLayout vgGroupBuy;

  @NonNull
  public final TextView tvGroupBuyText;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final LinearLayout vgStartGroupBuy;

  /**
   * Arguments arrive in the subclass's slot order 1 to 13, and each is copied into the field of
   * the same name.
   */
  protected ActivityOfficialClassDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, TextView tvPrompt, QueryListView2 lvLessons, LinearLayout vgButtons, ImageView imvServicer, TextView tvSchedule, LinearLayout vgBuyStatus, LinearLayout vgDirectBuy, TextView tvDirectPrice, LinearLayout vgGroupBuy, TextView tvGroupBuyText, TextView tvPrice, LinearLayout vgStartGroupBuy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.tvPrompt = tvPrompt;
    this.lvLessons = lvLessons;
    this.vgButtons = vgButtons;
    this.imvServicer = imvServicer;
    this.tvSchedule = tvSchedule;
    this.vgBuyStatus = vgBuyStatus;
    this.vgDirectBuy = vgDirectBuy;
    this.tvDirectPrice = tvDirectPrice;
    this.vgGroupBuy = vgGroupBuy;
    this.tvGroupBuyText = tvGroupBuyText;
    this.tvPrice = tvPrice;
    this.vgStartGroupBuy = vgStartGroupBuy;
  }

  @NonNull
  public static ActivityOfficialClassDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When no component is given, the one set as default on DataBindingUtil is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOfficialClassDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Only this overload touches the layout id; the others delegate here.
    return ViewDataBinding.<ActivityOfficialClassDetailBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_official_class_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOfficialClassDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root is returned on its own.
    return inflate(inflater, null, false);
  }

  public static ActivityOfficialClassDetailBinding bind(@NonNull View view) {
    // Uses the default component and this layout's id; the cast holds for a view inflated from
    // that layout.
    return (ActivityOfficialClassDetailBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_official_class_detail);
  }
}
