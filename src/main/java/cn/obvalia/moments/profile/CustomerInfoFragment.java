/*
 * Shows a user's profile as a fragment: a collapsing header with avatar, counts and follow button
 * sits above a two-tab pager. initData builds the tabs from the injected memberInfo, and initViews
 * wires the views and may request the profile. onProfileLoaded then fills the header through
 * bindUserInfo. Whether the shown user is the signed-in account decides most branches: the own
 * profile reloads on each resume and shows settings and publish actions, while another user's
 * profile loads once and shows follow and message controls. Follow state is shared through the
 * FollowManager singleton. appBarState tracks the header's collapse state so the two nav bars swap
 * only on transitions.
 */
package cn.obvalia.moments.profile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.util.image.Util;
import cn.cydevex.webimage.ImageLoaderImpl;
import cn.weldalor.im.chat.ChatInfo;
import cn.weldalor.im.chat.ChatManager;
import cn.weldalor.im.chat.MemberInfoManager;
import cn.obvalia.moments.R;
import cn.obvalia.moments.databinding.MomentsFragmentCustomerInfoBinding;
import cn.obvalia.moments.dialog.AddMomentsTipsDlg;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.IpRegionInfo;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.talk.profile.profile.UserInfo;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.autosize.RendaVelAdapt;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生个人资料页面
 */
