/*
 * Registers the search group: three search activities (combined, group and live-cast) plus a
 * search provider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.search.SearchCombineActivity;
import com.obvalia.search.SearchGroupActivity;
import com.obvalia.search.SearchLiveCastActivity;
import com.obvalia.search.service.SearchServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "search": one entry per @Route path under "/search/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$search implements IRouteGroup {
  /**
   * The three activity routes and the provider sit side by side, and only the type field tells the
   * router whether to launch one or build the other.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/search/combine", RouteMeta.build(RouteType.ACTIVITY, SearchCombineActivity.class, "/search/combine", "search", null, -1, -2147483648));
    atlas.put("/search/group", RouteMeta.build(RouteType.ACTIVITY, SearchGroupActivity.class, "/search/group", "search", null, -1, -2147483648));
    // filter is a string (code 8), so its URI value is kept as text; for example, filter=abc
    // arrives as "abc".
    atlas.put("/search/livecast", RouteMeta.build(RouteType.ACTIVITY, SearchLiveCastActivity.class, "/search/livecast", "search", new HashMap<String, Integer>() {{put("filter", 8); }}, -1, -2147483648));
    atlas.put("/search/service", RouteMeta.build(RouteType.PROVIDER, SearchServiceImpl.class, "/search/service", "search", null, -1, -2147483648));
  }
}
