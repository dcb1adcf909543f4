package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app's root table: each route group name to its group table, which ARouter loads the first
 * time a path of that group is asked for. Every ARouter$$Group$$ class in this folder is listed.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("advertise", ARouter$$Group$$advertise.class);
    routes.put("agora", ARouter$$Group$$agora.class);
    routes.put("app_common", ARouter$$Group$$app_common.class);
    routes.put("badge", ARouter$$Group$$badge.class);
    routes.put("base_appointment", ARouter$$Group$$base_appointment.class);
    routes.put("baseui", ARouter$$Group$$baseui.class);
    routes.put("classroom", ARouter$$Group$$classroom.class);
    routes.put("common_badge", ARouter$$Group$$common_badge.class);
    routes.put("cottage", ARouter$$Group$$cottage.class);
    routes.put("course", ARouter$$Group$$course.class);
    routes.put("faceunity", ARouter$$Group$$faceunity.class);
    routes.put("image_select", ARouter$$Group$$image_select.class);
    routes.put("intensive", ARouter$$Group$$intensive.class);
    routes.put("junior", ARouter$$Group$$junior.class);
    routes.put("junior_afterclass", ARouter$$Group$$junior_afterclass.class);
    routes.put("junior_appointment", ARouter$$Group$$junior_appointment.class);
    routes.put("junior_homework", ARouter$$Group$$junior_homework.class);
    routes.put("junior_setting", ARouter$$Group$$junior_setting.class);
    routes.put("junior_star_coin", ARouter$$Group$$junior_star_coin.class);
    routes.put("learning", ARouter$$Group$$learning.class);
    routes.put("login", ARouter$$Group$$login.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("media", ARouter$$Group$$media.class);
    routes.put("message", ARouter$$Group$$message.class);
    routes.put("moments", ARouter$$Group$$moments.class);
    routes.put("my", ARouter$$Group$$my.class);
    routes.put("online_class", ARouter$$Group$$online_class.class);
    routes.put("onlineclass", ARouter$$Group$$onlineclass.class);
    routes.put("padlogin", ARouter$$Group$$padlogin.class);
    routes.put("padmain", ARouter$$Group$$padmain.class);
    routes.put("pay", ARouter$$Group$$pay.class);
    routes.put("permission", ARouter$$Group$$permission.class);
    routes.put("picturebook", ARouter$$Group$$picturebook.class);
    routes.put("preview", ARouter$$Group$$preview.class);
    routes.put("profile", ARouter$$Group$$profile.class);
    routes.put("rating", ARouter$$Group$$rating.class);
    routes.put("rendavel_settings", ARouter$$Group$$rendavel_settings.class);
    routes.put("report", ARouter$$Group$$report.class);
    routes.put("search", ARouter$$Group$$search.class);
    routes.put("shanyan", ARouter$$Group$$shanyan.class);
    routes.put("wallet", ARouter$$Group$$wallet.class);
    routes.put("webview", ARouter$$Group$$webview.class);
    routes.put("weixin", ARouter$$Group$$weixin.class);
    routes.put("zego", ARouter$$Group$$zego.class);
  }
}
