/*
 * Holds the views of a search layout with a query list and a prompt text. The search bar is passed
 * to the constructor but not stored.
 */
package com.obvalia.search.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.talk.baseui.widgets.SearchBar;

public abstract class ActivitySearch2Binding extends ViewDataBinding {
  @NonNull
  public final QueryListView2 searchTeacherList;

  @NonNull
  public final TextView prompt;

  /**
   * Called by the implementation with views already cast from its slot array.
   */
  protected ActivitySearch2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchBar navBar, QueryListView2 searchTeacherList, TextView prompt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchTeacherList = searchTeacherList;
    this.prompt = prompt;
  }
}
