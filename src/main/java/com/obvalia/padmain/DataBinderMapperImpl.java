/*
 * Maps this module's data-binding layouts to their binding classes. A layout resource ID is first
 * turned into a local number from 1 to 14 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then
 * checks that the root view's tag names the same layout and builds the matching binding, throwing
 * on a missing or different tag. getLayoutId does the reverse lookup from tag to resource ID,
 * convertBrIdToString names binding variables, and collectDependencies lists seven mappers from
 * other packages.
 */
package com.obvalia.padmain;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.padmain.databinding.ActivityPadMainBindingImpl;
import com.obvalia.padmain.databinding.ActivityPadSplashBindingImpl;
import com.obvalia.padmain.databinding.FragmentJuniorHomePagePadBindingImpl;
import com.obvalia.padmain.databinding.FragmentJuniorMyPadBindingImpl;
import com.obvalia.padmain.databinding.FragmentMyJingangBindingImpl;
import com.obvalia.padmain.databinding.ItemHomeCardAdBindingImpl;
import com.obvalia.padmain.databinding.ItemHomeCardCourseBindingImpl;
import com.obvalia.padmain.databinding.ItemHomeCardCourseMakeBindingImpl;
import com.obvalia.padmain.databinding.ItemHomeCardOrderBindingImpl;
import com.obvalia.padmain.databinding.ItemHomeCardTryBindingImpl;
import com.obvalia.padmain.databinding.ItemHomeCardTryGetBindingImpl;
import com.obvalia.padmain.databinding.ItemHomeTopBindingImpl;
import com.obvalia.padmain.databinding.ItemItemCourseBindingImpl;
import com.obvalia.padmain.databinding.ItemMyJingangBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Resource IDs are keyed here at class load and translated into the small constants the switch
   * uses; an ID that is not in the table yields 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(14);

  static {
    // The numbers 1 to 14 must match the case labels in getDataBinder. A new layout needs an entry
    // here, a case there, and its tag in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pad_main, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pad_splash, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_junior_home_page_pad, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_junior_my_pad, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_jingang, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_card_ad, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_card_course, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_card_course_make, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_card_order, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_card_try, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_card_try_get, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_top, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_item_course, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_jingang, 14);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 7 matches the seven mappers added below, which are created anew on each
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.obvalia.main.DataBinderMapperImpl());
    result.add(new com.rendavel.junior.home.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so the check below sends unknown layouts to
    // the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag carries the layout name with a _0 suffix, and it is what ties a view
      // to its layout.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag is an error rather than a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Each case accepts only its own tag string. For example, a call with item_home_top's ID
          // (local 12) on a view tagged for another layout ends in IllegalArgumentException.
          if ("layout/activity_pad_main_0".equals(tag)) {
            return new ActivityPadMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pad_main is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_pad_splash_0".equals(tag)) {
            return new ActivityPadSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pad_splash is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_junior_home_page_pad_0".equals(tag)) {
            return new FragmentJuniorHomePagePadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_junior_home_page_pad is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_junior_my_pad_0".equals(tag)) {
            return new FragmentJuniorMyPadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_junior_my_pad is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_my_jingang_0".equals(tag)) {
            return new FragmentMyJingangBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_jingang is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/item_home_card_ad_0".equals(tag)) {
            return new ItemHomeCardAdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_card_ad is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/item_home_card_course_0".equals(tag)) {
            return new ItemHomeCardCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_card_course is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/item_home_card_course_make_0".equals(tag)) {
            return new ItemHomeCardCourseMakeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_card_course_make is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/item_home_card_order_0".equals(tag)) {
            return new ItemHomeCardOrderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_card_order is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/item_home_card_try_0".equals(tag)) {
            return new ItemHomeCardTryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_card_try is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/item_home_card_try_get_0".equals(tag)) {
            return new ItemHomeCardTryGetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_card_try_get is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/item_home_top_0".equals(tag)) {
            return new ItemHomeTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_top is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/item_item_course_0".equals(tag)) {
            return new ItemItemCourseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_item_course is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/item_my_jingang_0".equals(tag)) {
            return new ItemMyJingangBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_jingang is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout IDs outside the table.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both map to 0.
    if (tag == null) {
      return 0;
    }
    // The keys are the same tag strings that getDataBinder compares, so the ID returned here
    // passes that check for the same view.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id outside 0 to 6.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null without a lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. No layout here has a case in this overload, so after
      // that check the result is null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Index 0 is the catch-all _all entry; 1 to 6 name the binding variables in use.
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

  private static class InnerLayoutIdLookup {
    /**
     * The reverse of the switch in getDataBinder: each tag string maps back to its layout resource
     * ID.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout/activity_pad_main_0", R.layout.activity_pad_main);
      sKeys.put("layout/activity_pad_splash_0", R.layout.activity_pad_splash);
      sKeys.put("layout/fragment_junior_home_page_pad_0", R.layout.fragment_junior_home_page_pad);
      sKeys.put("layout/fragment_junior_my_pad_0", R.layout.fragment_junior_my_pad);
      sKeys.put("layout/fragment_my_jingang_0", R.layout.fragment_my_jingang);
      sKeys.put("layout/item_home_card_ad_0", R.layout.item_home_card_ad);
      sKeys.put("layout/item_home_card_course_0", R.layout.item_home_card_course);
      sKeys.put("layout/item_home_card_course_make_0", R.layout.item_home_card_course_make);
      sKeys.put("layout/item_home_card_order_0", R.layout.item_home_card_order);
      sKeys.put("layout/item_home_card_try_0", R.layout.item_home_card_try);
      sKeys.put("layout/item_home_card_try_get_0", R.layout.item_home_card_try_get);
      sKeys.put("layout/item_home_top_0", R.layout.item_home_top);
      sKeys.put("layout/item_item_course_0", R.layout.item_item_course);
      sKeys.put("layout/item_my_jingang_0", R.layout.item_my_jingang);
    }
  }
}
