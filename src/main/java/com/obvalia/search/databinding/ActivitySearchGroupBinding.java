/*
 * Holds the views of the group search layout: a QueryListView, the showLayout RelativeLayout and
 * the tvNoMatch text. navBar and vgShow are accepted by the constructor, but neither is kept.
 */
package com.obvalia.search.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView;

import com.obvalia.talk.baseui.widgets.SearchBar;

public abstract class ActivitySearchGroupBinding extends ViewDataBinding {
  @NonNull
  public final QueryListView groupListView;

  @NonNull
  public final RelativeLayout showLayout;

  @NonNull
  public final TextView tvNoMatch;

  /**
   * Argument order must match the casts in the implementation, which passes the layout root as
   * showLayout.
   */
  protected ActivitySearchGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchBar navBar, QueryListView groupListView, RelativeLayout showLayout, TextView tvNoMatch,
      FrameLayout vgShow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.groupListView = groupListView;
    this.showLayout = showLayout;
    this.tvNoMatch = tvNoMatch;
  }
}
