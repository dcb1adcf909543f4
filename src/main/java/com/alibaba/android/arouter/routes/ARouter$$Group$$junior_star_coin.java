/*
 * Registers the junior_star_coin group: three star-coin activities (default, land and pad
 * variants) and two provider routes for the star-coin dialog. All paths share the /my_starcoin
 * prefix, and the suffix picks the screen or service.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.junior.starcoin.component.StarCoinService;
import com.obvalia.junior.starcoin.component.StarCoinServiceImpl;
import com.obvalia.junior.starcoin.ui.MyStarCoinActivity;
import com.obvalia.junior.starcoin.ui.MyStarCoinLandActivity;
import com.obvalia.junior.starcoin.ui.MyStarCoinPadActivity;

import java.util.Map;

/**
 * Route group "junior_star_coin": one entry per @Route path under "/junior_star_coin/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$junior_star_coin implements IRouteGroup {
  /**
   * No entry declares extras, so the router converts no URI query parameters into typed extras for
   * these paths.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/junior_star_coin/my_starcoin/def", RouteMeta.build(RouteType.ACTIVITY, MyStarCoinActivity.class, "/junior_star_coin/my_starcoin/def", "junior_star_coin", null, -1, -2147483648));
    // Two providers sit at .../dialog and .../dialog/inner. One registers the StarCoinService type
    // itself and the other its Impl class, and each path resolves to the class it names.
    atlas.put("/junior_star_coin/my_starcoin/dialog", RouteMeta.build(RouteType.PROVIDER, StarCoinService.class, "/junior_star_coin/my_starcoin/dialog", "junior_star_coin", null, -1, -2147483648));
    atlas.put("/junior_star_coin/my_starcoin/dialog/inner", RouteMeta.build(RouteType.PROVIDER, StarCoinServiceImpl.class, "/junior_star_coin/my_starcoin/dialog/inner", "junior_star_coin", null, -1, -2147483648));
    atlas.put("/junior_star_coin/my_starcoin/land", RouteMeta.build(RouteType.ACTIVITY, MyStarCoinLandActivity.class, "/junior_star_coin/my_starcoin/land", "junior_star_coin", null, -1, -2147483648));
    atlas.put("/junior_star_coin/my_starcoin/pad", RouteMeta.build(RouteType.ACTIVITY, MyStarCoinPadActivity.class, "/junior_star_coin/my_starcoin/pad", "junior_star_coin", null, -1, -2147483648));
  }
}
