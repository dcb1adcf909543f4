/*
 * Abstract binding for a layout with a content frame and a blank view, keeping both as public
 * final fields set straight from the constructor arguments.
 */
package com.rendavel.chat.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityClassRoomChatBinding extends ViewDataBinding {
  @NonNull
  public final View blankView;

  @NonNull
  public final FrameLayout vgContent;

  protected ActivityClassRoomChatBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View blankView, FrameLayout vgContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blankView = blankView;
    this.vgContent = vgContent;
  }
}
