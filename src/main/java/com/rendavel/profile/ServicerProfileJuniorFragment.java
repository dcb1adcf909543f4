/*
 * Shows a teacher's profile screen: a header and a list of that teacher's moments under a
 * navigation bar that fades in as the list scrolls, plus an appointment button and a "more" popup
 * menu. Setup reads the profile passed in the fragment arguments, shows a loading frame and
 * requests the full profile from the server. On success a student-level check runs asynchronously,
 * and its answer picks the appointment button style before the content is revealed; on failure the
 * content is shown at once with the appointment bar hidden. A single ServicerProfile object is
 * updated in place by the server reply and by the follow, favorite, block and remark results, and
 * the title and header are redrawn from it. Listeners that bindListeners registers with
 * FollowManager and the moment list are removed again in onDestroyView.
 */
package com.rendavel.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.data.list.BaseList;
import cn.cydevex.data.list.XCQueryList;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.weldalor.im.chat.ChatMessageType;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rendavel.profile.blacklist.SetBlackActivity;
import com.rendavel.profile.databinding.FragmentServicerProfileJuniorBinding;
import com.rendavel.profile.operation.BlackListOperation;
import com.rendavel.profile.remark.RemarkUserActivity;
import com.rendavel.profile.utils.OnListScrollListener;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.share.RendaVelShareContent;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.baselogic.utils.manage.SSLevelStudentChecker;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.log.Param;
import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.course.Channel;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.service.AdvertiseService;
import com.obvalia.talk.baseservice.service.MomentService;
import com.obvalia.talk.baseservice.span.SpanUtils;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.follow.FollowManager;
import com.obvalia.talk.profile.profile.ServicerProfile;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.helper.AppHelper;

import java.io.Serializable;
import java.util.Locale;

import kotlin.Unit;

import org.jetbrains.annotations.Nullable;

/**
 * Acts as the click listener for the appointment button, as a listener for moment-list updates,
 * and as a FollowManager listener, so that follow changes made on other screens reach this header.
 */
@Route(group = "profile", name = "老师详情页fragment：少儿英语版", path = "/profile/fragment/teachernew")
public class ServicerProfileJuniorFragment extends BaseFragment<FragmentServicerProfileJuniorBinding> implements View.OnClickListener, BaseList.OnListUpdateListener, FollowManager.OnFollowChangedListener {

    /**
     * Set from the arguments in initData and then changed in place; most methods read it without a
     * null check, so they depend on initData having succeeded.
     */
    private ServicerProfile profile;

    /**
     * Rebuilt on every showMorePopup call and set back to null by its dismiss listener, so it is
     * non-null only while a popup exists.
     */
    private PopupWindow morePopup = null;
    /**
     * Created lazily in initViews and kept across view recreation. It stays null when the moment
     * service cannot be found.
     */
    private XCQueryList momentList;
    private ServicerProfileJuniorHeaderHolder headerHolder;
    /**
     * Epoch milliseconds of the last onResume, used by onPause to report how long the page was
     * visible.
     */
    private Long resumeTime = 0L;
    private ViewModuleShare shareModule;
    /**
     * Stays false until SSLevelStudentChecker answers. It decides both the button style and where
     * an appointment tap leads.
     */
    private boolean isSsLevelStudent;
    private String referUrl;

