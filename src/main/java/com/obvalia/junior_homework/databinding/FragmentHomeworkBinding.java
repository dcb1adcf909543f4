/*
 * Declares typed references to three views of the homework fragment layout: the query list, the
 * navigation bar and the status text. A concrete subclass finds these views in the inflated layout
 * and passes them to the constructor, which stores them in final fields.
 */
package com.obvalia.junior_homework.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class FragmentHomeworkBinding extends ViewDataBinding {
  @NonNull
  public final QueryListView2 queryListView;

  @NonNull
  public final NavigationBar navBar;

  @NonNull
  public final TextView tvHomeworkStatus;

  protected FragmentHomeworkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      QueryListView2 queryListView, NavigationBar navBar, TextView tvHomeworkStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.queryListView = queryListView;
    this.navBar = navBar;
    this.tvHomeworkStatus = tvHomeworkStatus;
  }
}
