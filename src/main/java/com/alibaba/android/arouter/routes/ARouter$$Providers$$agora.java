package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.rendavel.rtc.agora.service.AgoraEngineProvider;

import java.util.Map;

/**
 * Providers of group "agora", keyed by the IProvider interface each one implements directly, so
 * ARouter.navigation(Interface.class) finds them.
 */
public class ARouter$$Providers$$agora implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // ZegoEngineProvider (Providers$$zego) has the same key; whichever table loads last holds it.
    // RTCEngineFactory looks the engines up by path, not by this key.
    providers.put("com.rendavel.rtc.service.RtcEngineProvider", RouteMeta.build(RouteType.PROVIDER, AgoraEngineProvider.class, "/agora/rtc/engine/provider", "agora", null, -1, -2147483648));
  }
}
