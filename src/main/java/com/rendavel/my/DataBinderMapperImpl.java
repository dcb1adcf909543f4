/*
 * Maps layout resource ids and root view tags to the binding classes of this module's layouts, and
 * lists the mappers of modules this one depends on. A layout id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a small local constant. The switch on that constant then checks
 * that the root view's tag names the same layout before it constructs the binding. getLayoutId
 * goes the other way, from a tag string to a layout resource id, and convertBrIdToString turns a
 * variable id into its name. Each lookup table is filled once in a static initializer and is only
 * read afterwards.
 */
package com.rendavel.my;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.my.databinding.FragmentMyNewBindingImpl;
import com.rendavel.my.databinding.ItemMyMineBindingImpl;
import com.rendavel.my.databinding.ItemMyMineNormalBindingImpl;
import com.rendavel.my.databinding.ItemMyMineNormalSingaporeBindingImpl;
import com.rendavel.my.databinding.ItemMyMineSingaporeBindingImpl;
import com.rendavel.my.databinding.ViewMyInviteBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so a lookup
   * result of 0 means the layout is not one of this module's six.
   */
  private static final int LAYOUT_FRAGMENTMYNEW = 1;

  private static final int LAYOUT_ITEMMYMINE = 2;

  private static final int LAYOUT_ITEMMYMINENORMAL = 3;

  private static final int LAYOUT_ITEMMYMINENORMALSINGAPORE = 4;

  private static final int LAYOUT_ITEMMYMINESINGAPORE = 5;

  private static final int LAYOUT_VIEWMYINVITE = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_new, LAYOUT_FRAGMENTMYNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_mine, LAYOUT_ITEMMYMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_mine_normal, LAYOUT_ITEMMYMINENORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_mine_normal_singapore, LAYOUT_ITEMMYMINENORMALSINGAPORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_mine_singapore, LAYOUT_ITEMMYMINESINGAPORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_my_invite, LAYOUT_VIEWMYINVITE);
  }

  /**
   * Builds the binding for a single root view, and returns null when layoutId is not in the lookup
   * table.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be checked, so this is treated as an error
      // rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTMYNEW: {
          // The tag must match exactly, for example layout/fragment_my_new_0 for fragment_my_new;
          // any other tag string throws instead of building a binding of the wrong type.
          if ("layout/fragment_my_new_0".equals(tag)) {
            return new FragmentMyNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYMINE: {
          if ("layout/item_my_mine_0".equals(tag)) {
            return new ItemMyMineBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYMINENORMAL: {
          if ("layout/item_my_mine_normal_0".equals(tag)) {
            return new ItemMyMineNormalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_mine_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYMINENORMALSINGAPORE: {
          if ("layout/item_my_mine_normal_singapore_0".equals(tag)) {
            return new ItemMyMineNormalSingaporeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_mine_normal_singapore is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMYMINESINGAPORE: {
          if ("layout/item_my_mine_singapore_0".equals(tag)) {
            return new ItemMyMineSingaporeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_my_mine_singapore is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMYINVITE: {
          if ("layout/view_my_invite_0".equals(tag)) {
            // This binding's constructor takes an array of roots, so the single view is wrapped in
            // a one-element array.
            return new ViewMyInviteBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_my_invite is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * This array form handles only view_my_invite, checking the first view's tag. Other known
   * layouts fall through the switch and return null, as do unknown layouts and a null or empty
   * array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWMYINVITE: {
          if ("layout/view_my_invite_0".equals(tag)) {
            return new ViewMyInviteBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_my_invite is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value that is returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id missing from InnerBrLookup, because SparseArray.get returns null for
    // a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call and holds five mappers: the data binding library's base
    // adapters mapper and four from modules this one depends on.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds variable names by id for convertBrIdToString. The nested class is loaded, and its table
   * filled, only on first use.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "item");
      sKeys.put(2, "mine");
      sKeys.put(3, "presenter");
    }
  }

  /**
   * Reverse of the tag check in getDataBinder: each layout/<name>_0 tag string maps to its layout
   * resource id, for use by getLayoutId.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/fragment_my_new_0", com.rendavel.my.R.layout.fragment_my_new);
      sKeys.put("layout/item_my_mine_0", com.rendavel.my.R.layout.item_my_mine);
      sKeys.put("layout/item_my_mine_normal_0", com.rendavel.my.R.layout.item_my_mine_normal);
      sKeys.put("layout/item_my_mine_normal_singapore_0", com.rendavel.my.R.layout.item_my_mine_normal_singapore);
      sKeys.put("layout/item_my_mine_singapore_0", com.rendavel.my.R.layout.item_my_mine_singapore);
      sKeys.put("layout/view_my_invite_0", com.rendavel.my.R.layout.view_my_invite);
    }
  }
}
