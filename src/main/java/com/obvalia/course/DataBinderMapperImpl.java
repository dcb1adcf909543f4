/*
 * Maps the course module's layout resources and root-view tags to their binding classes for the
 * AndroidX data binding library. A layout resource ID first becomes a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder switches on that index, checks that the root view's tag
 * is the expected "layout/<name>_0" string, and builds the matching BindingImpl. getLayoutId goes
 * the other way, from a tag string to a resource ID, through InnerLayoutIdLookup.
 * collectDependencies lists the mappers of the modules this one builds on.
 */
package com.obvalia.course;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.course.databinding.ActivityCategoryDetailMultiClassBindingImpl;
import com.obvalia.course.databinding.ActivityClassCourseDetailBindingImpl;
import com.obvalia.course.databinding.ActivityClassCourseHistoryBindingImpl;
import com.obvalia.course.databinding.ActivityCourseCategoryBindingImpl;
import com.obvalia.course.databinding.ActivityCourseCategoryMoreBindingImpl;
import com.obvalia.course.databinding.ActivityCourseClassInputBindingImpl;
import com.obvalia.course.databinding.ActivityCourseConcernedBindingImpl;
import com.obvalia.course.databinding.ActivityCourseCreateBindingImpl;
import com.obvalia.course.databinding.ActivityCourseDetailBindingImpl;
import com.obvalia.course.databinding.ActivityCourseDrawbackBindingImpl;
import com.obvalia.course.databinding.ActivityCourseListBindingImpl;
import com.obvalia.course.databinding.ActivityCourseMyCreateBindingImpl;
import com.obvalia.course.databinding.ActivityCourseSubCategoryMoreBindingImpl;
import com.obvalia.course.databinding.ActivityCourseTimeLenghtBindingImpl;
import com.obvalia.course.databinding.ActivityCreateCourseClassLessonTimeBindingImpl;
import com.obvalia.course.databinding.ActivityLessonGroupAllBindingImpl;
import com.obvalia.course.databinding.ActivityLessonListBindingImpl;
import com.obvalia.course.databinding.ActivityOfficialClassDetailBindingImpl;
import com.obvalia.course.databinding.ActivityOfficialCourseLevelSelectNewBindingImpl;
import com.obvalia.course.databinding.ActivityShareCourseGroupBuyBindingImpl;
import com.obvalia.course.databinding.ActivitySubCategoryBindingImpl;
import com.obvalia.course.databinding.CourseFragmentMyPurchasedCourseBindingImpl;
import com.obvalia.course.databinding.FragmentCourseConcernedBindingImpl;
import com.obvalia.course.databinding.ItemOrderDeadlineBindingImpl;
import com.obvalia.course.databinding.ViewItemTranslationLanguageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Four parts must stay in step for each layout: the index constants, the resource-to-index table,
 * the switch cases and the tag-to-resource table. A layout that is in the index table but has no
 * case returns null from getDataBinder. A layout whose tag string differs between the case and
 * InnerLayoutIdLookup is resolved by getLayoutId but then rejected by getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must
   * stay free to mean that the layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYCATEGORYDETAILMULTICLASS = 1;

  private static final int LAYOUT_ACTIVITYCLASSCOURSEDETAIL = 2;

  private static final int LAYOUT_ACTIVITYCLASSCOURSEHISTORY = 3;

  private static final int LAYOUT_ACTIVITYCOURSECATEGORY = 4;

  private static final int LAYOUT_ACTIVITYCOURSECATEGORYMORE = 5;

  private static final int LAYOUT_ACTIVITYCOURSECLASSINPUT = 6;

  private static final int LAYOUT_ACTIVITYCOURSECONCERNED = 7;

  private static final int LAYOUT_ACTIVITYCOURSECREATE = 8;

  private static final int LAYOUT_ACTIVITYCOURSEDETAIL = 9;

  private static final int LAYOUT_ACTIVITYCOURSEDRAWBACK = 10;

  private static final int LAYOUT_ACTIVITYCOURSELIST = 11;

  private static final int LAYOUT_ACTIVITYCOURSEMYCREATE = 12;

  private static final int LAYOUT_ACTIVITYCOURSESUBCATEGORYMORE = 13;

  private static final int LAYOUT_ACTIVITYCOURSETIMELENGHT = 14;

  private static final int LAYOUT_ACTIVITYCREATECOURSECLASSLESSONTIME = 15;

  private static final int LAYOUT_ACTIVITYLESSONGROUPALL = 16;

  private static final int LAYOUT_ACTIVITYLESSONLIST = 17;

  private static final int LAYOUT_ACTIVITYOFFICIALCLASSDETAIL = 18;

  private static final int LAYOUT_ACTIVITYOFFICIALCOURSELEVELSELECTNEW = 19;

  private static final int LAYOUT_ACTIVITYSHARECOURSEGROUPBUY = 20;

  private static final int LAYOUT_ACTIVITYSUBCATEGORY = 21;

  private static final int LAYOUT_COURSEFRAGMENTMYPURCHASEDCOURSE = 22;

  private static final int LAYOUT_FRAGMENTCOURSECONCERNED = 23;

  private static final int LAYOUT_ITEMORDERDEADLINE = 24;

  /**
   * 25 is the highest index, and it equals the number of entries in each lookup table and the
   * number of cases in the switch.
   */
  private static final int LAYOUT_VIEWITEMTRANSLATIONLANGUAGE = 25;

  /**
   * Keyed by R.layout resource ID with the local index as value; the 25 passed in is only the
   * starting capacity, since SparseIntArray grows when more entries are put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Each put links one layout resource to its local index. A layout left out here is never bound
    // by getDataBinder, even if a case exists for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_category_detail_multi_class, LAYOUT_ACTIVITYCATEGORYDETAILMULTICLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_class_course_detail, LAYOUT_ACTIVITYCLASSCOURSEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_class_course_history, LAYOUT_ACTIVITYCLASSCOURSEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_category, LAYOUT_ACTIVITYCOURSECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_category_more, LAYOUT_ACTIVITYCOURSECATEGORYMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_class_input, LAYOUT_ACTIVITYCOURSECLASSINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_concerned, LAYOUT_ACTIVITYCOURSECONCERNED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_create, LAYOUT_ACTIVITYCOURSECREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_detail, LAYOUT_ACTIVITYCOURSEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_drawback, LAYOUT_ACTIVITYCOURSEDRAWBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_list, LAYOUT_ACTIVITYCOURSELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_my_create, LAYOUT_ACTIVITYCOURSEMYCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_sub_category_more, LAYOUT_ACTIVITYCOURSESUBCATEGORYMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_time_lenght, LAYOUT_ACTIVITYCOURSETIMELENGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_course_class_lesson_time, LAYOUT_ACTIVITYCREATECOURSECLASSLESSONTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lesson_group_all, LAYOUT_ACTIVITYLESSONGROUPALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_lesson_list, LAYOUT_ACTIVITYLESSONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_official_class_detail, LAYOUT_ACTIVITYOFFICIALCLASSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_official_course_level_select_new, LAYOUT_ACTIVITYOFFICIALCOURSELEVELSELECTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_course_group_buy, LAYOUT_ACTIVITYSHARECOURSEGROUPBUY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sub_category, LAYOUT_ACTIVITYSUBCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.course_fragment_my_purchased_course, LAYOUT_COURSEFRAGMENTMYPURCHASEDCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_course_concerned, LAYOUT_FRAGMENTCOURSECONCERNED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_deadline, LAYOUT_ITEMORDERDEADLINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_translation_language, LAYOUT_VIEWITEMTRANSLATIONLANGUAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that is not in the table yields 0, which skips the whole block and ends at null,
    // for example for a layout owned by another module.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view decides which layout variant is being bound, so a view without a
      // tag makes the method throw instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its single "_0" tag and otherwise throws IllegalArgumentException
      // naming the received tag. A view from a different layout passed with this layoutId
      // therefore fails at once instead of being bound to the wrong class.
      switch(localizedLayoutId) {
        // Example: layoutId R.layout.activity_category_detail_multi_class gives index 1 and lands
        // here, and a root tag of "layout/activity_category_detail_multi_class_0" returns a new
        // ActivityCategoryDetailMultiClassBindingImpl.
        case  LAYOUT_ACTIVITYCATEGORYDETAILMULTICLASS: {
          if("layout/activity_category_detail_multi_class_0".equals(tag)) {
            return new ActivityCategoryDetailMultiClassBindingImpl(component, view);
          }
          // Reached when the tag belongs to some other layout or variant, for instance
          // "layout/activity_course_list_0" arriving with this layoutId.
          throw new IllegalArgumentException("The tag for activity_category_detail_multi_class is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLASSCOURSEDETAIL: {
          if("layout/activity_class_course_detail_0".equals(tag)) {
            return new ActivityClassCourseDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_class_course_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLASSCOURSEHISTORY: {
          if("layout/activity_class_course_history_0".equals(tag)) {
            return new ActivityClassCourseHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_class_course_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOURSECATEGORY: {
          if("layout/activity_course_category_0".equals(tag)) {
            return new ActivityCourseCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOURSECATEGORYMORE: {
          if("layout/activity_course_category_more_0".equals(tag)) {
            return new ActivityCourseCategoryMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_category_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOURSECLASSINPUT: {
          if("layout/activity_course_class_input_0".equals(tag)) {
            return new ActivityCourseClassInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_class_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOURSECONCERNED: {
          if("layout/activity_course_concerned_0".equals(tag)) {
            return new ActivityCourseConcernedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_concerned is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOURSECREATE: {
          if("layout/activity_course_create_0".equals(tag)) {
            return new ActivityCourseCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOURSEDETAIL: {
          if("layout/activity_course_detail_0".equals(tag)) {
            return new ActivityCourseDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOURSEDRAWBACK: {
          if("layout/activity_course_drawback_0".equals(tag)) {
            return new ActivityCourseDrawbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_drawback is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOURSELIST: {
          if("layout/activity_course_list_0".equals(tag)) {
            return new ActivityCourseListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOURSEMYCREATE: {
          if("layout/activity_course_my_create_0".equals(tag)) {
            return new ActivityCourseMyCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_my_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOURSESUBCATEGORYMORE: {
          if("layout/activity_course_sub_category_more_0".equals(tag)) {
            return new ActivityCourseSubCategoryMoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_sub_category_more is invalid. Received: " + tag);
        }
        // The tag string, the resource name and the class name all use the spelling "lenght" as it
        // stands, and they must agree letter for letter for the tag check to pass.
        case  LAYOUT_ACTIVITYCOURSETIMELENGHT: {
          if("layout/activity_course_time_lenght_0".equals(tag)) {
            return new ActivityCourseTimeLenghtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_time_lenght is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATECOURSECLASSLESSONTIME: {
          if("layout/activity_create_course_class_lesson_time_0".equals(tag)) {
            return new ActivityCreateCourseClassLessonTimeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_course_class_lesson_time is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLESSONGROUPALL: {
          if("layout/activity_lesson_group_all_0".equals(tag)) {
            return new ActivityLessonGroupAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lesson_group_all is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLESSONLIST: {
          if("layout/activity_lesson_list_0".equals(tag)) {
            return new ActivityLessonListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_lesson_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOFFICIALCLASSDETAIL: {
          if("layout/activity_official_class_detail_0".equals(tag)) {
            return new ActivityOfficialClassDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_official_class_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOFFICIALCOURSELEVELSELECTNEW: {
          if("layout/activity_official_course_level_select_new_0".equals(tag)) {
            return new ActivityOfficialCourseLevelSelectNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_official_course_level_select_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARECOURSEGROUPBUY: {
          if("layout/activity_share_course_group_buy_0".equals(tag)) {
            return new ActivityShareCourseGroupBuyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_course_group_buy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBCATEGORY: {
          if("layout/activity_sub_category_0".equals(tag)) {
            return new ActivitySubCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sub_category is invalid. Received: " + tag);
        }
        case  LAYOUT_COURSEFRAGMENTMYPURCHASEDCOURSE: {
          if("layout/course_fragment_my_purchased_course_0".equals(tag)) {
            return new CourseFragmentMyPurchasedCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for course_fragment_my_purchased_course is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOURSECONCERNED: {
          if("layout/fragment_course_concerned_0".equals(tag)) {
            return new FragmentCourseConcernedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_course_concerned is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERDEADLINE: {
          if("layout/item_order_deadline_0".equals(tag)) {
            return new ItemOrderDeadlineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_deadline is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMTRANSLATIONLANGUAGE: {
          if("layout/view_item_translation_language_0".equals(tag)) {
            return new ViewItemTranslationLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_translation_language is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is missing from INTERNAL_LAYOUT_ID_LOOKUP, because every index
    // from 1 to 25 has a case that either returns a binding or throws.
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder. It turns a root-view tag back into the R.layout
   * resource ID, and 0 means the tag is not one of this module's.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag, so callers get 0 in both cases
    // rather than an exception.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/activity_course_list_0" returns R.layout.activity_course_list. A tag from
    // another module misses the map, and the null check keeps the unboxing of tmpVal from
    // throwing, so the result is 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, which guarantees that views[0] below
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a missing tag throws just as it does in the
      // single-view getDataBinder.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so once the tag check passes every call falls through to null;
      // this method returns no binding for any of the 25 layouts.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0, named "_all", is registered, so any other id returns null from SparseArray.get.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, holding seven freshly constructed mappers in the order
    // they are added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.obvalia.picture.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.picker.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeping the table in a nested static class means it is built on the first call to
   * convertBrIdToString, not when DataBinderMapperImpl itself is loaded.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the tag-to-resource table for getLayoutId and, like InnerBrLookup, is built on first
   * access. Each key is the same string that getDataBinder compares against, so an edit here needs
   * the matching edit in the switch.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      sKeys.put("layout/activity_category_detail_multi_class_0", R.layout.activity_category_detail_multi_class);
      sKeys.put("layout/activity_class_course_detail_0", R.layout.activity_class_course_detail);
      sKeys.put("layout/activity_class_course_history_0", R.layout.activity_class_course_history);
      sKeys.put("layout/activity_course_category_0", R.layout.activity_course_category);
      sKeys.put("layout/activity_course_category_more_0", R.layout.activity_course_category_more);
      sKeys.put("layout/activity_course_class_input_0", R.layout.activity_course_class_input);
      sKeys.put("layout/activity_course_concerned_0", R.layout.activity_course_concerned);
      sKeys.put("layout/activity_course_create_0", R.layout.activity_course_create);
      sKeys.put("layout/activity_course_detail_0", R.layout.activity_course_detail);
      sKeys.put("layout/activity_course_drawback_0", R.layout.activity_course_drawback);
      sKeys.put("layout/activity_course_list_0", R.layout.activity_course_list);
      sKeys.put("layout/activity_course_my_create_0", R.layout.activity_course_my_create);
      sKeys.put("layout/activity_course_sub_category_more_0", R.layout.activity_course_sub_category_more);
      sKeys.put("layout/activity_course_time_lenght_0", R.layout.activity_course_time_lenght);
      sKeys.put("layout/activity_create_course_class_lesson_time_0", R.layout.activity_create_course_class_lesson_time);
      sKeys.put("layout/activity_lesson_group_all_0", R.layout.activity_lesson_group_all);
      sKeys.put("layout/activity_lesson_list_0", R.layout.activity_lesson_list);
      sKeys.put("layout/activity_official_class_detail_0", R.layout.activity_official_class_detail);
      sKeys.put("layout/activity_official_course_level_select_new_0", R.layout.activity_official_course_level_select_new);
      sKeys.put("layout/activity_share_course_group_buy_0", R.layout.activity_share_course_group_buy);
      sKeys.put("layout/activity_sub_category_0", R.layout.activity_sub_category);
      sKeys.put("layout/course_fragment_my_purchased_course_0", R.layout.course_fragment_my_purchased_course);
      sKeys.put("layout/fragment_course_concerned_0", R.layout.fragment_course_concerned);
      sKeys.put("layout/item_order_deadline_0", R.layout.item_order_deadline);
      sKeys.put("layout/view_item_translation_language_0", R.layout.view_item_translation_language);
    }
  }
}
