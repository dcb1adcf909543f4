/*
 * Registers the eight rating-group routes: five activities, two providers and one fragment. Each
 * is keyed by the path it is built with, under the group "rating", priority -1 and extra
 * Integer.MIN_VALUE. Two activities declare one parameter each, both with type code 9.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.rendavel.rating.customer.CheckInShareRecordActivity;
import com.rendavel.rating.details.RatingDetailForLessonActivity;
import com.rendavel.rating.details.RatingDetailForTeacherActivity;
import com.rendavel.rating.provider.RatingHandlerProvider;
import com.rendavel.rating.provider.RatingListProvider;
import com.rendavel.rating.student.RatingSingleClassActivity;
import com.rendavel.rating.student.RatingSingleClassFragment;
import com.rendavel.rating.teacher.AdviceSingleClassActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$rating implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/rating/activity/detail/lesson", RouteMeta.build(RouteType.ACTIVITY, RatingDetailForLessonActivity.class, "/rating/activity/detail/lesson", "rating", null, -1, -2147483648));
    atlas.put("/rating/activity/detail/teacher", RouteMeta.build(RouteType.ACTIVITY, RatingDetailForTeacherActivity.class, "/rating/activity/detail/teacher", "rating", null, -1, -2147483648));
    atlas.put("/rating/check_in", RouteMeta.build(RouteType.ACTIVITY, CheckInShareRecordActivity.class, "/rating/check_in", "rating", null, -1, -2147483648));
    // Declares the parameter "order" with type code 9. This route's path has no "activity"
    // segment, so callers must use the path exactly as written.
    atlas.put("/rating/official/student", RouteMeta.build(RouteType.ACTIVITY, AdviceSingleClassActivity.class, "/rating/official/student", "rating", new HashMap<String, Integer>() {{put("order", 9); }}, -1, -2147483648));
    atlas.put("/rating/service/list/get", RouteMeta.build(RouteType.PROVIDER, RatingListProvider.class, "/rating/service/list/get", "rating", null, -1, -2147483648));
    atlas.put("/rating/service/start", RouteMeta.build(RouteType.PROVIDER, RatingHandlerProvider.class, "/rating/service/start", "rating", null, -1, -2147483648));
    // Declares the parameter "option", also with type code 9.
    atlas.put("/rating/student/single_class", RouteMeta.build(RouteType.ACTIVITY, RatingSingleClassActivity.class, "/rating/student/single_class", "rating", new HashMap<String, Integer>() {{put("option", 9); }}, -1, -2147483648));
    // This path extends the activity path above it, but map keys are whole strings, so a lookup of
    // one never returns the other.
    atlas.put("/rating/student/single_class/outer", RouteMeta.build(RouteType.FRAGMENT, RatingSingleClassFragment.class, "/rating/student/single_class/outer", "rating", null, -1, -2147483648));
  }
}
