/*
 * Exposes the NavigationBar, QueryListView2 and ImageView of the activity_lesson_list layout as
 * public final fields, set once by the protected constructor. The static inflate overloads all
 * lead into one inflateInternal call with that layout id and the default component. bind attaches
 * a binding to a view that was already inflated from the same layout.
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
import cn.cydevex.ui.widget.queryview.QueryListView2;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityLessonListBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final QueryListView2 queryListView;

  @NonNull
  public final ImageView imageView;

  /**
   * A subclass passes the views it found by id, in its slot order 1 to 3; the local field count
   * goes straight to ViewDataBinding.
   */
  protected ActivityLessonListBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, QueryListView2 queryListView, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.queryListView = queryListView;
    this.imageView = imageView;
  }

  @NonNull
  public static ActivityLessonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityLessonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLessonListBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_lesson_list, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLessonListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root sits outside any view tree.
    return inflate(inflater, null, false);
  }

  public static ActivityLessonListBinding bind(@NonNull View view) {
    // The result is cast to this type because the layout id selects which binding the library
    // builds.
    return (ActivityLessonListBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_lesson_list);
  }
}
