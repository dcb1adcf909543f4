/*
 * Holds the views of the combined search layout, its root RelativeLayout and a container. The
 * constructor also takes navBar but does not keep it.
 */
package com.obvalia.search.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.SearchBar;

public abstract class ActivityCombineSearchBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout container;

  /**
   * Both fields are final and set once here from views the implementation has cast.
   */
  protected ActivityCombineSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchBar navBar, RelativeLayout root, RelativeLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.container = container;
  }
}
