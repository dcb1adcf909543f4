/*
 * Declares the abstract binding for activity_illegality_report; it exposes the layout's
 * RelativeLayout as the public field root, which the generated Impl supplies from slot 0.
 */
package com.obvalia.report.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityIllegalityReportBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout root;

  protected ActivityIllegalityReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }
}
