package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.cabin.MyCabinActivity;

import java.util.Map;

/**
 * Route group "cottage": one entry per @Route path under "/cottage/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$cottage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/cottage/home", RouteMeta.build(RouteType.ACTIVITY, MyCabinActivity.class, "/cottage/home", "cottage", null, -1, -2147483648));
  }
}
