/*
 * Registers the badge group: three junior badge and certificate activities and one fragment, each
 * keyed by its own path. The two list screens declare a count extra, so the router can convert it
 * from a URI query.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.junior.badge.ui.JuniorBadgeAwardListActivity;
import com.obvalia.junior.badge.ui.JuniorBadgeCenterActivity;
import com.obvalia.junior.badge.ui.JuniorBadgeCenterFragment;
import com.obvalia.junior.badge.ui.JuniorCertificateAwardListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "badge": one entry per @Route path under "/badge/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$badge implements IRouteGroup {
  /**
   * Adds four entries and returns. The map comes from the caller, and this class keeps no
   * reference to it.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Type code 3 is ARouter's int kind, so count=5 in a URI arrives as the int 5 rather than the
    // string "5".
    atlas.put("/badge/junior/award/list", RouteMeta.build(RouteType.ACTIVITY, JuniorBadgeAwardListActivity.class, "/badge/junior/award/list", "badge", new HashMap<String, Integer>() {{put("count", 3); }}, -1, -2147483648));
    atlas.put("/badge/junior/center", RouteMeta.build(RouteType.ACTIVITY, JuniorBadgeCenterActivity.class, "/badge/junior/center", "badge", null, -1, -2147483648));
    atlas.put("/badge/junior/certificate/list", RouteMeta.build(RouteType.ACTIVITY, JuniorCertificateAwardListActivity.class, "/badge/junior/certificate/list", "badge", new HashMap<String, Integer>() {{put("count", 3); }}, -1, -2147483648));
    atlas.put("/badge/junior/fragment/center", RouteMeta.build(RouteType.FRAGMENT, JuniorBadgeCenterFragment.class, "/badge/junior/fragment/center", "badge", null, -1, -2147483648));
  }
}
