/*
 * Abstract data-binding base that exposes the layout's root FrameLayout as rootLayout, set once by
 * the generated Impl from binding slot 0.
 */
package cn.obvalia.moments.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MomentsActivityTopicMonmentsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootLayout;

  protected MomentsActivityTopicMonmentsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
