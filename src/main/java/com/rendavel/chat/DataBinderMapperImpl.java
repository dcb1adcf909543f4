/*
 * Maps this chat module's layout resource ids to their data-binding classes for the Android
 * data-binding library. A layout id is first turned into a small local index through
 * layoutIdSparse. The root view's tag must then equal the one expected string before a binding is
 * built. getLayoutId does the reverse lookup from tag string to layout id, convertBrIdToString
 * names binding ids, and collectDependencies lists the mappers of the modules this one builds on.
 */
package com.rendavel.chat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rendavel.chat.databinding.ActivityAtMemberListBindingImpl;
import com.rendavel.chat.databinding.ActivityChatInfosBindingImpl;
import com.rendavel.chat.databinding.ActivityClassRoomChatBindingImpl;
import com.rendavel.chat.databinding.ActivityCreatedGroupBindingImpl;
import com.rendavel.chat.databinding.ActivityGroupApplyBindingImpl;
import com.rendavel.chat.databinding.ActivityGroupApplyMessageBindingImpl;
import com.rendavel.chat.databinding.ActivityGroupCreateBindingImpl;
import com.rendavel.chat.databinding.ActivityGroupDiscoverBindingImpl;
import com.rendavel.chat.databinding.ActivityGroupInfoBindingImpl;
import com.rendavel.chat.databinding.ActivityGroupModifyNameBindingImpl;
import com.rendavel.chat.databinding.ActivityGroupModifySignBindingImpl;
import com.rendavel.chat.databinding.ActivityMessageBindingImpl;
import com.rendavel.chat.databinding.ActivityMyGroupsBindingImpl;
import com.rendavel.chat.databinding.FragmentGroupChatBindingImpl;
import com.rendavel.chat.databinding.FragmentMessageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local indices run 1 to 15 with no gaps, so 0 can stand for "not one of this module's
   * layouts" in the sparse lookup.
   */
  private static final int LAYOUT_ACTIVITYATMEMBERLIST = 1;

  private static final int LAYOUT_ACTIVITYCHATINFOS = 2;

  private static final int LAYOUT_ACTIVITYCLASSROOMCHAT = 3;

  private static final int LAYOUT_ACTIVITYCREATEDGROUP = 4;

  private static final int LAYOUT_ACTIVITYGROUPAPPLY = 5;

  private static final int LAYOUT_ACTIVITYGROUPAPPLYMESSAGE = 6;

  private static final int LAYOUT_ACTIVITYGROUPCREATE = 7;

  private static final int LAYOUT_ACTIVITYGROUPDISCOVER = 8;

  private static final int LAYOUT_ACTIVITYGROUPINFO = 9;

  private static final int LAYOUT_ACTIVITYGROUPMODIFYNAME = 10;

  private static final int LAYOUT_ACTIVITYGROUPMODIFYSIGN = 11;

  private static final int LAYOUT_ACTIVITYMESSAGE = 12;

  private static final int LAYOUT_ACTIVITYMYGROUPS = 13;

  private static final int LAYOUT_FRAGMENTGROUPCHAT = 14;

  private static final int LAYOUT_FRAGMENTMESSAGE = 15;

  /**
   * Its capacity of 15 matches the fifteen layouts put into it below.
   */
  private static final SparseIntArray layoutIdSparse = new SparseIntArray(15);

  static {
    // Every layout registered here needs a matching case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup, or its binding cannot be built or found by tag.
    layoutIdSparse.put(R.layout.activity_at_member_list, LAYOUT_ACTIVITYATMEMBERLIST);
    layoutIdSparse.put(R.layout.activity_chat_infos, LAYOUT_ACTIVITYCHATINFOS);
    layoutIdSparse.put(R.layout.activity_class_room_chat, LAYOUT_ACTIVITYCLASSROOMCHAT);
    layoutIdSparse.put(R.layout.activity_created_group, LAYOUT_ACTIVITYCREATEDGROUP);
    layoutIdSparse.put(R.layout.activity_group_apply, LAYOUT_ACTIVITYGROUPAPPLY);
    layoutIdSparse.put(R.layout.activity_group_apply_message, LAYOUT_ACTIVITYGROUPAPPLYMESSAGE);
    layoutIdSparse.put(R.layout.activity_group_create, LAYOUT_ACTIVITYGROUPCREATE);
    layoutIdSparse.put(R.layout.activity_group_discover, LAYOUT_ACTIVITYGROUPDISCOVER);
    layoutIdSparse.put(R.layout.activity_group_info, LAYOUT_ACTIVITYGROUPINFO);
    layoutIdSparse.put(R.layout.activity_group_modify_name, LAYOUT_ACTIVITYGROUPMODIFYNAME);
    layoutIdSparse.put(R.layout.activity_group_modify_sign, LAYOUT_ACTIVITYGROUPMODIFYSIGN);
    layoutIdSparse.put(R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
    layoutIdSparse.put(R.layout.activity_my_groups, LAYOUT_ACTIVITYMYGROUPS);
    layoutIdSparse.put(R.layout.fragment_group_chat, LAYOUT_FRAGMENTGROUPCHAT);
    layoutIdSparse.put(R.layout.fragment_message, LAYOUT_FRAGMENTMESSAGE);
  }

  /**
   * Returns fresh mapper instances of the seven modules whose layouts and binding ids this module
   * uses, so their bindings can be resolved too.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity 7 equals the number of mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.obvalia.picture.DataBinderMapperImpl());
    result.add(new com.obvalia.baseui.colors.DataBinderMapperImpl());
    result.add(new com.obvalia.course.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baselogic.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseservice.DataBinderMapperImpl());
    result.add(new com.obvalia.talk.baseui.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one root view, or returns null when the layout id does not belong to
   * this module.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so a layout from another module yields 0
    // here and skips straight to the final null.
    int localizedLayoutId = layoutIdSparse.get(layoutId);
    // Any positive index is one of the fifteen cases below, so every known layout either returns a
    // binding or throws.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view carries no tag is treated as an error, not as a foreign
      // layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, R.layout.activity_message maps to 12, which selects LAYOUT_ACTIVITYMESSAGE. A
      // view tagged "layout/activity_message_0" then gets an ActivityMessageBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYATMEMBERLIST: {
          if("layout/activity_at_member_list_0".equals(tag)) {
            return new ActivityAtMemberListBindingImpl(component, view);
          }
          // A tag that is present but different, even one naming another layout of this module, is
          // rejected with the tag in the message.
          throw new IllegalArgumentException("The tag for activity_at_member_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHATINFOS: {
          if("layout/activity_chat_infos_0".equals(tag)) {
            return new ActivityChatInfosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_infos is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLASSROOMCHAT: {
          if("layout/activity_class_room_chat_0".equals(tag)) {
            return new ActivityClassRoomChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_class_room_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEDGROUP: {
          if("layout/activity_created_group_0".equals(tag)) {
            return new ActivityCreatedGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_created_group is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPAPPLY: {
          if("layout/activity_group_apply_0".equals(tag)) {
            return new ActivityGroupApplyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_apply is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPAPPLYMESSAGE: {
          if("layout/activity_group_apply_message_0".equals(tag)) {
            return new ActivityGroupApplyMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_apply_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPCREATE: {
          if("layout/activity_group_create_0".equals(tag)) {
            return new ActivityGroupCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_create is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPDISCOVER: {
          if("layout/activity_group_discover_0".equals(tag)) {
            return new ActivityGroupDiscoverBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_discover is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPINFO: {
          if("layout/activity_group_info_0".equals(tag)) {
            return new ActivityGroupInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPMODIFYNAME: {
          if("layout/activity_group_modify_name_0".equals(tag)) {
            return new ActivityGroupModifyNameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_modify_name is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGROUPMODIFYSIGN: {
          if("layout/activity_group_modify_sign_0".equals(tag)) {
            return new ActivityGroupModifySignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_group_modify_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGE: {
          if("layout/activity_message_0".equals(tag)) {
            return new ActivityMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYGROUPS: {
          if("layout/activity_my_groups_0".equals(tag)) {
            return new ActivityMyGroupsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_groups is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPCHAT: {
          if("layout/fragment_group_chat_0".equals(tag)) {
            return new FragmentGroupChatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_chat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGE: {
          if("layout/fragment_message_0".equals(tag)) {
            return new FragmentMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not registered in layoutIdSparse.
    return null;
  }

  /**
   * The multi-view variant always returns null. Before that, for a known layout, it requires the
   * first view to have a tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same sparse lookup as the single-view method; 0 means the layout belongs elsewhere.
    int localizedLayoutId = layoutIdSparse.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The reverse of the binder lookup: maps a tag string such as "layout/activity_message_0" back
   * to R.layout.activity_message.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched.
    if (tag == null) {
      return 0;
    }
    // An unknown tag also yields 0, the same value used for "no layout" everywhere in this class.
    Integer tmpVal = InnerLayoutIdLookup.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Only binding id 0 has a name, "_all"; any other id finds no entry and returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.brNames.get(localId);
    return tmpVal;
  }

  /**
   * Holds the id-to-name table in a nested class, so it is filled when convertBrIdToString first
   * reads it rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> brNames = new SparseArray<String>(1);

    static {
      brNames.put(0, "_all");
    }
  }

  /**
   * Holds the tag-to-layout table, likewise filled when getLayoutId first reads it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 15, one entry per layout registered in layoutIdSparse.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(15);

    static {
      // Each key must equal the exact tag string that getDataBinder compares against for the same
      // layout, or the two lookups disagree.
      layoutIds.put("layout/activity_at_member_list_0", R.layout.activity_at_member_list);
      layoutIds.put("layout/activity_chat_infos_0", R.layout.activity_chat_infos);
      layoutIds.put("layout/activity_class_room_chat_0", R.layout.activity_class_room_chat);
      layoutIds.put("layout/activity_created_group_0", R.layout.activity_created_group);
      layoutIds.put("layout/activity_group_apply_0", R.layout.activity_group_apply);
      layoutIds.put("layout/activity_group_apply_message_0", R.layout.activity_group_apply_message);
      layoutIds.put("layout/activity_group_create_0", R.layout.activity_group_create);
      layoutIds.put("layout/activity_group_discover_0", R.layout.activity_group_discover);
      layoutIds.put("layout/activity_group_info_0", R.layout.activity_group_info);
      layoutIds.put("layout/activity_group_modify_name_0", R.layout.activity_group_modify_name);
      layoutIds.put("layout/activity_group_modify_sign_0", R.layout.activity_group_modify_sign);
      layoutIds.put("layout/activity_message_0", R.layout.activity_message);
      layoutIds.put("layout/activity_my_groups_0", R.layout.activity_my_groups);
      layoutIds.put("layout/fragment_group_chat_0", R.layout.fragment_group_chat);
      layoutIds.put("layout/fragment_message_0", R.layout.fragment_message);
    }
  }
}
