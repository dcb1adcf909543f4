/*
 * Binds three classroom implementations to their service interface names; each RouteMeta repeats
 * the route path and the group "classroom", which must equal the path's first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.rendavel.classroom.component.ClassRoomProgressDialogServiceImpl;
import com.rendavel.classroom.component.ClassRoomServiceImpl;
import com.rendavel.classroom.component.RendaVelWebViewServiceImpl;

import java.util.Map;

/**
 * Providers of group "classroom", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$classroom implements IProviderGroup {
  /**
   * Fills the shared provider index; nothing here creates instances, only class references are
   * stored for later construction.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Path and key are worded differently ("progress/dialog" against "ProgressDialogService"); the
    // two are independent, and only the key serves lookup by interface.
    providers.put("com.obvalia.talk.baseservice.service.ClassRoomProgressDialogService", RouteMeta.build(RouteType.PROVIDER, ClassRoomProgressDialogServiceImpl.class, "/classroom/class/progress/dialog", "classroom", null, -1, -2147483648));
    providers.put("com.obvalia.talk.baseservice.service.ClassRoomService", RouteMeta.build(RouteType.PROVIDER, ClassRoomServiceImpl.class, "/classroom/service/classroom", "classroom", null, -1, -2147483648));
    providers.put("com.obvalia.talk.baseservice.service.RendaVelWebViewService", RouteMeta.build(RouteType.PROVIDER, RendaVelWebViewServiceImpl.class, "/classroom/service/web", "classroom", null, -1, -2147483648));
  }
}
