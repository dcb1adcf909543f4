package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.obvalia.shanyan.service.ShanYanServiceImpl;

import java.util.Map;

/**
 * Providers of group "shanyan", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$shanyan implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvalia.talk.baseservice.service.ShanYanService", RouteMeta.build(RouteType.PROVIDER, ShanYanServiceImpl.class, "/shanyan/service", "shanyan", null, -1, -2147483648));
  }
}
