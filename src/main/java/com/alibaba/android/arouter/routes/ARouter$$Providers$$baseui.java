package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.rendavel.spoken.thirdpush.ThirdPushServiceImpl;

import java.util.Map;

/**
 * Providers of group "baseui": the third-push service, keyed by ThirdPushService, the interface
 * BaseApp casts it to.
 */
public class ARouter$$Providers$$baseui implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.obvalia.talk.baseservice.service.ThirdPushService", RouteMeta.build(RouteType.PROVIDER, ThirdPushServiceImpl.class, "/baseui/third/push/service", "baseui", null, -1, -2147483648));
  }
}
