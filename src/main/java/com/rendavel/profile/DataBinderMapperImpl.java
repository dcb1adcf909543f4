/*
 * Maps this module's data-binding layouts to their binding classes, and back from tag strings to
 * layout ids. getDataBinder turns a layout resource id into a small local number through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag is the expected
 * "layout/<name>_0" string and builds the matching binding. getLayoutId does the reverse, going
 * from tag string to resource id through InnerLayoutIdLookup. convertBrIdToString names binding
 * variable ids, and collectDependencies returns eight mappers from other packages.
 */
package com.rendavel.profile;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.profile.databinding.ActivityCustomerProfileBindingImpl;
import com.rendavel.profile.databinding.ActivityServicerProfileJuniorBindingImpl;
import com.rendavel.profile.databinding.ActivitySetBlackBindingImpl;
import com.rendavel.profile.databinding.FollowFragmentFollowedTeacherFooterBindingImpl;
import com.rendavel.profile.databinding.FollowFragmentFollowedTeacherHeaderBindingImpl;
import com.rendavel.profile.databinding.FragmentFollowingsBindingImpl;
import com.rendavel.profile.databinding.FragmentFollwersBindingImpl;
import com.rendavel.profile.databinding.FragmentServicerProfileJuniorBindingImpl;
import com.rendavel.profile.databinding.ViewCustomerProfileDetailFragmentBindingImpl;
import com.rendavel.profile.databinding.ViewHeaderCustomerProfileBindingImpl;
import com.rendavel.profile.databinding.ViewHeaderServicerProfileJuniorBindingImpl;
import com.rendavel.profile.databinding.ViewItemTeacherCertificationBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key. So 0 has to mean
   * "not one of these layouts", which the > 0 test in getDataBinder relies on.
   */
  private static final int LAYOUT_ACTIVITYCUSTOMERPROFILE = 1;

  private static final int LAYOUT_ACTIVITYSERVICERPROFILEJUNIOR = 2;

  private static final int LAYOUT_ACTIVITYSETBLACK = 3;

  private static final int LAYOUT_FOLLOWFRAGMENTFOLLOWEDTEACHERFOOTER = 4;

  private static final int LAYOUT_FOLLOWFRAGMENTFOLLOWEDTEACHERHEADER = 5;

  private static final int LAYOUT_FRAGMENTFOLLOWINGS = 6;

  private static final int LAYOUT_FRAGMENTFOLLWERS = 7;

  private static final int LAYOUT_FRAGMENTSERVICERPROFILEJUNIOR = 8;

  private static final int LAYOUT_VIEWCUSTOMERPROFILEDETAILFRAGMENT = 9;

  private static final int LAYOUT_VIEWHEADERCUSTOMERPROFILE = 10;

  private static final int LAYOUT_VIEWHEADERSERVICERPROFILEJUNIOR = 11;

  private static final int LAYOUT_VIEWITEMTEACHERCERTIFICATION = 12;

  /**
   * Keys are R.layout ids and values are the local constants above. The capacity of 12 matches the
   * twelve entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_customer_profile, LAYOUT_ACTIVITYCUSTOMERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_servicer_profile_junior, LAYOUT_ACTIVITYSERVICERPROFILEJUNIOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_black, LAYOUT_ACTIVITYSETBLACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.follow_fragment_followed_teacher_footer, LAYOUT_FOLLOWFRAGMENTFOLLOWEDTEACHERFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.follow_fragment_followed_teacher_header, LAYOUT_FOLLOWFRAGMENTFOLLOWEDTEACHERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_followings, LAYOUT_FRAGMENTFOLLOWINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_follwers, LAYOUT_FRAGMENTFOLLWERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_servicer_profile_junior, LAYOUT_FRAGMENTSERVICERPROFILEJUNIOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_customer_profile_detail_fragment, LAYOUT_VIEWCUSTOMERPROFILEDETAILFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_header_customer_profile, LAYOUT_VIEWHEADERCUSTOMERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_header_servicer_profile_junior, LAYOUT_VIEWHEADERSERVICERPROFILEJUNIOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_item_teacher_certification, LAYOUT_VIEWITEMTEACHERCERTIFICATION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout from another module is absent here, so get yields 0 and the method falls through to
    // return null. For R.layout.activity_set_black the lookup yields 3, which selects the
    // LAYOUT_ACTIVITYSETBLACK case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag tells which layout variant the view came from. A missing tag on a
      // known layout is a hard error, not a null return.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Every case follows one pattern: only the exact "_0" tag string builds the binding. Any
        // other tag, such as another layout's tag, throws IllegalArgumentException instead of
        // falling back to null.
        case  LAYOUT_ACTIVITYCUSTOMERPROFILE: {
          if ("layout/activity_customer_profile_0".equals(tag)) {
            return new ActivityCustomerProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_customer_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSERVICERPROFILEJUNIOR: {
          if ("layout/activity_servicer_profile_junior_0".equals(tag)) {
            return new ActivityServicerProfileJuniorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_servicer_profile_junior is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETBLACK: {
          if ("layout/activity_set_black_0".equals(tag)) {
            return new ActivitySetBlackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_set_black is invalid. Received: " + tag);
        }
        case  LAYOUT_FOLLOWFRAGMENTFOLLOWEDTEACHERFOOTER: {
          if ("layout/follow_fragment_followed_teacher_footer_0".equals(tag)) {
            return new FollowFragmentFollowedTeacherFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for follow_fragment_followed_teacher_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_FOLLOWFRAGMENTFOLLOWEDTEACHERHEADER: {
          if ("layout/follow_fragment_followed_teacher_header_0".equals(tag)) {
            return new FollowFragmentFollowedTeacherHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for follow_fragment_followed_teacher_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLOWINGS: {
          if ("layout/fragment_followings_0".equals(tag)) {
            return new FragmentFollowingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_followings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFOLLWERS: {
          if ("layout/fragment_follwers_0".equals(tag)) {
            return new FragmentFollwersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_follwers is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICERPROFILEJUNIOR: {
          if ("layout/fragment_servicer_profile_junior_0".equals(tag)) {
            return new FragmentServicerProfileJuniorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_servicer_profile_junior is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCUSTOMERPROFILEDETAILFRAGMENT: {
          if ("layout/view_customer_profile_detail_fragment_0".equals(tag)) {
            return new ViewCustomerProfileDetailFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_customer_profile_detail_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHEADERCUSTOMERPROFILE: {
          if ("layout/view_header_customer_profile_0".equals(tag)) {
            return new ViewHeaderCustomerProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_header_customer_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHEADERSERVICERPROFILEJUNIOR: {
          if ("layout/view_header_servicer_profile_junior_0".equals(tag)) {
            return new ViewHeaderServicerProfileJuniorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_header_servicer_profile_junior is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWITEMTEACHERCERTIFICATION: {
          if ("layout/view_item_teacher_certification_0".equals(tag)) {
            return new ViewItemTeacherCertificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_teacher_certification is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the given id. It is reached only when the lookup
    // returned 0.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked. Even a known layout ends in null, so this overload
    // never returns a binding; it only throws when a known layout's first view has no tag.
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
    // A null tag maps to 0, the same result as an unknown tag, so callers cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_followings_0" yields R.layout.fragment_followings. An unknown
    // string gives a null Integer, and the null check avoids an unboxing exception.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside 0 to 2, so unknown ids yield null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 8 matches the eight adds below. A new list and new mapper instances are
    // built on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.obvalia.picture.DataBinderMapperImpl());
    result.add(new com.rendavel.chat.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.course.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id 0 is named "_all", and ids 1 and 2 name the variables "info" and "presenter".
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "info");
      sKeys.put(2, "presenter");
    }
  }

  /**
   * The tag strings here must match the ones compared in getDataBinder exactly, or the two methods
   * would disagree about a layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * As a nested holder class, this table is filled only when getLayoutId first touches sKeys.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_customer_profile_0", com.rendavel.profile.R.layout.activity_customer_profile);
      sKeys.put("layout/activity_servicer_profile_junior_0", com.rendavel.profile.R.layout.activity_servicer_profile_junior);
      sKeys.put("layout/activity_set_black_0", com.rendavel.profile.R.layout.activity_set_black);
      sKeys.put("layout/follow_fragment_followed_teacher_footer_0", com.rendavel.profile.R.layout.follow_fragment_followed_teacher_footer);
      sKeys.put("layout/follow_fragment_followed_teacher_header_0", com.rendavel.profile.R.layout.follow_fragment_followed_teacher_header);
      sKeys.put("layout/fragment_followings_0", com.rendavel.profile.R.layout.fragment_followings);
      sKeys.put("layout/fragment_follwers_0", com.rendavel.profile.R.layout.fragment_follwers);
      sKeys.put("layout/fragment_servicer_profile_junior_0", com.rendavel.profile.R.layout.fragment_servicer_profile_junior);
      sKeys.put("layout/view_customer_profile_detail_fragment_0", com.rendavel.profile.R.layout.view_customer_profile_detail_fragment);
      sKeys.put("layout/view_header_customer_profile_0", com.rendavel.profile.R.layout.view_header_customer_profile);
      sKeys.put("layout/view_header_servicer_profile_junior_0", com.rendavel.profile.R.layout.view_header_servicer_profile_junior);
      sKeys.put("layout/view_item_teacher_certification_0", com.rendavel.profile.R.layout.view_item_teacher_certification);
    }
  }
}
