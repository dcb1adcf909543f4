/*
 * Turns a layout resource id and an inflated root view into the matching binding object for this
 * module's eight layouts. getDataBinder first converts the resource id to a local number 1 to 8
 * through layoutIdMap. It then checks that the root's tag names the same layout before
 * constructing the matching Impl. getLayoutId goes the other way, from such a tag to the resource
 * id. Layouts from other modules are left to the mappers returned by collectDependencies.
 */
package com.obvalia.junior.badge;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.badge.databinding.JuniorBadgeActivityBadgeAwardBindingImpl;
import com.obvalia.junior.badge.databinding.JuniorBadgeActivityBadgeCenterJuniorBindingImpl;
import com.obvalia.junior.badge.databinding.JuniorBadgeActivityCertificateAwardBindingImpl;
import com.obvalia.junior.badge.databinding.JuniorBadgeAwardBadgeAndCertificateBindingImpl;
import com.obvalia.junior.badge.databinding.JuniorBadgeFragmentBadgeCenterJuniorBindingImpl;
import com.obvalia.junior.badge.databinding.JuniorBadgeViewAwardBadgeListFragmentBindingImpl;
import com.obvalia.junior.badge.databinding.JuniorBadgeViewAwardCertificateListFragmentBindingImpl;
import com.obvalia.junior.badge.databinding.JuniorBadgeViewBadgeListFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's layout resource ids to their binding classes and back.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each resource id to a local number from 1 to 8. SparseIntArray.get returns 0 for an id
   * that was never put, so 0 means "not a layout of this module".
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(8);

  static {
    layoutIdMap.put(com.obvalia.junior.badge.R.layout.junior_badge_activity_badge_award, 1);
    layoutIdMap.put(com.obvalia.junior.badge.R.layout.junior_badge_activity_badge_center_junior, 2);
    layoutIdMap.put(com.obvalia.junior.badge.R.layout.junior_badge_activity_certificate_award, 3);
    layoutIdMap.put(com.obvalia.junior.badge.R.layout.junior_badge_award_badge_and_certificate, 4);
    layoutIdMap.put(com.obvalia.junior.badge.R.layout.junior_badge_fragment_badge_center_junior, 5);
    layoutIdMap.put(com.obvalia.junior.badge.R.layout.junior_badge_view_award_badge_list_fragment, 6);
    layoutIdMap.put(com.obvalia.junior.badge.R.layout.junior_badge_view_award_certificate_list_fragment, 7);
    layoutIdMap.put(com.obvalia.junior.badge.R.layout.junior_badge_view_badge_list_fragment, 8);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Lists the base adapters mapper as a dependency so that layouts it handles can still be
    // resolved when this mapper returns null.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    // Unknown layout ids skip straight to returning null instead of reading the tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The view's tag is what confirms which layout it came from; a root without a tag can't be
        // checked, so it is rejected outright.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // For example, the badge-list fragment's layout id maps to 8, and its root must be
          // tagged "layout/junior_badge_view_badge_list_fragment_0"; any other tag reaches the
          // throw below.
          if ("layout/junior_badge_activity_badge_award_0".equals(tag)) {
            return new JuniorBadgeActivityBadgeAwardBindingImpl(component, view);
          }
          // A known layout id with a mismatched tag means the view came from a different layout
          // than the caller claimed, so it fails loudly instead of building a binding that would
          // cast wrong views.
          throw new IllegalArgumentException("The tag for junior_badge_activity_badge_award is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/junior_badge_activity_badge_center_junior_0".equals(tag)) {
            return new JuniorBadgeActivityBadgeCenterJuniorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_badge_activity_badge_center_junior is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/junior_badge_activity_certificate_award_0".equals(tag)) {
            return new JuniorBadgeActivityCertificateAwardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_badge_activity_certificate_award is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/junior_badge_award_badge_and_certificate_0".equals(tag)) {
            return new JuniorBadgeAwardBadgeAndCertificateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_badge_award_badge_and_certificate is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/junior_badge_fragment_badge_center_junior_0".equals(tag)) {
            return new JuniorBadgeFragmentBadgeCenterJuniorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_badge_fragment_badge_center_junior is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/junior_badge_view_award_badge_list_fragment_0".equals(tag)) {
            return new JuniorBadgeViewAwardBadgeListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_badge_view_award_badge_list_fragment is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/junior_badge_view_award_certificate_list_fragment_0".equals(tag)) {
            return new JuniorBadgeViewAwardCertificateListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_badge_view_award_certificate_list_fragment is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/junior_badge_view_badge_list_fragment_0".equals(tag)) {
            return new JuniorBadgeViewBadgeListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_badge_view_badge_list_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the given id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a merge root, so a view array is never bound here.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Returns the resource id registered for the tag, or 0 when the tag is not in the table.
    Integer tmpVal = InnerLayoutIdLookup.layoutIdByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is registered, so SparseArray.get returns null for any other id.
    return InnerBrLookup.brNames.get(localId);
  }

  /**
   * Held in a nested class so the table is built only when convertBrIdToString first runs, under
   * Java's class-initialization rules.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }
  }

  /**
   * Also initialized only on first use. Each key here must equal the tag string checked in
   * getDataBinder, or getLayoutId and getDataBinder would disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(8);

    static {
      layoutIdByName.put("layout/junior_badge_activity_badge_award_0", com.obvalia.junior.badge.R.layout.junior_badge_activity_badge_award);
      layoutIdByName.put("layout/junior_badge_activity_badge_center_junior_0", com.obvalia.junior.badge.R.layout.junior_badge_activity_badge_center_junior);
      layoutIdByName.put("layout/junior_badge_activity_certificate_award_0", com.obvalia.junior.badge.R.layout.junior_badge_activity_certificate_award);
      layoutIdByName.put("layout/junior_badge_award_badge_and_certificate_0", com.obvalia.junior.badge.R.layout.junior_badge_award_badge_and_certificate);
      layoutIdByName.put("layout/junior_badge_fragment_badge_center_junior_0", com.obvalia.junior.badge.R.layout.junior_badge_fragment_badge_center_junior);
      layoutIdByName.put("layout/junior_badge_view_award_badge_list_fragment_0", com.obvalia.junior.badge.R.layout.junior_badge_view_award_badge_list_fragment);
      layoutIdByName.put("layout/junior_badge_view_award_certificate_list_fragment_0", com.obvalia.junior.badge.R.layout.junior_badge_view_award_certificate_list_fragment);
      layoutIdByName.put("layout/junior_badge_view_badge_list_fragment_0", com.obvalia.junior.badge.R.layout.junior_badge_view_badge_list_fragment);
    }
  }
}
