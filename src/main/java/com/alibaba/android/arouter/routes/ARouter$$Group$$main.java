/*
 * Registers the main group: one activity route and two fragment routes, none of them with declared
 * extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.main.GlobalCourseFragment;
import com.obvalia.main.JuniorMainActivity;
import com.obvalia.main.SingaporeCourseFragment;

import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // FRAGMENT entries are instantiated and handed back to the caller instead of being started, so
    // the caller must attach the returned instance itself.
    atlas.put("/main/global", RouteMeta.build(RouteType.FRAGMENT, GlobalCourseFragment.class, "/main/global", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/junior/main", RouteMeta.build(RouteType.ACTIVITY, JuniorMainActivity.class, "/main/junior/main", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/singapore/course", RouteMeta.build(RouteType.FRAGMENT, SingaporeCourseFragment.class, "/main/singapore/course", "main", null, -1, Integer.MIN_VALUE));
  }
}
