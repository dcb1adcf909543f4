package com.alibaba.android.arouter.routes;

import cn.obvalia.badge.component.BadgeServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Providers of group "common_badge", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$common_badge implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvalia.talk.baseservice.service.BadgeService", RouteMeta.build(RouteType.PROVIDER, BadgeServiceImpl.class, "/common_badge/service", "common_badge", null, -1, -2147483648));
  }
}
