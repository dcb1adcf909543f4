/*
 * Registers the media group's two routes: a video activity that declares seven injectable extras,
 * and a fragment that declares none.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.baselogic.mdeia.VideoPlayActivity;
import com.obvalia.baselogic.mdeia.VideoPlayFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$media implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Of the seven extras, isFromAlbum and landscape have type code 0 and the other five,
    // including video_path, have code 8. Keys are matched by exact name, so time_process_tag and
    // time_process_key are separate extras.
    atlas.put("/media/video/play", RouteMeta.build(RouteType.ACTIVITY, VideoPlayActivity.class, "/media/video/play", "media", new HashMap<String, Integer>() {{put("action_observe_tag", 8); put("time_process_tag", 8); put("video_path", 8); put("time_process_key", 8); put("isFromAlbum", 0); put("time_complete_tag", 8); put("landscape", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/media/video/play/fragment", RouteMeta.build(RouteType.FRAGMENT, VideoPlayFragment.class, "/media/video/play/fragment", "media", null, -1, Integer.MIN_VALUE));
  }
}
