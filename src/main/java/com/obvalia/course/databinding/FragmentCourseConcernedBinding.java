/*
 * Binds the fragment_course_concerned layout to a typed object that exposes its navigation bar.
 * The inflate overloads create the views through ViewDataBinding.inflateInternal. bind wraps a
 * view that was already inflated from the same layout. The shorter inflate overloads end in the
 * four-argument one, with the default binding component filled in.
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
import com.obvalia.talk.baseui.widgets.NavigationBarNew;

public abstract class FragmentCourseConcernedBinding extends ViewDataBinding {
  @NonNull
  public final NavigationBarNew navBar;

  /**
   * The subclass looks up the views and passes them in; navBar is stored as given.
   */
  protected FragmentCourseConcernedBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBarNew navBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navBar = navBar;
  }

  @NonNull
  public static FragmentCourseConcernedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCourseConcernedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCourseConcernedBinding>inflateInternal(inflater, com.obvalia.course.R.layout.fragment_course_concerned, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCourseConcernedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToRoot false, the inflated root is not attached to any parent,
    // and the caller must add it.
    return inflate(inflater, null, false);
  }

  public static FragmentCourseConcernedBinding bind(@NonNull View view) {
    // The layout id tells the library which binding class to build for the view; the result is
    // then cast to this type.
    return (FragmentCourseConcernedBinding)bind(DataBindingUtil.getDefaultComponent(), view, com.obvalia.course.R.layout.fragment_course_concerned);
  }
}
