/*
 * Turns a launch Intent into one in-app navigation, reading its extras "ActivityType", "Bundle",
 * "route" and "message_id". A non-empty route URL goes straight to the router, and the type switch
 * is never reached. Otherwise the type picks a router path, an ARouter page or a profile service
 * call, or the Intent is simply re-sent. A non-zero message id is reported to logging before any
 * of this, whichever branch follows.
 */
package com.rendavel.app.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.weldalor.im.chat.ChatInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.ActivityType;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.talk.baseservice.route.RouterConstants;

import java.io.Serializable;

public class OpenActivityUtils {

  /**
   * Extras are read once at the top and shared by every branch below; the method returns nothing
   * and does nothing for a type not named in the switch.
   */
  public static void openFromIntent(Activity activity, Intent intent) {
    // A missing "ActivityType" extra reads as 0, and ActivityType.fromValue decides which type 0
    // maps to.
    ActivityType type = ActivityType.fromValue(intent.getIntExtra("ActivityType", 0));
    Bundle bundle = intent.getBundleExtra("Bundle");
    //外部跳转路由url,使用的路由跳转
    String routerUrl = intent.getStringExtra("route");
    long messageId = intent.getLongExtra("message_id", 0L);
    // 0 is the default from getLongExtra, so only an Intent that actually carried a message id
    // gets reported.
    if (messageId != 0) {
      TKLog.reportObjectId(messageId);
    }

    // The route URL takes precedence: with route "/x" and type kChatActivity, only "/x" is
    // navigated to.
    if (!TextUtils.isEmpty(routerUrl)) {
      RouterConstants.INSTANCE.navigate(activity, routerUrl, new Param());
      return;
    }

    switch (type) {
      case kCallActivity: {
        //跳转到免费通话页面
        Param param = new Param();
        param.put("method", "call");
        RouterConstants.INSTANCE.navigate(activity,
                "/freetalk/service/call/free", param);
        return;
      }
      case kChatActivity: {
        // With a bundle, only a ChatInfo under "chat_info" opens the chat; any other object, or
        // none, makes this case do nothing.
        if (bundle != null) {
          Serializable object = bundle.getSerializable("chat_info");
          if (object instanceof ChatInfo) {
            Param param = new Param();
            param.put("chat_info", object);
            param.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
            // No activity is passed here, which is why the new-task flag is put into the params.
            RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", param);
          }
        } else {
          // Without a bundle, a podcast id wins over a user id; -1 marks a missing user id, and if
          // neither is present nothing opens.
          String juniorpodcastId = intent.getStringExtra("juniorpodcastId");
          long juniorUserId = intent.getLongExtra("junioruserId", -1L);
          if (juniorpodcastId != null) {
            ARouter.getInstance()
              .build("/moments/podcast/detail")
              .withString("podcastId",
                juniorpodcastId).navigation();
          } else if (juniorUserId != -1L) {
            ARouter.getInstance().build("/message/activity/notice").navigation();
          }
        }
        return;
      }
      case kMyFollowerActivity: {
        UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(),
            "favourite", "学生关注通知点击");
        RouterConstants.INSTANCE.navigate(activity, "/fans/myfollowers", new Param());
        return;
      }
      case kServicerProfileActivity: {
        UMAnalyticsHelper.reportEventWithTag(BaseApp.getApplication(),
            "servicer_online", "老师上线通知点击");
        // The profile service is looked up by route and may be null, so the teacher page opens
        // only when both it and the bundle exist.
        ProfileService profileService = (ProfileService) ARouter.getInstance().build("/app_common/service/profile")
            .navigation();
        if (bundle != null && profileService != null) {
          // A missing "teacher_id" reads as 0; category 2 in MemberInfo is the teacher category
          // that StartProfile also checks.
          long uid = bundle.getLong("teacher_id");
          profileService.openProfile(BaseApp.getApplication(), new MemberInfo(uid, null, null, null, 2));
        }
        return;
      }
      case MyScheduleActivity:
        // The incoming Intent is started again as is, through the application context rather than
        // the given activity.
        BaseApp.getApplication()
            .startActivity(intent);
        return;
      default:
        break;
    }
  }

}
