/*
 * Shows the result of a course group buy and lets the user share it. The course and group info
 * come from intent extras, and initData returns false when either is missing. With no places left
 * it shows the success text. Otherwise it shows the remaining count and a countdown to the
 * deadline, redrawn every 500 ms. Each share button maps its view id to a platform and hands the
 * course to ShareCourseUtil. The nav bar's right action opens the group-buy rule page in a web
 * view.
 */
package com.obvalia.course.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.share.SharePlatform;
import com.obvalia.course.R;
import com.obvalia.course.base.Course;
import com.obvalia.course.base.GroupBuyInfo;
import com.obvalia.course.utils.ShareCourseUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.utils.TimeUtil;

public class CourseGroupBuyShareActivity extends BaseBindingActivity<RendaVelViewModel, ViewDataBinding>
    implements View.OnClickListener {

  private Course course;
  private GroupBuyInfo groupBuyInfo;

  private TextView titleView;
  private TextView tipView;
  private TextView countView;
  private TextView timeView;

  private TextView shareRendaVelView;

  /**
   * Builds the countdown text: an optional day part, then hours only when at least one hour is
   * left, then always "mm:ss", each zero-padded to two digits.
   */
  private String formatCountdown() {
    long now = System.currentTimeMillis();
    String result = "";
    // The deadline is in seconds, so it is scaled to milliseconds before comparing with the
    // current time.
    int days = TimeUtil.getDaysBetween(groupBuyInfo.getDeadline() * 1000L, now);
    if (days > 1) {
      result += " " + days + getString(R.string.days_unit);
    } else if (days > 0) {
      result += (" " + days + getString(R.string.day_unit));
    }

    // Time left within the current day, in seconds; abs makes a passed deadline count the same
    // way. Example: 7507 s gives 2 h ("02:"), 7507 % 3600 = 307, 5 min ("05:"), 307 % 60 = 7
    // ("07"), so "02:05:07"; 307 s alone gives "05:07".
    long leftSeconds = Math.abs(groupBuyInfo.getDeadline() * 1000L - now) % (24 * 3600 * 1000) / 1000;
    if (leftSeconds >= 3600) {
      long hours = leftSeconds / 3600;
      if (hours > 9) {
        result += (hours + ":");
      } else {
        result += ("0" + hours + ":");
      }
    }

    leftSeconds %= 3600;
    if (leftSeconds >= 60) {
      long minutes = leftSeconds / 60;
      if (minutes > 9) {
        result += (minutes + ":");
      } else {
        result += ("0" + minutes + ":");
      }
    } else {
      result += "00:";
    }

    leftSeconds %= 60;
    if (leftSeconds > 9) {
      result += leftSeconds;
    } else {
      result += ("0" + leftSeconds);
    }

    return result;
  }

  /**
   * Re-posts itself on countView every 500 ms; removing pending callbacks first keeps a single
   * instance queued.
   */
  private Runnable refreshTimeRunnable = new Runnable() {
    @Override
    public void run() {
      timeView.setText(getString(R.string.course_group_invite_time,
          formatCountdown()));
      countView.removeCallbacks(refreshTimeRunnable);
      countView.postDelayed(refreshTimeRunnable, 500);
    }
  };

  /**
   * The extra keys must match those read in initData.
   */
  public static void start(Activity activity, Course course, GroupBuyInfo groupBuyInfo, int code) {
    UMAnalyticsHelper.reportEventWithTag(activity, "Group_Invite", "页面进入");
    Intent intent = new Intent(activity, CourseGroupBuyShareActivity.class);
    intent.putExtra("group_buy_info", groupBuyInfo);
    intent.putExtra("course", course);
    activity.startActivityForResult(intent, code);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_share_course_group_buy;
  }

  @Override
  protected void getViews() {
    this.titleView = this.findViewById(R.id.tvTitle);
    this.tipView = this.findViewById(R.id.tvTip);
    this.countView = this.findViewById(R.id.tvCount);
    this.timeView = this.findViewById(R.id.tvTime);
    this.shareRendaVelView = this.findViewById(R.id.tvShareRendaVel);
  }

  @Override
  protected boolean initData() {
    course = (Course)getIntent().getSerializableExtra("course");
    if (course == null) {
      return false;
    }

    groupBuyInfo = (GroupBuyInfo) getIntent().getSerializableExtra("group_buy_info");

    return groupBuyInfo != null;
  }

  @Override
  protected void initViews() {
    this.getMNavBar().setLeftText(this.getString(R.string.course_group_title));
    this.getMNavBar().setRightTextColor(this.getResources()
        .getColor(R.color.text_color_clickable));

    // A count of zero means the group is complete, so the countdown is hidden and never started.
    if (groupBuyInfo.getGroupLeftCn() == 0) {
      titleView.setText(getString(R.string.course_group_success));
      tipView.setText(getString(R.string.course_group_success_tip));
      timeView.setVisibility(View.GONE);
      countView.setVisibility(View.GONE);
    } else {

      titleView.setText(getString(R.string.course_group_buy_success));
      tipView.setText(getString(R.string.course_group_invite_tip));
      timeView.setVisibility(View.VISIBLE);
      countView.setVisibility(View.VISIBLE);

      countView.setText(getString(R.string.course_group_invite_left,
          groupBuyInfo.getGroupLeftCn()));
      // Starts the countdown loop; later runs are posted through countView.
      timeView.post(refreshTimeRunnable);
    }

    // The copy-link option is hidden but keeps its space.
    findViewById(R.id.tvShareCopyLink).setVisibility(View.INVISIBLE);
    shareRendaVelView.setCompoundDrawablesWithIntrinsicBounds(0,
        BaseApp.getInstance().getRendaVelShareIconRes(),
        0, 0);
  }

  @AutoClick
  @Override
  @SensorsDataInstrumented
  public void onClick(View view) {
    AutoClickHelper.trackClick(view);
    int id = view.getId();
    UMAnalyticsHelper.reportEventWithTag(this, "Group_Invite", "点击所有分享渠道");
    // Stays null only for an id none of the branches match; every id registered in
    // registerListeners has a branch.
    SharePlatform platform = null;

    if (R.id.tvShareRendaVel == id) {
      platform = SharePlatform.RENDAVEL;
    } else if (R.id.tvShareWeChatCircle == id) {
      platform = SharePlatform.WECHAT_CIRCLE;
    } else if (R.id.tvShareWeChatFriend == id) {
      platform = SharePlatform.WECHAT;
    } else if (R.id.tvShareSina == id) {
      platform = SharePlatform.SINA;
    } else if (R.id.tvShareQQZone == id) {
      platform = SharePlatform.QZONE;
    } else if (R.id.tvShareQQFriend == id) {
      platform = SharePlatform.QQ;
    }

    // The group info goes with the course so the share can carry group-buy details.
    ShareCourseUtil.shareCourse(this.getActivity(), this.course, groupBuyInfo, platform);

    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  protected void onNavBarRightViewClick() {
    UMAnalyticsHelper.reportEventWithTag(this, "Group_Invite", "团购规则点击");
    ARouter.getInstance().build("/webview/web/webview")
        .withString("url", RendaVelAppUrlSuffix.kGroupBuyRule.getUrl())
        .navigation();
  }

  @Override
  protected void registerListeners() {
    findViewById(R.id.tvShareRendaVel).setOnClickListener(this);
    findViewById(R.id.tvShareWeChatCircle).setOnClickListener(this);
    findViewById(R.id.tvShareWeChatFriend).setOnClickListener(this);
    findViewById(R.id.tvShareSina).setOnClickListener(this);
    findViewById(R.id.tvShareQQZone).setOnClickListener(this);
    findViewById(R.id.tvShareQQFriend).setOnClickListener(this);
  }

  @Override
  public boolean supportDataBinding() {
    return false;
  }

}
