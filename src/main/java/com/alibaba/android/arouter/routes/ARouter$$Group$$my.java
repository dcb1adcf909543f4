/*
 * Registers the my group's single route, a fragment at /my/fragment/junior_my with no declared
 * extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rendavel.my.MyFragment;

import java.util.Map;

public class ARouter$$Group$$my implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/my/fragment/junior_my", RouteMeta.build(RouteType.FRAGMENT, MyFragment.class, "/my/fragment/junior_my", "my", null, -1, Integer.MIN_VALUE));
  }
}
