package com.alibaba.android.arouter.routes;

import cn.obvalia.picture.component.PictureServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

/**
 * Providers of group "image_select", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$image_select implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvalia.talk.baseservice.service.PictureService", RouteMeta.build(RouteType.PROVIDER, PictureServiceImpl.class, "/image_select/service/picture/operation", "image_select", null, -1, -2147483648));
  }
}
