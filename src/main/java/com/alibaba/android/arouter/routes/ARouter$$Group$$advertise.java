/*
 * Registers the six provider routes of the advertise group in the router's shared
 * path-to-RouteMeta table, so each dialog or poster service is looked up by path rather than by
 * class. The router passes its table to loadInto, the only method. Each put adds one entry, keyed
 * by the same string it stores as the route's path.
 */
package com.alibaba.android.arouter.routes;

import cn.obvalia.common.advertise.AdvertiseServiceImpl;
import cn.obvalia.common.advertise.ClassGiftWeeklyDialogServiceImpl;
import cn.obvalia.common.advertise.FinishClassProgressDialogServiceImpl;
import cn.obvalia.common.advertise.FinishClassProgressDialogWebPunchServiceImpl;
import cn.obvalia.common.advertise.FinishClassProgressDialogWebServiceImpl;
import cn.obvalia.common.advertise.OfficialWechatServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route group "advertise": one entry per @Route path under "/advertise/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$advertise implements IRouteGroup {
  /**
   * Only adds entries and reads nothing from the map. Calling it twice just replaces the same six
   * keys with fresh RouteMeta objects.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The arguments are type, target class, path, group, parameter types (none here), priority -1
    // and extra Integer.MIN_VALUE, which are the @Route defaults.
    atlas.put("/advertise/service/class/gift/weekly", RouteMeta.build(RouteType.PROVIDER, ClassGiftWeeklyDialogServiceImpl.class, "/advertise/service/class/gift/weekly", "advertise", null, -1, -2147483648));
    atlas.put("/advertise/service/class/progress", RouteMeta.build(RouteType.PROVIDER, FinishClassProgressDialogServiceImpl.class, "/advertise/service/class/progress", "advertise", null, -1, -2147483648));
    atlas.put("/advertise/service/class/progress/web", RouteMeta.build(RouteType.PROVIDER, FinishClassProgressDialogWebServiceImpl.class, "/advertise/service/class/progress/web", "advertise", null, -1, -2147483648));
    atlas.put("/advertise/service/class/progress/web/punch", RouteMeta.build(RouteType.PROVIDER, FinishClassProgressDialogWebPunchServiceImpl.class, "/advertise/service/class/progress/web/punch", "advertise", null, -1, -2147483648));
    atlas.put("/advertise/service/getposter", RouteMeta.build(RouteType.PROVIDER, AdvertiseServiceImpl.class, "/advertise/service/getposter", "advertise", null, -1, -2147483648));
    atlas.put("/advertise/service/official/wechat", RouteMeta.build(RouteType.PROVIDER, OfficialWechatServiceImpl.class, "/advertise/service/official/wechat", "advertise", null, -1, -2147483648));
  }
}
