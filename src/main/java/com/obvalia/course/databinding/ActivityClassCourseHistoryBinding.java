/*
 * Declares the binding type for the class course history layout. The constructor takes the
 * navigation bar, records list and root, and exposes the root layout as a final field.
 */
package com.obvalia.course.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityClassCourseHistoryBinding extends ViewDataBinding {
  protected ActivityClassCourseHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        NavigationBar navBar, QueryListView2 qvRecords, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
  }

  @NonNull
  public final RelativeLayout rootLayout;
}
