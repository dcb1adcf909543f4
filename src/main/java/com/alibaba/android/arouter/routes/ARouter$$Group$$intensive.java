package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.intensive_reading.InteractivePictureBookHomepageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "intensive": one entry per @Route path under "/intensive/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$intensive implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/intensive/reading/activity/homepage", RouteMeta.build(RouteType.ACTIVITY, InteractivePictureBookHomepageActivity.class, "/intensive/reading/activity/homepage", "intensive", new HashMap<String, Integer>() {{put("kid", 4); }}, -1, -2147483648));
  }
}
