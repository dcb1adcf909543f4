/*
 * Binds the course and trade service interfaces to their implementations in the provider index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.obvalia.course.component.CourseServiceImpl;
import com.obvalia.course.component.TradeServiceImpl;

import java.util.Map;

/**
 * Providers of group "course", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$course implements IProviderGroup {
  /**
   * Two puts with distinct keys, so neither replaces the other and the index gains exactly two
   * entries.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvalia.talk.baseservice.service.CourseService", RouteMeta.build(RouteType.PROVIDER, CourseServiceImpl.class, "/course/service/course", "course", null, -1, -2147483648));
    // The path names a purchase-info update while the key names TradeService; lookup by interface
    // uses only the key.
    providers.put("com.obvalia.talk.baseservice.service.TradeService", RouteMeta.build(RouteType.PROVIDER, TradeServiceImpl.class, "/course/service/update/purchase/info", "course", null, -1, -2147483648));
  }
}
