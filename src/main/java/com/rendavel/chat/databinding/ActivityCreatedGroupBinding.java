/*
 * Abstract binding for a layout with a query list and a navigation bar; the constructor accepts
 * both but keeps neither as a field.
 */
package com.rendavel.chat.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityCreatedGroupBinding extends ViewDataBinding {
  protected ActivityCreatedGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QueryListView2 queryListView, NavigationBar navBar) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
