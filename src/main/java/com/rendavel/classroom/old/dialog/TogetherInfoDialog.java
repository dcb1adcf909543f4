/*
 * Shows a profile card for a classroom member with avatar, role badge, names, a count of classes
 * taken together and a follow toggle. showTogetherInfo builds an anonymous RendaVelDialog, adds a
 * view holder for each bound view id and shows it; no reference is kept once the call returns. The
 * follow button reads its state from the FollowManager singleton when the card binds and again
 * after a toggle succeeds, so it shows the manager's stored state. A tap on the close icon or on
 * the root dismisses the card.
 */
package com.rendavel.classroom.old.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.rendavel.classroom.R;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.follow.FollowManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TogetherInfoDialog {

  public static void showTogetherInfo(
      final Activity activity, final MemberInfo memberInfo, final int togetherCount) {

    new RendaVelDialog(activity, R.layout.view_together_info_dlg) {

    }.addViewHolder(new RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imvClose) {
      @Override
      public void onGetView(@Nullable final RendaVelDialog dialog, @NotNull ImageView view) {
        view.setOnClickListener(new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            dialog.dismiss(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
      }
    }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvTogetherTime) {
      @Override
      public void onGetView(@Nullable final RendaVelDialog dialog, @NotNull TextView view) {
        // A count of 0 hides the line; any other value, such as 3, is put into the together-time
        // string.
        if (togetherCount == 0) {
          view.setVisibility(View.GONE);
        } else {
          view.setVisibility(View.VISIBLE);
          view.setText(activity.getString(R.string.course_class_together_time, togetherCount));
        }
      }
    }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<TextView>(R.id.tvEnglishName) {
      @Override
      public void onGetView(@Nullable final RendaVelDialog dialog, @NotNull TextView view) {
        // The holder for the English-name view also fills the sibling views it finds through
        // dialog.findViewById, so every profile field is bound in one place. This code uses the
        // dialog argument without a null check.
        final TextView tvAccountType = (TextView) dialog.findViewById(R.id.tvAccountType);
        final TextView tvUserName = (TextView) dialog.findViewById(R.id.tvUserName);
        final TextView tvFollow = (TextView) dialog.findViewById(R.id.tvFollow);
        ImageView imvAvatar = (ImageView) dialog.findViewById(R.id.imvAvatar);
        ImageLoaderImpl.getInstance().displayCircleImage(memberInfo.getAvatar(), imvAvatar, R.mipmap.default_avatar);
        // Members for whom isCategory(2) holds get the teacher badge and the plain name, and the
        // English name is hidden. Everyone else gets the classmate badge and a nickname-prefixed
        // name, and the English name shows only when it is non-empty.
        if (memberInfo.isCategory(2)) {
          tvAccountType.setBackgroundResource(R.drawable.member_type_teacher);
          tvAccountType.setText(activity.getString(R.string.teacher));
          view.setVisibility(View.GONE);
          tvUserName.setVisibility(View.VISIBLE);
          tvUserName.setText(memberInfo.getName());
        } else {
          tvAccountType.setBackgroundResource(R.drawable.member_type_student);
          tvAccountType.setText(activity.getString(R.string.classmate));
          tvUserName.setVisibility(View.VISIBLE);
          tvUserName.setText(activity.getString(R.string.account_info_nickname) + ":" + memberInfo.getName());

          if (!TextUtils.isEmpty(memberInfo.getDisplayEnName())) {
            view.setVisibility(View.VISIBLE);
            view.setText(memberInfo.getDisplayEnName());
          } else {
            view.setVisibility(View.GONE);
          }
        }


        tvFollow.setOnClickListener(new View.OnClickListener() {
          @SensorsDataInstrumented
          @Override
          public void onClick(View v) {
            // An analytics event is sent only when the member is not yet followed, that is, for a
            // follow. The teacher and student branches use different labels, and unfollows send
            // nothing.
            if (!FollowManager.getInstance().isFollowed(memberInfo.getUserId())) {
              if (memberInfo.isCategory(2)) {
                UMAnalyticsHelper.reportEventWithTag(activity, "Mini_Classroom", "关注老师点击");
              } else {
                UMAnalyticsHelper.reportEventWithTag(activity, "Mini_Classroom", "关注学生点击");
              }
            }

            // toggleFollow decides on its own whether to follow or unfollow. On failure the error
            // text is shown as a toast and the button keeps its current look.
            FollowManager.getInstance().toggleFollow(activity, memberInfo.getUserId(), new FollowManager.OnFollowResultListener() {
              @Override
              public void onFollowFailed(long userID, boolean isFollowed, String err) {
                RendavelToastUtils.instance.showShortToast(err);
              }

              @Override
              public void onFollowSucceeded(long userID, boolean isFollowed) {
                // This re-reads the manager instead of using the isFollowed argument, so the label
                // matches the manager's stored state after the toggle.
                if (FollowManager.getInstance().isFollowed(memberInfo.getUserId())) {
                  tvFollow.setBackgroundResource(R.drawable.servicer_profile_unfollow);
                  tvFollow.setText(activity.getString(R.string.already_followed));
                } else {
                  tvFollow.setBackgroundResource(R.drawable.servicer_profile_follow);
                  tvFollow.setText(activity.getString(R.string.favourite));
                }
              }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });


        // The starting label uses the same mapping as the success callback: a followed member
        // shows the already-followed text on the unfollow background, and others show the
        // favourite text on the follow background.
        if (FollowManager.getInstance().isFollowed(memberInfo.getUserId())) {
          tvFollow.setBackgroundResource(R.drawable.servicer_profile_unfollow);
          tvFollow.setText(activity.getString(R.string.already_followed));
        } else {
          tvFollow.setBackgroundResource(R.drawable.servicer_profile_follow);
          tvFollow.setText(activity.getString(R.string.favourite));
        }
      }
    }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<FrameLayout>(R.id.alertDlgRoot) {
      @Override
      public void onGetView(@Nullable final RendaVelDialog dialog, @NotNull FrameLayout frameLayout) {
        frameLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
            // A tap that reaches the root view outside the inner frame dismisses the card, in
            // addition to the outside-cancel flag set below.
            dialog.dismiss(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
      }
    }).addViewHolder(new RendaVelDialog.Companion.ViewHolder<FrameLayout>(R.id.alertDlgFrame) {
      @Override
      public void onGetView(@Nullable final RendaVelDialog dialog, @NotNull FrameLayout frameLayout) {
        // swallows clicks on the frame so they do not reach the dismissing root
        frameLayout.setOnClickListener(new View.OnClickListener() {
          @SensorsDataInstrumented
          @Override
          public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
      }
    }).setCancelAble(true).setCancelableOutSide(true).show();
  }

}
