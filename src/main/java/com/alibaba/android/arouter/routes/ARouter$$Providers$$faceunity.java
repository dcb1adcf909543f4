package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.faceunity.component.FURenderProvider;

import java.util.Map;

/**
 * Providers of group "faceunity", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$faceunity implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.rendavel.face.component.FaceRenderProvider", RouteMeta.build(RouteType.PROVIDER, FURenderProvider.class, "/faceunity/render/provider", "faceunity", null, -1, -2147483648));
  }
}
