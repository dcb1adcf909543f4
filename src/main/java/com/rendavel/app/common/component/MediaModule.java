/*
 * Registers three route handlers on the shared Route singleton when init runs. One opens video
 * playback through ARouter, and two open the system dialer for a number. Each handler returns
 * false when its required parameter is empty or nothing could be shown, and true once it has
 * navigated or shown something.
 */
package com.rendavel.app.common.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.cydevex.framework.module.Module;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.popup.dialog.SimpleAlert;
import com.obvalia.log.Param;
import com.obvalia.router.Route;
import com.obvalia.utils.AndroidPlatformUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

public class MediaModule implements Module {

    @Override
    public void init() {
        registerRoutes();
    }

    private void registerRoutes() {
        Route.instance().register("/media/video/play", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                // The url parameter arrives URL-encoded; it is decoded as UTF-8 below, and an
                // empty result is rejected too.
                String escapedPath = param.getString("url");
                int orientation = param.getInt("orientation");
                if (escapedPath == null || escapedPath.length() == 0) {
                    return false;
                }
                String path;
                try {
                    path = URLDecoder.decode(escapedPath, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 support is guaranteed by the Java platform, so this only wraps the
                    // checked exception.
                    throw new RuntimeException(e);
                }
                if (path == null || path.length() == 0) {
                    return false;
                }
                // Only orientation 1 means landscape: orientation=1 gives landscape=true, while 0
                // or 2 gives false.
                ARouter.getInstance().build("/media/video/play").
                        withString("video_path", path).
                        withBoolean("landscape", orientation == 1).navigation();
                return true;
            }
        });

        Route.instance().register("/media/dial/phone", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                String phone = param.getString("phone");
                String courseWarName = param.getString("name");
                if (TextUtils.isEmpty(phone)) {
                    return false;
                }
                // Phones try the dialer first; on a pad the dialer is skipped and only the alert
                // below can be shown.
                if (!AndroidPlatformUtil.isPad(activity)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phone));
                    // Starts the dialer only if some activity resolves ACTION_DIAL, so
                    // startActivity is never called with no handler available.
                    if (!AndroidPlatformUtil.queryIntentActivities(activity.getPackageManager(), intent).isEmpty()) {
                        activity.startActivity(intent);
                        return true;
                    }
                }

                // Fallback when no dialer ran: with a name present, shows "name老师: phone" in an
                // alert without a cancel button; with no name it returns false.
                if (!TextUtils.isEmpty(courseWarName)) {
                    new SimpleAlert.Builder(activity)
                            .setMessage(String.format(Locale.getDefault(), "%s老师: %s", courseWarName, phone))
                            .setShowCancel(false).show();
                    return true;
                }
                return false;
            }
        });

        Route.instance().register("/base/call/mobilephone", new Route.Handler() {
            @Override
            public boolean handle(Activity activity, Param param) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                String number = param.getString("number");
                if (TextUtils.isEmpty(number)) {
                    return false;
                }
                // Same resolve check as above, but with no pad check and no alert fallback.
                intent.setData(Uri.parse(String.format(Locale.getDefault(), "tel:%s", number)));
                if (!AndroidPlatformUtil.queryIntentActivities(activity.getPackageManager(), intent).isEmpty()) {
                    activity.startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }
        });

    }
}
