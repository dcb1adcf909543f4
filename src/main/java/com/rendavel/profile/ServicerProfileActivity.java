/*
 * Shows a teacher's profile page from a ServicerProfile passed in the launching intent. The page
 * draws that profile at once, then refreshes it with the /profile/teacher/other/v2 request and
 * redraws the header, the tab fragments, the call bar and the follow button from the updated
 * object. initData must run before getViews, so that the profile and the one- or two-entry title
 * and fragment arrays exist when the fragments are built; initViews then fills the header and
 * binds the pager. Badges, teacher level, follow state, block state and the favourite relation
 * come back through separate callbacks that write into the shared servicerProfile, badges and
 * colorBar fields and refresh only their own views. Follow changes made elsewhere arrive through a
 * FollowManager listener added in onCreate and removed in onDestroy, and call-session events
 * redraw the call status.
 */
package com.rendavel.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.PictureView;
import cn.cydevex.ui.widget.ViewPagerFixed;
import cn.cydevex.ui.widget.XCActionSheet;
import cn.cydevex.ui.widget.XCEditSheet;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.image.Util;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.ChatMessageType;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.profile.blacklist.SetBlackActivity;
import com.rendavel.profile.dialog.ServicerStatusDialog;
import com.rendavel.profile.operation.BadgeOperation;
import com.rendavel.profile.operation.BlackListOperation;
import com.rendavel.profile.operation.TeacherLevelOperation;
import com.rendavel.profile.photo.ServicerPhotoActivity;
import com.rendavel.profile.remark.RemarkUserActivity;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.appointment.OtherScheduleTableOption;
import com.obvalia.baselogic.arse.IpRegionInfo;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.CallEventType;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.country.model.Country;
import com.obvalia.baselogic.country.model.CountryDataManager;
import com.obvalia.baselogic.serverconfig.OnlineConfig;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.baselogic.widgets.StatusView;
import com.obvalia.course.ServicerProfileCourseFragment;
import com.obvalia.course.base.CoursePurchase;
import com.obvalia.course.detail.single.BaseCallActivity;
import com.obvalia.course.trade.CourseTrade;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.badge.Badge;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.course.CourseType;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.AdvertiseService;
import com.obvalia.talk.baseservice.service.CallManagerService;
import com.obvalia.talk.baseservice.service.FloatingViewConfig;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.talk.baseui.widgets.ViewPagerIndicator;
import com.obvalia.talk.profile.account.Privilege;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.talk.profile.profile.PriceType;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.talk.profile.profile.ServicerStatus;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.Event;
import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.helper.AppHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * 陪练资料界面
 */
@Route(path = "/profile/activity/teacher", group = "profile", name = "老师详情页：示例英语版")
public class ServicerProfileActivity extends BaseCallActivity implements View.OnClickListener, FollowManager.OnFollowChangedListener {
    /**
     * The profile shown everywhere on this page. It comes from the "profile" intent extra and is
     * then changed in place by the profile response and by follow, block, remark and favourite
     * results, so each view reads it again instead of caching values.
     */
    private ServicerProfile servicerProfile;
    /**
     * Set from the "as_junior" extra. When true, the price slot shows the good-rating rate and the
     * bottom call bar stays hidden, as in mainland builds.
     */
    private boolean junior;
    
    //Top views
    private PictureView avatarView;
    private StatusView statusView;
    private TextView followButton;
    private PictureView medalView;
    private ImageView levelView;
    private TextView messageButton;
    private TextView photoCountView;
    private TextView nicknameView;
    private TextView countryView, ipRegionView;
    private TextView priceView;
    private TextView priceBottomView;
    private TextView serviceTimeView;
    private TextView followersView;
    private TextView callStatusView;
    private TextView scheduleView;
    private View callStatusGroup;
    private View bottomBar;
    private TextView frameView;
    private TextView rendaVelTeacherView, titleView;

    //Tab views
    private Fragment[] fragments = new Fragment[2];
    private ViewPagerIndicator indicator;
    private ViewPagerFixed viewPager;
    /**
     * initData appends the current user's id, so the status dialog's shown-once flag is kept per
     * account.
     */
    private String promptKey = "has_shown_prompt";

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Kept parallel to fragments: the adapter's page count is this array's length while pages come
     * from fragments, so both must stay the same size.
     */
    private String[] titles = new String[2];

    /**
     * Starts empty and is replaced by onBadgesLoaded. The detail fragment is built with this empty
     * list and receives the loaded one through setBadges.
     */
    private ArrayList<Badge> badges = new ArrayList<>();
    /**
     * The "colorbar" value from the last profile response. When it is non-empty and a remark is
     * set, the frame label and the free-call price text are turned on.
     */
    private String colorBar = "";
    private ViewModuleShare shareModule;

    /**
     * Relation codes sent as the "relation" parameter of the favourite request; setFavourite
     * receives the int code, not the constant.
     */
    private enum SetFavourite {
        kSetFavourite(1),
        kCancelFavourite(2),
        kUnFavourite(3);

