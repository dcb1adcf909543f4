/*
 * Puts four padmain routes, two fragments and two activities, into the caller's path-to-RouteMeta
 * map. Each key is the same string passed to RouteMeta.build as the path, so the key and the
 * stored path must stay equal when either is edited.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.padmain.JuniorMainPadActivity;
import com.obvalia.padmain.JuniorSplashPadActivity;
import com.obvalia.padmain.fragment.JuniorHomePagePadFragment;
import com.obvalia.padmain.fragment.JuniorMyPadFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$padmain implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // All entries here pass priority -1 and extra -2147483648 (Integer.MIN_VALUE), and null where
    // a route declares no parameters.
    atlas.put("/padmain/junior/main/fragment/homepage", RouteMeta.build(RouteType.FRAGMENT, JuniorHomePagePadFragment.class, "/padmain/junior/main/fragment/homepage", "padmain", null, -1, -2147483648));
    atlas.put("/padmain/junior/main/fragment/mycenter", RouteMeta.build(RouteType.FRAGMENT, JuniorMyPadFragment.class, "/padmain/junior/main/fragment/mycenter", "padmain", null, -1, -2147483648));
    atlas.put("/padmain/junior/main/pad", RouteMeta.build(RouteType.ACTIVITY, JuniorMainPadActivity.class, "/padmain/junior/main/pad", "padmain", null, -1, -2147483648));
    // The anonymous HashMap declares the one parameter this splash activity takes: the name
    // "height" with integer type code 6.
    atlas.put("/padmain/junior/splash/pad", RouteMeta.build(RouteType.ACTIVITY, JuniorSplashPadActivity.class, "/padmain/junior/splash/pad", "padmain", new HashMap<String, Integer>() {{put("height", 6); }}, -1, -2147483648));
  }
}
