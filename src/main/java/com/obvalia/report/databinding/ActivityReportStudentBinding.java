package com.obvalia.report.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

/**
 * Base binding for the student report screen: the nav bar, the student's avatar and name, the
 * report text with its word count, and the submit button.
 */
public abstract class ActivityReportStudentBinding extends ViewDataBinding {
  @NonNull
  public final NoShadowButton btnSubmit;

  @NonNull
  public final NavigationBarNew topbar;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final LinearLayout llStudentInfo;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvCount;

  /**
   * Parameters follow the Impl's slots 7, 1, 5, 3, 2, 4 and 6.
   */
  protected ActivityReportStudentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, NoShadowButton btnSubmit, NavigationBarNew topbar, EditText etContent,
      ImageView imgAvatar, LinearLayout llStudentInfo, TextView tvStatus, TextView tvCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSubmit = btnSubmit;
    this.topbar = topbar;
    this.etContent = etContent;
    this.imgAvatar = imgAvatar;
    this.llStudentInfo = llStudentInfo;
    this.tvStatus = tvStatus;
    this.tvCount = tvCount;
  }
}
