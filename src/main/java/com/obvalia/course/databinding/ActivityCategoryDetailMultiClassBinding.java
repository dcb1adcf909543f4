/*
 * Declares the binding type for the multi-class category detail layout. It exposes the class query
 * list and the root layout as final fields, each set once by the constructor.
 */
package com.obvalia.course.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityCategoryDetailMultiClassBinding extends ViewDataBinding {
  /**
   * Subclasses pass views already found in the inflated layout. The binding component, root and
   * tracked field count go to ViewDataBinding.
   */
  protected ActivityCategoryDetailMultiClassBinding(Object _bindingComponent, View _root, int _localFieldCount,
        NavigationBar navBar, QueryListView2 qvClasses, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qvClasses = qvClasses;
        this.rootLayout = rootLayout;
  }

  @NonNull
  public final QueryListView2 qvClasses;

  @NonNull
  public final RelativeLayout rootLayout;
}
