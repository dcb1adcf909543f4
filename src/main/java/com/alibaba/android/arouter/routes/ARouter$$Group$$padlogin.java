/*
 * Registers six activity routes in the padlogin group, none with extras. They parallel the six
 * /login/ routes, but each key here sits under /padlogin/login/ and five of them end in /pad, so
 * the two groups never share a key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.obvalia.login.activity.branch.PadLoginActivity;
import com.obvalia.login.activity.branch.PadLoginEmailPasswordActivtiy;
import com.obvalia.login.activity.branch.PadLoginEmailVerifyCodeActivtiy;
import com.obvalia.login.activity.branch.PadLoginRegisterActivity;
import com.obvalia.login.activity.branch.PadSetPasswordActivity;
import com.obvalia.login.activity.branch.PadVerifyCodeLoginActivity;

import java.util.Map;

public class ARouter$$Group$$padlogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/padlogin/login/email_password/pad", RouteMeta.build(RouteType.ACTIVITY, PadLoginEmailPasswordActivtiy.class, "/padlogin/login/email_password/pad", "padlogin", null, -1, Integer.MIN_VALUE));
    atlas.put("/padlogin/login/email_verify_code/pad", RouteMeta.build(RouteType.ACTIVITY, PadLoginEmailVerifyCodeActivtiy.class, "/padlogin/login/email_verify_code/pad", "padlogin", null, -1, Integer.MIN_VALUE));
    atlas.put("/padlogin/login/login/pad", RouteMeta.build(RouteType.ACTIVITY, PadLoginActivity.class, "/padlogin/login/login/pad", "padlogin", null, -1, Integer.MIN_VALUE));
    atlas.put("/padlogin/login/register/pad", RouteMeta.build(RouteType.ACTIVITY, PadLoginRegisterActivity.class, "/padlogin/login/register/pad", "padlogin", null, -1, Integer.MIN_VALUE));
    // setpasswd is the one padlogin path without the /pad suffix. The /padlogin prefix alone is
    // what keeps it apart from /login/setpasswd in the login group.
    atlas.put("/padlogin/login/setpasswd", RouteMeta.build(RouteType.ACTIVITY, PadSetPasswordActivity.class, "/padlogin/login/setpasswd", "padlogin", null, -1, Integer.MIN_VALUE));
    atlas.put("/padlogin/login/verify_code/pad", RouteMeta.build(RouteType.ACTIVITY, PadVerifyCodeLoginActivity.class, "/padlogin/login/verify_code/pad", "padlogin", null, -1, Integer.MIN_VALUE));
  }
}
