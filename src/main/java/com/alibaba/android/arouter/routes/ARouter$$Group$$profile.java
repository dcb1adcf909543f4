/*
 * Adds the twelve profile-group routes to the caller's map: eight activities, three fragments and
 * one provider. Each key equals the path given to RouteMeta.build, and each entry names the group
 * "profile", so the key, the path and the group's first segment must change together. Only the
 * student-profile activity declares a parameter; all other routes pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rendavel.profile.CustomerProfileActivity;
import com.rendavel.profile.ServicerProfileActivity;
import com.rendavel.profile.ServicerProfileJuniorActivity;
import com.rendavel.profile.ServicerProfileJuniorFragment;
import com.rendavel.profile.component.ServicerProfileSourceService;
import com.rendavel.profile.follow.FollowersActivity;
import com.rendavel.profile.follow.FollowersFragment;
import com.rendavel.profile.follow.FollowingsActivity;
import com.rendavel.profile.follow.FollowingsFragment;
import com.rendavel.profile.photo.ServicerPhotoActivity;
import com.rendavel.profile.photo.ServicerPhotoBigPictureActivity;
import com.rendavel.profile.remark.RemarkUserActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * loadInto writes each of its twelve keys once. The method has no branches, so the map always gets
 * the same entries whatever it held before.
 */
public class ARouter$$Group$$profile implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The followers screen has two routes, an activity here and a fragment below. They differ only
    // in the "activity"/"fragment" segment, which keeps the two keys distinct.
    atlas.put("/profile/activity/followers", RouteMeta.build(RouteType.ACTIVITY, FollowersActivity.class, "/profile/activity/followers", "profile", null, -1, -2147483648));
    atlas.put("/profile/activity/my/focus", RouteMeta.build(RouteType.ACTIVITY, FollowingsActivity.class, "/profile/activity/my/focus", "profile", null, -1, -2147483648));
    atlas.put("/profile/activity/remark/user", RouteMeta.build(RouteType.ACTIVITY, RemarkUserActivity.class, "/profile/activity/remark/user", "profile", null, -1, -2147483648));
    atlas.put("/profile/activity/servicer/photo", RouteMeta.build(RouteType.ACTIVITY, ServicerPhotoActivity.class, "/profile/activity/servicer/photo", "profile", null, -1, -2147483648));
    atlas.put("/profile/activity/servicer/photo/big/picture", RouteMeta.build(RouteType.ACTIVITY, ServicerPhotoBigPictureActivity.class, "/profile/activity/servicer/photo/big/picture", "profile", null, -1, -2147483648));
    // The student profile takes one parameter, "memberInfo", with type code 9. Callers must use
    // this exact name.
    atlas.put("/profile/activity/student", RouteMeta.build(RouteType.ACTIVITY, CustomerProfileActivity.class, "/profile/activity/student", "profile", new HashMap<String, Integer>() {{put("memberInfo", 9); }}, -1, -2147483648));
    atlas.put("/profile/activity/teacher", RouteMeta.build(RouteType.ACTIVITY, ServicerProfileActivity.class, "/profile/activity/teacher", "profile", null, -1, -2147483648));
    atlas.put("/profile/activity/teachernew", RouteMeta.build(RouteType.ACTIVITY, ServicerProfileJuniorActivity.class, "/profile/activity/teachernew", "profile", null, -1, -2147483648));
    atlas.put("/profile/fragment/followers", RouteMeta.build(RouteType.FRAGMENT, FollowersFragment.class, "/profile/fragment/followers", "profile", null, -1, -2147483648));
    atlas.put("/profile/fragment/my/focus", RouteMeta.build(RouteType.FRAGMENT, FollowingsFragment.class, "/profile/fragment/my/focus", "profile", null, -1, -2147483648));
    // This fragment shares its "teachernew" tail with the activity route above, yet the two full
    // paths differ, so neither entry overwrites the other.
    atlas.put("/profile/fragment/teachernew", RouteMeta.build(RouteType.FRAGMENT, ServicerProfileJuniorFragment.class, "/profile/fragment/teachernew", "profile", null, -1, -2147483648));
    // This is the group's only PROVIDER entry. It maps a service path to its class in the same map
    // as the screens.
    atlas.put("/profile/service/servicer/profile/source", RouteMeta.build(RouteType.PROVIDER, ServicerProfileSourceService.class, "/profile/service/servicer/profile/source", "profile", null, -1, -2147483648));
  }
}
