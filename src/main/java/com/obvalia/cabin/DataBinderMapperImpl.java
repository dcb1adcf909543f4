/*
 * Resolves layout resource ids to binding classes for the cabin module, whose only registered
 * layout is the my-cabin activity screen. getDataBinder translates the global layout id through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag and builds
 * JuniorCabinActivityMyCabinBindingImpl. getLayoutId maps the tag back to the layout id.
 * collectDependencies hands the data binding framework the mappers of the modules this one builds
 * on.
 */
package com.obvalia.cabin;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.cabin.databinding.JuniorCabinActivityMyCabinBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_JUNIORCABINACTIVITYMYCABIN = 1;

  /**
   * Maps the global layout id to a local number starting at 1; get returns 0 for unknown ids,
   * which the callers treat as not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.cabin.R.layout.junior_cabin_activity_my_cabin, LAYOUT_JUNIORCABINACTIVITYMYCABIN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A registered layout inflated without its tag cannot be bound, so this throws rather than
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_JUNIORCABINACTIVITYMYCABIN: {
          // The tag must name this layout with the suffix _0; any other tag throws
          // IllegalArgumentException.
          if ("layout/junior_cabin_activity_my_cabin_0".equals(tag)) {
            return new JuniorCabinActivityMyCabinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for junior_cabin_activity_my_cabin is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before any lookup.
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
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags give 0, the same value as a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as _all; any other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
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
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/junior_cabin_activity_my_cabin_0", com.obvalia.cabin.R.layout.junior_cabin_activity_my_cabin);
    }
  }
}
