/*
 * Maps this module's ten layouts to their binding classes for the data binding library.
 * getDataBinder turns a layout resource ID into a local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag, and then builds the matching BindingImpl.
 * getLayoutId goes the other way, from tag to resource ID, through InnerLayoutIdLookup.
 * collectDependencies returns the mappers of six other modules. The two tables and the tag strings
 * checked in the switch must stay in step, with each layout appearing once in each.
 */
package com.rendavel.rating;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.rating.databinding.ActivityAdviceBindingImpl;
import com.rendavel.rating.databinding.ActivityAdviceSingleClassBindingImpl;
import com.rendavel.rating.databinding.ActivityRatingBindingImpl;
import com.rendavel.rating.databinding.ActivityRatingDetailForLessonBindingImpl;
import com.rendavel.rating.databinding.ActivityRatingDetailForTeacherBindingImpl;
import com.rendavel.rating.databinding.ActivityRatingSingleClassBindingImpl;
import com.rendavel.rating.databinding.ActivityReplyOrderBindingImpl;
import com.rendavel.rating.databinding.ActivityShareCheckInRecordBindingImpl;
import com.rendavel.rating.databinding.ActivityShareCheckInSuccessBindingImpl;
import com.rendavel.rating.databinding.FragmentRatingSingleClassBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the layout is not one of this module's.
   */
  private static final int LAYOUT_ACTIVITYADVICE = 1;

  private static final int LAYOUT_ACTIVITYADVICESINGLECLASS = 2;

  private static final int LAYOUT_ACTIVITYRATING = 3;

  private static final int LAYOUT_ACTIVITYRATINGDETAILFORLESSON = 4;

  private static final int LAYOUT_ACTIVITYRATINGDETAILFORTEACHER = 5;

  private static final int LAYOUT_ACTIVITYRATINGSINGLECLASS = 6;

  private static final int LAYOUT_ACTIVITYREPLYORDER = 7;

  private static final int LAYOUT_ACTIVITYSHARECHECKINRECORD = 8;

  private static final int LAYOUT_ACTIVITYSHARECHECKINSUCCESS = 9;

  private static final int LAYOUT_FRAGMENTRATINGSINGLECLASS = 10;

  /**
   * The capacity of 10 matches the ten layouts put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_advice, LAYOUT_ACTIVITYADVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_advice_single_class, LAYOUT_ACTIVITYADVICESINGLECLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rating, LAYOUT_ACTIVITYRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rating_detail_for_lesson, LAYOUT_ACTIVITYRATINGDETAILFORLESSON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rating_detail_for_teacher, LAYOUT_ACTIVITYRATINGDETAILFORTEACHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rating_single_class, LAYOUT_ACTIVITYRATINGSINGLECLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reply_order, LAYOUT_ACTIVITYREPLYORDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_check_in_record, LAYOUT_ACTIVITYSHARECHECKINRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_check_in_success, LAYOUT_ACTIVITYSHARECHECKINSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rating_single_class, LAYOUT_FRAGMENTRATINGSINGLECLASS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId gives 0 here, which skips the switch and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A null tag means the view was not inflated as a binding layout, so this fails with a
      // RuntimeException rather than building a binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADVICE: {
          // Only the exact tag string is accepted. Any other tag throws an
          // IllegalArgumentException that names the layout and the tag received, and each case
          // below follows the same pattern.
          if("layout/activity_advice_0".equals(tag)) {
            return new ActivityAdviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_advice is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYADVICESINGLECLASS: {
          if("layout/activity_advice_single_class_0".equals(tag)) {
            return new ActivityAdviceSingleClassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_advice_single_class is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRATING: {
          if("layout/activity_rating_0".equals(tag)) {
            return new ActivityRatingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rating is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRATINGDETAILFORLESSON: {
          if("layout/activity_rating_detail_for_lesson_0".equals(tag)) {
            return new ActivityRatingDetailForLessonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rating_detail_for_lesson is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRATINGDETAILFORTEACHER: {
          if("layout/activity_rating_detail_for_teacher_0".equals(tag)) {
            return new ActivityRatingDetailForTeacherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rating_detail_for_teacher is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRATINGSINGLECLASS: {
          if("layout/activity_rating_single_class_0".equals(tag)) {
            return new ActivityRatingSingleClassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_rating_single_class is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREPLYORDER: {
          if("layout/activity_reply_order_0".equals(tag)) {
            return new ActivityReplyOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reply_order is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARECHECKINRECORD: {
          if("layout/activity_share_check_in_record_0".equals(tag)) {
            return new ActivityShareCheckInRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_check_in_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARECHECKINSUCCESS: {
          if("layout/activity_share_check_in_success_0".equals(tag)) {
            return new ActivityShareCheckInSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_check_in_success is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRATINGSINGLECLASS: {
          if("layout/fragment_rating_single_class_0".equals(tag)) {
            return new FragmentRatingSingleClassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rating_single_class is invalid. Received: " + tag);
        }
      }
    }
    // Null is returned for layouts outside this module.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null. For a known layout, only the first view's tag is checked,
    // and since no case builds a binding, the result is still null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_rating_0" gives R.layout.activity_rating, while a tag not in
    // the map gets null from the map and is returned as 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ID 0 is mapped, to "_all". Any other ID returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 6 equals the number of mappers added, and new instances are created on every
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.alvevel.reading.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table sits in a nested holder class, so its static block runs only when sKeys is first
   * read.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The keys are the same tag strings that getDataBinder compares against. The table is built
   * lazily on the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_advice_0", R.layout.activity_advice);
      sKeys.put("layout/activity_advice_single_class_0", R.layout.activity_advice_single_class);
      sKeys.put("layout/activity_rating_0", R.layout.activity_rating);
      sKeys.put("layout/activity_rating_detail_for_lesson_0", R.layout.activity_rating_detail_for_lesson);
      sKeys.put("layout/activity_rating_detail_for_teacher_0", R.layout.activity_rating_detail_for_teacher);
      sKeys.put("layout/activity_rating_single_class_0", R.layout.activity_rating_single_class);
      sKeys.put("layout/activity_reply_order_0", R.layout.activity_reply_order);
      sKeys.put("layout/activity_share_check_in_record_0", R.layout.activity_share_check_in_record);
      sKeys.put("layout/activity_share_check_in_success_0", R.layout.activity_share_check_in_success);
      sKeys.put("layout/fragment_rating_single_class_0", R.layout.fragment_rating_single_class);
    }
  }
}
