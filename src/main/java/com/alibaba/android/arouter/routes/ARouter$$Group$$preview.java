/*
 * Registers the preview group's two play activities, of which only the first declares an extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.preview.LandPreviewPlayActivity;
import com.obvalia.preview.PreviewPlayActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "preview": one entry per @Route path under "/preview/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$preview implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // preview_id has code 4, so the router parses it from a URI as a long. Callers must use this
    // path string exactly as written.
    atlas.put("/preview/activtiy/play", RouteMeta.build(RouteType.ACTIVITY, PreviewPlayActivity.class, "/preview/activtiy/play", "preview", new HashMap<String, Integer>() {{put("preview_id", 4); }}, -1, -2147483648));
    // This route declares no extras, so preview_id in its URI is not converted by the router.
    atlas.put("/preview/activtiy/play/land", RouteMeta.build(RouteType.ACTIVITY, LandPreviewPlayActivity.class, "/preview/activtiy/play/land", "preview", null, -1, -2147483648));
  }
}
