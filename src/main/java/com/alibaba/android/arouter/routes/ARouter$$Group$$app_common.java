/*
 * Fills the router's route table with the app_common group: one screenshot-share activity that
 * takes three string extras, and six providers for application init, opening activities and apps,
 * profile, push and share. Each entry maps a path to a RouteMeta that repeats the path and names
 * this group, so a lookup by path yields the target class and its route type.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rendavel.app.common.component.AppOpenService;
import com.rendavel.app.common.component.OpenActivityServiceImpl;
import com.rendavel.app.common.component.ProfileServiceImpl;
import com.rendavel.app.common.component.PushServiceImpl;
import com.rendavel.app.common.component.ShareServiceImpl;
import com.rendavel.app.common.init.TalkAllAppApplicationImpl;
import com.rendavel.app.common.screen.ScreenShotShareActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "app_common": one entry per @Route path under "/app_common/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$app_common implements IRouteGroup {
  /**
   * Only puts into the given map, and Map.put replaces any entry whose key already exists.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap is an anonymous subclass built on each call. It tells the router
    // that filepath, generate_suffix and qrCodeUrl are strings (ARouter type code 8) when they are
    // read from a URI's query.
    atlas.put("/app_common/activity/screen/shot", RouteMeta.build(RouteType.ACTIVITY, ScreenShotShareActivity.class, "/app_common/activity/screen/shot", "app_common", new HashMap<String, Integer>() {{put("filepath", 8); put("generate_suffix", 8); put("qrCodeUrl", 8); }}, -1, -2147483648));
    atlas.put("/app_common/application/init", RouteMeta.build(RouteType.PROVIDER, TalkAllAppApplicationImpl.class, "/app_common/application/init", "app_common", null, -1, -2147483648));
    atlas.put("/app_common/service/open/activity", RouteMeta.build(RouteType.PROVIDER, OpenActivityServiceImpl.class, "/app_common/service/open/activity", "app_common", null, -1, -2147483648));
    atlas.put("/app_common/service/open/app", RouteMeta.build(RouteType.PROVIDER, AppOpenService.class, "/app_common/service/open/app", "app_common", null, -1, -2147483648));
    atlas.put("/app_common/service/profile", RouteMeta.build(RouteType.PROVIDER, ProfileServiceImpl.class, "/app_common/service/profile", "app_common", null, -1, -2147483648));
    atlas.put("/app_common/service/push", RouteMeta.build(RouteType.PROVIDER, PushServiceImpl.class, "/app_common/service/push", "app_common", null, -1, -2147483648));
    atlas.put("/app_common/service/share", RouteMeta.build(RouteType.PROVIDER, ShareServiceImpl.class, "/app_common/service/share", "app_common", null, -1, -2147483648));
  }
}
