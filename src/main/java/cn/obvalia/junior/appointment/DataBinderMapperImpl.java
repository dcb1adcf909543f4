/*
 * Maps the layout resources of this module to the view-binding classes that wrap them, and answers
 * the reverse lookups the data-binding runtime asks of a mapper. A layout id goes through
 * layoutIds to a small case number, and getDataBinder switches on that number to build a binding
 * once the view's tag matches the expected layout tag. getLayoutId goes the other way, from a tag
 * string to the layout id. convertBrIdToString turns a numeric binding-property id into its name.
 * collectDependencies hands back the mappers of the libraries this module binds against. All
 * lookup tables are static, filled once during class initialization and only read afterwards.
 */
package cn.obvalia.junior.appointment;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.appointment.databinding.ActivityAppointmentJuniorBindingImpl;
import cn.obvalia.junior.appointment.databinding.ActivityCancelSingleClassReasonJuniorBindingImpl;
import cn.obvalia.junior.appointment.databinding.ActivityOfficialCourseSelectTeacherNewBindingImpl;
import cn.obvalia.junior.appointment.databinding.ActivtiyOfficialCourseSearchTeacherBindingImpl;
import cn.obvalia.junior.appointment.databinding.AppointmentAppointmentListHeaderJuniorBindingImpl;
import cn.obvalia.junior.appointment.databinding.AppointmentAppointmentListHeaderJuniorCustomerBindingImpl;
import cn.obvalia.junior.appointment.databinding.AppointmentAppointmentListHeaderJuniorGlobalBindingImpl;
import cn.obvalia.junior.appointment.databinding.AppointmentAppointmentListHeaderJuniorSingaporeBindingImpl;
import cn.obvalia.junior.appointment.databinding.AppointmentDialogFixAppointmentStudyPlanBindingImpl;
import cn.obvalia.junior.appointment.databinding.AppointmentFragmentMyAppointmentJuniorBindingImpl;
import cn.obvalia.junior.appointment.databinding.AppointmentListHeaderCoursePlanBindingImpl;
import cn.obvalia.junior.appointment.databinding.DlgCancelAutoAppontmentBindingImpl;
import cn.obvalia.junior.appointment.databinding.FragmentCancelSingleClassReasonJuniorBindingImpl;
import cn.obvalia.junior.appointment.databinding.FragmentOfficialCourseSearchTeacherBindingImpl;
import cn.obvalia.junior.appointment.databinding.FragmentOfficialCourseSelectTeacherNewBindingImpl;
import cn.obvalia.junior.appointment.databinding.FragmentOfficialCourseSelectTeacherNewOutBindingImpl;
import cn.obvalia.junior.appointment.databinding.FragmentPadAppointmentBindingImpl;
import cn.obvalia.junior.appointment.databinding.ItemPadAppointmentGetBindingImpl;
import cn.obvalia.junior.appointment.databinding.ItemPadAppointmentHeaderBindingImpl;
import cn.obvalia.junior.appointment.databinding.ItemPadAppointmentSingleBindingImpl;
import cn.obvalia.junior.appointment.databinding.ItemPadAppointmentTrialBindingImpl;
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentActivityViceCourseJoinBindingImpl;
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentFragmentViceCourseJoinBindingImpl;
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewDialogSelectCourseTypeBindingImpl;
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewDialogSelectCourseTypeItemBindingImpl;
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewFooterViceCourseJoinBindingImpl;
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewHeaderTimeBindingImpl;
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewHeaderViceCourseJoinBindingImpl;
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewItemItemSelectDateBindingImpl;
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewItemSelectDateBindingImpl;
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewItemSelectUnitBindingImpl;
import cn.obvalia.junior.appointment.databinding.JuniorAppointmentViewItemViceCourseScheduleBindingImpl;
import cn.obvalia.junior.appointment.databinding.ParentActivityStudyPlanBindingImpl;
import cn.obvalia.junior.appointment.databinding.ParentActivityStudyPlanEditBindingImpl;
import cn.obvalia.junior.appointment.databinding.ParentActivityStudyPlanTipBindingImpl;
import cn.obvalia.junior.appointment.databinding.ParentFragmentStudyPlanBindingImpl;
import cn.obvalia.junior.appointment.databinding.ParentFragmentStudyPlanEditBindingImpl;
import cn.obvalia.junior.appointment.databinding.ParentStudyPlanBindingImpl;
import cn.obvalia.junior.appointment.databinding.ParentStudyPlanEmptyBindingImpl;
import cn.obvalia.junior.appointment.databinding.ParentStudyPlanItemContentBindingImpl;
import cn.obvalia.junior.appointment.databinding.ParentTeacherTimeItemBindingImpl;
import cn.obvalia.junior.appointment.databinding.ReserveFragmentOfficialCourseSelectTeacherFollowBindingImpl;
import cn.obvalia.junior.appointment.databinding.ViewItemAppointmentListCustomerBindingImpl;
import cn.obvalia.junior.appointment.databinding.ViewItemAppointmentListJuniorBindingImpl;
import cn.obvalia.junior.appointment.databinding.ViewItemAppointmentListJuniorGlobalBindingImpl;
import cn.obvalia.junior.appointment.databinding.ViewItemAppointmentListJuniorSingaporeBindingImpl;
import cn.obvalia.junior.appointment.databinding.ViewItemBindStudyPlanTimeBindingImpl;
import cn.obvalia.junior.appointment.databinding.ViewItemBindStudyPlanTimeFooterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A mapper for one module's layouts. Each method answers only for layouts listed here: it returns
 * null, or 0 for getLayoutId, when it has no entry, and throws when a known layout arrives with a
 * missing or mismatched tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by R.layout resource id, valued by a case number from 1 to 48 used by the switch in
   * getDataBinder. Value 0 is never stored, because SparseIntArray.get returns 0 for a missing key
   * and that 0 must mean "not ours".
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(48);

  static {
    // Case numbers follow the alphabetical order of the layout names and run without gaps. A new
    // layout needs a new number here, a matching case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup, or one of the lookups will miss it.
    layoutIds.put(R.layout.activity_appointment_junior, 1);
    layoutIds.put(R.layout.activity_cancel_single_class_reason_junior, 2);
    layoutIds.put(R.layout.activity_official_course_select_teacher_new, 3);
    layoutIds.put(R.layout.activtiy_official_course_search_teacher, 4);
    layoutIds.put(R.layout.appointment_appointment_list_header_junior, 5);
    layoutIds.put(R.layout.appointment_appointment_list_header_junior_customer, 6);
    layoutIds.put(R.layout.appointment_appointment_list_header_junior_global, 7);
    layoutIds.put(R.layout.appointment_appointment_list_header_junior_singapore, 8);
    layoutIds.put(R.layout.appointment_dialog_fix_appointment_study_plan, 9);
    layoutIds.put(R.layout.appointment_fragment_my_appointment_junior, 10);
    layoutIds.put(R.layout.appointment_list_header_course_plan, 11);
    layoutIds.put(R.layout.dlg_cancel_auto_appontment, 12);
    layoutIds.put(R.layout.fragment_cancel_single_class_reason_junior, 13);
    layoutIds.put(R.layout.fragment_official_course_search_teacher, 14);
    layoutIds.put(R.layout.fragment_official_course_select_teacher_new, 15);
    layoutIds.put(R.layout.fragment_official_course_select_teacher_new_out, 16);
    layoutIds.put(R.layout.fragment_pad_appointment, 17);
    layoutIds.put(R.layout.item_pad_appointment_get, 18);
    layoutIds.put(R.layout.item_pad_appointment_header, 19);
    layoutIds.put(R.layout.item_pad_appointment_single, 20);
    layoutIds.put(R.layout.item_pad_appointment_trial, 21);
    layoutIds.put(R.layout.junior_appointment_activity_vice_course_join, 22);
    layoutIds.put(R.layout.junior_appointment_fragment_vice_course_join, 23);
    layoutIds.put(R.layout.junior_appointment_view_dialog_select_course_type, 24);
    layoutIds.put(R.layout.junior_appointment_view_dialog_select_course_type_item, 25);
    layoutIds.put(R.layout.junior_appointment_view_footer_vice_course_join, 26);
    layoutIds.put(R.layout.junior_appointment_view_header_time, 27);
    layoutIds.put(R.layout.junior_appointment_view_header_vice_course_join, 28);
    layoutIds.put(R.layout.junior_appointment_view_item_item_select_date, 29);
    layoutIds.put(R.layout.junior_appointment_view_item_select_date, 30);
    layoutIds.put(R.layout.junior_appointment_view_item_select_unit, 31);
    layoutIds.put(R.layout.junior_appointment_view_item_vice_course_schedule, 32);
    layoutIds.put(R.layout.parent_activity_study_plan, 33);
    layoutIds.put(R.layout.parent_activity_study_plan_edit, 34);
    layoutIds.put(R.layout.parent_activity_study_plan_tip, 35);
    layoutIds.put(R.layout.parent_fragment_study_plan, 36);
    layoutIds.put(R.layout.parent_fragment_study_plan_edit, 37);
    layoutIds.put(R.layout.parent_study_plan, 38);
    layoutIds.put(R.layout.parent_study_plan_empty, 39);
    layoutIds.put(R.layout.parent_study_plan_item_content, 40);
    layoutIds.put(R.layout.parent_teacher_time_item, 41);
    layoutIds.put(R.layout.reserve_fragment_official_course_select_teacher_follow, 42);
    layoutIds.put(R.layout.view_item_appointment_list_customer, 43);
    layoutIds.put(R.layout.view_item_appointment_list_junior, 44);
    layoutIds.put(R.layout.view_item_appointment_list_junior_global, 45);
    layoutIds.put(R.layout.view_item_appointment_list_junior_singapore, 46);
    // The table ends at 48, which matches the initial capacity given above and the last case in
    // the switch.
    layoutIds.put(R.layout.view_item_bind_study_plan_time, 47);
    layoutIds.put(R.layout.view_item_bind_study_plan_time_footer, 48);
  }

  /**
   * Builds a new list with a fresh instance of each of eight mappers on every call. Nothing is
   * cached, so callers that need the same instances must keep the returned list themselves.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 8 matches the eight add calls below, so the list does not grow while it is filled.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    // The androidx base-adapters mapper comes first, followed by the library mappers. The list
    // keeps this order for whoever walks it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.base.appointment.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.course.DataBinderMapperImpl());
    result.add(new com.obvalia.picker.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. It looks up the layout id to find its case, checks
   * that the view's tag is the exact tag string expected for that layout, and then constructs the
   * matching BindingImpl with the component and view. It returns null for a layout id that is not
   * in layoutIds, and throws for a known layout whose view has no tag or the wrong one.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For an id not in the table this yields 0. For R.layout.fragment_pad_appointment it yields
    // 17, which selects the FragmentPadAppointmentBindingImpl case.
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only ids found in the table get the tag check. An unknown id skips the throw entirely and
    // falls through to the null at the end.
    if(localizedLayoutId > 0) {
      // The tag is read as an Object. It is compared with String.equals below, so a tag of any
      // non-String type simply fails the match and leads to the IllegalArgumentException.
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag cannot be checked against the expected tag
      // string, so it is rejected outright instead of being bound blindly.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a new binding or throws, so control never leaves the switch for
      // a number from 1 to 48. Only an unknown id reaches the final return.
      switch(localizedLayoutId) {
        case  1: {
          // The literal is placed on the left so that equals is called on a non-null String. For
          // example, a view tagged "layout/activity_appointment_junior_0" gets an
          // ActivityAppointmentJuniorBindingImpl, while any other tag, including another layout's
          // tag, throws below.
          if ("layout/activity_appointment_junior_0".equals(tag)) {
            return new ActivityAppointmentJuniorBindingImpl(component, view);
          }
          // The message includes the received tag through string concatenation, which calls its
          // toString. This shows which layout the view really came from when the wrong view is
          // passed in.
          throw new IllegalArgumentException("The tag for activity_appointment_junior is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_cancel_single_class_reason_junior_0".equals(tag)) {
            return new ActivityCancelSingleClassReasonJuniorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cancel_single_class_reason_junior is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_official_course_select_teacher_new_0".equals(tag)) {
            return new ActivityOfficialCourseSelectTeacherNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_official_course_select_teacher_new is invalid. Received: " + tag);
        }
        case  4: {
          // The tag literal, the R.layout name and the binding class all use the same spelling,
          // and they must keep agreeing for the match to succeed.
          if ("layout/activtiy_official_course_search_teacher_0".equals(tag)) {
            return new ActivtiyOfficialCourseSearchTeacherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activtiy_official_course_search_teacher is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/appointment_appointment_list_header_junior_0".equals(tag)) {
            return new AppointmentAppointmentListHeaderJuniorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointment_appointment_list_header_junior is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/appointment_appointment_list_header_junior_customer_0".equals(tag)) {
            return new AppointmentAppointmentListHeaderJuniorCustomerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointment_appointment_list_header_junior_customer is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/appointment_appointment_list_header_junior_global_0".equals(tag)) {
            return new AppointmentAppointmentListHeaderJuniorGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointment_appointment_list_header_junior_global is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/appointment_appointment_list_header_junior_singapore_0".equals(tag)) {
            return new AppointmentAppointmentListHeaderJuniorSingaporeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointment_appointment_list_header_junior_singapore is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/appointment_dialog_fix_appointment_study_plan_0".equals(tag)) {
            return new AppointmentDialogFixAppointmentStudyPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointment_dialog_fix_appointment_study_plan is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/appointment_fragment_my_appointment_junior_0".equals(tag)) {
            return new AppointmentFragmentMyAppointmentJuniorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointment_fragment_my_appointment_junior is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/appointment_list_header_course_plan_0".equals(tag)) {
            return new AppointmentListHeaderCoursePlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for appointment_list_header_course_plan is invalid. Received: " + tag);
        }
        case  12: {
          // Here too the tag, the layout name and the class share one spelling. Renaming only one
          // of them would make this case throw for every view of the layout.
          if ("layout/dlg_cancel_auto_appontment_0".equals(tag)) {
            return new DlgCancelAutoAppontmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dlg_cancel_auto_appontment is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_cancel_single_class_reason_junior_0".equals(tag)) {
            return new FragmentCancelSingleClassReasonJuniorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cancel_single_class_reason_junior is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_official_course_search_teacher_0".equals(tag)) {
            return new FragmentOfficialCourseSearchTeacherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_official_course_search_teacher is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_official_course_select_teacher_new_0".equals(tag)) {
            return new FragmentOfficialCourseSelectTeacherNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_official_course_select_teacher_new is invalid. Received: " + tag);
        }
        case  16: {
          // Comparison is on the whole string, not a prefix. A view tagged
          // "layout/fragment_official_course_select_teacher_new_0" arriving under this layout id
          // throws, even though its tag is a prefix-like sibling of this one.
          if ("layout/fragment_official_course_select_teacher_new_out_0".equals(tag)) {
            return new FragmentOfficialCourseSelectTeacherNewOutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_official_course_select_teacher_new_out is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_pad_appointment_0".equals(tag)) {
            return new FragmentPadAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pad_appointment is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/item_pad_appointment_get_0".equals(tag)) {
            return new ItemPadAppointmentGetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pad_appointment_get is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/item_pad_appointment_header_0".equals(tag)) {
            return new ItemPadAppointmentHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pad_appointment_header is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/item_pad_appointment_single_0".equals(tag)) {
            return new ItemPadAppointmentSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pad_appointment_single is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/item_pad_appointment_trial_0".equals(tag)) {
            return new ItemPadAppointmentTrialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_pad_appointment_trial is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/junior_appointment_activity_vice_course_join_0".equals(tag)) {
            return new JuniorAppointmentActivityViceCourseJoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_appointment_activity_vice_course_join is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/junior_appointment_fragment_vice_course_join_0".equals(tag)) {
            return new JuniorAppointmentFragmentViceCourseJoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_appointment_fragment_vice_course_join is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/junior_appointment_view_dialog_select_course_type_0".equals(tag)) {
            return new JuniorAppointmentViewDialogSelectCourseTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_appointment_view_dialog_select_course_type is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/junior_appointment_view_dialog_select_course_type_item_0".equals(tag)) {
            return new JuniorAppointmentViewDialogSelectCourseTypeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_appointment_view_dialog_select_course_type_item is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/junior_appointment_view_footer_vice_course_join_0".equals(tag)) {
            return new JuniorAppointmentViewFooterViceCourseJoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_appointment_view_footer_vice_course_join is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/junior_appointment_view_header_time_0".equals(tag)) {
            return new JuniorAppointmentViewHeaderTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_appointment_view_header_time is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/junior_appointment_view_header_vice_course_join_0".equals(tag)) {
            return new JuniorAppointmentViewHeaderViceCourseJoinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_appointment_view_header_vice_course_join is invalid. Received: " + tag);
        }
        case  29: {
          // This case and case 30 differ only by the repeated "item" in the name. Each one accepts
          // only its own full tag.
          if ("layout/junior_appointment_view_item_item_select_date_0".equals(tag)) {
            return new JuniorAppointmentViewItemItemSelectDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_appointment_view_item_item_select_date is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/junior_appointment_view_item_select_date_0".equals(tag)) {
            return new JuniorAppointmentViewItemSelectDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_appointment_view_item_select_date is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/junior_appointment_view_item_select_unit_0".equals(tag)) {
            return new JuniorAppointmentViewItemSelectUnitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_appointment_view_item_select_unit is invalid. Received: " + tag);
        }
        case  32: {
          if ("layout/junior_appointment_view_item_vice_course_schedule_0".equals(tag)) {
            return new JuniorAppointmentViewItemViceCourseScheduleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_appointment_view_item_vice_course_schedule is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/parent_activity_study_plan_0".equals(tag)) {
            return new ParentActivityStudyPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for parent_activity_study_plan is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/parent_activity_study_plan_edit_0".equals(tag)) {
            return new ParentActivityStudyPlanEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for parent_activity_study_plan_edit is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/parent_activity_study_plan_tip_0".equals(tag)) {
            return new ParentActivityStudyPlanTipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for parent_activity_study_plan_tip is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/parent_fragment_study_plan_0".equals(tag)) {
            return new ParentFragmentStudyPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for parent_fragment_study_plan is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/parent_fragment_study_plan_edit_0".equals(tag)) {
            return new ParentFragmentStudyPlanEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for parent_fragment_study_plan_edit is invalid. Received: " + tag);
        }
        case  38: {
          // Case 38 accepts only the tag ending in "parent_study_plan_0". A view of
          // parent_study_plan_empty passed with this layout id still throws, because its tag
          // continues past "plan".
          if ("layout/parent_study_plan_0".equals(tag)) {
            return new ParentStudyPlanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for parent_study_plan is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/parent_study_plan_empty_0".equals(tag)) {
            return new ParentStudyPlanEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for parent_study_plan_empty is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/parent_study_plan_item_content_0".equals(tag)) {
            return new ParentStudyPlanItemContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for parent_study_plan_item_content is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/parent_teacher_time_item_0".equals(tag)) {
            return new ParentTeacherTimeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for parent_teacher_time_item is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/reserve_fragment_official_course_select_teacher_follow_0".equals(tag)) {
            return new ReserveFragmentOfficialCourseSelectTeacherFollowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for reserve_fragment_official_course_select_teacher_follow is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/view_item_appointment_list_customer_0".equals(tag)) {
            return new ViewItemAppointmentListCustomerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_appointment_list_customer is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/view_item_appointment_list_junior_0".equals(tag)) {
            return new ViewItemAppointmentListJuniorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_appointment_list_junior is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/view_item_appointment_list_junior_global_0".equals(tag)) {
            return new ViewItemAppointmentListJuniorGlobalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_appointment_list_junior_global is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/view_item_appointment_list_junior_singapore_0".equals(tag)) {
            return new ViewItemAppointmentListJuniorSingaporeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_appointment_list_junior_singapore is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/view_item_bind_study_plan_time_0".equals(tag)) {
            return new ViewItemBindStudyPlanTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_bind_study_plan_time is invalid. Received: " + tag);
        }
        case  48: {
          // This is the last case and matches the final entry of layoutIds. A layout added later
          // must get a case after this one, using the next number.
          if ("layout/view_item_bind_study_plan_time_footer_0".equals(tag)) {
            return new ViewItemBindStudyPlanTimeFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_bind_study_plan_time_footer is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in layoutIds, and the null tells the caller that this
    // mapper has no binding for it.
    return null;
  }

  /**
   * The overload for layouts that inflate into several root views. It returns null when the array
   * is null or empty. For a known layout it throws only when the first view has no tag, and
   * otherwise it still returns null, because no layout here has a case that builds a binding from
   * several views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard runs before views[0] is read, so an empty array returns null instead of raising
    // an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as in the single-view overload. Unknown ids skip the tag check.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. The other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here with null, whether the layout is known or not.
    return null;
  }

  /**
   * Turns a tag string such as "layout/parent_study_plan_0" into its R.layout id. The keys in
   * layoutNameToId are the same strings that getDataBinder requires for each layout, so an id
   * found here can be passed back to getDataBinder with the same view.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap would accept a null key, but a null tag is answered as "unknown" here, before the
    // holder class is even touched.
    if (tag == null) {
      return 0;
    }
    // The first call initializes InnerLayoutIdLookup and fills its map. Later calls only read from
    // it.
    Integer tmpVal = InnerLayoutIdLookup.layoutNameToId.get(tag);
    // A missing tag gives 0 rather than null, because unboxing a null Integer into the int return
    // value would throw a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a binding-property id, or null for an id outside 0 to 6. For
   * example, 4 gives "presenter" and 7 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, and that null is passed straight back to the
    // caller.
    String tmpVal = InnerBrLookup.brIdToName.get(localId);
    return tmpVal;
  }

  /**
   * A holder class, so the id-to-name table is built only when convertBrIdToString first runs, and
   * not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Seven entries, keyed 0 to 6 with no gaps, which matches the initial capacity of 7.
     */
    static final SparseArray<String> brIdToName = new SparseArray<String>(7);

    static {
      // Id 0 is the catch-all name "_all". The remaining names follow in alphabetical order from
      // id 1.
      brIdToName.put(0, "_all");
      brIdToName.put(1, "fragment");
      brIdToName.put(2, "info");
      brIdToName.put(3, "openTime");
      brIdToName.put(4, "presenter");
      brIdToName.put(5, "value");
      // The highest id. Any name added after it needs the next id and a larger capacity hint to
      // stay exact.
      brIdToName.put(6, "within24hours");
    }
  }

  /**
   * A holder class, so the 48 tag strings are loaded only when getLayoutId first needs them.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by full tag string and valued by R.layout id. This is the reverse of the tag each case
     * in getDataBinder checks, and it holds one entry per layout in layoutIds.
     */
    static final HashMap<String, Integer> layoutNameToId = new HashMap<String, Integer>(48);

    static {
      // Each key is "layout/" followed by the layout name and "_0", and it must be exactly the
      // literal that getDataBinder compares for that layout. If the two disagree, a tag would
      // resolve to a layout whose binding then rejects it.
      layoutNameToId.put("layout/activity_appointment_junior_0", R.layout.activity_appointment_junior);
      layoutNameToId.put("layout/activity_cancel_single_class_reason_junior_0", R.layout.activity_cancel_single_class_reason_junior);
      layoutNameToId.put("layout/activity_official_course_select_teacher_new_0", R.layout.activity_official_course_select_teacher_new);
      layoutNameToId.put("layout/activtiy_official_course_search_teacher_0", R.layout.activtiy_official_course_search_teacher);
      layoutNameToId.put("layout/appointment_appointment_list_header_junior_0", R.layout.appointment_appointment_list_header_junior);
      layoutNameToId.put("layout/appointment_appointment_list_header_junior_customer_0", R.layout.appointment_appointment_list_header_junior_customer);
      layoutNameToId.put("layout/appointment_appointment_list_header_junior_global_0", R.layout.appointment_appointment_list_header_junior_global);
      layoutNameToId.put("layout/appointment_appointment_list_header_junior_singapore_0", R.layout.appointment_appointment_list_header_junior_singapore);
      layoutNameToId.put("layout/appointment_dialog_fix_appointment_study_plan_0", R.layout.appointment_dialog_fix_appointment_study_plan);
      layoutNameToId.put("layout/appointment_fragment_my_appointment_junior_0", R.layout.appointment_fragment_my_appointment_junior);
      layoutNameToId.put("layout/appointment_list_header_course_plan_0", R.layout.appointment_list_header_course_plan);
      layoutNameToId.put("layout/dlg_cancel_auto_appontment_0", R.layout.dlg_cancel_auto_appontment);
      layoutNameToId.put("layout/fragment_cancel_single_class_reason_junior_0", R.layout.fragment_cancel_single_class_reason_junior);
      layoutNameToId.put("layout/fragment_official_course_search_teacher_0", R.layout.fragment_official_course_search_teacher);
      layoutNameToId.put("layout/fragment_official_course_select_teacher_new_0", R.layout.fragment_official_course_select_teacher_new);
      layoutNameToId.put("layout/fragment_official_course_select_teacher_new_out_0", R.layout.fragment_official_course_select_teacher_new_out);
      layoutNameToId.put("layout/fragment_pad_appointment_0", R.layout.fragment_pad_appointment);
      layoutNameToId.put("layout/item_pad_appointment_get_0", R.layout.item_pad_appointment_get);
      layoutNameToId.put("layout/item_pad_appointment_header_0", R.layout.item_pad_appointment_header);
      layoutNameToId.put("layout/item_pad_appointment_single_0", R.layout.item_pad_appointment_single);
      layoutNameToId.put("layout/item_pad_appointment_trial_0", R.layout.item_pad_appointment_trial);
      layoutNameToId.put("layout/junior_appointment_activity_vice_course_join_0", R.layout.junior_appointment_activity_vice_course_join);
      layoutNameToId.put("layout/junior_appointment_fragment_vice_course_join_0", R.layout.junior_appointment_fragment_vice_course_join);
      layoutNameToId.put("layout/junior_appointment_view_dialog_select_course_type_0", R.layout.junior_appointment_view_dialog_select_course_type);
      layoutNameToId.put("layout/junior_appointment_view_dialog_select_course_type_item_0", R.layout.junior_appointment_view_dialog_select_course_type_item);
      layoutNameToId.put("layout/junior_appointment_view_footer_vice_course_join_0", R.layout.junior_appointment_view_footer_vice_course_join);
      layoutNameToId.put("layout/junior_appointment_view_header_time_0", R.layout.junior_appointment_view_header_time);
      layoutNameToId.put("layout/junior_appointment_view_header_vice_course_join_0", R.layout.junior_appointment_view_header_vice_course_join);
      layoutNameToId.put("layout/junior_appointment_view_item_item_select_date_0", R.layout.junior_appointment_view_item_item_select_date);
      layoutNameToId.put("layout/junior_appointment_view_item_select_date_0", R.layout.junior_appointment_view_item_select_date);
      layoutNameToId.put("layout/junior_appointment_view_item_select_unit_0", R.layout.junior_appointment_view_item_select_unit);
      layoutNameToId.put("layout/junior_appointment_view_item_vice_course_schedule_0", R.layout.junior_appointment_view_item_vice_course_schedule);
      layoutNameToId.put("layout/parent_activity_study_plan_0", R.layout.parent_activity_study_plan);
      layoutNameToId.put("layout/parent_activity_study_plan_edit_0", R.layout.parent_activity_study_plan_edit);
      layoutNameToId.put("layout/parent_activity_study_plan_tip_0", R.layout.parent_activity_study_plan_tip);
      layoutNameToId.put("layout/parent_fragment_study_plan_0", R.layout.parent_fragment_study_plan);
      layoutNameToId.put("layout/parent_fragment_study_plan_edit_0", R.layout.parent_fragment_study_plan_edit);
      layoutNameToId.put("layout/parent_study_plan_0", R.layout.parent_study_plan);
      layoutNameToId.put("layout/parent_study_plan_empty_0", R.layout.parent_study_plan_empty);
      layoutNameToId.put("layout/parent_study_plan_item_content_0", R.layout.parent_study_plan_item_content);
      layoutNameToId.put("layout/parent_teacher_time_item_0", R.layout.parent_teacher_time_item);
      layoutNameToId.put("layout/reserve_fragment_official_course_select_teacher_follow_0", R.layout.reserve_fragment_official_course_select_teacher_follow);
      layoutNameToId.put("layout/view_item_appointment_list_customer_0", R.layout.view_item_appointment_list_customer);
      layoutNameToId.put("layout/view_item_appointment_list_junior_0", R.layout.view_item_appointment_list_junior);
      layoutNameToId.put("layout/view_item_appointment_list_junior_global_0", R.layout.view_item_appointment_list_junior_global);
      layoutNameToId.put("layout/view_item_appointment_list_junior_singapore_0", R.layout.view_item_appointment_list_junior_singapore);
      layoutNameToId.put("layout/view_item_bind_study_plan_time_0", R.layout.view_item_bind_study_plan_time);
      // The last entry, which pairs with case 48 and the final row of layoutIds, so all three
      // tables cover the same 48 layouts.
      layoutNameToId.put("layout/view_item_bind_study_plan_time_footer_0", R.layout.view_item_bind_study_plan_time_footer);
    }
  }
}
