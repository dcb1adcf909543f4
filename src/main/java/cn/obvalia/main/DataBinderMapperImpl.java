/*
 * Maps three layouts to their data-binding classes and converts between layout tags, layout ids
 * and binding variable names. getDataBinder translates a layout resource id to a local constant
 * through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds the matching binding.
 * getLayoutId and convertBrIdToString read the two inner lookup tables. collectDependencies lists
 * the mappers of other modules.
 */
package cn.obvalia.main;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.main.databinding.ActivityJuniorMainBindingImpl;
import cn.obvalia.main.databinding.ActivityJuniorSplashBindingImpl;
import cn.obvalia.main.databinding.FragmentCourseBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYJUNIORMAIN = 1;

  private static final int LAYOUT_ACTIVITYJUNIORSPLASH = 2;

  private static final int LAYOUT_FRAGMENTCOURSE = 3;

  /**
   * SparseIntArray.get returns 0 for a missing key, and the local constants start at 1, so 0 means
   * the layout is not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.junior.appointment.R.layout.activity_junior_main, LAYOUT_ACTIVITYJUNIORMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.junior.appointment.R.layout.activity_junior_splash, LAYOUT_ACTIVITYJUNIORSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cn.obvalia.junior.appointment.R.layout.fragment_course, LAYOUT_FRAGMENTCOURSE);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Example: the resource id of fragment_course maps to 3, and a root tag of
    // "layout/fragment_course_0" yields a FragmentCourseBindingImpl; an unknown layout id skips
    // straight to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A handled layout with no tag, or with a different tag, fails with an exception rather than
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYJUNIORMAIN: {
          if ("layout/activity_junior_main_0".equals(tag)) {
            return new ActivityJuniorMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_junior_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJUNIORSPLASH: {
          if ("layout/activity_junior_splash_0".equals(tag)) {
            return new ActivityJuniorSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_junior_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOURSE: {
          if ("layout/fragment_course_0".equals(tag)) {
            return new FragmentCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_course is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No views means nothing to bind, so null is returned before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // None of the three layouts has a case here, so after the tag check this always returns null;
    // only a missing tag on the first view throws.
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
    // A null or unknown tag gives 0; for example, "layout/activity_junior_splash_0" gives the
    // activity_junior_splash id, and any other string gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for ids outside 0 to 6.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the six mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rendavel.junior.home.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Names of binding variable ids 0 to 6; the seven entries match BR.idCount.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "homecourseData");
      sKeys.put(2, "info");
      sKeys.put(3, "mainActivity");
      sKeys.put(4, "rendavelTVList");
      sKeys.put(5, "presenter");
      sKeys.put(6, "recommendStudentList");
    }
  }

  /**
   * The reverse of the tag check in getDataBinder: it maps a tag string to its layout resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/activity_junior_main_0", cn.obvalia.junior.appointment.R.layout.activity_junior_main);
      sKeys.put("layout/activity_junior_splash_0", cn.obvalia.junior.appointment.R.layout.activity_junior_splash);
      sKeys.put("layout/fragment_course_0", cn.obvalia.junior.appointment.R.layout.fragment_course);
    }
  }
}
