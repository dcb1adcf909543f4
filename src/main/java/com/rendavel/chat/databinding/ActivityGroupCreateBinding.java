/*
 * Abstract binding for a form layout with a navigation bar, two text inputs, a grid, two radio
 * buttons, text views and containers. The constructor takes thirteen views but keeps only two as
 * public final fields, the content view and the root layout; the rest cannot be reached through
 * this type.
 */
package com.rendavel.chat.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityGroupCreateBinding extends ViewDataBinding {
  @NonNull
  public final View contentView;

  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivityGroupCreateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View contentView, EditText editTitle, EditText etDesc, GridView photosGrid,
      NavigationBar navBar, RadioButton rbCheckIn, RadioButton rbSimple, RelativeLayout rootLayout,
      TextView tvGType, TextView tvSign, LinearLayout vgCheckInGroup, RelativeLayout vgTitle,
      LinearLayout vgType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentView = contentView;
    this.rootLayout = rootLayout;
  }
}
