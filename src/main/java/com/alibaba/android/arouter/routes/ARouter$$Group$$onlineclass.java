/*
 * Registers seven classroom activity routes in the onlineclass group, all under
 * /onlineclass/classroom/ and none with declared extras. The group name has no underscore, so it
 * is looked up apart from online_class, and the two groups can hold paths with similar tails
 * without clashing.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rendavel.classroom.newroom.ClassRoomHomeworkActivity;
import com.rendavel.classroom.newroom.ClassRoomLandscapeActivity;
import com.rendavel.classroom.newroom.ClassRoomPicBookActivity;
import com.rendavel.classroom.newroom.ClassRoomPortraitActivity;
import com.rendavel.classroom.newroom.ClassRoomPrepareActivity;
import com.rendavel.classroom.newroom.ClassRoomRecordActivity;
import com.rendavel.classroom.newroom.ClassRoomSelectActivity;

import java.util.Map;

public class ARouter$$Group$$onlineclass implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // /onlineclass/classroom/1v1 maps to the portrait activity and 1v1_landscape to the landscape
    // one. Which class opens depends on the path the caller navigates to, not on an extra.
    atlas.put("/onlineclass/classroom/1v1", RouteMeta.build(RouteType.ACTIVITY, ClassRoomPortraitActivity.class, "/onlineclass/classroom/1v1", "onlineclass", null, -1, Integer.MIN_VALUE));
    atlas.put("/onlineclass/classroom/1v1_landscape", RouteMeta.build(RouteType.ACTIVITY, ClassRoomLandscapeActivity.class, "/onlineclass/classroom/1v1_landscape", "onlineclass", null, -1, Integer.MIN_VALUE));
    atlas.put("/onlineclass/classroom/homework", RouteMeta.build(RouteType.ACTIVITY, ClassRoomHomeworkActivity.class, "/onlineclass/classroom/homework", "onlineclass", null, -1, Integer.MIN_VALUE));
    atlas.put("/onlineclass/classroom/pic", RouteMeta.build(RouteType.ACTIVITY, ClassRoomPicBookActivity.class, "/onlineclass/classroom/pic", "onlineclass", null, -1, Integer.MIN_VALUE));
    atlas.put("/onlineclass/classroom/prepare", RouteMeta.build(RouteType.ACTIVITY, ClassRoomPrepareActivity.class, "/onlineclass/classroom/prepare", "onlineclass", null, -1, Integer.MIN_VALUE));
    atlas.put("/onlineclass/classroom/record", RouteMeta.build(RouteType.ACTIVITY, ClassRoomRecordActivity.class, "/onlineclass/classroom/record", "onlineclass", null, -1, Integer.MIN_VALUE));
    // select/image adds two levels, so the full key is /onlineclass/classroom/select/image. A
    // caller who shortens it to /onlineclass/classroom/select would not resolve any route.
    atlas.put("/onlineclass/classroom/select/image", RouteMeta.build(RouteType.ACTIVITY, ClassRoomSelectActivity.class, "/onlineclass/classroom/select/image", "onlineclass", null, -1, Integer.MIN_VALUE));
  }
}
