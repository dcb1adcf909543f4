package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.shanyan.service.ShanYanServiceImpl;

import java.util.Map;

/**
 * Route group "shanyan": one entry per @Route path under "/shanyan/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$shanyan implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/shanyan/service", RouteMeta.build(RouteType.PROVIDER, ShanYanServiceImpl.class, "/shanyan/service", "shanyan", null, -1, -2147483648));
  }
}
