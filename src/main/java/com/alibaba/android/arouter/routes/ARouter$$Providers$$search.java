package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.obvalia.search.service.SearchServiceImpl;

import java.util.Map;

/**
 * Providers of group "search", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$search implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvalia.talk.baseservice.service.SearchService", RouteMeta.build(RouteType.PROVIDER, SearchServiceImpl.class, "/search/service", "search", null, -1, -2147483648));
  }
}
