/*
 * Connects this module's four data-binding layouts to their generated binding classes. It also
 * lists the binding mappers of the modules it depends on. A framework layout id is first turned
 * into a small local constant through a static table, and the root view's tag is then checked
 * before the matching binding is built. Reverse lookups from tag string to layout id, and from
 * binding id to name, live in nested holder classes. Each holder's table is filled the first time
 * that holder is used.
 */
package com.obvalia.search;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.search.databinding.ActivityCombineSearchBindingImpl;
import com.obvalia.search.databinding.ActivitySearch2BindingImpl;
import com.obvalia.search.databinding.ActivitySearchGroupBindingImpl;
import com.obvalia.search.databinding.ActivitySearchLiveCastBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYCOMBINESEARCH = 1;

  private static final int LAYOUT_ACTIVITYSEARCH2 = 2;

  private static final int LAYOUT_ACTIVITYSEARCHGROUP = 3;

  private static final int LAYOUT_ACTIVITYSEARCHLIVECAST = 4;

  /**
   * Maps each layout resource id to a local constant from 1 to 4. SparseIntArray.get returns 0 for
   * a missing key, so 0 means the layout is not one of this module's.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.search.R.layout.activity_combine_search, LAYOUT_ACTIVITYCOMBINESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.search.R.layout.activity_search_2, LAYOUT_ACTIVITYSEARCH2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.search.R.layout.activity_search_group, LAYOUT_ACTIVITYSEARCHGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.obvalia.search.R.layout.activity_search_live_cast, LAYOUT_ACTIVITYSEARCHLIVECAST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout outside this module skips to the final return and yields null.
    if(localizedLayoutId > 0) {
      // The root view must carry the tag "layout/<name>_0". A missing tag throws RuntimeException,
      // and a different tag throws IllegalArgumentException rather than building a binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOMBINESEARCH: {
          if ("layout/activity_combine_search_0".equals(tag)) {
            return new ActivityCombineSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_combine_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH2: {
          if ("layout/activity_search_2_0".equals(tag)) {
            return new ActivitySearch2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHGROUP: {
          if ("layout/activity_search_group_0".equals(tag)) {
            return new ActivitySearchGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHLIVECAST: {
          if ("layout/activity_search_live_cast_0".equals(tag)) {
            return new ActivitySearchLiveCastBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_live_cast is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This overload handles layouts whose root is several views. A null or empty array returns
    // null, and only the first view's tag is checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here has a multi-view case, so a registered layout still returns null here,
      // though a null tag has already thrown.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the table above: a tag such as "layout/activity_search_2_0" gives that layout's
    // id, and a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only binding id 0 is registered, as "_all"; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Five mappers, one from the binding library and four from other app modules, so their layouts
    // can be bound too.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so its table is built on its first use rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder checks against.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/activity_combine_search_0", com.obvalia.search.R.layout.activity_combine_search);
      sKeys.put("layout/activity_search_2_0", com.obvalia.search.R.layout.activity_search_2);
      sKeys.put("layout/activity_search_group_0", com.obvalia.search.R.layout.activity_search_group);
      sKeys.put("layout/activity_search_live_cast_0", com.obvalia.search.R.layout.activity_search_live_cast);
    }
  }
}
