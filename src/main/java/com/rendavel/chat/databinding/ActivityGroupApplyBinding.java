/*
 * Abstract binding for a layout with a navigation bar, an avatar picture, five text views and a
 * container; the constructor takes all nine views, counting the root, but keeps only the root
 * layout as a public field.
 */
package com.rendavel.chat.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.PictureView;

import com.obvalia.talk.baseui.widgets.NavigationBar;

public abstract class ActivityGroupApplyBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  protected ActivityGroupApplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NavigationBar navBar, PictureView pvAvatar, RelativeLayout rootLayout, TextView tvIsMember,
      TextView tvMemberCount, TextView tvName, TextView tvOwnerName, TextView tvSign,
      LinearLayout vgApply) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
