package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rendavel.rtc.agora.service.AgoraEngineProvider;

import java.util.Map;

/**
 * Route group "agora": one entry per @Route path under "/agora/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$agora implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/agora/rtc/engine/provider", RouteMeta.build(RouteType.PROVIDER, AgoraEngineProvider.class, "/agora/rtc/engine/provider", "agora", null, -1, -2147483648));
  }
}
