/*
 * Abstract base of the binding for view_other_schedule_table_fragment. Every field is final and
 * filled once in the protected constructor, which ViewOtherScheduleTableFragmentBindingImpl calls
 * with views it found by id. Code using the binding reads these fields instead of calling
 * findViewById. The layout has no binding variables, so the class adds no setters.
 */
package com.obvalia.base.appointment.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.obvalia.talk.baseui.widgets.NavigationBarNew;

/** Binding of layout view_other_schedule_table_fragment: the views the code reads, by id. */
public abstract class ViewOtherScheduleTableFragmentBinding extends ViewDataBinding {
  /**
   * NonNull relies on each of these ids being present in the layout that mapBindings scans.
   */
  @NonNull
  public final NavigationBarNew clNavBar;

  @NonNull
  public final LinearLayout vgTeacherBar;

  @NonNull
  public final LinearLayout vgTeacherInfo;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvChangeTeacher;

  @NonNull
  public final LinearLayout vgForbiddenTips;

  @NonNull
  public final TextView tvForbiddenTips;

  @NonNull
  public final ImageView imgCloseTips;

  @NonNull
  public final TextView tvDrawback;

  @NonNull
  public final ListView lvSchedule;

  @NonNull
  public final TextView tvEmptyTips;

  @NonNull
  public final LinearLayout vgNoScheduleTips;

  @NonNull
  public final LinearLayout vgSendMessage;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final TextView btnSend;

  /**
   * Argument order matches bindings[1] to bindings[18] in the Impl. _localFieldCount is 0 there
   * because nothing in the layout is observed.
   */
  protected ViewOtherScheduleTableFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, NavigationBarNew clNavBar, LinearLayout vgTeacherBar, LinearLayout vgTeacherInfo, ImageView imgAvatar, TextView tvName, ImageView imgFlag, TextView tvTitle, TextView tvChangeTeacher, LinearLayout vgForbiddenTips, TextView tvForbiddenTips, ImageView imgCloseTips, TextView tvDrawback, ListView lvSchedule, TextView tvEmptyTips, LinearLayout vgNoScheduleTips, LinearLayout vgSendMessage, EditText etMessage, TextView btnSend) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clNavBar = clNavBar;
    this.vgTeacherBar = vgTeacherBar;
    this.vgTeacherInfo = vgTeacherInfo;
    this.imgAvatar = imgAvatar;
    this.tvName = tvName;
    this.imgFlag = imgFlag;
    this.tvTitle = tvTitle;
    this.tvChangeTeacher = tvChangeTeacher;
    this.vgForbiddenTips = vgForbiddenTips;
    this.tvForbiddenTips = tvForbiddenTips;
    this.imgCloseTips = imgCloseTips;
    this.tvDrawback = tvDrawback;
    this.lvSchedule = lvSchedule;
    this.tvEmptyTips = tvEmptyTips;
    this.vgNoScheduleTips = vgNoScheduleTips;
    this.vgSendMessage = vgSendMessage;
    this.etMessage = etMessage;
    this.btnSend = btnSend;
  }
}
