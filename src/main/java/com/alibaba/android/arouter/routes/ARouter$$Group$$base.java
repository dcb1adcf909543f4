/*
 * Adds the two country-selection activity routes of the base group to the router's table, neither
 * with declared extras; the second path differs only by its /pad suffix.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.baselogic.country.SelectCountryActivity;
import com.obvalia.baselogic.country.SelectCountryPadActivity;

import java.util.Map;

/**
 * Routes of the group "base": the country picker, phone and pad.
 */
public class ARouter$$Group$$base implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Integer.MIN_VALUE is the same value as the -2147483648 literal in the other groups, so these
    // routes carry the default @Route extra.
    atlas.put("/base/activity/select/country", RouteMeta.build(RouteType.ACTIVITY, SelectCountryActivity.class, "/base/activity/select/country", "base", null, -1, Integer.MIN_VALUE));
    atlas.put("/base/activity/select/country/pad", RouteMeta.build(RouteType.ACTIVITY, SelectCountryPadActivity.class, "/base/activity/select/country/pad", "base", null, -1, Integer.MIN_VALUE));
  }
}
