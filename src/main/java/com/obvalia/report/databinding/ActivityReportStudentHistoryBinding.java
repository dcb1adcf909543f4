/*
 * Declares the abstract binding for the student history report layout. It exposes the records
 * list, the filter action sheet and the filter TextView, and does not store the navigation bar
 * passed to the constructor.
 */
package com.obvalia.report.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.queryview.QueryListView2;

import com.obvalia.baselogic.popup.dialog.PopUpActionSheet;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;

public abstract class ActivityReportStudentHistoryBinding extends ViewDataBinding {
  @NonNull
  public final QueryListView2 qlvRecords;

  @NonNull
  public final PopUpActionSheet popFilters;

  @NonNull
  public final TextView tvSelectFilter;

  /**
   * Parameter order must match the Impl's casts. For example, qlvRecords comes from bindings[3]
   * (list_report_history) and tvSelectFilter from bindings[2] (text_filter).
   */
  protected ActivityReportStudentHistoryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NavigationBarNew navigationBar, QueryListView2 qlvRecords,
      PopUpActionSheet popFilters, TextView tvSelectFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.qlvRecords = qlvRecords;
    this.popFilters = popFilters;
    this.tvSelectFilter = tvSelectFilter;
  }
}
