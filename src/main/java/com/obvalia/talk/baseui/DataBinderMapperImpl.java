/*
 * Maps data-binding layout ids to generated binding classes for three dialog layouts. LAYOUT_IDS
 * first turns a layout id into a local number from 1 to 3. The view's tag then chooses the
 * portrait or the landscape binding. Layouts not in the table get null. collectDependencies lists
 * the mappers of the modules this one builds on. getLayoutId does the reverse lookup, from tag to
 * layout id, and convertBrIdToString names BR ids.
 */
package com.obvalia.talk.baseui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.databinding.DialogNormDialogueBindingImpl;
import com.obvalia.talk.baseui.databinding.DialogNormDialogueBindingLandImpl;
import com.obvalia.talk.baseui.databinding.DialogNormTeletextBindingImpl;
import com.obvalia.talk.baseui.databinding.DialogNormTeletextBindingLandImpl;
import com.obvalia.talk.baseui.databinding.DialogNormTeletextSemiarcBindingImpl;
import com.obvalia.talk.baseui.databinding.DialogNormTeletextSemiarcBindingLandImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get returns 0 for a missing key. That is why local numbers start at 1, and 0
   * means the layout does not belong to this mapper.
   */
  private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(3);

  static {
    LAYOUT_IDS.put(R.layout.dialog_norm_dialogue, 1);
    LAYOUT_IDS.put(R.layout.dialog_norm_teletext, 2);
    LAYOUT_IDS.put(R.layout.dialog_norm_teletext_semiarc, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added: the androidx base adapters and the colors
    // module's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.dialog_norm_teletext gives 2. Any layout not in the table gives 0 and
    // falls through to return null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root tag names the resource folder and variant, such as "layout-land/...", and this is
      // the only way portrait and landscape bindings are told apart.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if ("layout-land/dialog_norm_dialogue_0".equals(tag)) {
            return new DialogNormDialogueBindingLandImpl(bindingComponent, view);
          }
          if ("layout/dialog_norm_dialogue_0".equals(tag)) {
            return new DialogNormDialogueBindingImpl(bindingComponent, view);
          }
          // Reached when the tag names neither variant of this layout. The received tag is
          // included in the message.
          throw new IllegalArgumentException("The tag for dialog_norm_dialogue is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/dialog_norm_teletext_0".equals(tag)) {
            return new DialogNormTeletextBindingImpl(bindingComponent, view);
          }
          if ("layout-land/dialog_norm_teletext_0".equals(tag)) {
            return new DialogNormTeletextBindingLandImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_norm_teletext is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout-land/dialog_norm_teletext_semiarc_0".equals(tag)) {
            return new DialogNormTeletextSemiarcBindingLandImpl(bindingComponent, view);
          }
          if ("layout/dialog_norm_teletext_semiarc_0".equals(tag)) {
            return new DialogNormTeletextSemiarcBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_norm_teletext_semiarc is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
       int layoutId) {
    // Multi-root lookup: null or empty arrays return null. For a mapped layout, a first view
    // without a tag throws. Every other case also ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Both folder variants map to the same R.layout id. For example,
    // "layout-land/dialog_norm_teletext_0" gives R.layout.dialog_norm_teletext.
    Integer tmpVal = InnerLayoutIdLookup.LAYOUT_ID_MAP.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than 0, which is the only entry.
    String tmpVal = InnerBrLookup.BR_ID_NAMES.get(localId);
    return tmpVal;
  }

  /**
   * These holder classes fill their tables only when first used, that is, on the first name or tag
   * lookup.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> BR_ID_NAMES = new SparseArray<String>(1);

    static {
      // Id 0 is data binding's "_all" id, which stands for every property at once.
      BR_ID_NAMES.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> LAYOUT_ID_MAP = new HashMap<String, Integer>(6);

    static {
      LAYOUT_ID_MAP.put("layout-land/dialog_norm_dialogue_0", R.layout.dialog_norm_dialogue);
      LAYOUT_ID_MAP.put("layout/dialog_norm_dialogue_0", R.layout.dialog_norm_dialogue);
      LAYOUT_ID_MAP.put("layout/dialog_norm_teletext_0", R.layout.dialog_norm_teletext);
      LAYOUT_ID_MAP.put("layout-land/dialog_norm_teletext_0", R.layout.dialog_norm_teletext);
      LAYOUT_ID_MAP.put("layout-land/dialog_norm_teletext_semiarc_0", R.layout.dialog_norm_teletext_semiarc);
      LAYOUT_ID_MAP.put("layout/dialog_norm_teletext_semiarc_0", R.layout.dialog_norm_teletext_semiarc);
    }
  }
}
