/*
 * Maps the report module's seven layout resource ids to their generated binding classes.
 * getDataBinder first translates a resource id into a local constant from 1 to 7 through
 * layoutIds. It then checks that the root view's tag equals the expected "layout/<name>_0" string
 * before constructing the matching BindingImpl. getLayoutId goes the other way, from tag string to
 * resource id. collectDependencies lists the mappers of other modules whose bindings this module
 * relies on.
 */
package com.obvalia.report;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.report.databinding.ActivityIllegalityReportBindingImpl;
import com.obvalia.report.databinding.ActivityReportLessonByStudentBindingImpl;
import com.obvalia.report.databinding.ActivityReportStudentBindingImpl;
import com.obvalia.report.databinding.ActivityReportStudentHistoryBindingImpl;
import com.obvalia.report.databinding.FragmentIllegalityReportBindingImpl;
import com.obvalia.report.databinding.ViewItemReportLessonIssueTypeBindingImpl;
import com.obvalia.report.databinding.ViewItemReportStudentHistoryBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * "not a layout of this module".
   */
  private static final int LAYOUT_ACTIVITYILLEGALITYREPORT = 1;

  private static final int LAYOUT_ACTIVITYREPORTLESSONBYSTUDENT = 2;

  private static final int LAYOUT_ACTIVITYREPORTSTUDENT = 3;

  private static final int LAYOUT_ACTIVITYREPORTSTUDENTHISTORY = 4;

  private static final int LAYOUT_FRAGMENTILLEGALITYREPORT = 5;

  private static final int LAYOUT_VIEWITEMREPORTLESSONISSUETYPE = 6;

  private static final int LAYOUT_VIEWITEMREPORTSTUDENTHISTORY = 7;

  /**
   * The capacity of 7 matches the seven put calls in the static block.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(7);

  static {
    // Keys are R.layout resource ids and values are the local constants used by the switch in
    // getDataBinder.
    layoutIds.put(R.layout.activity_illegality_report, LAYOUT_ACTIVITYILLEGALITYREPORT);
    layoutIds.put(R.layout.activity_report_lesson_by_student, LAYOUT_ACTIVITYREPORTLESSONBYSTUDENT);
    layoutIds.put(R.layout.activity_report_student, LAYOUT_ACTIVITYREPORTSTUDENT);
    layoutIds.put(R.layout.activity_report_student_history, LAYOUT_ACTIVITYREPORTSTUDENTHISTORY);
    layoutIds.put(R.layout.fragment_illegality_report, LAYOUT_FRAGMENTILLEGALITYREPORT);
    layoutIds.put(R.layout.view_item_report_lesson_issue_type, LAYOUT_VIEWITEMREPORTLESSONISSUETYPE);
    layoutIds.put(R.layout.view_item_report_student_history, LAYOUT_VIEWITEMREPORTSTUDENTHISTORY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.activity_report_student maps to 3, while an id owned by another module
    // maps to 0 and leads straight to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a binding, so it fails at once
      // rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its exact "_0" tag string and throws IllegalArgumentException
      // naming the layout and the tag received. Because equals is called on the literal, a tag of
      // any non-String type also fails.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYILLEGALITYREPORT: {
          if ("layout/activity_illegality_report_0".equals(tag)) {
            return new ActivityIllegalityReportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_illegality_report is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPORTLESSONBYSTUDENT: {
          if ("layout/activity_report_lesson_by_student_0".equals(tag)) {
            return new ActivityReportLessonByStudentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_report_lesson_by_student is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPORTSTUDENT: {
          if ("layout/activity_report_student_0".equals(tag)) {
            return new ActivityReportStudentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_report_student is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPORTSTUDENTHISTORY: {
          if ("layout/activity_report_student_history_0".equals(tag)) {
            return new ActivityReportStudentHistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_report_student_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTILLEGALITYREPORT: {
          if ("layout/fragment_illegality_report_0".equals(tag)) {
            return new FragmentIllegalityReportBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_illegality_report is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMREPORTLESSONISSUETYPE: {
          if ("layout/view_item_report_lesson_issue_type_0".equals(tag)) {
            return new ViewItemReportLessonIssueTypeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_item_report_lesson_issue_type is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMREPORTSTUDENTHISTORY: {
          if ("layout/view_item_report_student_history_0".equals(tag)) {
            return new ViewItemReportStudentHistoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_item_report_student_history is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from layoutIds.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only the first view's tag is validated. Every layout here returns null, since none has a
    // multi-root binding in this switch-free path.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_report_student_0" yields R.layout.activity_report_student,
    // while an unknown or null tag yields 0.
    Integer tmpVal = InnerLayoutIdLookup.layoutIdByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 resolves (to "_all"); any other id returns null.
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 matches the six mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.obvalia.picture.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Must stay consistent with layoutIds and with the tag strings in the getDataBinder switch.
     * Adding a layout means adding entries in all three places.
     */
    static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(7);

    static {
      layoutIdByName.put("layout/activity_illegality_report_0", R.layout.activity_illegality_report);
      layoutIdByName.put("layout/activity_report_lesson_by_student_0", R.layout.activity_report_lesson_by_student);
      layoutIdByName.put("layout/activity_report_student_0", R.layout.activity_report_student);
      layoutIdByName.put("layout/activity_report_student_history_0", R.layout.activity_report_student_history);
      layoutIdByName.put("layout/fragment_illegality_report_0", R.layout.fragment_illegality_report);
      layoutIdByName.put("layout/view_item_report_lesson_issue_type_0", R.layout.view_item_report_lesson_issue_type);
      layoutIdByName.put("layout/view_item_report_student_history_0", R.layout.view_item_report_student_history);
    }
  }
}
