/*
 * Maps five service interface names to implementation classes, but the map ends with four entries
 * because two puts share a key. Each RouteMeta also carries the provider's path and its group
 * name.
 */
package com.alibaba.android.arouter.routes;

import cn.obvalia.common.advertise.AdvertiseServiceImpl;
import cn.obvalia.common.advertise.ClassGiftWeeklyDialogServiceImpl;
import cn.obvalia.common.advertise.FinishClassProgressDialogServiceImpl;
import cn.obvalia.common.advertise.FinishClassProgressDialogWebPunchServiceImpl;
import cn.obvalia.common.advertise.FinishClassProgressDialogWebServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Providers of group "advertise", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$advertise implements IProviderGroup {
  /**
   * Writes into the shared provider index with plain puts, so the order of calls decides which of
   * two equal keys survives.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // All entries pass null for parameter types, -1 for priority and the same extra value, so only
    // the interface key, the class and the path differ between them.
    providers.put("com.obvalia.talk.baseservice.service.ClassGiftWeeklyDialogService", RouteMeta.build(RouteType.PROVIDER, ClassGiftWeeklyDialogServiceImpl.class, "/advertise/service/class/gift/weekly", "advertise", null, -1, -2147483648));
    providers.put("com.obvalia.talk.baseservice.service.FinishClassProgressDialogService", RouteMeta.build(RouteType.PROVIDER, FinishClassProgressDialogServiceImpl.class, "/advertise/service/class/progress", "advertise", null, -1, -2147483648));
    providers.put("com.obvalia.talk.baseservice.service.FinishClassProgressWebDialogService", RouteMeta.build(RouteType.PROVIDER, FinishClassProgressDialogWebServiceImpl.class, "/advertise/service/class/progress/web", "advertise", null, -1, -2147483648));
    // Same key as above: this later entry replaces that one, as in the generated form.
    providers.put("com.obvalia.talk.baseservice.service.FinishClassProgressWebDialogService", RouteMeta.build(RouteType.PROVIDER, FinishClassProgressDialogWebPunchServiceImpl.class, "/advertise/service/class/progress/web/punch", "advertise", null, -1, -2147483648));
    // Comes after the duplicate pair, so the overwrite above does not touch this key.
    providers.put("com.obvalia.talk.baseservice.service.AdvertiseService", RouteMeta.build(RouteType.PROVIDER, AdvertiseServiceImpl.class, "/advertise/service/getposter", "advertise", null, -1, -2147483648));
  }
}