        SetFavourite(int code) {
            this.code = code;
        }

        private final int code;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_servicer_profile;
    }

    @Override
    protected void getViews() {
        // Created here because onMoreActionSelected fills and shows this module when the share
        // item is picked.
        shareModule = new ViewModuleShare(this);

        avatarView = findViewById(R.id.pvAvatar);
        statusView = findViewById(R.id.vStatus);
        followButton = findViewById(R.id.tvFollow);
        medalView = findViewById(R.id.imvMedal);
        messageButton = findViewById(R.id.ivMessage);
        photoCountView = findViewById(R.id.tvPhotoCount);
        nicknameView = findViewById(R.id.tvNickname);
        countryView = findViewById(R.id.tvCountry);
        priceView = findViewById(R.id.tvPrice);
        priceBottomView = findViewById(R.id.tvPriceBottom);
        serviceTimeView = findViewById(R.id.tvServiceTime);
        followersView = findViewById(R.id.tvFollowers);
        callStatusView = findViewById(R.id.tvCallStatus);
        scheduleView = findViewById(R.id.tvSchedule);
        callStatusGroup = findViewById(R.id.vgCallStatus);
        bottomBar = findViewById(R.id.vgBottomBar);
        rendaVelTeacherView = findViewById(R.id.tvRendaVelTeacher);
        titleView = findViewById(R.id.tvTitle);
        frameView = findViewById(R.id.tvFrame);
        levelView = findViewById(R.id.imvTeacherLevel);
        ipRegionView = findViewById(R.id.tvIpRegion);

        indicator = findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = findViewById(R.id.viewpager);

        // With one title, as in mainland builds, the tab strip is hidden and only the detail page
        // is paged.
        if (titles.length < 2) {
            indicator.setVisibility(View.GONE);
        }

        // The fragments are built from servicerProfile as set by initData. The later profile
        // response is pushed into them through setProfile and refreshHeader instead of rebuilding
        // them.
        if (fragments.length > 0) {
            fragments[0] = ServicerProfileDetailFragment.newInstance(servicerProfile, badges);
        }
        if (fragments.length > 1) {
            fragments[1] = ServicerProfileCourseFragment.newInstance(servicerProfile);
        }

        showPoster();
    }

    /**
     * The floating poster is requested only for customer apps; the advertise service is looked up
     * through the router on each call.
     */
    private void showPoster() {
        if (AppHelper.isCustomer()) {
            AdvertiseService advertiseService = (AdvertiseService) ARouter.getInstance().build("/advertise/service/getposter").navigation();
            advertiseService.showFloatingViewInActivity(this, 3002, new FloatingViewConfig.Builder(this).build());
        }
    }

    @Override
    protected boolean initData() {
        // Runs once per activity instance, so the user id is appended a single time.
        promptKey += AccountImpl.getCurrentInstance().getUserId();
        Serializable profileSerializable = getIntent().getSerializableExtra("profile");
        junior = getIntent().getBooleanExtra("as_junior", false);
        // Returns false before the profile field is set when the extra is missing or of another
        // type; a null extra also fails this instanceof test.
        if (!(profileSerializable instanceof ServicerProfile)) {
            return false;
        }

        // The channel defaults to the profile page's own channel value and is written to shared
        // preferences under a fixed key, so it outlives this activity.
        int channel = getIntent().getIntExtra("channel", Channel.kServicerProfile.getValue());

        SPUtil.putInt("server_profile_course_channel", channel);
        servicerProfile = (ServicerProfile) profileSerializable;

        // Mainland builds drop the lessons tab: both arrays become length 1 and only titles[0] is
        // filled below.
        if (BaseApp.isMainlandBuild()) {
            titles = new String[1];
            fragments = new Fragment[titles.length];
        }

        if (titles.length > 0) {
            titles[0] = getString(R.string.servicer_profile_title_homepage);
        }
        if (titles.length > 1) {
            titles[1] = getString(R.string.lessons);
        }
        return true;
    }

    @Override
    protected void initViews() {
        // The right-hand icon is cleared here and only set again in onProfileLoaded after a
        // successful response.
        if (getMNavBar() != null) {
            getMNavBar().setRightImageResource(0);
        }

        // First pass uses the intent's profile; onProfileLoaded repeats both calls with the
        // refreshed data.
        updateProfileViews();
        updateCallStatusView();
        indicator.setTitles(titles);
        // The red dot on the lessons tab stays until the user first opens that tab, which clears
        // the preference flag in onPageSelected. It is never set when there is only one tab.
        if (SPUtil.getBoolean("servicer_profile_lesson_table", true) && fragments.length == 2) {
            indicator.setRedPointPosition(1);
        }

        indicator.setIndicatorColor(getResources().getColor(R.color.main_yellow));

        // getCount follows titles and getItem returns the fragments built in getViews, so an index
        // is always below both array lengths.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return titles.length;
            }