@Route(path = "/moments/junior/student/profile/fragment", name = "学生详情页fragment")
public class CustomerInfoFragment extends BaseFragment<MomentsFragmentCustomerInfoBinding> implements View.OnClickListener,
        RendaVelAdapt, FollowManager.OnFollowChangedListener {

    /**
     * Used only to open AddMomentsTipsDlg when another user's settings icon is tapped.
     */
    private ProfileViewModel profileViewModel;
    private UserInfo userInfo;
    private FollowManager followManager;
    /**
     * Written by the generated injector from the "memberInfo" argument. When it is null, initData
     * returns false and initViews returns at once.
     */
    @Autowired(name = "memberInfo", desc = "用信息")
    MemberInfo memberInfo;

    /**
     * initData appends the signed-in user id to this base key, so each account gets its own flag.
     * For example, user 42 gives "has_shown_prompt_student42".
     */
    private String promptShownKey = "has_shown_prompt_student";
    /**
     * The length of 2 fixes the tab count. getCount returns tabTitles.length, so valid pager
     * positions are 0 and 1, matching tabFragments.
     */
    private String[] tabTitles = new String[2];
    private Fragment[] tabFragments = new Fragment[tabTitles.length];
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Starts as IDLE. It is updated only by the app bar offset listener and read by bindUserInfo
     * to restore nav bar visibility.
     */
    private CustomerInfoFragment.State appBarState = CustomerInfoFragment.State.IDLE;

    @Override
    protected int getLayoutResId() {
        return R.layout.moments_fragment_customer_info;
    }

    @Nullable
    @Override
    public View getNavBar() {
        // Returns the expanded-state nav bar, not the collapsed one.
        return dataBindingView.navBarExpanded;
    }


    /**
     * Returns false without touching any view when memberInfo is missing. Otherwise it keys the
     * prompt flag to the account, wraps memberInfo in a UserInfo, builds both tab fragments and
     * attaches the pager adapter.
     */
    @Override
    protected boolean initData() {
        if (null == memberInfo) {
            return false;
        }
        profileViewModel = RendaVelViewModel.Companion.obtain(getMActivity().getApplication(), this, ProfileViewModel.class, getActivity());

        // 提示标记按当前登录用户区分
        promptShownKey += AccountImpl.getCurrentInstance().getUserId();
        // This UserInfo instance is shared with both tabs. A successful load later overwrites it
        // in place through fromJson, not by replacing the object.
        userInfo = new UserInfo(memberInfo);
        followManager = FollowManager.getInstance();

        tabTitles[0] = getString(R.string.customer_profile_moments);
        tabTitles[1] = getString(R.string.customer_profile_grow_up);
        tabFragments[0] = CustomerProfileDetailFragment.newInstance(userInfo);

        // The second tab gets the same userInfo under "data". bindUserInfo later pushes refreshed
        // data to it through updateUser.
        Fragment profileFragment = new CustomerProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("data", userInfo);
        profileFragment.setArguments(arguments);
        tabFragments[1] = profileFragment;

        dataBindingView.tabIndicator.setTitles(tabTitles);
        dataBindingView.tabIndicator.setIndicatorColor(getResources().getColor(R.color.c_32d2ff));
        // Uses the child fragment manager so the tabs live inside this fragment. getItem returns
        // the prebuilt instances rather than creating new ones.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @NotNull
            @Override
            public Fragment getItem(int position) {
                return tabFragments[position];
            }
        };
        dataBindingView.viewPager.setAdapter(pagerAdapter);
        dataBindingView.viewPager.setCurrentItem(0, true);
        return true;
    }

    /**
     * Mirrors the memberInfo guard in initData, because none of the tab or user state exists when
     * it is null.
     */
    @Override
    protected void initViews() {
        if (null == memberInfo) {
            return;
        }

        LogEx.d("customer_profile： 页面进入");
        UMAnalyticsHelper.reportEventWithTag(getMActivity(), "customer_profile", "页面进入");
        // Loads another user's profile once here. The own profile is loaded in onResume instead,
        // so the two calls never both run for the same user.
        if (!isDestroy() && userInfo.getUserId() != AccountImpl.getCurrentInstance().getUserId()) {
            loadProfile();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Consuming the system window insets here keeps the children of insetsRoot from
            // applying them again. This is registered only on API 23 and above.
            ViewCompat.setOnApplyWindowInsetsListener(dataBindingView.insetsRoot, CustomerInfoFragment::consumeInsets);
        }
        if (ImmersionUtil.INSTANCE.isEnabled()) {
            RelativeLayout.LayoutParams flpParams = (RelativeLayout.LayoutParams) dataBindingView.vgTitleBar.getLayoutParams();
            if (null != flpParams) {
                // With immersion enabled, the title bar is pushed down by the status bar height so
                // it is not drawn under the status bar.
                flpParams.topMargin = AndroidPlatformUtil.getStatusBarHeight(getMActivity());
            }
        }
        dataBindingView.ivHeaderBg.setImageDrawable(Util.getDrawable(getMActivity(), R.drawable.moments_profile_header_bg));
        dataBindingView.tvFollow.setOnClickListener(v -> CustomerInfoFragment.this.toggleFollow(v));
        // The publish action shows only on a mainland build for the signed-in user's own profile.
        // Every other case hides it.
        if (BaseApp.isMainlandBuild() && userInfo.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
            dataBindingView.ivPublish.setVisibility(View.VISIBLE);
            dataBindingView.ivPublish.setOnClickListener(v -> showPublishDialog(v));
        } else {
            dataBindingView.ivPublish.setVisibility(View.GONE);
        }

        // Registers the FollowManager listener. It is removed again in onDestroyView.
        bindListeners();
    }

    private static WindowInsetsCompat consumeInsets(View view, WindowInsetsCompat insets) {
        return insets.consumeSystemWindowInsets();
    }

    /**
     * Request 102 with a "remark" extra updates the remark and retitles both nav bars. A
     * successful request 103 records a block event and marks the user blocked. Other results are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (102 == requestCode && Activity.RESULT_OK == resultCode) {
            if (null != data && data.hasExtra("remark")) {
                userInfo.setRemark(data.getStringExtra("remark"));
                dataBindingView.navBarExpanded.setTitle(userInfo.getRemarkOrName());
                dataBindingView.navBarCollapsed.setTitle(userInfo.getRemarkOrName());
            }

        } else if (Activity.RESULT_OK == resultCode && 103 == requestCode) {
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), "customer_profile", "拉黑成功");
            userInfo.setBlocked(true);
        }
    }

    /**
     * Dispatches on view id. Only ivMessage, vgFollowers and pvAvatar are registered with this
     * listener, in bindListeners.
     */
    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View view) {
        AutoClickHelper.recordClick(view);

        if (R.id.ivMessage == view.getId()) {
            LogEx.d("customer_profile：发消息");
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), "customer_profile", "发消息");
            // Builds the chat target from userInfo and opens the chat screen with it as
            // "chat_info".
            ChatInfo chatInfo = ChatManager.getInstance().getChatInfo(userInfo);

            ARouter.getInstance().build("/message/activity/chat")
                    .withSerializable("chat_info", chatInfo)
                    .navigation();
        } else if (R.id.vgFollowers == view.getId()) {
            // When the host provides a fragment transactor, the followers page opens through it.
            // Otherwise ARouter is used directly, with the same route and keys.
            if (null != getMFragmentTransactor()) {
                Param param = new Param();
                param.put("fav_count", userInfo.getFollowers());
                param.put("servicer_profile", userInfo);
                getMFragmentTransactor().transactActivity("/profile/activity/followers", param);
            } else {
                ARouter.getInstance().build("/profile/activity/followers")
                        .withSerializable("fav_count", userInfo.getFollowers())
                        .withSerializable("servicer_profile", userInfo)
                        .navigation();
            }

        } else if (R.id.pvAvatar == view.getId()) {
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), "customer_profile", "点击头像");
            // Passes the photo count and a fresh MemberInfo built from the current userInfo.
            ARouter.getInstance().build("/profile/activity/servicer/photo")
                    .withSerializable("total", userInfo.getPhotoCount())
                    .withSerializable("servicer", new MemberInfo(userInfo))
                    .navigation();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, so onFollowChanged no longer touches
        // dataBindingView after this point.
        FollowManager.getInstance().removeFollowChangedListener(this);

        super.onDestroyView();
    }

    /**
     * For the own profile, the profile is reloaded on every resume, so changes made on other
     * screens appear when returning.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isDestroy()) {
            return;
        }
        if (userInfo.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
            loadProfile();
        }
    }

    @Override
    public void onFollowChanged(long followId, boolean isFollow) {
        // Callbacks arrive for any followed id. Only changes for the shown user repaint the
        // button.
        if (followId == userInfo.getUserId()) {
            updateFollowButton();
        }
    }

    private void bindListeners() {
        FollowManager.getInstance().addFollowChangedListener(this);
        dataBindingView.ivMessage.setOnClickListener(this);
        dataBindingView.pvAvatar.setOnClickListener(this);
        dataBindingView.vgFollowers.setOnClickListener(this);
        // Indicator taps go through selectTab, which ignores indexes at or beyond the adapter
        // count.
        dataBindingView.tabIndicator.setOnItemClick(i -> CustomerInfoFragment.this.selectTab(i));
        dataBindingView.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                dataBindingView.tabIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the second tab clears the indicator's red point by setting its
                // position to -1.
                if (position == 1) {
                    dataBindingView.tabIndicator.setRedPointPosition(-1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An offset of 0 means fully expanded, and an absolute offset of at least the total scroll
        // range means fully collapsed. Anything between is IDLE. With a range of 300, -300 gives
        // COLLAPSED and -120 gives IDLE. The early returns keep visibility from being reapplied on
        // every scroll pixel.
        dataBindingView.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    if (appBarState == CustomerInfoFragment.State.EXPANDED) {
                        return;
                    }
                    applyState(appBarLayout, State.EXPANDED);
                    appBarState = CustomerInfoFragment.State.EXPANDED;
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (appBarState == CustomerInfoFragment.State.COLLAPSED) {
                        return;
                    }
                    applyState(appBarLayout, State.COLLAPSED);
                    appBarState = State.COLLAPSED;
                } else {
                    if (appBarState == State.IDLE) {
                        return;
                    }
                    applyState(appBarLayout, State.IDLE);
                    appBarState = State.IDLE;
                }
            }

            /**
             * 根据折叠状态切换展开与折叠时的导航栏
             */
            void applyState(AppBarLayout layout, State state) {
                // IDLE shows the same bars as EXPANDED. Only the fully collapsed state switches to
                // the collapsed bar and its divider view.
                if (state == State.EXPANDED) {
                    dataBindingView.navBarCollapsed.setVisibility(View.GONE);
                    dataBindingView.vCollapsedBar.setVisibility(View.GONE);
                    dataBindingView.navBarExpanded.setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    dataBindingView.navBarCollapsed.setVisibility(View.VISIBLE);
                    dataBindingView.vCollapsedBar.setVisibility(View.VISIBLE);
                    dataBindingView.navBarExpanded.setVisibility(View.GONE);
                } else {
                    dataBindingView.navBarCollapsed.setVisibility(View.GONE);
                    dataBindingView.vCollapsedBar.setVisibility(View.GONE);
                    dataBindingView.navBarExpanded.setVisibility(View.VISIBLE);
                }
            }
        });
        // Both back buttons behave the same: a transactor back when one exists, otherwise the
        // activity's back press.
        dataBindingView.navBarExpanded.setBackViewClickListener(this::onTopBackClick);
        dataBindingView.navBarCollapsed.setBackViewClickListener(v -> CustomerInfoFragment.this.onBottomBackClick(v));
    }

    @SuppressLint("SetTextI18n")
    private void showIpRegion() {
        // The region label is hidden when the derived region text is empty, and shown with that
        // text otherwise.
        IpRegionInfo ipRegion = IpRegionInfo.Companion.create(userInfo.getRegionInfo());
        if (TextUtils.isEmpty(ipRegion.getRegionText())) {
            dataBindingView.tvIpRegion.setVisibility(View.GONE);
        } else {
            dataBindingView.tvIpRegion.setVisibility(View.VISIBLE);
            dataBindingView.tvIpRegion.setText(ipRegion.getRegionText());
        }
    }

    /**
     * For the own profile, the follow and message buttons are hidden. Otherwise a followed user
     * gets the unfollow background with white text, reading "followed each other" when isFans is
     * true. A user not followed gets the follow style.
     */
    private void updateFollowButton() {
        if (userInfo.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
            dataBindingView.tvFollow.setVisibility(View.GONE);
            dataBindingView.ivMessage.setVisibility(View.GONE);
        } else {
            dataBindingView.tvFollow.setVisibility(View.VISIBLE);
            dataBindingView.ivMessage.setVisibility(View.VISIBLE);
            if (followManager.isFollowed(userInfo.getUserId())) {
                dataBindingView.tvFollow
                        .setBackgroundResource(R.drawable.moments_servicer_profile_unfollow);
                dataBindingView.tvFollow.setTextColor(getResources().getColor(R.color.c_ffffffff));
                if (userInfo.isFans()) {
                    dataBindingView.tvFollow
                            .setText(getString(R.string.already_followed_each_other));
                } else {
                    dataBindingView.tvFollow.setText(getString(R.string.already_followed));
                }
            } else {

                dataBindingView.tvFollow
                        .setBackgroundResource(R.drawable.moments_servicer_profile_follow);
                dataBindingView.tvFollow.setText(getString(R.string.favourite));
                dataBindingView.tvFollow.setTextColor(getResources().getColor(R.color.c_32d2ff));
            }
        }
    }

    private void markPromptShown() {
        // The flag is written only once per account key, and only after a successful profile load.
        if (!SPUtil.getBoolean(promptShownKey, false)) {
            SPUtil.putBoolean(promptShownKey, true);
        }
    }

    /**
     * Sends {"user_id": id} to the profile endpoint, with the activity as lifecycle owner. A
     * JSONException is only printed, and the task is still built. The transparent HUD shown here
     * is dismissed in onProfileLoaded.
     */
    private void loadProfile() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", userInfo.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        XCProgressHUD.showTransparent(getMActivity(), true);
        new HttpTaskBuilder("/profile/stu/other")
                .putParams(jsonObject)
                .setLifecycleOwner(getActivity())
                .setListener(this::onProfileLoaded)
                .build();
    }

    // 获取资料返回
    @SuppressLint("SetTextI18n")
    private void onProfileLoaded(HttpTask task) {
        // If the fragment is already destroyed, the result is dropped before any view is touched.
        if (isDestroy()) {
            return;
        }

        XCProgressHUD.dismiss(getMActivity());
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (null == userInfo) {
                userInfo = new UserInfo();
            }
            // The server data overwrites the shared userInfo in place. The tabs and the header
            // then read the refreshed values.
            userInfo.fromJson(task.result.data);

            // Copies the server's follow flag into FollowManager so updateFollowButton, which asks
            // FollowManager, matches the loaded profile.
            followManager.setFollowed(userInfo.getUserId(), userInfo.isFollowed());
            MemberInfoManager.getInstance().updateFromServer(userInfo);
            bindUserInfo(userInfo);

            markPromptShown();
        } else {
            // On failure the server's error message is shown, and the header keeps its earlier
            // contents.
            RendavelToastUtils.instance.showShortToast(result.getErrorMessage());
        }
    }

    @SensorsDataInstrumented
    private void onTopBackClick(View view) {
        if (null != getMFragmentTransactor()) {
            getMFragmentTransactor().transactBack(-1, null);
        } else if (null != getMActivity()) {
            getMActivity().onBackPressed();
        }
    }

    @SensorsDataInstrumented
    private void onBottomBackClick(View view) {
        if (null != getMFragmentTransactor()) {
            getMFragmentTransactor().transactBack(-1, null);
        } else if (null != getMActivity()) {
            getMActivity().onBackPressed();
        }
    }

    private void selectTab(int selectedIndex) {
        // Out-of-range indexes are ignored instead of being passed to the pager.
        if (pagerAdapter.getCount() > selectedIndex) {
            dataBindingView.viewPager.setCurrentItem(selectedIndex, true);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindUserInfo(UserInfo userInfo) {
        if (null == userInfo || null == getActivity()) {
            return;
        }

        showIpRegion();
        if (this.userInfo.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
            dataBindingView.navBarExpanded
                    .setRightImageDrawable(ResourcesUtils.getDrawable(getMActivity(), R.drawable.moments_ic_setting_white));
            dataBindingView.navBarCollapsed.
                    setRightImageDrawable(ResourcesUtils.getDrawable(getMActivity(), R.drawable.moments_ic_setting_black));
        } else {
            dataBindingView.navBarExpanded
                    .setRightImageDrawable(ResourcesUtils.getDrawable(getMActivity(), R.mipmap.more_horizontal_white_teacher));
            dataBindingView.navBarCollapsed.
                    setRightImageDrawable(ResourcesUtils.getDrawable(getMActivity(), R.mipmap.more_horizontal_black_teacher));

        }
        ImageLoaderImpl.getInstance().displayCircleImage(userInfo.getAvatar(), dataBindingView.pvAvatar,
                R.mipmap.default_avatar);


        dataBindingView.navBarExpanded.setTitle(userInfo.getRemarkOrName());
        dataBindingView.navBarExpanded.setTitleTextColor(getResources().getColor(R.color.text_color_33));

        // The second title call overrides the first, so the expanded bar's title ends up white.
        dataBindingView.navBarExpanded.setTitle(userInfo.getRemarkOrName());
        dataBindingView.navBarExpanded.setTitleTextColor(getResources().getColor(R.color.c_ffffffff));
        dataBindingView.navBarExpanded.setOnRightImageClick(v -> CustomerInfoFragment.this.onTopSettingsClick(v));

        dataBindingView.navBarCollapsed.setTitle(userInfo.getRemarkOrName());
        dataBindingView.navBarCollapsed.setTitleTextColor(getResources().getColor(R.color.text_color_33));
        dataBindingView.navBarCollapsed.setOnRightImageClick(v -> CustomerInfoFragment.this.onBottomSettingsClick(v));

        dataBindingView.tvLessonCount.setText(userInfo.getDurationText());
        // The duration text set just before is replaced, so the label ends up showing the lesson
        // number.
        dataBindingView.tvLessonCount.setText("" + userInfo.getLessonNum());
        dataBindingView.vgLessons.setOnClickListener(v -> CustomerInfoFragment.this.openMyCourses(v));
        // Tapping the following count reaches openFollowList, which acts only on the own profile.
        dataBindingView.tvFollowingCount.setText("" + userInfo.getFollowing());
        dataBindingView.vgFollowing.setOnClickListener(v -> CustomerInfoFragment.this.openFollowList(v));
        dataBindingView.tvFollowerCount.setText(String.format(Locale.getDefault(), "%d",
                userInfo.getFollowers()));
        updateFollowButton();
        // Pushes the refreshed user into the second tab if it is the expected profile fragment.
        Fragment fragment = tabFragments[1];
        if (fragment instanceof CustomerProfileFragment) {
            ((CustomerProfileFragment) fragment).updateUser(this.userInfo);
        }


        // The offset listener reacts only to state changes, so the bars are restored here from
        // appBarState after a rebind.
        if (appBarState == State.COLLAPSED) {
            dataBindingView.navBarExpanded.setVisibility(View.GONE);
            dataBindingView.navBarCollapsed.setVisibility(View.VISIBLE);
            dataBindingView.vCollapsedBar.setVisibility(View.VISIBLE);
        } else {
            dataBindingView.navBarExpanded.setVisibility(View.VISIBLE);
            dataBindingView.navBarCollapsed.setVisibility(View.GONE);
            dataBindingView.vCollapsedBar.setVisibility(View.GONE);
        }
    }

    /**
     * The HUD is dismissed in both callbacks. On success the follower count is adjusted locally
     * instead of reloading: following a user with 10 followers shows 11, and unfollowing then
     * shows 10 again.
     */
    @SensorsDataInstrumented
    private void toggleFollow(View view) {
        XCProgressHUD.showTransparent(getMActivity(), true);
        followManager.toggleFollow(getMActivity(), userInfo.getUserId(), new FollowManager.OnFollowResultListener() {
            @Override
            public void onFollowFailed(long id, boolean isFollow, String message) {
                XCProgressHUD.dismiss(getMActivity());
                RendavelToastUtils.instance.showShortToast(message);
            }

            @Override
            public void onFollowSucceeded(long id, boolean isFollow) {
                XCProgressHUD.dismiss(getMActivity());
                updateFollowButton();
                if (isFollow) {
                    RendavelToastUtils.instance.showLongToast(getString(R.string.servicer_follow_success));

                    UMAnalyticsHelper.reportEventWithTag(getMActivity(), "customer_profile", "点击“粉丝”");
                    // Records an extra event when the new follow makes it mutual, since isFans
                    // means the user already follows back.
                    if (userInfo.isFans()) {
                        UMAnalyticsHelper.reportEventWithTag(getMActivity(), "customer_profile", "互相关注按钮点击");
                    }
                    userInfo.addFollower();
                } else {
                    RendavelToastUtils.instance.showShortToast(getString(R.string.servicer_unfollow_success));
                    UMAnalyticsHelper.reportEventWithTag(getMActivity(), "customer_profile", "点击取消粉丝");
                    userInfo.removeFollower();
                }
                dataBindingView.tvFollowerCount.setText(String.format(Locale.getDefault(), "%d",
                        userInfo.getFollowers()));
            }
        });
    }

    @SensorsDataInstrumented
    private void onTopSettingsClick(View view) {
        openSettingOrTips();
    }

    @SensorsDataInstrumented
    private void onBottomSettingsClick(View view) {
        openSettingOrTips();
    }

    /**
     * Does nothing until userInfo exists. The own profile opens the settings screen, through the
     * transactor when present. Another user gets AddMomentsTipsDlg built with userInfo and the
     * view model.
     */
    private void openSettingOrTips() {
        if (null == userInfo) {
            return;
        }
        if (userInfo.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
            if (null != getMFragmentTransactor()) {
                getMFragmentTransactor().transactActivity("/rendavel_settings/set/activity", new Param());
            } else {
                RouterConstants.INSTANCE.navigate(getActivity(), "/rendavel_settings/set/activity", new Param());
            }
        } else {

            new AddMomentsTipsDlg(getMActivity(), userInfo, profileViewModel).show();

        }
    }

    @SensorsDataInstrumented
    private void openMyCourses(View view) {
        // Tapping the lesson count opens the course list only on the own profile. It passes
        // can_back_press true on either navigation path.
        if (userInfo.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
            if (null != getMFragmentTransactor()) {
                Param param = new Param();
                param.put("can_back_press", true);
                getMFragmentTransactor().transactActivity("/junior_afterclass/activity/mycourse", param);
            } else {
                ARouter.getInstance().build("/junior_afterclass/activity/mycourse")
                        .withBoolean("can_back_press", true)
                        .navigation();
            }
        }
    }

    @SensorsDataInstrumented
    private void openFollowList(View view) {
        // Only the own profile opens the focus list, with following counts taken from the account
        // profile service. A missing service, a missing profile or no transactor each leave the
        // tap with no effect.
        if (userInfo.getUserId() == AccountImpl.getCurrentInstance().getUserId()) {
            ProfileService profileService = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
            if (null == profileService) {
                return;
            }
            IAccountProfile iAccountProfile = profileService.getAccountProfile();
            if (null == iAccountProfile) {
                return;
            }
            if (null != getMFragmentTransactor()) {
                Param param = new Param();
                param.put("followingstu", iAccountProfile.getFollowingStudentCount());
                param.put("followingtea", iAccountProfile.getFollowingTeacherCount());
                getMFragmentTransactor().transactActivity("/profile/activity/my/focus", param);
            }
        }
    }

    @SensorsDataInstrumented
    private void showPublishDialog(View view) {
        // Lists the video option first and the create option second. The tapped index is mapped
        // back through choices to its title.
        if (null == getActivity()) {
            return;
        }
        final String createTitle = getString(R.string.moments_create_title);
        String videoTitle = getString(R.string.teacher_school_video_title);
        final CharSequence[] choices = new CharSequence[]{videoTitle, createTitle};
        new AlertDialog.Builder(getActivity()).setItems(choices, (dialog, which) -> CustomerInfoFragment.this.onPublishChoiceClick(choices, videoTitle, createTitle, dialog, which))
                .create().show();
    }

    @SensorsDataInstrumented
    private void onPublishChoiceClick(CharSequence[] choices, String videoTitle, String createTitle, DialogInterface dialog, int which) {
        handlePublishChoice(videoTitle, createTitle, choices[which].toString());
    }

    private void handlePublishChoice(String videoTitle, String createTitle, String selStr) {
        // The choice is matched by comparing titles, and both targets are opened with request code
        // 0. If the two titles were equal, the create branch would win.
        if (selStr.equals(createTitle)) {
            ARouter.getInstance().build("/moments/moments/create")
                    .navigation(getActivity(), 0);

        } else if (selStr.equals(videoTitle)) {
            ARouter.getInstance().build("/moments/podcast/edit")
                    .withInt("ExtraKeyType", 2)
                    .navigation(getActivity(), 0);
        }
    }

    /**
     * Header collapse states kept in appBarState. IDLE covers every offset between fully expanded
     * and fully collapsed.
     */
    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }
}
