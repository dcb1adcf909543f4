/*
 * Registers four after-class provider implementations, each keyed by its service interface name
 * and carrying a path under "/junior_afterclass/service/". Only class references are stored here.
 */
package com.alibaba.android.arouter.routes;

import cn.obvalia.junior.afterclass.provider.CheckStudyDiaryShareServiceImpl;
import cn.obvalia.junior.afterclass.provider.ClassRoomStarDialogDialogServiceImpl;
import cn.obvalia.junior.afterclass.provider.HighLightServiceImpl;
import cn.obvalia.junior.afterclass.provider.StudyDiaryShareServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Providers of group "junior_afterclass", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$junior_afterclass implements IProviderGroup {
  /**
   * Four distinct keys, so one call adds four entries; a second call overwrites them with equal
   * values.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvalia.talk.baseservice.service.CheckStudyDiaryShareService", RouteMeta.build(RouteType.PROVIDER, CheckStudyDiaryShareServiceImpl.class, "/junior_afterclass/service/checkstudydiaryshare", "junior_afterclass", null, -1, -2147483648));
    providers.put("com.obvalia.talk.baseservice.service.StudyDiaryShareService", RouteMeta.build(RouteType.PROVIDER, StudyDiaryShareServiceImpl.class, "/junior_afterclass/service/class/report/share", "junior_afterclass", null, -1, -2147483648));
    providers.put("com.obvalia.talk.baseservice.service.HighLightService", RouteMeta.build(RouteType.PROVIDER, HighLightServiceImpl.class, "/junior_afterclass/service/hightlight", "junior_afterclass", null, -1, -2147483648));
    // Lookup matches the string key, not the class name ClassRoomStarDialogDialogServiceImpl, so
    // the key must stay equal to the interface's qualified name.
    providers.put("com.obvalia.talk.baseservice.service.ClassRoomStarDialogService", RouteMeta.build(RouteType.PROVIDER, ClassRoomStarDialogDialogServiceImpl.class, "/junior_afterclass/service/show_class_room_star", "junior_afterclass", null, -1, -2147483648));
  }
}
