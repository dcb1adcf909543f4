package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.obvalia.permission.component.PermissionTipServiceImpl;

import java.util.Map;

/**
 * Providers of group "permission", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$permission implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvalia.baselogic.service.PermissionTipService", RouteMeta.build(RouteType.PROVIDER, PermissionTipServiceImpl.class, "/permission/tip/diloag", "permission", null, -1, -2147483648));
  }
}
