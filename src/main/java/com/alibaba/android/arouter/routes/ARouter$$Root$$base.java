package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the route group "base": ARouter loads the group table the first time one of its
 * paths is asked for. One root a group, so that each part's routes come with its own tables.
 */
public class ARouter$$Root$$base implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("base", ARouter$$Group$$base.class);
  }
}
