/*
 * Resolves this module's four data-binding layouts to their binding classes. A layout resource id
 * is first turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. The root view's
 * tag string then picks the concrete binding class; base_activity_screen_shot has default,
 * portrait and landscape variants. getLayoutId goes the other way, from tag string to resource id,
 * through InnerLayoutIdLookup. collectDependencies hands back mappers from five other packages as
 * dependencies.
 */
package com.rendavel.app.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.app.common.databinding.AdapterAutoAppointmentBindingImpl;
import com.rendavel.app.common.databinding.BaseActivityScreenShotBindingImpl;
import com.rendavel.app.common.databinding.BaseActivityScreenShotBindingLandImpl;
import com.rendavel.app.common.databinding.BaseActivityScreenShotBindingPortImpl;
import com.rendavel.app.common.databinding.DlgAutoAppointmentBindingImpl;
import com.rendavel.app.common.databinding.DlgAutoMoreAppointmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for an absent key, and both
   * getDataBinder overloads read 0 as "not a layout of this module".
   */
  private static final int LAYOUT_ADAPTERAUTOAPPOINTMENT = 1;

  private static final int LAYOUT_BASEACTIVITYSCREENSHOT = 2;

  private static final int LAYOUT_DLGAUTOAPPOINTMENT = 3;

  private static final int LAYOUT_DLGAUTOMOREAPPOINTMENT = 4;

  /**
   * Keyed by layout resource id, valued by the local constants above; sized for exactly the four
   * entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_auto_appointment, LAYOUT_ADAPTERAUTOAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_activity_screen_shot, LAYOUT_BASEACTIVITYSCREENSHOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dlg_auto_appointment, LAYOUT_DLGAUTOAPPOINTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dlg_auto_more_appointment, LAYOUT_DLGAUTOMOREAPPOINTMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id missing from the table yields 0, skips the switch and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag records which layout file inflated the view, so a view with no tag cannot be
      // matched and fails hard rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADAPTERAUTOAPPOINTMENT: {
          if("layout/adapter_auto_appointment_0".equals(tag)) {
            return new AdapterAutoAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_auto_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_BASEACTIVITYSCREENSHOT: {
          if("layout/base_activity_screen_shot_0".equals(tag)) {
            return new BaseActivityScreenShotBindingImpl(component, view);
          }
          // Same resource id, but a view inflated from the portrait or landscape folder carries a
          // different tag and gets its own binding class.
          if("layout-port/base_activity_screen_shot_0".equals(tag)) {
            return new BaseActivityScreenShotBindingPortImpl(component, view);
          }
          if("layout-land/base_activity_screen_shot_0".equals(tag)) {
            return new BaseActivityScreenShotBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_activity_screen_shot is invalid. Received: " + tag);
        }
        case  LAYOUT_DLGAUTOAPPOINTMENT: {
          if("layout/dlg_auto_appointment_0".equals(tag)) {
            return new DlgAutoAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dlg_auto_appointment is invalid. Received: " + tag);
        }
        case  LAYOUT_DLGAUTOMOREAPPOINTMENT: {
          if("layout/dlg_auto_more_appointment_0".equals(tag)) {
            return new DlgAutoMoreAppointmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dlg_auto_more_appointment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout it only checks that the first view has a tag; every path through this
    // overload ends in null.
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
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered ("_all"); SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Reverse of the tags tested in getDataBinder; the three base_activity_screen_shot tags all
     * map to one resource id, so six keys give four distinct values.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/adapter_auto_appointment_0", R.layout.adapter_auto_appointment);
      int layoutResId = R.layout.base_activity_screen_shot;
      sKeys.put("layout/base_activity_screen_shot_0", layoutResId);
      sKeys.put("layout-port/base_activity_screen_shot_0", layoutResId);
      sKeys.put("layout-land/base_activity_screen_shot_0", layoutResId);
      sKeys.put("layout/dlg_auto_appointment_0", R.layout.dlg_auto_appointment);
      sKeys.put("layout/dlg_auto_more_appointment_0", R.layout.dlg_auto_more_appointment);
    }
  }
}
