/*
 * Shows another user's profile page: a signature that can collapse and expand, a voice
 * introduction, photo thumbnails, owned groups and badges, plus an empty-state placeholder.
 * initViews binds the UserInfo passed in the arguments under "data". bindUser fills the sections
 * from that UserInfo and starts two paged queries, whose listeners later fill the photo grid and
 * the group slots. Each section sets its own visibility, and updateEmptyState runs after bindUser
 * and after each query result, reading those visibilities to choose between the placeholder and
 * the content. Taps open other screens through ARouter paths and report analytics events.
 */
package cn.obvalia.moments.profile;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.base.Group;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;
import cn.obvalia.moments.R;
import cn.obvalia.moments.databinding.MomentsFragmentCustomerProfileBinding;
import cn.obvalia.moments.model.MomentsOwnedGroupsQueryList;
import cn.obvalia.moments.model.MomentsPhotoList;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.voice.VoiceNotifyViewController;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.service.BadgeService;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerAction;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerActionListener;
import com.obvalia.talk.baseui.utils.voice.VoicePlayerTagInterface;
import com.obvalia.talk.profile.profile.UserInfo;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.helper.AppHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerProfileFragment extends
    BaseFragment<MomentsFragmentCustomerProfileBinding> {
  /**
   * Last user passed to bindUser. Click handlers and the photo-load listener read it when they
   * run, so they see the latest bound user.
   */
  private UserInfo userInfo;
  /**
   * Null until the first bindUser call creates it, which is how bindUser tells the first call from
   * later ones.
   */
  private MomentsPhotoList photoList;
  private Activity activity;
  /**
   * Group query for the first bound user's ID, limited to two items; it is created alongside
   * photoList and not rebuilt on later binds.
   */
  private MomentsOwnedGroupsQueryList ownedGroups;
  /**
   * Photo total last written to the count label, passed as "count" when opening the large picture
   * viewer.
   */
  private int pictureCount = 0;


  /**
   * Uses the looper of the thread that constructs the fragment; its only use is the delayed
   * signature click.
   */
  private Handler handler = new Handler();

  @Override
  protected int getLayoutResId() {
    return R.layout.moments_fragment_customer_profile;
  }

  /**
   * Root of the data-bound layout; the findViewById lookups below search inside it.
   */
  public View getContentView() {
    return dataBindingView.getRoot();
  }

  @Override
  protected void initViews() {
    // Kept for onBadgeClick, which skips showing the badge while this is null.
    activity = getMActivity();
    dataBindingView.tvAllBadges.setOnClickListener(v -> onAllBadgesClick(v));
    // Arguments must hold a serialized UserInfo under "data". A null arguments bundle throws here,
    // while a missing entry makes bindUser return early.
    bindUser((UserInfo) getArguments().getSerializable("data"));
  }

  public void bindUser(final UserInfo userInfo) {
    // Returns without touching any view when there is no user or the fragment has no activity.
    if (userInfo == null || getMActivity() == null) {
      return;
    }
    this.userInfo = userInfo;
    // Only the first call builds the two queries. Later calls reuse them: the photo query is
    // refreshed again, but the group query is not.
    if (photoList == null) {
      ownedGroups = new MomentsOwnedGroupsQueryList(userInfo.getUserId(),
          "/im/group/create/ext");
      ownedGroups.setLimit(2);
      ownedGroups.registerOnQueryFinishListener(
          (finished, needRefresh, errMsg) -> onGroupListLoaded(finished, needRefresh, errMsg));
      ownedGroups.refresh();


      // Four columns match the photo limit and the adapter's column count, so the grid shows a
      // single row.
      dataBindingView.gvPhotos.setNumColumns(4);
      photoList = new MomentsPhotoList(new MemberInfo(userInfo), false);
      photoList.setLimit(4);
      // The listener reads this.userInfo when it fires, so a result arriving after a rebind uses
      // the newer user.
      photoList.registerOnQueryFinishListener(
          (finished, needRefresh, errMsg) -> onPhotoListLoaded(this.userInfo, finished,
              needRefresh, errMsg));
    }
    photoList.refresh();

    dataBindingView.tvSign.setText(userInfo.getSign(getMActivity()));
    // Shows the count from UserInfo right away; onPhotoListLoaded writes it again after the query
    // returns.
    setPictureCountText(userInfo.getPhotoCount());
    // Without an audio URL the voice row is hidden and no player listener is set.
    if (TextUtils.isEmpty(userInfo.getAudioUrl())) {
      dataBindingView.voiceView.setVisibility(View.GONE);
    } else {
      dataBindingView.voiceView.setVisibility(View.VISIBLE);
      dataBindingView.voiceView.setPlayTimes(userInfo.getPlayCount());
      dataBindingView.voiceView.setAudio(userInfo.getAudioUrl(),
          userInfo.getAudioDuration());
      dataBindingView.voiceView.setOnVoicePlayerActionListener(
          new VoicePlayerActionListener() {
            @Override
            public void onVoicePlayerAction(VoicePlayerTagInterface owner,
                                            VoicePlayerAction action) {
              // On start, a play record request is sent for this profile's owner. Only a
              // successful reply raises the shown play count, through incrementPlayCount on the
              // bound user.
              if (action == VoicePlayerAction.kStart) {
                JSONObject params = new JSONObject();
                try {
                  params.put("owner", CustomerProfileFragment.this.userInfo.getUserId());
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                HttpTaskBuilder builder = new HttpTaskBuilder("/account/play/record");
                builder.setLifecycleOwner(CustomerProfileFragment.this.getActivity());
                builder.putParams(params).setListener(httpTask -> {
                  if (httpTask.result.success) {
                    dataBindingView.voiceView.setPlayTimes(
                        CustomerProfileFragment.this.userInfo.incrementPlayCount());
                  }
                }).build();
                // Start, pause and continue all show the same notification, using the avatar and
                // the view's URI tag; stop dismisses it.
                VoiceNotifyViewController.getInstance().showNotification(getMActivity()
                    .getString(R.string.voice_notify_recording_introduction),
                    userInfo.getAvatarUrl(), dataBindingView.voiceView.getUriTag());
              } else if (action == VoicePlayerAction.kPause) {
                VoiceNotifyViewController.getInstance().showNotification(getMActivity()
                        .getString(R.string.voice_notify_recording_introduction),
                    userInfo.getAvatarUrl(), dataBindingView.voiceView.getUriTag());
              } else if (action == VoicePlayerAction.kContinue) {
                VoiceNotifyViewController.getInstance().showNotification(getMActivity()
                        .getString(R.string.voice_notify_recording_introduction),
                    userInfo.getAvatarUrl(), dataBindingView.voiceView.getUriTag());
              } else if (action == VoicePlayerAction.kStop) {
                VoiceNotifyViewController.getInstance().dismissNotification();
              }
            }
          });
    }


    // Outside the mainland build, a user with a non-zero curriculum value gets no bottom padding.
    // Otherwise the content gets 15 dp of bottom padding and the signature is clicked 50 ms later.
    if (!BaseApp.isMainlandBuild() && userInfo.getCurriculumBought() != 0) {
      dataBindingView.vgContent.setPadding(0, 0, 0,
          0);
    } else {
      dataBindingView.vgContent.setPadding(0, 0, 0,
          AndroidPlatformUtil.dpToPx(15.0F, getMActivity()));

      // The delayed click runs whatever listener tvSign holds at that moment; the collapse
      // listener set below only acts while tvExpand is GONE.
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          dataBindingView.tvSign.performClick();
        }
      }, 50);
    }

    ArrayList<Badge> badges = userInfo.getBadges();
    // The badge block needs at least one badge and stays hidden while AppHelper.isSingaporeMath()
    // is true.
    if (badges.size() > 0 && !AppHelper.isSingaporeMath()) {
      dataBindingView.vgBadges.setVisibility(View.VISIBLE);
      // Cleared first so a rebind does not add to the badge views of the previous bind.
      dataBindingView.llBadgeContainer.removeAllViews();
      // At most five badges are shown inline; the "all badges" link appears only when there are
      // more than five.
      for (int i = 0; i < badges.size() && i < 5; i++) {
        View badgeView = createBadgeView(badges.get(i));
        dataBindingView.llBadgeContainer.addView(badgeView);
      }
      if (badges.size() > 5) {
        dataBindingView.tvAllBadges.setVisibility(View.VISIBLE);
      } else {
        dataBindingView.tvAllBadges.setVisibility(View.GONE);
      }
      // The title total sums each badge's count rather than the number of badges: counts 1 and 3
      // give "(4)" after the badges string.
      int badgeCount = 0;
      for (Badge badge : badges) {
        badgeCount += badge.getCn();
      }
      dataBindingView.tvBadgeTitle.setText(getMActivity().getString(R.string.badges) + "("
          + badgeCount + ")");
    } else {
      dataBindingView.vgBadges.setVisibility(View.GONE);
    }

    // Runs before the queries return, using the section visibilities as they stand now.
    updateEmptyState();

    // A signature taller than the limit view is collapsed behind an expand button
    final int limitHeight = dataBindingView.tvSignLimit.getMeasuredHeight();
    int contentHeight = dataBindingView.tvSign.getMeasuredHeight();
    // A zero limit height, meaning the limit view is unmeasured, skips collapsing. A signature at
    // least as tall as the limit shows the expand button and hides the limit view.
    if (limitHeight != 0 && contentHeight >= limitHeight) {
      dataBindingView.tvExpand.setVisibility(View.VISIBLE);
      dataBindingView.tvSignLimit.setVisibility(View.GONE);
      dataBindingView.tvExpand.setOnClickListener(new View.OnClickListener() {
        @Override
        @AutoClick
        @SensorsDataInstrumented
        public void onClick(View v) {
          AutoClickHelper.trackClick(v);
          // Expanding lifts the line cap, sets the text again and hides the button, which lets the
          // signature's own listener collapse it.
          dataBindingView.tvSign.setMaxLines(Integer.MAX_VALUE);
          dataBindingView.tvSign.setText(userInfo.getSign(getMActivity()));
          dataBindingView.tvExpand.setVisibility(View.GONE);
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
      dataBindingView.tvSign.setOnClickListener(new View.OnClickListener() {
        @Override
        @AutoClick
        @SensorsDataInstrumented
        public void onClick(View v) {
          AutoClickHelper.trackClick(v);
          // Collapsing only happens from the expanded state; it restores the four-line cap and
          // brings the expand button back.
          if (dataBindingView.tvExpand.getVisibility() == View.GONE) {
            dataBindingView.tvSign.setMaxLines(4);
            dataBindingView.tvSign.setText(userInfo.getSign(getMActivity()));
            dataBindingView.tvExpand.setVisibility(View.VISIBLE);
          }
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });
    } else {
      dataBindingView.tvExpand.setVisibility(View.GONE);
    }

    // Once the limit view has been measured, it is hidden in both branches.
    if (limitHeight != 0) {
      dataBindingView.tvSignLimit.setVisibility(View.GONE);
    }
  }

  /**
   * Stores the raw count for the picture viewer and caps the label: 120 shows "99+", while 7 shows
   * "7".
   */
  private void setPictureCountText(int count) {
    pictureCount = count;
    String strCount;
    if (count > 99) {
      strCount = "99+";
    } else {
      strCount = count + "";
    }
    dataBindingView.tvPhotoCount.setText(getMActivity()
        .getString(R.string.activity_servicer_picture_num, strCount));
  }


  /**
   * Same as bindUser.
   */
  public void updateUser(UserInfo userInfo) {
    bindUser(userInfo);
  }

  private void onPhotoListLoaded(final UserInfo userInfo, boolean finished, boolean needRefresh,
                                 String errMsg) {
    // Results that arrive after the fragment loses its activity or is destroyed are dropped.
    if (getMActivity() == null || isDestroy()) {
      return;
    }

    setPictureCountText(userInfo.getPhotoCount());

    // The "more" link shows only while the query reports further pages; its listener passes the
    // user this result was loaded for.
    if (photoList.hasMore()) {
      getContentView().findViewById(R.id.tvPhotoMore).setVisibility(View.VISIBLE);
      getContentView().findViewById(R.id.tvPhotoMore)
          .setOnClickListener(v -> onMorePhotosClick(userInfo, v));
    } else {
      getContentView().findViewById(R.id.tvPhotoMore).setVisibility(View.GONE);
    }

    // The section is hidden when the query returned nothing.
    dataBindingView.vgPhotos.setVisibility(photoList.itemCount() == 0
        ? View.GONE : View.VISIBLE);
    // A new adapter is built for each result. With four columns it shows at most four thumbnails,
    // and a tap opens the viewer at that index.
    MomentsProfilePagePhotoAdapter photoAdapter = new MomentsProfilePagePhotoAdapter(photoList,
        "customer_profile", 4);
    photoAdapter.setOnPhotoClickListener(position -> openBigPicture(position));
    dataBindingView.gvPhotos.setAdapter(photoAdapter);

    updateEmptyState();
  }

  /**
   * The viewer gets the bound user, the tapped index, the total stored by setPictureCountText and
   * a false "native" flag.
   */
  private void openBigPicture(int position) {
    ARouter.getInstance().build("/profile/activity/servicer/photo/big/picture")
        .withSerializable("owner", userInfo)
        .withSerializable("index", position)
        .withSerializable("count", pictureCount)
        .withSerializable("native", false)
        .navigation();
  }

  @SensorsDataInstrumented
  private void onMorePhotosClick(final UserInfo userInfo, View v) {
    UMAnalyticsHelper.onEvent(getMActivity(),
        "customer_profile", "点击相册-更多");
    // Opens the full album with the user's total photo count and a MemberInfo built from the user.
    ARouter.getInstance().build("/profile/activity/servicer/photo")
        .withSerializable("total", userInfo.getPhotoCount())
        .withSerializable("servicer", new MemberInfo(userInfo))
        .navigation();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @SensorsDataInstrumented
  private void onAllBadgesClick(View v) {

    // Passes the full badge list, not only the five shown inline.
    ARouter.getInstance().build("/common_badge/other/badgelist")
        .withSerializable("badges", userInfo.getBadges())
        .withSerializable("user", userInfo)
        .navigation();

    UMAnalyticsHelper.onEvent(getMActivity(),
        "customer_profile", "点击“全部徽章”");
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  private View createBadgeView(Badge badge) {
    // Inflated without a parent, so the inner root's layout params are set explicitly below.
    View view = LayoutInflater.from(getMActivity()).inflate(R.layout.moments_view_badge, null);
    FrameLayout innerRootView = (FrameLayout) view.findViewById(R.id.innerRootView);
    TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
    ImageView ivBadge = (ImageView) view.findViewById(R.id.pvBadge);
    // Each badge takes a fifth of the screen width, so the five inline badges fill one row.
    innerRootView.setLayoutParams(new LinearLayout.LayoutParams(
        AndroidPlatformUtil.getScreenWidth(getMActivity()) / 5,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    // A count of 0 or 1 hides the label, while a count of 3 shows "x3".
    if (badge.getCn() < 2) {
      tvCount.setVisibility(View.GONE);
    } else {
      String count = "x" + badge.getCn();
      tvCount.setText(count);
    }

    ImageLoaderImpl.getInstance().displayImage(
        badge.getAvatar(),
        ivBadge);

    innerRootView.setOnClickListener(v -> onBadgeClick(badge, v));
    return view;
  }

  @SensorsDataInstrumented
  private void onBadgeClick(Badge badge, View v) {
    UMAnalyticsHelper.onEvent(
        getMActivity(),
        "customer_profile", "点击徽章");
    // The badge service is looked up by route on each tap. If it or the activity is missing,
    // nothing is shown, but the analytics events still fire.
    BadgeService badgeService = (BadgeService) ARouter.getInstance()
        .build("/common_badge/service").navigation();
    if (activity != null && badgeService != null) {
      badgeService.showBadge(activity, userInfo, badge, null);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Runs only when the group query has at least one item. It fills up to two fixed slots: the
   * first group goes in vgGroup1 and the second in vgGroup2.
   */
  private void refreshGroupSection() {
    View groupLayout1 = dataBindingView.getRoot()
        .findViewById(R.id.vgGroup1);
    View groupLayout2 = getContentView().findViewById(R.id.vgGroup2);

    ImageView ivPortrait1 = groupLayout1.findViewById(R.id.pvAvatar);
    final TextView memberCountView1 = groupLayout1.findViewById(R.id.tvCount);
    TextView tvName1 = groupLayout1.findViewById(R.id.tvName);
    groupLayout1.setVisibility(View.VISIBLE);
    // The "more" link routes to group creation for this user and shows only while the query has
    // further pages.
    getContentView().findViewById(R.id.tvGroupMore).setVisibility(
        ownedGroups.hasMore() ? View.VISIBLE : View.GONE);
    getContentView().findViewById(R.id.tvGroupMore).setOnClickListener(v -> onCreateGroupClick(v));

    // With one group the second slot is hidden. Any other count shows both slots, and a null item
    // leaves that slot's views unchanged.
    if (ownedGroups.itemCount() == 1) {
      groupLayout2.setVisibility(View.GONE);
      final Group group1 = ownedGroups.itemAt(0);
      if (group1 != null) {
        bindGroupView(groupLayout1, ivPortrait1, tvName1, memberCountView1, group1);
      }
    } else {
      groupLayout2.setVisibility(View.VISIBLE);

      ImageView ivPortrait2 = groupLayout2.findViewById(R.id.pvAvatar);
      TextView tvName2 = groupLayout2.findViewById(R.id.tvName);
      final TextView memberCountView2 = groupLayout2.findViewById(R.id.tvCount);

      final Group group1 = ownedGroups.itemAt(0);
      if (group1 != null) {
        bindGroupView(groupLayout1, ivPortrait1, tvName1, memberCountView1, group1);
      }

      final Group group2 = ownedGroups.itemAt(1);
      if (group2 != null) {
        bindGroupView(groupLayout2, ivPortrait2, tvName2, memberCountView2, group2);
      }
    }
  }

  @SensorsDataInstrumented
  private void onCreateGroupClick(View v) {
    ARouter.getInstance().build("/message/activity/create/group")
        .withSerializable("owner_id", userInfo.getUserId())
        .navigation();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  private void bindGroupView(View groupRootView, ImageView ivAvatar,
                             TextView tvName, TextView tvCount, final Group group) {
    ImageLoaderImpl.getInstance().displayCircleImage(group.getAvatar(), ivAvatar,
        R.drawable.default_avatar);
    tvName.setText(group.getName());
    // A Chinese UI gives " (3人)". Otherwise 1 gives " (1 member)" and 3 gives " (3 members)".
    String memberCount = " (" + group.getMemberCount()
        + (AndroidPlatformUtil.isChineseLanguage() ? "人"
        : (group.getMemberCount() > 1 ? " members" : " member"))
        + ")";
    tvCount.setText(memberCount);

    groupRootView.setOnClickListener(new View.OnClickListener() {
      @Override
      @AutoClick
      @SensorsDataInstrumented
      public void onClick(View v) {
        AutoClickHelper.trackClick(v);
        // When isOwner() is true the tap opens the group's chat; otherwise it opens the group
        // apply screen by dialog ID.
        if (group.isOwner()) {
          ChatInfo info = ChatManager.getInstance().getChatInfo(group);
          ARouter.getInstance().build("/message/activity/chat")
              .withSerializable("chat_info", info)
              .navigation();
        } else {
          ARouter.getInstance().build("/message/activity/group/apply")
              .withLong("dialog_id", group.getDialogId())
              .navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  private void onGroupListLoaded(boolean finished, boolean needRefresh, String errMsg) {
    // Uses isFinishing rather than isDestroy, so a result is dropped only when there is no
    // activity or it is finishing.
    if (getMActivity() == null || getMActivity().isFinishing()) {
      return;
    }

    // Both branches call updateEmptyState after changing vgGroups, since it reads that visibility.
    if (ownedGroups.itemCount() == 0) {
      dataBindingView.vgGroups.setVisibility(View.GONE);
      updateEmptyState();
    } else {
      dataBindingView.vgGroups.setVisibility(View.VISIBLE);

      refreshGroupSection();
      updateEmptyState();
    }
  }

  /**
   * Shows the placeholder only when the groups, photos and badges are all hidden, there is no voice
   * introduction and the signature still has the default text. Requires userInfo to be bound.
   */
  private void updateEmptyState() {
    if (dataBindingView.vgGroups.getVisibility() == View.GONE
        && dataBindingView.vgPhotos.getVisibility() == View.GONE
        && dataBindingView.vgBadges.getVisibility() == View.GONE
        && TextUtils.isEmpty(userInfo.getAudioUrl())
        && dataBindingView.tvSign.getText().toString().equals(getMActivity().getString(
        R.string.default_student_sign))) {
      dataBindingView.vgEmpty.setVisibility(View.VISIBLE);
      dataBindingView.vgIntro.setVisibility(View.GONE);
    } else {
      dataBindingView.vgEmpty.setVisibility(View.GONE);

      // The intro block is hidden when there is no voice and the signature is the default, even if
      // other sections show; nothing here shows it again.
      if (TextUtils.isEmpty(userInfo.getAudioUrl())
          && dataBindingView.tvSign.getText().toString().equals(
          getMActivity().getString(R.string.default_student_sign))) {
        dataBindingView.vgIntro.setVisibility(View.GONE);
      }
    }
  }
}
