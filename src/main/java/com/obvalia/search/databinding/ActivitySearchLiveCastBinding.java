package com.obvalia.search.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryGridView2;

import com.obvalia.talk.baseui.widgets.SearchBar;

/**
 * Views of the live cast search layout. navBar is taken by the constructor but is not stored; the
 * grid and the prompt are kept.
 */
public abstract class ActivitySearchLiveCastBinding extends ViewDataBinding {
  @NonNull
  public final QueryGridView2 liveCastGrid;

  @NonNull
  public final TextView prompt;

  protected ActivitySearchLiveCastBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SearchBar navBar, QueryGridView2 liveCastGrid, TextView prompt) {
    super(_bindingComponent, _root, _localFieldCount);
    this.liveCastGrid = liveCastGrid;
    this.prompt = prompt;
  }
}
