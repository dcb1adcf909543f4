package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rendavel.rtc.zego.service.ZegoEngineProvider;

import java.util.Map;

/**
 * Route group "zego": one entry per @Route path under "/zego/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$zego implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/zego/rtc/engine/provider", RouteMeta.build(RouteType.PROVIDER, ZegoEngineProvider.class, "/zego/rtc/engine/provider", "zego", null, -1, -2147483648));
  }
}
