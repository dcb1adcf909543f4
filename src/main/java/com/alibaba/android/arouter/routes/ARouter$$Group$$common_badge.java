/*
 * Registers the common_badge group: three badge-related activities and one badge provider, none
 * with declared extras. The router stores each entry under its path, and the type field decides
 * whether navigation starts the activity or returns the service.
 */
package com.alibaba.android.arouter.routes;

import cn.obvalia.badge.BadgeActivity;
import cn.obvalia.badge.CheckInRedPaperDetailActivity;
import cn.obvalia.badge.OtherBadgeListActivity;
import cn.obvalia.badge.component.BadgeServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * Route group "common_badge": one entry per @Route path under "/common_badge/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$common_badge implements IRouteGroup {
  /**
   * Adds four distinct keys, and an existing entry under any of them would be replaced.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/common_badge/get_certification", RouteMeta.build(RouteType.ACTIVITY, BadgeActivity.class, "/common_badge/get_certification", "common_badge", null, -1, -2147483648));
    atlas.put("/common_badge/other/badgelist", RouteMeta.build(RouteType.ACTIVITY, OtherBadgeListActivity.class, "/common_badge/other/badgelist", "common_badge", null, -1, -2147483648));
    atlas.put("/common_badge/red_paper_detail", RouteMeta.build(RouteType.ACTIVITY, CheckInRedPaperDetailActivity.class, "/common_badge/red_paper_detail", "common_badge", null, -1, -2147483648));
    // This is the only PROVIDER in the group, and its path is the bare group path plus /service.
    atlas.put("/common_badge/service", RouteMeta.build(RouteType.PROVIDER, BadgeServiceImpl.class, "/common_badge/service", "common_badge", null, -1, -2147483648));
  }
}
