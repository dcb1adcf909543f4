/*
 * Registers three provider services under paths beginning "/weixin/", so a lookup by path such as
 * "/weixin/miniprogram" resolves to its class once ARouter loads this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rendavel.app.common.component.WeChatCorpWorkService;
import com.rendavel.app.common.component.WeChatMiniProgramService;
import com.rendavel.app.common.component.WeChatSubscriptionService;

import java.util.Map;

/**
 * Route group "weixin": one entry per @Route path under "/weixin/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$weixin implements IRouteGroup {
  /**
   * Called with the shared route map; each put replaces any earlier entry with the same path.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Key and RouteMeta path must match, and "weixin" must equal the path's first segment.
    atlas.put("/weixin/corp/work", RouteMeta.build(RouteType.PROVIDER, WeChatCorpWorkService.class, "/weixin/corp/work", "weixin", null, -1, -2147483648));
    atlas.put("/weixin/miniprogram", RouteMeta.build(RouteType.PROVIDER, WeChatMiniProgramService.class, "/weixin/miniprogram", "weixin", null, -1, -2147483648));
    atlas.put("/weixin/subscription", RouteMeta.build(RouteType.PROVIDER, WeChatSubscriptionService.class, "/weixin/subscription", "weixin", null, -1, -2147483648));
  }
}
