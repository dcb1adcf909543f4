/*
 * Registers the junior_homework group: one homework activity and one homework fragment, both
 * declaring a kid extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.junior_homework.HomeworkActivity;
import com.obvalia.junior_homework.HomeworkFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "junior_homework": one entry per @Route path under "/junior_homework/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$junior_homework implements IRouteGroup {
  /**
   * Both entries use the same parameter-map shape, but each builds its own HashMap, so changing
   * one leaves the other as it is.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Type code 4 is ARouter's long kind, so kid=123 in a URI query becomes the long 123.
    atlas.put("/junior_homework/homeworkactivity/homework", RouteMeta.build(RouteType.ACTIVITY, HomeworkActivity.class, "/junior_homework/homeworkactivity/homework", "junior_homework", new HashMap<String, Integer>() {{put("kid", 4); }}, -1, -2147483648));
    atlas.put("/junior_homework/homeworkactivity/homework/fragment", RouteMeta.build(RouteType.FRAGMENT, HomeworkFragment.class, "/junior_homework/homeworkactivity/homework/fragment", "junior_homework", new HashMap<String, Integer>() {{put("kid", 4); }}, -1, -2147483648));
  }
}
