/*
 * Declares the abstract binding for the illegality report fragment layout. It keeps the action
 * button, text input, navigation bar and root RelativeLayout as public fields.
 */
package com.obvalia.report.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

public abstract class FragmentIllegalityReportBinding extends ViewDataBinding {
  @NonNull
  public final NoShadowButton actionButton;

  @NonNull
  public final EditText editText;

  @NonNull
  public final NavigationBarNew navBar;

  @NonNull
  public final RelativeLayout rootLayout;

  protected FragmentIllegalityReportBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NoShadowButton actionButton, EditText editText,
      NavigationBarNew navBar, RelativeLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
    this.editText = editText;
    this.navBar = navBar;
    // The parameter named root is stored in rootLayout, so a subclass must pass the root container
    // as the last argument.
    this.rootLayout = root;
  }
}
