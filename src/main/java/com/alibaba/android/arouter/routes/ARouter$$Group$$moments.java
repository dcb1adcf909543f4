/*
 * Registers the fourteen routes of the moments group: six fragments, seven activities and one
 * provider for a moment service. Several paths come in pairs, an activity path and the same path
 * with /fragment or _fragment appended, and each of the two points at its own class. Only two
 * activity routes declare extras, and each declares a single key.
 */
package com.alibaba.android.arouter.routes;

import cn.obvalia.moments.component.MomentServiceImpl;
import cn.obvalia.moments.create.MomentCreateActivity;
import cn.obvalia.moments.create.PodcastEditActivity;
import cn.obvalia.moments.detail.PodcastDetailActivity;
import cn.obvalia.moments.detail.PodcastDetailFragment;
import cn.obvalia.moments.list.AllMomentsFragment;
import cn.obvalia.moments.list.FollowedMomentsFragment;
import cn.obvalia.moments.list.GrowUpMementsFragment;
import cn.obvalia.moments.list.MyPodcastActivity;
import cn.obvalia.moments.main.MomentsActivity;
import cn.obvalia.moments.main.MomentsFragment;
import cn.obvalia.moments.profile.CustomerInfoFragment;
import cn.obvalia.moments.profile.CustomerProfileActivity;
import cn.obvalia.moments.topic.TopicMomentsActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$moments implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The three list fragments share the /moments/ prefix and differ from the second segment on,
    // so each one must be requested by its full path.
    atlas.put("/moments/allmoments/fragment", RouteMeta.build(RouteType.FRAGMENT, AllMomentsFragment.class, "/moments/allmoments/fragment", "moments", null, -1, Integer.MIN_VALUE));
    atlas.put("/moments/followed/fragment", RouteMeta.build(RouteType.FRAGMENT, FollowedMomentsFragment.class, "/moments/followed/fragment", "moments", null, -1, Integer.MIN_VALUE));
    atlas.put("/moments/growup/fragment", RouteMeta.build(RouteType.FRAGMENT, GrowUpMementsFragment.class, "/moments/growup/fragment", "moments", null, -1, Integer.MIN_VALUE));
    // memberInfo is the only extra declared for the profile activity and has type code 9. The
    // caller must supply it under exactly that key for it to be injected.
    atlas.put("/moments/junior/student/profile", RouteMeta.build(RouteType.ACTIVITY, CustomerProfileActivity.class, "/moments/junior/student/profile", "moments", new HashMap<String, Integer>() {{put("memberInfo", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moments/junior/student/profile/fragment", RouteMeta.build(RouteType.FRAGMENT, CustomerInfoFragment.class, "/moments/junior/student/profile/fragment", "moments", null, -1, Integer.MIN_VALUE));
    atlas.put("/moments/main", RouteMeta.build(RouteType.ACTIVITY, MomentsActivity.class, "/moments/main", "moments", null, -1, Integer.MIN_VALUE));
    atlas.put("/moments/main/fragment", RouteMeta.build(RouteType.FRAGMENT, MomentsFragment.class, "/moments/main/fragment", "moments", null, -1, Integer.MIN_VALUE));
    atlas.put("/moments/moments/create", RouteMeta.build(RouteType.ACTIVITY, MomentCreateActivity.class, "/moments/moments/create", "moments", null, -1, Integer.MIN_VALUE));
    atlas.put("/moments/podcast/detail", RouteMeta.build(RouteType.ACTIVITY, PodcastDetailActivity.class, "/moments/podcast/detail", "moments", null, -1, Integer.MIN_VALUE));
    // This fragment key uses an underscore, detail_fragment, where the profile and main fragments
    // add a /fragment segment. Applying one pattern to the other's path would not match any key.
    atlas.put("/moments/podcast/detail_fragment", RouteMeta.build(RouteType.FRAGMENT, PodcastDetailFragment.class, "/moments/podcast/detail_fragment", "moments", null, -1, Integer.MIN_VALUE));
    atlas.put("/moments/podcast/edit", RouteMeta.build(RouteType.ACTIVITY, PodcastEditActivity.class, "/moments/podcast/edit", "moments", null, -1, Integer.MIN_VALUE));
    // PROVIDER entry: resolving /moments/service/moment yields a MomentServiceImpl instance, so
    // other code reaches the moment service through this path.
    atlas.put("/moments/service/moment", RouteMeta.build(RouteType.PROVIDER, MomentServiceImpl.class, "/moments/service/moment", "moments", null, -1, Integer.MIN_VALUE));
    // count is declared with type code 3, which no other route in these groups uses, so it is read
    // as a different kind of value from the code 8 and code 9 extras.
    atlas.put("/moments/teacher/pod/activity", RouteMeta.build(RouteType.ACTIVITY, MyPodcastActivity.class, "/moments/teacher/pod/activity", "moments", new HashMap<String, Integer>() {{put("count", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/moments/topicList", RouteMeta.build(RouteType.ACTIVITY, TopicMomentsActivity.class, "/moments/topicList", "moments", null, -1, Integer.MIN_VALUE));
  }
}
