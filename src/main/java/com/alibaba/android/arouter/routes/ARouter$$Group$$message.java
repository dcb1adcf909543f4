/*
 * Registers the eleven routes of the message group: nine activities, one fragment and one
 * provider. The provider entry lets other code obtain a chat service object by its path rather
 * than by naming its class, while the activities and the fragment are reached by navigation. Only
 * the share route declares extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rendavel.chat.compoment.ChatServiceImpl;
import com.rendavel.chat.group.CreatedGroupActivity;
import com.rendavel.chat.group.GroupApplyActivity;
import com.rendavel.chat.group.GroupApplyMessageActivity;
import com.rendavel.chat.group.MyGroupsActivity;
import com.rendavel.chat.message.ChatActivity;
import com.rendavel.chat.message.ClassRoomChatActivity;
import com.rendavel.chat.message.MessageActivity;
import com.rendavel.chat.message.MessageFragment;
import com.rendavel.chat.notice.NoticeMessageActivity;
import com.rendavel.chat.utils.RendaVelShareActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The second segment of each path names the kind of target (activity, fragment or service), but
 * the router resolves routes only by the full key, so that segment is just part of the path text.
 */
public class ARouter$$Group$$message implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/activity/chat", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/message/activity/chat", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/activity/classroom/chat", RouteMeta.build(RouteType.ACTIVITY, ClassRoomChatActivity.class, "/message/activity/classroom/chat", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/activity/create/group", RouteMeta.build(RouteType.ACTIVITY, CreatedGroupActivity.class, "/message/activity/create/group", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/activity/group/apply", RouteMeta.build(RouteType.ACTIVITY, GroupApplyActivity.class, "/message/activity/group/apply", "message", null, -1, Integer.MIN_VALUE));
    // /message/activity/group/apply and /message/activity/group/apply/message are distinct keys
    // that point at different classes. One is not treated as a prefix of the other.
    atlas.put("/message/activity/group/apply/message", RouteMeta.build(RouteType.ACTIVITY, GroupApplyMessageActivity.class, "/message/activity/group/apply/message", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/activity/groups/my", RouteMeta.build(RouteType.ACTIVITY, MyGroupsActivity.class, "/message/activity/groups/my", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/activity/list", RouteMeta.build(RouteType.ACTIVITY, MessageActivity.class, "/message/activity/list", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/activity/notice", RouteMeta.build(RouteType.ACTIVITY, NoticeMessageActivity.class, "/message/activity/notice", "message", null, -1, Integer.MIN_VALUE));
    // transmit has type code 0 and object has code 9, the only code 9 in this group. A caller must
    // put each value under exactly these key names for the router to inject it.
    atlas.put("/message/activity/rendavel/share", RouteMeta.build(RouteType.ACTIVITY, RendaVelShareActivity.class, "/message/activity/rendavel/share", "message", new HashMap<String, Integer>() {{put("transmit", 0); put("object", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/message/fragment/list", RouteMeta.build(RouteType.FRAGMENT, MessageFragment.class, "/message/fragment/list", "message", null, -1, Integer.MIN_VALUE));
    // RouteType.PROVIDER makes the router create and return a ChatServiceImpl instance rather than
    // open a screen. Callers fetch the service by this path string.
    atlas.put("/message/service/chat", RouteMeta.build(RouteType.PROVIDER, ChatServiceImpl.class, "/message/service/chat", "message", null, -1, Integer.MIN_VALUE));
  }
}
