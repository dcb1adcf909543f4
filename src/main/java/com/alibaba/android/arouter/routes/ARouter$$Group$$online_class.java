/*
 * Registers two activity routes in the online_class group, neither of them with declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rendavel.onlineclass.classroom.activity.ClassRoomTestActivity;
import com.rendavel.onlineclass.zxing.CaptureActivity;

import java.util.Map;

/**
 * This group's name contains an underscore and is separate from onlineclass. Only a path that
 * starts with /online_class/ is resolved through this class.
 */
public class ARouter$$Group$$online_class implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/online_class/classroom/test", RouteMeta.build(RouteType.ACTIVITY, ClassRoomTestActivity.class, "/online_class/classroom/test", "online_class", null, -1, Integer.MIN_VALUE));
    atlas.put("/online_class/test/scan", RouteMeta.build(RouteType.ACTIVITY, CaptureActivity.class, "/online_class/test/scan", "online_class", null, -1, Integer.MIN_VALUE));
  }
}
