/*
 * Registers the learning group's two activities, the learning system and the learning chart, each
 * with typed extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.learning.chart.main.LearningChartActivity;
import com.obvalia.learning.chart.system.LearningSystemActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "learning": one entry per @Route path under "/learning/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$learning implements IRouteGroup {
  /**
   * Makes only two puts, and nothing else in the map is read or removed.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // currentLevel and level use code 3 (int) and kid uses code 4 (long). The chart route below
    // takes the same level and kid but no currentLevel.
    atlas.put("/learning/activity/system", RouteMeta.build(RouteType.ACTIVITY, LearningSystemActivity.class, "/learning/activity/system", "learning", new HashMap<String, Integer>() {{put("currentLevel", 3); put("level", 3); put("kid", 4); }}, -1, -2147483648));
    atlas.put("/learning/chart/activity/chart", RouteMeta.build(RouteType.ACTIVITY, LearningChartActivity.class, "/learning/chart/activity/chart", "learning", new HashMap<String, Integer>() {{put("level", 3); put("kid", 4); }}, -1, -2147483648));
  }
}
