package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.faceunity.component.FURenderProvider;

import java.util.Map;

/**
 * Route group "faceunity": one entry per @Route path under "/faceunity/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$faceunity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/faceunity/render/provider", RouteMeta.build(RouteType.PROVIDER, FURenderProvider.class, "/faceunity/render/provider", "faceunity", null, -1, -2147483648));
  }
}
