/*
 * Opens a member's profile page, choosing the route by member category and build flavour. The
 * overloads all funnel into startProfileFull, each filling in defaults for channel, asJunior and
 * refer URL. Category 2 members go to a teacher page, and any other member goes to a student page.
 * BaseApp.isMainlandBuild() picks between two route sets, so the same call can land on different
 * screens depending on the build.
 */
package com.rendavel.app.common.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.fragment.FragmentTransactorOwner;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.profile.profile.ServicerProfile;

public class StartProfile {

  /**
   * Defaults through startProfileWithChannel to no channel, asJunior false and refer "其他".
   */
  public static void startProfile(Context context, MemberInfo memberInfo) {
    startProfileWithChannel(context, memberInfo, null);
  }

  /**
   * Unlike startProfile, this passes asJunior true, which only matters on the non-mainland teacher
   * route.
   */
  public static void startProfileWithDefaultRefer(Context context, MemberInfo memberInfo) {
    startProfileFull(context, memberInfo, null, true, "其他");
  }

  public static void startProfileWithReferUrl(Context context, MemberInfo memberInfo, String referUrl) {
    startProfileFull(context, memberInfo, null, true, referUrl);
  }

  public static void startProfileWithChannel(Context context, MemberInfo memberInfo, Channel channel) {
    startProfileAsJunior(context, memberInfo, channel, false);
  }

  /**
   * The channel may be null; startProfileFull then falls back to Channel.kServicerProfile.
   */
  public static void startProfileAsJunior(Context context, MemberInfo memberInfo, Channel channel, boolean asJunior) {
    startProfileFull(context, memberInfo, channel, asJunior, "其他");
  }

  public static void startProfileFull(Context context, MemberInfo memberInfo,
                                      Channel channel, boolean asJunior, String referUrl) {

    // A null member is ignored silently; no page opens.
    if (memberInfo == null) {
      return;
    }

    // category 2: servicer (teacher)
    if (memberInfo.isCategory(2)) {
      // Inside the app, a FragmentTransactorOwner context on a mainland build gets the teacher
      // page as a fragment transaction, without the new-task flag. Every other teacher case falls
      // through to ARouter with that flag. There, only the non-mainland route also carries
      // "as_junior".
      if (context instanceof FragmentTransactorOwner && BaseApp.isMainlandBuild()) {
        Param param = new Param();
        param.put("profile", new ServicerProfile(memberInfo));
        param.put("refer_url", referUrl);
        param.put("teacher_id", memberInfo.getUserId());
        // A null channel becomes Channel.kServicerProfile's value, the same fallback the ARouter
        // path uses.
        param.put("channel", channel != null ? channel.getValue() : Channel.kServicerProfile.getValue());
        ((FragmentTransactorOwner)context).getFragmentTransactor()
                .transactActivity("/profile/activity/teachernew", param);
        // The return keeps the ARouter navigation below from also running and opening the page a
        // second time.
        return;
      }
      (BaseApp.isMainlandBuild() ? ARouter.getInstance().build("/profile/activity/teachernew")
              : ARouter.getInstance().build("/profile/activity/teacher").withBoolean("as_junior", asJunior))
              .withSerializable("profile", new ServicerProfile(memberInfo))
              .withString("refer_url", referUrl)
              .withLong("teacher_id", memberInfo.getUserId())
              .withInt("channel", channel != null ? channel.getValue() : Channel.kServicerProfile.getValue())
              .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              .navigation();
    } else {
      // Non-teacher members pass the whole MemberInfo as "memberInfo" and start in a new task;
      // only the route differs by build, and channel, refer URL and asJunior are unused.
      if (BaseApp.isMainlandBuild())
        ARouter.getInstance()
                .build("/moments/junior/student/profile")
                .withSerializable("memberInfo", memberInfo)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
      else
      ARouter.getInstance()
              .build("/profile/activity/student")
              .withSerializable("memberInfo", memberInfo)
              .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
              .navigation();
    }
  }
}