    /**
     * The lifecycle owner is tied to the activity so the request follows its lifecycle; the reply
     * is handled in onProfileLoaded.
     */
    private void requestProfileDetail() {

        new HttpTaskBuilder("/profile/teacher/other/v2")
                .addParam("user_id", profile.getUserId())
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(getActivity()))
                .setListener(task -> onProfileLoaded(task))
                .execute();
    }

    /**
     * Hides and stops the loading animation, then reveals the content. It is safe to call more
     * than once, because visibility is only changed when it differs.
     */
    private void showContent() {
        dataBindingView.loadingFrame.setVisibility(View.GONE);
        dataBindingView.loadingView.stopAnimation();

        if (dataBindingView.contentLayout.getVisibility() != View.VISIBLE) {
            dataBindingView.contentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses one of three button styles. Official teachers seen by a level student get a reserve
     * label, other teachers seen by a level student get a two-size label, and every other user
     * gets a free-trial label.
     */
    private void updateAppointmentButton() {
        dataBindingView.scheduleLayout.setVisibility(View.VISIBLE);
        if (isSsLevelStudent) {
            if (profile.isOfficial()) {
                dataBindingView.scheduleText.setTextColor(ResourcesUtils.getColor(getMActivity(), R.color.c_fefefe));
                dataBindingView.scheduleText.setBackgroundResource(R.drawable.bg_corner_32d2ff_24);
                dataBindingView.scheduleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                dataBindingView.scheduleText.setText(R.string.servicer_profile_reserve);
            } else {
                dataBindingView.scheduleText.setTextColor(ResourcesUtils.getColor(getMActivity(), R.color.white));
                dataBindingView.scheduleText.setBackgroundResource(R.drawable.bg_corner_5a73ff_24);
                dataBindingView.scheduleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The small string is formatted into the larger one. indexOf then finds where it
                // starts, and the span shrinks exactly smallContent.length() characters from there
                // to text_size_12, so the rest of the label stays at 16sp.
                String smallContent = getString(R.string.servicer_profile_appointment_other_small_text);
                String content = getString(R.string.servicer_profile_appointment_other_text, smallContent);
                dataBindingView.scheduleText.setText(
                        SpanUtils.absoluteSizeSpan(
                                content.indexOf(smallContent),
                                smallContent.length(), content, (int) ResourcesUtils.getDimension(getMActivity(), R.dimen.text_size_12)));
            }

        } else {
            dataBindingView.scheduleText.setTextColor(ResourcesUtils.getColor(getMActivity(), R.color.c_fefefe));
            dataBindingView.scheduleText.setBackgroundResource(R.drawable.bg_corner_32d2ff_24);
            dataBindingView.scheduleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            dataBindingView.scheduleText.setText(R.string.servicer_profile_appointment_free_trial);
        }
    }

    /**
     * Refreshes both the nav bar title and the header, so a remark or a server update shows in
     * both places.
     */
    private void updateTitle() {
        dataBindingView.navBar.setTitle(profile.getDisplayName());
        headerHolder.setProfile(profile);
    }

    /**
     * The return type fits the Kotlin callback signature. The activity check keeps a late answer
     * from touching views after the fragment has left its activity.
     */
    private Unit onSsLevelChecked(Boolean isStudent) {
        this.isSsLevelStudent = isStudent;
        if (getActivity() != null) {
            updateAppointmentButton();
            showContent();
        }

        return null;
    }

    /**
     * The destroy check comes first, so neither the progress HUD nor the toasts are touched once
     * the fragment is gone. Only a successful reply flips the local blocked flag.
     */
    private void onUnblockResult(HttpTask task) {
        if (isDestroy()) {
            return;
        }
        XCProgressHUD.dismiss(getActivity());
        HttpEngine.Result result = task.result;
        if (result.success) {
            RendavelToastUtils.instance.showLongToast(getString(R.string.unblock_success));
            UMAnalyticsHelper.reportEventWithTag(getActivity(), "teacher_profile", "取消拉黑成功");
            profile.setBlocked(false);
        } else {
            RendavelToastUtils.instance.showShortToast(result.errorMessage());
        }
    }

    /**
     * Mirrors onUnblockResult for the direct block path. The next time the popup opens, its label
     * follows the flag set here.
     */
    private void onBlockResult(HttpTask task) {
        if (isDestroy()) {
            return;
        }
        XCProgressHUD.dismiss(getActivity());
        HttpEngine.Result result = task.result;
        if (result.success) {
            RendavelToastUtils.instance.showLongToast(getString(R.string.block_success));
            UMAnalyticsHelper.reportEventWithTag(getActivity(), "teacher_profile", "拉黑成功");
            profile.setBlocked(true);
        } else {
            RendavelToastUtils.instance.showShortToast(result.errorMessage());
        }
    }

    @SensorsDataInstrumented
    private void onNotifyToggleClick(View v) {
        // Dismissing also triggers clearMorePopup through the dismiss listener. The request then
        // sends the opposite of the current favorite state.
        morePopup.dismiss();
        UMAnalyticsHelper.reportEventWithTag(getActivity(), "teacher_profile", "点击取消上线通知");
        toggleFavorite(!profile.isFavorite());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRemarkClick(View v) {
        morePopup.dismiss();
        // Request code 102 is matched in onActivityResult, which applies the returned remark.
        RemarkUserActivity.start(getActivity(), profile, 102);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBlackClick(View v) {
        morePopup.dismiss();

        // Three paths: an unblock request for a blocked teacher; the SetBlackActivity screen in
        // the global build, whose result comes back under request code 103; or otherwise a direct
        // block request that passes an empty string as its third argument.
        if (profile.isBlocked()) {
            BlackListOperation.removeFromBlackList(getActivity(), profile.getUserId(), task -> onUnblockResult(task));
        } else if (BaseApp.isGlobalBuild()) {
            SetBlackActivity.start(getActivity(), profile, 103);
        } else {
            BlackListOperation.blockUser(getActivity(), profile, "", task -> onBlockResult(task));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onReportClick(View v) {
        // Only the teacher's user id is passed to the report route; no activity context is given
        // to the navigator.
        Param param = new Param();
        param.put("uId", profile.getUserId());
        RouterConstants.INSTANCE.navigate(null, "/report/activity/illegality", param);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs as the popup's dismiss listener, so the field does not keep a dismissed window.
     */
    private void clearMorePopup() {
        if (null != morePopup) {
            morePopup = null;
        }
    }

    @SensorsDataInstrumented
    private void onMoreClick(View v) {
        showMorePopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onShareClick(View v) {
        shareProfile();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        // Prefers the fragment transactor when the fragment is hosted inside one, and falls back
        // to the activity's back handling otherwise.
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(-1, null);
        } else if (getMActivity() != null) {
            getMActivity().onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * prop names the key in the reply data that holds the new relation value. The favorite flag
     * and its toast change only when that key is present; a successful reply without it only
     * dismisses the HUD.
     */
    private void onRelationResult(String prop, HttpTask task) {
        XCProgressHUD.dismiss(getActivity());
        HttpEngine.Result result = task.result;
        if (result.success) {
            if (result.data != null && result.data.has(prop)) {
                profile.setFavorite(task.result.data.optInt(prop));
                if (profile.isFavorite()) {
                    // The language check chooses between fixed Chinese and English messages rather
                    // than string resources.
                    RendavelToastUtils.instance.showShortToast(AndroidPlatformUtil.isChineseLanguage() ? "老师上线后会通知你" : "You will get notice when teacher is online");
                } else {
                    RendavelToastUtils.instance.showLongToast(AndroidPlatformUtil.isChineseLanguage() ? "取消通知成功" : "Canceled the notice");
                }
            }
        } else {
            RendavelToastUtils.instance.showShortToast(result.errorMessage());
        }
    }

    /**
     * On success the profile is updated first, so the title, the shared follow state and the
     * header all read the server values. The follow state is pushed to FollowManager before the
     * header button is redrawn.
     */
    private void onProfileLoaded(HttpTask task) {
        HttpEngine.Result result = task.result;
        if (result.success) {
            profile.updateFromJson(task.result.data);
            updateTitle();
            FollowManager.getInstance().setFollowed(profile.getUserId(), this.profile.isFollowed());
            headerHolder.refreshFollowButton();
            // showContent is not called on this path; onSsLevelChecked calls it once the level is
            // known, so the loading frame stays up until then.
            SSLevelStudentChecker.INSTANCE.check(isStudent -> onSsLevelChecked(isStudent));
        } else {
            showContent();
            RendavelToastUtils.instance.showShortToast(task.result.errorMessage());
            // Without profile details no appointment option is offered.
            dataBindingView.scheduleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Level students go to the appointment course route with the whole profile attached, and
     * official teachers get an extra analytics event first. Every other user opens a free-trial
     * web page.
     */
    private void onAppointmentClick() {
        if (isSsLevelStudent) {
            if (profile.isOfficial()) {
                UMAnalyticsHelper.reportEventWithTag(getMActivity(), "teacher_profile", "官方课用户点击预约");
                UMAnalyticsHelper.reportBuriedEvent(
                        getMActivity(),
                        false,
                        2,
                        Util.buildParams(
                                "teacher_id", profile.getUserId(),
                                "refer_url", referUrl
                        ),
                        "1.2_A670012_page.2_Default_area.2_A670014_ele");
            }
            Param param = new Param();
            param.put("method", "fixedTeacherAppointment");
            param.put("profile", profile);
            RouterConstants.INSTANCE.navigate(getMActivity(), "/junior_appointment/service/appointment/course", param);
        } else {
            UMAnalyticsHelper.reportEventWithTag(getMActivity(), "teacher_profile", "申请试听课点击");
            UMAnalyticsHelper.reportBuriedEvent(
                    getMActivity(),
                    false,
                    2,
                    Util.buildParams("refer_url", referUrl),
                    "1.2_A514327_page.2_Default_area.2_A514358_ele");
            // The URL pattern is filled with the current user's id and one of two fixed numbers
            // chosen by an AppHelper flag, using the default locale.
            ARouter.getInstance()
                    .build("/webview/web/webview")
                    .withString("url", String.format(Locale.getDefault(),
                            RendaVelAppUrlSuffix.kOfficialCourseFreeTrialJunior.value(),
                            AccountImpl.getCurrentInstance().getUserId(),
                            AppHelper.isSingaporeMath() ? 8042 : 11030)
                    ).navigation();
        }
    }

    /**
     * Every registration here that has a matching removal is undone in onDestroyView. The
     * moment-list listener is skipped when no list exists.
     */
    private void bindListeners() {
        FollowManager.getInstance().addFollowChangedListener(this);
        dataBindingView.scheduleText.setOnClickListener(this);
        dataBindingView.navBar.setOnRightImageClick(v -> onMoreClick(v));
        dataBindingView.navBar.setOnRightLeftImageClick(v -> onShareClick(v));
        dataBindingView.navBar.setBackViewClickListener(v -> onBackClick(v));
        if (momentList != null) {
            momentList.registerOnListUpdateListener(this);
        }
        dataBindingView.momentsList.getRefreshableView().setOnScrollListener(new OnListScrollListener() {
            @Override
            public void onOffsetChanged(int total) {
                // Maps the scroll offset to an alpha value from 0 to 255 over one nav-bar height.
                // For example, with a 150px bar and a 75px offset, 75*255/150 = 127.5, cast to
                // 127, giving a half-opaque white bar. Offsets of 150px or more are capped at 255.
                float percent = Math.min(255, total * 255f / dataBindingView.navBar.getHeight());
                if (percent > 0) {
                    dataBindingView.navBar.setTitle(profile.getDisplayName());
                    // A white background is set before the translucent colour, and the title and
                    // back arrow use the same alpha in dark grey (51,51,51), so they fade in
                    // together with the bar.
                    dataBindingView.navBar.setBackgroundResource(R.color.white);
                    dataBindingView.navBar.setBackgroundColor(Color.argb((int) percent, 255, 255, 255));
                    dataBindingView.navBar.setTitleTextColor(Color.argb((int) percent, 51, 51, 51));

                    // mutate keeps the tint from changing other users of the same shared drawable.
                    Drawable leftDrawable = ResourcesUtils.getDrawable(getContext(), R.drawable.base_nav_back_new);
                    dataBindingView.navBar.setBackImageDrawable(
                            cn.cydevex.util.image.Util.tintDrawable(leftDrawable
                                    .mutate(), Color.argb((int) percent, 51, 51, 51))
                    );
                    dataBindingView.navBar.setRightImageResource(R.mipmap.more_horizontal_black_teacher);
                    dataBindingView.navBar.setRightLeftImageResource(R.mipmap.more_share_black_teacher);
                } else {
                    // At offset zero the bar goes back to transparent with white icons and no
                    // title, to sit over the header.
                    dataBindingView.navBar.setTitle("");
                    dataBindingView.navBar.setBackgroundResource(R.color.transparent);
                    dataBindingView.navBar.setBackImageResource(R.drawable.base_nav_back_new_white);
                    dataBindingView.navBar.setRightImageResource(R.mipmap.more_horizontal_white_teacher);
                    dataBindingView.navBar.setRightLeftImageResource(R.drawable.base_nav_share_new_white);
                }
            }
        });
    }

    /**
     * The server takes relation 1 to set the favorite and 2 to clear it, and the reply's
     * "relation" field gives the new state.
     */
    private void toggleFavorite(boolean favorite) {
        XCProgressHUD.showTransparent(getMActivity(), true);
        new HttpTaskBuilder("/favorite/favorite/v2")
                .addParam("teacher_id", profile.getUserId())
                .addParam("relation", favorite ? 1 : 2)
                .setLifecycleOwner(HttpTaskBuilder.toLifecycleOwner(getActivity()))
                .setListener(task -> onRelationResult("relation", task))
                .execute();
    }

    /**
     * Used only when the moment service cannot be found. With zero items, the list shows just its
     * header.
     */
    private class SimpleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    private void shareProfile() {
        UMAnalyticsHelper.reportBuriedEvent(
                getMActivity(),
                false,
                2,
                Util.buildParams("refer_url", ""),
                "1.2_A514327_page.2_Default_area.2_A514353_ele");
        UMAnalyticsHelper.reportEventWithTag(getActivity(), "teacher_profile", "点击分享");

        // The return and share listeners are cleared so that no callback from an earlier share
        // stays attached to the reused module.
        shareModule.setMediaType(ViewModuleShare.WXMediaType.kWebPage);
        shareModule.setShareReturnListener(null);
        shareModule.setRendaVelShareListener(null);
        // The link pattern is filled with the teacher's id and then the current user's id twice;
        // the avatar bitmap and URL serve as the preview image.
        shareModule.setShareInfo(
                "推荐老师",
                ViewModuleShare.getTeacherShareText(profile.getName()),
                String.format(RendaVelShareUrlSuffix.kTeacherShareBaseUrl.value(),
                        profile.getUserId(),
                        AccountImpl.getCurrentInstance().getUserId(),
                        AccountImpl.getCurrentInstance().getUserId()),
                profile.getAvatarPicture(getActivity()).loadBitmap(),
                profile.getAvatar(),
                false);
        // Also attaches the profile as JSON under the teacher-share chat message type, so it can
        // be shared as an in-app card.
        shareModule.setRendaVelContent(new RendaVelShareContent(ChatMessageType.kShareTeacher, profile.toJson().toString()));
        this.shareModule.showShareDialog(getString(R.string.share), true);
    }

    @Override
    public void onFollowChanged(long teacherId, boolean isFollow) {
        if (teacherId == profile.getUserId()) {
            if (null != headerHolder) {
                headerHolder.refreshFollowButton();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_servicer_profile_junior;
    }

    @Nullable
    @Override
    public View getNavBar() {
        return dataBindingView.navBar;
    }

    /**
     * Returns false when the arguments are missing or carry no ServicerProfile. The loading frame
     * is still shown in the second case, because the visibility change happens before the type
     * check.
     */
    @Override
    protected boolean initData() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return false;
        }

        referUrl = bundle.getString("refer_url");

        UMAnalyticsHelper.reportEventWithTag(getMActivity(), "teacher_profile", "页面进入");

        dataBindingView.loadingFrame.setVisibility(View.VISIBLE);
        if (dataBindingView.contentLayout.getVisibility() != View.GONE) {
            dataBindingView.contentLayout.setVisibility(View.GONE);
        }

        Serializable object = bundle.getSerializable("profile");
        if (!(object instanceof ServicerProfile)) {
            return false;
        }

        // Stores the course channel in shared preferences, falling back to the profile-page
        // channel when none is passed. Other screens can then read it later.
        SPUtil.putInt("server_profile_course_channel", bundle.getInt("channel", Channel.kServicerProfile.getValue()));

        this.profile = (ServicerProfile) object;

        headerHolder = new ServicerProfileJuniorHeaderHolder(getMActivity(), profile);

        // Needs profile, and the reply needs headerHolder, so both are set first.
        requestProfileDetail();

        return true;
    }

    /**
     * Depends on initData having set profile and headerHolder. The header is added before the
     * adapter is bound, so it appears at the top of the list.
     */
    @Override
    protected void initViews() {
        this.shareModule = new ViewModuleShare(getMActivity());
        dataBindingView.momentsList.init();
        dataBindingView.momentsList.getRefreshableView().addHeaderView(headerHolder.getRootView());
        MomentService momentService = (MomentService) ARouter.getInstance().build("/moments/service/moment").navigation();
        if (momentService != null) {
            // Keeps an existing list when the view is recreated, so the loaded moments and
            // listener state carry over.
            if (momentList == null) {
                momentList = momentService.getMomentList(profile.getUserId());
            }
            dataBindingView.momentsList.setLoadMoreOnLastItemVisible(true);
            dataBindingView.momentsList.bindList(momentList, momentService.createMomentAdapter(getActivity(), false, momentList, true, false, false));
            momentList.refresh();
        } else {
            dataBindingView.momentsList.setAdapter(new SimpleAdapter());
            if (null != headerHolder) {
                headerHolder.setVipVisible(false);
            }
        }
        updateTitle();
        bindListeners();
    }

    /**
     * 103 comes from SetBlackActivity and marks the teacher as blocked on success; 102 comes from
     * RemarkUserActivity and applies the returned remark. A result with no "remark" extra is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 103) {
            if (resultCode == Activity.RESULT_OK) {
                UMAnalyticsHelper.reportEventWithTag(getActivity(), "teacher_profile", "拉黑成功");
                profile.setBlocked(true);
            }
        } else if (requestCode == 102) {
            if (Activity.RESULT_OK == resultCode && null != data) {
                if (data.hasExtra("remark")) {
                    String remark = data.getStringExtra("remark");
                    profile.setRemark(remark);
                    dataBindingView.navBar.setTitle(profile.getDisplayName());
                    updateTitle();
                }
            }
        }
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Both the more icon and the schedule text route here, and the view id selects the action.
        AutoClickHelper.recordClick(v);
        int id = v.getId();
        if (id == R.id.img_right) {
            showMorePopup();
        } else if (id == R.id.text_schedule) {
            onAppointmentClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (momentList != null) {
            momentList.unregisterOnListUpdateListener(this);
        }

        FollowManager.getInstance().removeFollowChangedListener(this);
        // Opens a poster route tagged for leaving the teacher page each time the view is
        // destroyed.
        AdvertiseService advertiseService = (AdvertiseService) ARouter.getInstance().build("/advertise/service/getposter").navigation();
        advertiseService.openPosterRoute("return_from_teacher_page");
    }

    /**
     * The header's VIP section is shown only while the moment list has at least one item.
     */
    @Override
    public void onListUpdate() {
        if (null != headerHolder) {
            headerHolder.setVipVisible(momentList != null && momentList.itemCount() != 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The time reported is the milliseconds since the last onResume; for example, resuming at
        // 1000 and pausing at 6000 reports 5000.
        UMAnalyticsHelper.reportBuriedEvent(
                getMActivity(),
                false,
                7,
                Util.buildParams(
                        "refer_url", "unknown",
                        "client_ts", System.currentTimeMillis() - resumeTime
                ),
                "1.2_A514327_page.2_Default_area.2_A608752_ele");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();

        UMAnalyticsHelper.reportBuriedEvent(
                getMActivity(),
                false,
                1,
                Util.buildParams("refer_url", referUrl),
                "1.2_A514327_page.2_Default_area.2_A514328_ele");
    }

    /**
     * Inflates a new popup on every call. The notify label follows the favorite state, and the
     * remark and block entries with their separators are hidden when the current user is viewing
     * their own profile.
     */
    protected void showMorePopup() {
        UMAnalyticsHelper.reportEventWithTag(getActivity(), "teacher_profile", "点击右上角“更多”");
        View contentView = LayoutInflater.from(getMActivity()).inflate(R.layout.layout_servicer_profile_show_pop, null);
        contentView.findViewById(R.id.vgStarCount).setVisibility(View.VISIBLE);
        morePopup = new PopupWindow(getMActivity());
        morePopup.setContentView(contentView);
        morePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setOutsideTouchable(true);
        morePopup.setFocusable(true);
        // A null background drawable is set, so the inflated layout's own appearance is what
        // shows.
        morePopup.setBackgroundDrawable(null);

        TextView tvCallMe = (TextView) contentView.findViewById(R.id.tvCallMe);
        TextView tvRemark = (TextView) contentView.findViewById(R.id.tvRemark);
        TextView tvBlackList = (TextView) contentView.findViewById(R.id.tvBlack);
        TextView tvReport = (TextView) contentView.findViewById(R.id.tvReport);

        View line1 = contentView.findViewById(R.id.line1);
        View line2 = contentView.findViewById(R.id.line2);

        tvCallMe.setText(profile.isFavorite() ? getString(R.string.servicer_profile_cancel_notify) : getString(R.string.servicer_profile_notify));

        String blackStr = getString(profile.isBlocked() ? R.string.unblock : R.string.block);

        if (AccountImpl.getCurrentInstance().getUserId() != profile.getUserId()) {
            tvRemark.setVisibility(View.VISIBLE);
            tvBlackList.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            tvRemark.setText(R.string.set_alias);
            tvBlackList.setText(blackStr);
        } else {
            tvRemark.setVisibility(View.GONE);
            tvBlackList.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        }

        tvCallMe.setOnClickListener(v -> onNotifyToggleClick(v));
        tvRemark.setOnClickListener(v -> onRemarkClick(v));
        tvBlackList.setOnClickListener(v -> onBlackClick(v));
        tvReport.setOnClickListener(v -> onReportClick(v));

        // The popup was created above in this same call, so this normally takes the show branch
        // and anchors the popup below the nav bar's right view.
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        } else {
            morePopup.showAsDropDown(dataBindingView.navBar.getRightView());
        }

        // The dismiss listener is set after the popup is shown; it nulls the field however the
        // popup closes, whether by an outside touch or by an item handler.
        morePopup.setOnDismissListener(() -> clearMorePopup());
    }
}
