package com.obvalia.search.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryGridView2;

import com.obvalia.talk.baseui.widgets.SearchBar;

/**
 * Views of the live cast search layout. navBar is taken by the constructor but is not stored; the
 * grid and the emptyView are kept.
 */
public abstract class ActivitySearchLiveCastBinding extends ViewDataBinding {
  @NonNull
  public final QueryGridView2 liveCastListView;

  @NonNull
  public final TextView emptyView;

  protected ActivitySearchLiveCastBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SearchBar navBar, QueryGridView2 liveCastListView, TextView emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveCastListView = liveCastListView;
    this.emptyView = emptyView;
  }
}
