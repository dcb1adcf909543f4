/*
 * Abstract binding for a layout with a search bar and a list; the constructor takes both views but
 * stores neither, passing only the base arguments on.
 */
package com.rendavel.chat.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.SearchBar;

public abstract class ActivityAtMemberListBinding extends ViewDataBinding {
  protected ActivityAtMemberListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SearchBar navBar, ListView qvMemberInfo) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
