/*
 * Gives typed access to four views of the activity_course_drawback layout: a NavigationBar, two
 * TextViews and an EditText. Each inflate variant ends in the four-argument overload, which passes
 * the layout id and an optional component to ViewDataBinding.inflateInternal. The shorter forms
 * fill in the default component, and the one-argument form also uses no parent. bind attaches to a
 * tree already inflated from the same layout, using the default component.
 */
package com.obvalia.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityCourseDrawbackBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final TextView tvRefundTip;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final TextView bnConfirm;

  /**
   * tvRefundTip and bnConfirm share the TextView type, so passing them in swapped order would
   * still compile; the order must follow this signature.
   */
  protected ActivityCourseDrawbackBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, TextView tvRefundTip, EditText etComment, TextView bnConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.tvRefundTip = tvRefundTip;
    this.etComment = etComment;
    this.bnConfirm = bnConfirm;
  }

  @NonNull
  public static ActivityCourseDrawbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseDrawbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCourseDrawbackBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_course_drawback, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseDrawbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent whose params the layout root could use.
    return inflate(inflater, null, false);
  }

  public static ActivityCourseDrawbackBinding bind(@NonNull View view) {
    return (ActivityCourseDrawbackBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_course_drawback);
  }
}
