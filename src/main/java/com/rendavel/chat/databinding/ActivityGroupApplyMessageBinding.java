/*
 * Abstract binding for a layout with a list and a navigation bar; the constructor receives the
 * list, the bar and the root, but keeps only the root layout as a public field.
 */
package com.rendavel.chat.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityGroupApplyMessageBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivityGroupApplyMessageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ListView listApplyMessage, NavigationBar navBar,
      RelativeLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