            @NotNull
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        };

        // Mainland builds hide the service-time row and show a divider in its place.
        if (BaseApp.isMainlandBuild()) {
            findViewById(R.id.vgServiceTime).setVisibility(View.GONE);
            findViewById(R.id.viewDivider).setVisibility(View.VISIBLE);
        }

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0, true);

        // In immersive mode the nickname row is pushed down by the status bar height, so it is not
        // drawn under the status bar.
        if (ImmersionUtil.INSTANCE.isEnabled()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(R.id.vgStateNickname).getLayoutParams();
            if (lp != null) {
                lp.topMargin = AndroidPlatformUtil.getStatusBarHeight(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 103 is the request code passed to SetBlackActivity.start. On success only the local
        // blocked flag is set; no request is made here.
        if (103 == requestCode && resultCode == RESULT_OK) {
            UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "拉黑成功");
            servicerProfile.setBlocked(true);
        } else if (102 == requestCode && RESULT_OK == resultCode && data != null && data.hasExtra("remark")) {
            servicerProfile.setRemark(data.getStringExtra("remark"));//修改备注
            nicknameView.setText(servicerProfile.getRemarkOrName());
        }
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        // handleClick runs first and trackViewOnClick last on every click, whichever branch
        // matches.
        AutoClickHelper.handleClick(v);
        int id = v.getId();
        // Starts a call through the router, passing the whole profile and callType 1.
        if (R.id.vgCallStatus == id) {
            Param param = new Param();
            param.put("profile", servicerProfile);
            param.put("callType", 1);
            RouterConstants.INSTANCE.navigate(this, "/freetalk/service/call/course", param);

            UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "点击开始通话");
            // Uses the same remark-and-colorBar test that updateCallStatusView uses to show the
            // free-call text, so this extra event fires only when that text was offered.
            if (!TextUtils.isEmpty(servicerProfile.getRemark()) && !TextUtils.isEmpty(colorBar)) {
                UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "点击开始通话10分钟优惠");
            }
        } else if (R.id.vgFollowers == id) {
            // Opens the followers list with the current count and the profile, passing NEW_TASK
            // and CLEAR_TOP as intent flags.
            ARouter.getInstance().build("/profile/activity/followers").withInt("fav_count", servicerProfile.getFollowers())
                    .withSerializable("servicer_profile", servicerProfile).withFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
        } else if (R.id.tvSchedule == id) {
            // Looks up this teacher's courses the user has bought but not finished. An empty list
            // or a failed lookup opens a plain schedule; otherwise the user picks a course or a
            // direct booking at the returned price.
            CourseTrade.getUnFinishedCourses(this, servicerProfile.getUserId(), new CourseTrade.OnGetUnFinishedCourse() {
                @Override
                public void onSuccess(ArrayList<CoursePurchase> courses, long price) {
                    if (courses.isEmpty()) {
                        openSchedule(CourseType.kAll, 0, 0, "");
                    } else {
                        UMAnalyticsHelper.reportEventWithTag(ServicerProfileActivity.this, "teacher_profile", "预约选择弹出");
                        showCourseChooser(courses, price);
                    }
                }

                @Override
                public void onFailed(String reason) {
                    openSchedule(CourseType.kAll, 0, 0, "");
                }
            });
        } else if (R.id.imvMedal == id) {
            // The badge list gets whatever badges have arrived so far, which may still be the
            // initial empty list.
            UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "点击老师标识");
            ARouter.getInstance().build("/common_badge/other/badgelist").withSerializable("badges", badges)
                    .withSerializable("user", servicerProfile).navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The profile refresh and the badge load start only when isDestroy() is false after the
        // base setup.
        if (!isDestroy()) {
            requestProfile();
            loadBadges();
        }
        UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "页面进入");
        // Registered here and removed in onDestroy. onFollowChanged then refreshes the button when
        // another screen follows or unfollows this teacher.
        FollowManager.getInstance().addFollowChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FollowManager.getInstance().removeFollowChangedListener(this);
    }

    @Override
    public void onFollowChanged(long userId, boolean followed) {
        // Events for other users are ignored. The button reads the state from FollowManager, not
        // from the listener's flag.
        if (userId == servicerProfile.getUserId()) {
            updateFollowButton();
        }
    }

    @Override
    public void onEventMainThread(@NonNull Event event) {
        super.onEventMainThread(event);
        // A session update redraws the call bar, which may mark the teacher busy while a call is
        // open.
        if (CallEventType.kSessionUpdate == event.getType()) {
            updateCallStatusView();

            CallManagerService callManagerService = (CallManagerService) ARouter.getInstance().build("/freetalk/service/call/manager").navigation();

            // With no current call, the status view goes back to the status the profile reported.
            if (callManagerService != null && callManagerService.getCurrentCall() == null) {
                statusView.setData(servicerProfile.getServicerStatus());
            }
        }
    }

    @Override
    protected void onNavBarRightViewClick() {
        // Returns before any menu is built when isViewingOwnProfile is true.
        if (isViewingOwnProfile()) {
            return;
        }
        UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "点击右上角“更多”");
        ArrayList<String> items = new ArrayList<>();
        // Menu content: share only for profiles that passed audit, the online-notice toggle only
        // outside global builds, alias and block only for another user, and report always last.
        if (servicerProfile.getPrivilege() == Privilege.kAuditThrough) {
            items.add(getString(R.string.servicer_profile_share));
        }
        String showOnline;
        if (servicerProfile.isFavorite()) {
            showOnline = getString(R.string.servicer_profile_cancel_notify);
        } else {
            showOnline = getString(R.string.servicer_profile_notify);
        }

        if (!BaseApp.isGlobalBuild()) {
            items.add(showOnline);
        }

        // The label follows the current blocked flag, so after a block or an unblock the next menu
        // offers the opposite action.
        String blocked = getString(servicerProfile.isBlocked() ? R.string.unblock : R.string.block);
        if (AccountImpl.getCurrentInstance().getUserId() != servicerProfile.getUserId()) {
            items.add(getString(R.string.set_alias));
            items.add(blocked);
        }

        String report = getString(R.string.report);
        items.add(report);
        // The resolved labels are passed along because the chosen item is matched by its text, not
        // by its position.
        XCActionSheet.show(this, items, selectedTitle -> onMoreActionSelected(showOnline, blocked, report, selectedTitle))
                .setSupportImmersion(ImmersionUtil.INSTANCE.isEnabled());
    }

    /**
     * True only in a global build, for a profile that has not passed audit, when that profile
     * belongs to the signed-in user. An audited profile or a non-global build returns false before
     * the ids are compared.
     */
    private boolean isViewingOwnProfile() {
        if (servicerProfile.getPrivilege() == Privilege.kAuditThrough) {
            return false;
        }

        if (!BaseApp.isGlobalBuild()) {
            return false;
        }

        return AccountImpl.getCurrentInstance().getUserId() == servicerProfile.getUserId();
    }

    /**
     * Branches are tested in order by string equality with the resource texts, so if two items
     * ever had the same text the first matching branch wins.
     */
    private void onMoreActionSelected(String showOnline, String blocked, String report, String selectedTitle) {
        if (selectedTitle.equals(getString(R.string.servicer_profile_share))) {
            UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "点击分享");
            // The share link formats the base URL with the teacher id and then the current user id
            // twice; the profile JSON is attached separately for in-app sharing.
            shareModule.setShareInfo("推荐老师", ViewModuleShare.getTeacherShareText(servicerProfile.getName()),
                    String.format(Locale.getDefault(), RendaVelShareUrlSuffix.kTeacherShareBaseUrl.getUrl(), servicerProfile.getUserId(),
                            AccountImpl.getCurrentInstance().getUserId(), AccountImpl.getCurrentInstance().getUserId()),
                    servicerProfile.getRectAvatarPicture(this).loadBitmap(), servicerProfile.getAvatar(), false);
            shareModule.setRendaVelContent(
                    new RendaVelShareContent(ChatMessageType.kShareTeacher, servicerProfile.toJson().toString()));
            shareModule.showShareDialog(getString(R.string.share), true);
        } else if (selectedTitle.equals(showOnline)) {
            UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "点击取消上线通知");
            // Sends code 2 to cancel when the teacher is already a favourite, otherwise code 1;
            // the reply's relation value then decides the stored state.
            if (servicerProfile.isFavorite()) {
                setFavourite(SetFavourite.kCancelFavourite.code);
            } else {
                setFavourite(SetFavourite.kSetFavourite.code);
            }
        } else if (selectedTitle.equals(blocked)) {
            if (servicerProfile.isBlocked()) {
                // Unblocking always goes through the direct request. Blocking opens
                // SetBlackActivity in global builds, whose result comes back as request code 103;
                // other builds post directly with an empty string argument.
                BlackListOperation.removeFromBlackList(this, servicerProfile.getUserId(), this::onUnblockResult);
            } else {
                if (BaseApp.isGlobalBuild()) {
                    SetBlackActivity.start(this, servicerProfile, 103);
                } else {
                    BlackListOperation.addToBlackList(this, servicerProfile, "", this::onBlockResult);
                }
            }
        } else if (selectedTitle.equals(getString(R.string.set_alias))) {
            // The new alias comes back as request code 102 and is applied in onActivityResult.
            RemarkUserActivity.start(this, servicerProfile, 102);//跳转到指定别名界面
        } else if (selectedTitle.equals(report)) {
            //举报
            ARouter.getInstance().build("/report/activity/illegality").withLong("uId", servicerProfile.getUserId()).navigation();
        }
    }

    @Override
    protected void registerListeners() {
        // Clicks on the call bar, schedule, medal and followers row go through onClick; message,
        // avatar and follow have their own handlers.
        callStatusGroup.setOnClickListener(this);
        scheduleView.setOnClickListener(this);
        medalView.setOnClickListener(this);
        findViewById(R.id.vgFollowers).setOnClickListener(this);
        // Tab taps go through selectPage, which ignores indices past the adapter's count.
        indicator.setOnItemClick(index -> selectPage(index));
        messageButton.setOnClickListener(this::onMessageClick);
        avatarView.setOnClickListener(this::onAvatarClick);
        followButton.setOnClickListener(this::onFollowClick);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator is fed the scroll offset so it moves along with the swipe.
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Opening the lessons tab clears the stored flag once and removes the red dot for
                // this session too.
                if (position == 1) {
                    if (SPUtil.getBoolean("servicer_profile_lesson_table", true)) {
                        SPUtil.putBoolean("servicer_profile_lesson_table", false);
                    }
                    indicator.setRedPointPosition(-1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void selectPage(int index) {
        // Guards against an index beyond the pages, for example index 1 when a mainland build
        // leaves a single page.
        if (pagerAdapter.getCount() > index) {
            viewPager.setCurrentItem(index, true);
        }
    }

    @SensorsDataInstrumented
    private void onMessageClick(View view) {
        Param param = new Param();
        // Opens the chat for this teacher with history shown; navigate is called with a null
        // context and NEW_TASK in the params.
        param.put("chat_info", ChatManager.getInstance().getChatInfo(servicerProfile));
        param.put("flags", Intent.FLAG_ACTIVITY_NEW_TASK);
        param.put("show_history", true);
        RouterConstants.INSTANCE.navigate(null, "/message/activity/chat", param);

        UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "点击私信");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAvatarClick(View view) {
        UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "点击老师头像");
        LogEx.info("teacher_profile：点击老师头像");

        // Opens the photo page with the photo count, a tracking page name and event, and request
        // code 101.
        ServicerPhotoActivity.launchWithTracking(this, new MemberInfo(servicerProfile),
                servicerProfile.getPhotoCount(), "teacher_photos", "页面进入",
                101);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onFollowClick(View view) {
        // A transparent progress overlay is shown until one of the two callbacks dismisses it.
        XCProgressHUD.showTransparent(this, true);
        // toggleFollow flips the current follow state. On success the local follower count is
        // adjusted through removeFollower or addFollower and the label is redrawn, without
        // fetching the profile again.
        FollowManager.getInstance().toggleFollow(this, servicerProfile.getUserId(), new FollowManager.OnFollowResultListener() {
            @Override
            public void onFollowSucceeded(long userId, boolean followed) {
                XCProgressHUD.dismiss(ServicerProfileActivity.this);
                updateFollowButton();
                if (!followed) {
                    RendavelToastUtils.instance.showShortToast(getString(R.string.servicer_unfollow_success));
                    UMAnalyticsHelper.reportEventWithTag(ServicerProfileActivity.this, "teacher_profile", "点击取消粉丝");

                    // Unfollowing someone who also follows this user is reported a second time as
                    // a mutual-follow click.
                    if (servicerProfile.isFans()) {
                        UMAnalyticsHelper.reportEventWithTag(ServicerProfileActivity.this, "teacher_profile", "互相关注按钮点击");
                    }

                    servicerProfile.removeFollower();
                } else {
                    RendavelToastUtils.instance.showLongToast(getString(R.string.servicer_follow_success));
                    UMAnalyticsHelper.reportEventWithTag(ServicerProfileActivity.this, "teacher_profile", "点击“粉丝”");
                    servicerProfile.addFollower();
                }

                followersView.setText(String.format(Locale.getDefault(), "%d", servicerProfile.getFollowers()));
            }

            @Override
            public void onFollowFailed(long userId, boolean followed, String errorMsg) {
                XCProgressHUD.dismiss(ServicerProfileActivity.this);
                RendavelToastUtils.instance.showShortToast(errorMsg);
            }
        });

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Same shape as onBlockResult: dismiss the overlay, then on success toast and clear the local
     * blocked flag, else toast the server's error message.
     */
    private void onUnblockResult(HttpTask httpTask) {
        XCProgressHUD.dismiss(this);
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            RendavelToastUtils.instance.showLongToast(getString(R.string.unblock_success));
            UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "取消拉黑成功");
            servicerProfile.setBlocked(false);
        } else {
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }

    private void onBlockResult(HttpTask httpTask) {
        XCProgressHUD.dismiss(this);
        HttpEngine.Result result = httpTask.result;
        if (result.success) {
            RendavelToastUtils.instance.showLongToast(getString(R.string.block_success));
            UMAnalyticsHelper.reportEventWithTag(this, "teacher_profile", "拉黑成功");
            servicerProfile.setBlocked(true);
        } else {
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }

    /**
     * The argument is one of the SetFavourite codes, sent as "relation"; the request is bound to
     * this activity's lifecycle.
     */
    private void setFavourite(int share) {
        XCProgressHUD.showTransparent(this, true);
        new HttpTaskBuilder("/favorite/favorite/v2")
                .putParam("teacher_id", servicerProfile.getUserId())
                .putParam("relation", share)
                .setLifecycleOwner(this)
                .setListener(this::onFavouriteResult)
                .build();
    }

    private void onFavouriteResult(HttpTask task) {
        XCProgressHUD.dismiss(this);
        HttpEngine.Result result = task.result;
        if (result.success) {
            // A successful reply without a "relation" field changes nothing and shows no toast.
            if (result.data != null && result.data.has("relation")) {
                // The favourite state is taken from the server's relation value, not from the code
                // that was sent.
                servicerProfile.setFavorite(task.result.data.optInt("relation"));
                if (servicerProfile.isFavorite()) {
                    RendavelToastUtils.instance.showShortToast(AndroidPlatformUtil.isChineseLanguage() ? "老师上线后会通知你" : "You will get notice when teacher is online");
                } else {
                    RendavelToastUtils.instance.showLongToast(AndroidPlatformUtil.isChineseLanguage() ? "取消通知成功" : "Canceled the notice");
                }
            }
        } else {
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }

    /**
     * Item ids equal list positions: courses take 0 to n-1 and the direct booking takes n. For
     * example, two courses give ids 0 and 1, plus id 2 for booking at the formatted price.
     */
    private void showCourseChooser(final ArrayList<CoursePurchase> courses, long price) {
        ArrayList<XCEditSheet.Item> items = new ArrayList<>();
        for (int i = 0; i < courses.size(); ++i) {
            items.add(new XCEditSheet.Item(i, courses.get(i).getCourse().getName()));
        }
        items.add(new XCEditSheet.Item(courses.size(),
                getString(R.string.servicer_profile_schedule_dlg_appointment, getString(R.string.money_unit, FormatUtils.formatPrice(price)))));
        XCEditSheet.show(this, getString(R.string.servicer_profile_schedule_dlg_title), items, index -> onCourseSelected(courses, index));
    }

    private void onCourseSelected(ArrayList<CoursePurchase> courses, int index) {
        // Any index at or past the course count means the direct-booking item, which opens the
        // schedule without a course.
        if (index < courses.size()) {
            openSchedule(courses.get(index).getCourseType(), courses.get(index).getCourseId(),
                    courses.get(index).getPurchaseId(), "");
            UMAnalyticsHelper.reportEventWithTag(ServicerProfileActivity.this, "teacher_profile", "选择课程预约");
        } else {
            UMAnalyticsHelper.reportEventWithTag(ServicerProfileActivity.this, "teacher_profile", "选择直接预约");
            openSchedule(CourseType.kAll, 0, 0, "");
        }
    }

    private void showStatusDialogOnce() {
        // The flag is written before the dialog is shown. Because this runs on every successful
        // profile load, the dialog appears at most once per user on this device.
        if (!SPUtil.getBoolean(promptKey, false)) {
            SPUtil.putBoolean(promptKey, true);
            ServicerStatusDialog dlg = new ServicerStatusDialog(this, servicerProfile);
            dlg.show();
        }
    }

    private void openSchedule(CourseType type, long courseId, long purchaseId, String courseName) {
        // Callers pass CourseType.kAll, zero ids and an empty name for a booking that is not tied
        // to a purchased course.
        OtherScheduleTableOption option = new OtherScheduleTableOption(servicerProfile);
        option.courseId = courseId;
        option.purchaseId = purchaseId;
        option.courseType = type;
        option.courseName = courseName;

        ARouter.getInstance().build("/base_appointment/schedule/activity/otherscheduletable").withSerializable("option", option).navigation();
    }

    private void requestProfile() {
        // Only the user id of the intent profile is sent; onProfileLoaded applies the response to
        // that same object.
        XCProgressHUD.showTransparent(this, true);
        new HttpTaskBuilder("/profile/teacher/other/v2")
                .putParam("user_id", servicerProfile.getUserId())
                .setLifecycleOwner(this)
                .setListener(this::onProfileLoaded)
                .build();
    }

    private void onProfileLoaded(HttpTask task) {
        XCProgressHUD.dismiss(this);
        HttpEngine.Result result = task.result;
        if (result.success) {
            // After the response is applied, FollowManager is seeded with its followed flag, so
            // updateFollowButton, which reads FollowManager, matches the server.
            servicerProfile.fromJson(result.data);
            FollowManager.getInstance().setFollowed(servicerProfile.getUserId(), servicerProfile.isFollowed());
            followersView.setText(String.format(Locale.getDefault(), "%d", servicerProfile.getFollowers()));
            // updateFrame must run before updateCallStatusView, because it stores colorBar, which
            // the call bar's price text depends on.
            updateFrame(task.result.data.optString("colorbar"));
            updateProfileViews();

            // The fragments are updated in place; the instanceof test also rejects a null slot.
            if (fragments.length > 0 && fragments[0] != null && fragments[0] instanceof ServicerProfileDetailFragment) {
                ((ServicerProfileDetailFragment) fragments[0]).setProfile(servicerProfile);
            }
            if (fragments.length > 1 && fragments[1] != null && fragments[1] instanceof ServicerProfileCourseFragment) {
                ((ServicerProfileCourseFragment) fragments[1]).refreshHeader(servicerProfile);
            }
            // Called on each successful load, but the stored flag limits the dialog to one
            // showing.
            showStatusDialogOnce();
            updateCallStatusView();
            loadTeacherLevel();

            // The lessons tab title gains the count: 3 curricula give the lessons text followed by
            // "(3)". With zero curricula or a single-tab build, the title stays as initData set
            // it.
            if (servicerProfile.getCurriculumCount() > 0 && titles.length > 1) {
                // 添加课表菜单栏
                titles[1] = getString(R.string.lessons) + "(" + servicerProfile.getCurriculumCount() + ")";
                indicator.setTitles(titles);
            }
            if (getMNavBar() != null && !isViewingOwnProfile()) {
                getMNavBar().setRightImageResource(R.mipmap.more_white);//等ServicerProfile数据加载好了，再显示更多按钮
            }
        } else {
            // On failure the page keeps the intent data and the right-hand icon stays cleared.
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }

    private void updateProfileViews() {
        //老师的价格或好评率
        if (BaseApp.isMainlandBuild() || junior) {
            // The score becomes a percentage with one decimal: score * 1000 / 100F equals the
            // score times ten, so a score of 9 shows as "90.0%".
            priceView.setText(String.format(Locale.getDefault(), "%.1f%%", servicerProfile.getScore() * 1000 / 100F));
            priceBottomView.setText(getString(R.string.good_rating_rate));
        } else {
            priceView.setText(servicerProfile.getAssignPriceText());
            priceBottomView.setText(getString(R.string.price_unit));
        }

        //老师的照片数量
        if (servicerProfile.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
            photoCountView.setText(getString(R.string.activity_servicer_picture));
        } else {
            photoCountView.setText(getString(R.string.activity_servicer_photo_count, servicerProfile.getPhotoCountText()));
        }

        ImageLoaderImpl.getInstance().displayCircleImage(servicerProfile.getAvatar(), avatarView, R.mipmap.default_avatar);
        statusView.setData(servicerProfile.getServicerStatus());
        nicknameView.setText(servicerProfile.getRemarkOrName());

        // Hidden by default, and shown only when the profile's country code matches an entry in
        // the country list; the first match supplies the displayed name.
        countryView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(servicerProfile.getCountry())) {
            for (Country country : CountryDataManager.getInstance().getCountryList()) {
                if (country.countryStringCode().equals(servicerProfile.getCountry())) {
                    countryView.setVisibility(View.VISIBLE);
                    countryView.setCompoundDrawablesWithIntrinsicBounds(ResourcesUtils.getDrawable(this,
                            R.drawable.white_point), null, null, null);
                    countryView.setText(country.country());
                    break;
                }
            }
        }

        //老师的服务时间
        serviceTimeView.setText(servicerProfile.getDurationText());

        //粉丝数
        followersView.setText(String.format(Locale.getDefault(), "%d", servicerProfile.getFollowers()));

        if (servicerProfile.isSpecialGov()) {
            rendaVelTeacherView.setVisibility(View.VISIBLE);
        } else {
            rendaVelTeacherView.setVisibility(View.GONE);
        }

        updateFollowButton();

        // Profiles that have not passed audit show a fixed not-passed text instead of their own
        // title.
        if (servicerProfile.getPrivilege() != Privilege.kAuditThrough) {
            titleView.setText(getString(R.string.servicer_profile_audit_not_passed3));
        } else {
            titleView.setText(servicerProfile.getTitle());
        }

        //老师的归属地显示
        updateIpRegion();

        ((ImageView) findViewById(R.id.imvBlur)).setImageDrawable(Util.getBlurredDrawable(this, R.drawable.profile_header_bg));

    }

    private void loadBadges() {
        // Results come back through onBadgesLoaded, which drops them if the activity has been
        // destroyed by then.
        BadgeOperation.loadProfileBadges(this, servicerProfile.getUserId(), this::onBadgesLoaded);
    }

    private void loadTeacherLevel() {
        // Level icons are fetched only in global builds; in other builds levelView keeps whatever
        // visibility the layout gives it.
        if (BaseApp.isGlobalBuild()) {
            TeacherLevelOperation.INSTANCE.getLevelIcon(this, servicerProfile.getTeacherRegion(), servicerProfile.getUserId(), this::showLevelIcon);
        }
    }

    private void showLevelIcon(int levelRsId) {
        if (isDestroy()) {
            return;
        }

        // A resource id of 0 means no level icon, so the view is hidden.
        if (levelRsId == 0) {
            levelView.setVisibility(View.GONE);
        } else {
            levelView.setVisibility(View.VISIBLE);
            levelView.setImageResource(levelRsId);
        }
    }

    private void onBadgesLoaded(int error, ArrayList<Badge> badges) {
        if (isDestroy()) {
            return;
        }

        // The list is replaced, so a later medal click passes the loaded badges.
        this.badges = badges;
        if (fragments.length > 0 && fragments[0] != null && fragments[0] instanceof ServicerProfileDetailFragment) {
            ((ServicerProfileDetailFragment) fragments[0]).setBadges(badges);
        }
    }

    private void updateCallStatusView() {
        // The bar is shown only when the build is neither global nor mainland and the page is not
        // junior; otherwise the method returns with the bar hidden.
        if (BaseApp.isGlobalBuild() || junior || BaseApp.isMainlandBuild()) {
            bottomBar.setVisibility(View.GONE);
            return;
        }

        bottomBar.setVisibility(View.VISIBLE);
        String priceText;
        // Price text priority: a remark with a colorBar gives the free-call text, then trial or
        // first-discount pricing, then special price, and finally a plain start-call text.
        if (!TextUtils.isEmpty(servicerProfile.getRemark()) && !TextUtils.isEmpty(colorBar)) {
            priceText = getString(R.string.servicer_profile_call_free);
        } else if (servicerProfile.isOnTrail() || servicerProfile.getPriceType() == PriceType.kFirstDiscount) {
            priceText = getString(R.string.first_time_benefit, servicerProfile.getPriceText());
        } else if(servicerProfile.getPriceType() == PriceType.kSpecPrice) {
            priceText = getString(R.string.servicer_profile_your_own_price, servicerProfile.getPriceText());
        } else {
            priceText = getString(R.string.servicer_profile_activity_start_call);
        }

        CallManagerService callManagerService = (CallManagerService) ARouter.getInstance().build(
                "/freetalk/service/call/manager").navigation();

        // While a call is open the bar shows the call state instead of the price. When isInCall is
        // false for that call, the teacher is also marked busy until onEventMainThread restores
        // the profile's status.
        if (callManagerService != null && callManagerService.getCurrentCall() != null) {
            if (callManagerService.isInCall(callManagerService.getCurrentCall())) {
                callStatusView.setText(getString(R.string.call_session_status_calling));
            } else {
                callStatusView.setText(getString(R.string.call_session_status_in_call));
                statusView.setData(ServicerStatus.kBusy);
            }
        } else {
            callStatusView.setText(priceText);

            // Only hides the frame label for offline or busy teachers; showing it is left to
            // updateFrame.
            if (servicerProfile.getServicerStatus() == ServicerStatus.kOffline
                    || servicerProfile.getServicerStatus() == ServicerStatus.kBusy) {
                frameView.setVisibility(View.GONE);
            }
        }
    }

    private void updateFrame(String colorBar) {
        // Stored for updateCallStatusView and for the call-click event in onClick.
        this.colorBar = colorBar;

        double price = servicerProfile.getPrice();
        // The price is turned into hundredths after subtracting 0.1, so remark2 is kept only when
        // colorBar is set and the price rounds to 0.1 or below. A price of 0.5 gives 40 and clears
        // it; 0.1 gives 0 and keeps it.
        int realPrice = (int)Math.round((price - 0.1f) * 100);

        if (TextUtils.isEmpty(colorBar) || realPrice / 100F > 0) {
            servicerProfile.setRemark2(null);
        }

        // The remark frame takes precedence over the medal. Otherwise a government level shows its
        // logo from the online config, and with neither, both views are hidden.
        if (!TextUtils.isEmpty(servicerProfile.getRemark()) && !TextUtils.isEmpty(colorBar)) {
            medalView.setVisibility(View.GONE);
            frameView.setVisibility(View.VISIBLE);
            frameView.setText(servicerProfile.getRemark());
        } else if (servicerProfile.hasGovLevel()) {
            frameView.setVisibility(View.GONE);
            medalView.setVisibility(View.VISIBLE);
            medalView.setData(servicerProfile.getPictureByUrl(this,
                    OnlineConfig.getInstance().getGovLogoUrl(1, servicerProfile.getGovLevel())));
        } else {
            frameView.setVisibility(View.GONE);
            medalView.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateIpRegion() {
        // The view is hidden whenever the parsed region text is empty.
        IpRegionInfo regionInfo = IpRegionInfo.Companion.parse(servicerProfile.getRegionInfo());
        if (TextUtils.isEmpty(regionInfo.getRegionText())) {
            ipRegionView.setVisibility(View.GONE);
        } else {
            ipRegionView.setVisibility(View.VISIBLE);
            ipRegionView.setText(regionInfo.getRegionText());
        }
    }

    private void updateFollowButton() {
        // The follow button is hidden on the user's own profile, and nothing else is updated.
        if (servicerProfile.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
            followButton.setVisibility(View.GONE);
            return;
        }

        followButton.setVisibility(View.VISIBLE);
        // The followed state comes from FollowManager so it matches other screens; isFans chooses
        // the mutual-follow text.
        if (FollowManager.getInstance().isFollowed(servicerProfile.getUserId())) {
            followButton.setBackgroundResource(R.drawable.servicer_profile_unfollow);
            if (servicerProfile.isFans()) {
                followButton.setText(getString(R.string.already_followed_each_other));
            } else {
                followButton.setText(getString(R.string.already_followed));
            }
        } else {
            followButton.setBackgroundResource(R.drawable.servicer_profile_follow);
            followButton.setText(getString(R.string.favourite));
        }
    }

}
