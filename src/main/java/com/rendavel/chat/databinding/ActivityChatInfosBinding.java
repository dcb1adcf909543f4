/*
 * Abstract binding for a layout with a list and a search bar; of the three views it receives, only
 * the root layout is kept as a public field, and the list and search bar are dropped.
 */
package com.rendavel.chat.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.SearchBar;

public abstract class ActivityChatInfosBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivityChatInfosBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView lvMessage, SearchBar navBar, RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
