package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.permission.component.PermissionTipServiceImpl;

import java.util.Map;

/**
 * Route group "permission": one entry per @Route path under "/permission/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$permission implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/permission/tip/diloag", RouteMeta.build(RouteType.PROVIDER, PermissionTipServiceImpl.class, "/permission/tip/diloag", "permission", null, -1, -2147483648));
  }
}
