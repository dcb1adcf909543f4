/*
 * Registers four provider implementations against interface names from two different packages, so
 * callers in either package find them through the one provider index ARouter fills when it starts.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.rendavel.app.common.component.OpenActivityServiceImpl;
import com.rendavel.app.common.component.ProfileServiceImpl;
import com.rendavel.app.common.component.PushServiceImpl;
import com.rendavel.app.common.component.ShareServiceImpl;

import java.util.Map;

/**
 * Providers of group "app_common", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$app_common implements IProviderGroup {
  /**
   * Keys are fully qualified interface names written as strings, so renaming or moving an
   * interface means updating its key too, or the lookup by class finds nothing.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvalia.talk.baseservice.service.OpenActivityService", RouteMeta.build(RouteType.PROVIDER, OpenActivityServiceImpl.class, "/app_common/service/open/activity", "app_common", null, -1, -2147483648));
    // This key and the share key sit in the baselogic service package rather than
    // talk.baseservice; each key must match the package the interface is really in.
    providers.put("com.obvalia.baselogic.service.ProfileService", RouteMeta.build(RouteType.PROVIDER, ProfileServiceImpl.class, "/app_common/service/profile", "app_common", null, -1, -2147483648));
    providers.put("com.obvalia.talk.baseservice.service.PushService", RouteMeta.build(RouteType.PROVIDER, PushServiceImpl.class, "/app_common/service/push", "app_common", null, -1, -2147483648));
    providers.put("com.obvalia.baselogic.service.ShareService", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/app_common/service/share", "app_common", null, -1, -2147483648));
  }
}
