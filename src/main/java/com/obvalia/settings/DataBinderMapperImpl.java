/*
 * Maps this module's eight layout resources to their generated binding classes, and maps a
 * root-view tag back to its layout id. getDataBinder first turns a layout resource id into a local
 * case number through layoutIds. It then checks the root view's tag against the expected
 * "layout/<name>_0" string before it builds the binding. collectDependencies returns the mappers
 * of other packages. The two nested lookup classes hold the reverse tag table and the
 * binding-variable names.
 */
package com.obvalia.settings;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.settings.databinding.ActivityCancelAccountBindingImpl;
import com.obvalia.settings.databinding.ActivityMediaPlayerSelectBindingImpl;
import com.obvalia.settings.databinding.ActivitySettingBindingImpl;
import com.obvalia.settings.databinding.ActivityTranslationLanguageBindingImpl;
import com.obvalia.settings.databinding.FragmentSettingBindingImpl;
import com.obvalia.settings.databinding.FragmentTranslationLanguageBindingImpl;
import com.obvalia.settings.databinding.FragmentUniversalBindingImpl;
import com.obvalia.settings.databinding.ViewItemTranslationLanguageSettingBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout ids and values are the case numbers 1 to 8 used in getDataBinder.
   * SparseIntArray.get yields 0 for a missing key, so 0 must never be used as a case number.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(8);

  static {
    layoutIds.put(R.layout.activity_cancel_account, 1);
    layoutIds.put(R.layout.activity_media_player_select, 2);
    layoutIds.put(R.layout.activity_setting, 3);
    layoutIds.put(R.layout.activity_translation_language, 4);
    layoutIds.put(R.layout.fragment_setting, 5);
    layoutIds.put(R.layout.fragment_translation_language, 6);
    layoutIds.put(R.layout.fragment_universal, 7);
    layoutIds.put(R.layout.view_item_translation_language_setting, 8);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity matches the five mappers added below, each from another package, so layouts
    // outside this module can also be bound.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_setting gives 5, while an id from another module gives 0 and
    // falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is what identifies the inflated layout; without it the view cannot be matched, so
      // the method throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Only the _0 tag is accepted for each layout here. Any other tag on a matching layout
          // id raises IllegalArgumentException rather than building a mismatched binding.
          if ("layout/activity_cancel_account_0".equals(tag)) {
            return new ActivityCancelAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cancel_account is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_media_player_select_0".equals(tag)) {
            return new ActivityMediaPlayerSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_media_player_select is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_translation_language_0".equals(tag)) {
            return new ActivityTranslationLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_translation_language is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/fragment_setting_0".equals(tag)) {
            return new FragmentSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_translation_language_0".equals(tag)) {
            return new FragmentTranslationLanguageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_translation_language is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_universal_0".equals(tag)) {
            return new FragmentUniversalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_universal is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/view_item_translation_language_setting_0".equals(tag)) {
            return new ViewItemTranslationLanguageSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_item_translation_language_setting is invalid. Received: " + tag);
        }
      }
    }
    // null means this mapper does not own the layout id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the not-found result, both for a null tag and for a tag absent from layoutIdsByTag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_setting_0" gives R.layout.activity_setting, the reverse of the
    // tag check in getDataBinder.
    Integer tmpVal = InnerLayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // When several root views are passed, the tag is read from the first one only.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so every layout reaching here ends in return null, even a known one
      // with a valid tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0 and 1, because SparseArray.get has no default value
    // here.
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  /**
   * The table is filled by the static block only when this nested class is first used, on the
   * first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(2);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "fragment");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys must equal the tag strings checked in getDataBinder; changing one side without the
     * other breaks the round trip.
     */
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(8);

    static {
      layoutIdsByTag.put("layout/activity_cancel_account_0", com.obvalia.settings.R.layout.activity_cancel_account);
      layoutIdsByTag.put("layout/activity_media_player_select_0", com.obvalia.settings.R.layout.activity_media_player_select);
      layoutIdsByTag.put("layout/activity_setting_0", com.obvalia.settings.R.layout.activity_setting);
      layoutIdsByTag.put("layout/activity_translation_language_0", com.obvalia.settings.R.layout.activity_translation_language);
      layoutIdsByTag.put("layout/fragment_setting_0", com.obvalia.settings.R.layout.fragment_setting);
      layoutIdsByTag.put("layout/fragment_translation_language_0", com.obvalia.settings.R.layout.fragment_translation_language);
      layoutIdsByTag.put("layout/fragment_universal_0", com.obvalia.settings.R.layout.fragment_universal);
      layoutIdsByTag.put("layout/view_item_translation_language_setting_0", com.obvalia.settings.R.layout.view_item_translation_language_setting);
    }
  }
}
