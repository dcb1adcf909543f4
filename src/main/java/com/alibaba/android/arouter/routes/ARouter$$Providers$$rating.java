/*
 * Binds the rating list and rating handling interfaces to their provider classes in ARouter's
 * provider index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.rendavel.rating.provider.RatingHandlerProvider;
import com.rendavel.rating.provider.RatingListProvider;

import java.util.Map;

/**
 * Providers of group "rating", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$rating implements IProviderGroup {
  /**
   * Adds two entries with distinct keys to the shared index.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvalia.talk.baseservice.service.RatingListService", RouteMeta.build(RouteType.PROVIDER, RatingListProvider.class, "/rating/service/list/get", "rating", null, -1, -2147483648));
    // The key is RatingHandleService while the class is RatingHandlerProvider; only the key string
    // must match the interface name used in lookup.
    providers.put("com.obvalia.talk.baseservice.service.RatingHandleService", RouteMeta.build(RouteType.PROVIDER, RatingHandlerProvider.class, "/rating/service/start", "rating", null, -1, -2147483648));
  }
}
