/*
 * Declares the abstract binding for the lesson-by-student report layout. The constructor receives
 * eleven views in a fixed order from the Impl's bindings array but stores only six as public
 * fields. The button, navigation bar and three title TextViews are accepted and not kept, so
 * callers can reach only editDetail, gridPhotos, listTypes, root, textCount and textType.
 */
package com.obvalia.report.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.cydevex.ui.widget.list.GridViewInScrollView;
import cn.cydevex.ui.widget.list.ListViewInScrollView;

import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

public abstract class ActivityReportLessonByStudentBinding extends ViewDataBinding {
  @NonNull
  public final EditText editDetail;

  @NonNull
  public final GridViewInScrollView gridPhotos;

  @NonNull
  public final ListViewInScrollView listTypes;

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView textCount;

  @NonNull
  public final TextView textType;

  /**
   * Parameter order must match the Impl's casts. For example, textType arrives from bindings[3]
   * and textCount from bindings[6].
   */
  protected ActivityReportLessonByStudentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NoShadowButton btnConfirm, NavigationBarNew navigationBar,
      EditText editDetail, GridViewInScrollView gridPhotos, ListViewInScrollView listTypes,
      RelativeLayout root, TextView textCount, TextView textDetailTitle, TextView textPhotoTitle,
      TextView textType, TextView textTypeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editDetail = editDetail;
    this.gridPhotos = gridPhotos;
    this.listTypes = listTypes;
    this.root = root;
    this.textCount = textCount;
    this.textType = textType;
  }
}
