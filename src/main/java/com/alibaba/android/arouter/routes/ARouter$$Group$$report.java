/*
 * Registers the report group: an illegality report activity and fragment that share the same
 * extras, and a student report activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.report.view.ReportIllegalityActivity;
import com.obvalia.report.view.ReportIllegalityFragment;
import com.obvalia.report.view.ReportStudentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route group "report": one entry per @Route path under "/report/", in the form ARouter's
 * annotation processor writes.
 */
public class ARouter$$Group$$report implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // uId and lId are longs (code 4). The fragment route below declares the same two, so both
    // targets get them parsed the same way.
    atlas.put("/report/activity/illegality", RouteMeta.build(RouteType.ACTIVITY, ReportIllegalityActivity.class, "/report/activity/illegality", "report", new HashMap<String, Integer>() {{put("uId", 4); put("lId", 4); }}, -1, -2147483648));
    // student has code 9, ARouter's serializable kind, and lesson_id is a long (code 4).
    atlas.put("/report/activity/student", RouteMeta.build(RouteType.ACTIVITY, ReportStudentActivity.class, "/report/activity/student", "report", new HashMap<String, Integer>() {{put("student", 9); put("lesson_id", 4); }}, -1, -2147483648));
    atlas.put("/report/fragment/illegality", RouteMeta.build(RouteType.FRAGMENT, ReportIllegalityFragment.class, "/report/fragment/illegality", "report", new HashMap<String, Integer>() {{put("uId", 4); put("lId", 4); }}, -1, -2147483648));
  }
}
