/*
 * Registers the classroom group, which holds only provider routes: eight services for entering
 * classrooms, building and testing them, showing a progress dialog, and opening offline packages
 * and web pages. Because every entry is a PROVIDER, a lookup by path yields a service instance of
 * the class instead of launching a screen, so each class must be usable as an ARouter provider.
 * None declares extras, and priority and extra stay at the @Route defaults.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rendavel.classroom.component.ClassRoomProgressDialogServiceImpl;
import com.rendavel.classroom.component.ClassRoomServiceImpl;
import com.rendavel.classroom.component.ClassroomBuilderService;
import com.rendavel.classroom.component.ClassroomTestService;
import com.rendavel.classroom.component.EnterClassroomService;
import com.rendavel.classroom.component.IntensiveClassroomService;
import com.rendavel.classroom.component.OfflinePackageNewService;
import com.rendavel.classroom.component.RendaVelWebViewServiceImpl;

import java.util.Map;

/**
 * Route group "classroom": one entry per @Route path under "/classroom/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$classroom implements IRouteGroup {
  /**
   * Keys are unique within the group, so the order of the puts has no effect on the resulting map.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/classroom/aiclass/direct/enter", RouteMeta.build(RouteType.PROVIDER, IntensiveClassroomService.class, "/classroom/aiclass/direct/enter", "classroom", null, -1, -2147483648));
    atlas.put("/classroom/class/progress/dialog", RouteMeta.build(RouteType.PROVIDER, ClassRoomProgressDialogServiceImpl.class, "/classroom/class/progress/dialog", "classroom", null, -1, -2147483648));
    atlas.put("/classroom/service/classroom", RouteMeta.build(RouteType.PROVIDER, ClassRoomServiceImpl.class, "/classroom/service/classroom", "classroom", null, -1, -2147483648));
    atlas.put("/classroom/service/classroom/builder", RouteMeta.build(RouteType.PROVIDER, ClassroomBuilderService.class, "/classroom/service/classroom/builder", "classroom", null, -1, -2147483648));
    atlas.put("/classroom/service/classroom/test", RouteMeta.build(RouteType.PROVIDER, ClassroomTestService.class, "/classroom/service/classroom/test", "classroom", null, -1, -2147483648));
    // Callers that open a classroom look this service up by path. The path, not the class name, is
    // the key, so renaming the class needs no change for callers.
    atlas.put("/classroom/service/open/classroom", RouteMeta.build(RouteType.PROVIDER, EnterClassroomService.class, "/classroom/service/open/classroom", "classroom", null, -1, -2147483648));
    atlas.put("/classroom/service/open/offline/package", RouteMeta.build(RouteType.PROVIDER, OfflinePackageNewService.class, "/classroom/service/open/offline/package", "classroom", null, -1, -2147483648));
    atlas.put("/classroom/service/web", RouteMeta.build(RouteType.PROVIDER, RendaVelWebViewServiceImpl.class, "/classroom/service/web", "classroom", null, -1, -2147483648));
  }
}
