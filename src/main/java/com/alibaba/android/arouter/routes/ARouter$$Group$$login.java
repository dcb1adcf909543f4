/*
 * Registers the six routes of the login group, each mapping a /login/ path to an activity class.
 * None of them declares injectable extras in its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.login.activity.branch.PhoneLoginActivity;
import com.obvalia.login.activity.branch.PhoneLoginEmailPasswordActivtiy;
import com.obvalia.login.activity.branch.PhoneLoginEmailVerifyCodeActivtiy;
import com.obvalia.login.activity.branch.PhoneLoginRegisterActivity;
import com.obvalia.login.activity.branch.PhoneSetPasswordActivity;
import com.obvalia.login.activity.branch.PhoneVerifyCodeLoginActivity;

import java.util.Map;

/**
 * Every key starts with /login/ and carries the group argument "login". A route added here must
 * keep the path prefix and the group in step, or the router would look for it in a different
 * group.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/email_password", RouteMeta.build(RouteType.ACTIVITY, PhoneLoginEmailPasswordActivtiy.class, "/login/email_password", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/email_verify_code", RouteMeta.build(RouteType.ACTIVITY, PhoneLoginEmailVerifyCodeActivtiy.class, "/login/email_verify_code", "login", null, -1, Integer.MIN_VALUE));
    // The segment login appears three times in this key, so a caller must navigate to the full
    // /login/login/login and not to /login.
    atlas.put("/login/login/login", RouteMeta.build(RouteType.ACTIVITY, PhoneLoginActivity.class, "/login/login/login", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/register/junior", RouteMeta.build(RouteType.ACTIVITY, PhoneLoginRegisterActivity.class, "/login/register/junior", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/setpasswd", RouteMeta.build(RouteType.ACTIVITY, PhoneSetPasswordActivity.class, "/login/setpasswd", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/verify_code", RouteMeta.build(RouteType.ACTIVITY, PhoneVerifyCodeLoginActivity.class, "/login/verify_code", "login", null, -1, Integer.MIN_VALUE));
  }
}
