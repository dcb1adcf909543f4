/*
 * Exposes a NavigationBar and a ListView from the activity_course_time_lenght layout as typed
 * final fields. It provides inflate overloads and a bind method. All inflate paths reach the
 * four-argument overload, which passes the layout id, parent, attach flag and component to
 * ViewDataBinding.inflateInternal. bind wraps an already inflated tree with the default component.
 */
package com.obvalia.course.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import android.widget.ListView;
import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityCourseTimeLenghtBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final ListView listView;

  /**
   * Forwards the observed-field count, then stores both views; no other code in the class assigns
   * them.
   */
  protected ActivityCourseTimeLenghtBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBar navBar, ListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
    this.listView = listView;
  }

  @NonNull
  public static ActivityCourseTimeLenghtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the current default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCourseTimeLenghtBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCourseTimeLenghtBinding>inflateInternal(inflater, com.obvalia.course.R.layout.activity_course_time_lenght, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCourseTimeLenghtBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the tree stays detached and its root params unresolved.
    return inflate(inflater, null, false);
  }

  public static ActivityCourseTimeLenghtBinding bind(@NonNull View view) {
    return (ActivityCourseTimeLenghtBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.activity_course_time_lenght);
  }
}
