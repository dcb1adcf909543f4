/*
 * Registers every route of the junior_setting group into the route table the router passes in, so
 * that a path string resolves to the class that handles it. Each entry is keyed by its full path,
 * and the same path is repeated inside the RouteMeta along with the group name, which matches the
 * path's first segment. Most targets are activities and one is a fragment. Three routes also
 * declare the names and type codes of extras that the router injects into the target.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.junior.settings.CustomerAccountInfoActivity;
import com.obvalia.junior.settings.JuniorAccountInfoActivity;
import com.obvalia.junior.settings.JuniorAccountInfoFragment;
import com.obvalia.junior.settings.JuniorModifyEnglishNameActivity;
import com.obvalia.junior.settings.JuniorModifyNickNameActivity;
import com.obvalia.junior.settings.JuniorModifyPasswordActivity;
import com.obvalia.junior.settings.JuniorModifyPhoneCheckVCodeActivity;
import com.obvalia.junior.settings.JuniorModifyPhoneNumberActivity;
import com.obvalia.junior.settings.JuniorModifyRecordingActivity;
import com.obvalia.junior.settings.JuniorModifySignActivity;
import com.obvalia.junior.settings.ModifyCustomerTagsActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * ARouter fills its route table through loadInto. The class holds no state, so calling it again
 * only rewrites the same eleven keys with equal entries.
 */
public class ARouter$$Group$$junior_setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put overwrites, so if two routes shared a path only the last would survive. The trailing
    // -1 and Integer.MIN_VALUE are the priority and extra arguments of RouteMeta.build, and every
    // entry here uses the same values.
    atlas.put("/junior_setting/audio/record", RouteMeta.build(RouteType.ACTIVITY, JuniorModifyRecordingActivity.class, "/junior_setting/audio/record", "junior_setting", null, -1, Integer.MIN_VALUE));
    // The anonymous HashMap declares one injectable extra, keyName, with type code 8. The nick
    // name route below declares the same key and code, so a caller passes keyName to either screen
    // the same way.
    atlas.put("/junior_setting/english/name", RouteMeta.build(RouteType.ACTIVITY, JuniorModifyEnglishNameActivity.class, "/junior_setting/english/name", "junior_setting", new HashMap<String, Integer>() {{put("keyName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/junior_setting/junior/account/info", RouteMeta.build(RouteType.ACTIVITY, JuniorAccountInfoActivity.class, "/junior_setting/junior/account/info", "junior_setting", null, -1, Integer.MIN_VALUE));
    // RouteType.FRAGMENT means navigating to this path yields a fragment instance for the caller
    // to attach instead of starting an activity. Its key is the account info activity's path with
    // /fragment appended.
    atlas.put("/junior_setting/junior/account/info/fragment", RouteMeta.build(RouteType.FRAGMENT, JuniorAccountInfoFragment.class, "/junior_setting/junior/account/info/fragment", "junior_setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/junior_setting/nick/name", RouteMeta.build(RouteType.ACTIVITY, JuniorModifyNickNameActivity.class, "/junior_setting/nick/name", "junior_setting", new HashMap<String, Integer>() {{put("keyName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/junior_setting/password", RouteMeta.build(RouteType.ACTIVITY, JuniorModifyPasswordActivity.class, "/junior_setting/password", "junior_setting", null, -1, Integer.MIN_VALUE));
    // Four extras are declared here. old_phone_number and ticket share code 8, while reading_login
    // and success_to_main share code 0, so the two pairs are read back as different kinds of
    // value.
    atlas.put("/junior_setting/phonenumber", RouteMeta.build(RouteType.ACTIVITY, JuniorModifyPhoneNumberActivity.class, "/junior_setting/phonenumber", "junior_setting", new HashMap<String, Integer>() {{put("old_phone_number", 8); put("ticket", 8); put("reading_login", 0); put("success_to_main", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/junior_setting/phonenumber/vcode", RouteMeta.build(RouteType.ACTIVITY, JuniorModifyPhoneCheckVCodeActivity.class, "/junior_setting/phonenumber/vcode", "junior_setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/junior_setting/setting/custom/tags", RouteMeta.build(RouteType.ACTIVITY, ModifyCustomerTagsActivity.class, "/junior_setting/setting/custom/tags", "junior_setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/junior_setting/student/account/info", RouteMeta.build(RouteType.ACTIVITY, CustomerAccountInfoActivity.class, "/junior_setting/student/account/info", "junior_setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/junior_setting/text/intro", RouteMeta.build(RouteType.ACTIVITY, JuniorModifySignActivity.class, "/junior_setting/text/intro", "junior_setting", null, -1, Integer.MIN_VALUE));
  }
}
