/*
 * Builds the settings screen and keeps each row in step with stored preferences, build flavor and
 * account state. initData reads the account, obtains the SettingViewModel, binds the layout and
 * attaches the switch handlers. initViews then shows or hides rows by build type and seeds each
 * switch from its stored value. Three LiveData streams from the view model drive the call-mode
 * row, the classroom-video row and the update row. Most toggles read a stored flag, write its
 * inverse and mirror the result on the switch, while pad mode and parent check wait for a dialog
 * before changing anything.
 */
package com.obvalia.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.gray.DataReport;
import cn.cydevex.gray.FunctionGray;
import cn.cydevex.ui.widget.SDAlertDlg;
import cn.weldalor.im.chat.ChatManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.Account;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.InterStudentHelper;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.base.BaseAppHelper;
import com.obvalia.baselogic.constants.BaseSPConstants;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.popup.dialog.ParentCheckDlg;
import com.obvalia.baselogic.popup.dialog.SimpleAlert;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.utils.ClipboardUtil;
import com.obvalia.baselogic.utils.FieldUtils;
import com.obvalia.baselogic.utils.PersonalizedRecHelper;
import com.obvalia.baselogic.utils.manage.PadManager;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.image.MemberInfo;
import com.obvalia.log.Param;
import com.obvalia.log.TKLog;
import com.obvalia.settings.databinding.FragmentSettingBinding;
import com.obvalia.settings.dialog.ClassRoomResourceTester;
import com.obvalia.settings.inviter.InviterOperation;
import com.obvalia.settings.inviter.SetInviterActivity;
import com.obvalia.talk.baseservice.lanugage.Language;
import com.obvalia.talk.baseservice.query.ServerUrlUtil;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseservice.util.PhoneNumberUtil;
import com.obvalia.talk.baseservice.util.SPUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.baseui.dialog.EyeProtectionDlg;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.utils.AndroidPlatformUtil;
import com.obvalia.utils.AppInstanceHelper;
import com.obvalia.utils.autosize.RendaVelAdapt;
import com.obvalia.utils.helper.AppHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ARouter path under which this fragment can be looked up and built.
 */
@Route(path = "/rendavel_settings/set/fragment")
public class SettingFragment extends BaseFragment<FragmentSettingBinding> implements View.OnClickListener, RendaVelAdapt {

    /**
     * Counts taps on the nav-bar right text for the debug panel. It is only ever incremented, so
     * once the threshold is reached every later tap reopens the panel.
     */
    private int clickCount;
    /**
     * Assigned in initViewModel and used by the observers, logout, update and call-mode actions,
     * so it is null until initData has run.
     */
    private SettingViewModel viewModel;
    private FragmentSettingBinding binding;
    /**
     * Read once in initData; refreshPhoneNumber and onPhoneNumberClick query it for the bound
     * phone, so they depend on initData having run first.
     */
    private Account account;
    /**
     * The dialog reports a boolean, and onLogoutConfirmed acts only when it is true, so dismissing
     * the dialog changes nothing.
     */
    private void showLogoutConfirm() {
        SDAlertDlg.showMessage(getString(R.string.alert_msg_confirm_logout), getActivity(),
                confirmClick -> onLogoutConfirmed(confirmClick));

    }
    /**
     * With no bound phone, the row shows a bind prompt in red; otherwise it shows the formatted
     * number in the normal text color. onResume calls this so a number bound on another screen
     * appears on return.
     */
    private void refreshPhoneNumber() {
        if (TextUtils.isEmpty(account.getPhone())) {
            binding.tvPhoneNumber.setText(getString(R.string.bind_phone_number_title));
            binding.tvPhoneNumber.setTextColor(getResources().getColor(R.color.main_red));
        } else {
            binding.tvPhoneNumber.setText(PhoneNumberUtil.Companion.formatPhoneNumber(account.getPhone()));
            binding.tvPhoneNumber.setTextColor(getResources().getColor(R.color.text_color_92));
        }
    }
    /**
     * Only global builds reveal the call-mode row. A null emission leaves the row in its layout
     * state, while true selects the video-call label and false the voice-call label.
     */
    private void updateCallModeText(Boolean freeTalkVisible) {
        if (BaseApp.isGlobalBuild() && freeTalkVisible != null) {
            binding.vgDefaultReceiveCallMode.setVisibility(View.VISIBLE);
            if (freeTalkVisible) {
                binding.tvCallMode.setText(getString(R.string.setting_activity_video_call));
            } else {
                binding.tvCallMode.setText(getString(R.string.setting_activity_voice_call));
            }
        }
    }
    /**
     * Shows the row only on an explicit true; null and false both hide it. The switch is seeded
     * with the same default of true that onClassRoomVideoClick uses, so an unset preference reads
     * as on in both places.
     */
    private void updateClassRoomVideoRow(Boolean auditPassed) {
        View classRoomVideoVgParent = binding.vgClassRoomVideo;
        if (auditPassed != null && auditPassed) {
            classRoomVideoVgParent.setVisibility(View.VISIBLE);
            binding.switchClassRoomVideo.setChecked(SPUtil.getBoolean("class_room_video_default_open", true));
        } else {
            classRoomVideoVgParent.setVisibility(View.GONE);
        }
    }
    /**
     * Drives the update row from the view model's new-version flag, where a null value hides the
     * row just as false does.
     */
    private void updateRowVisibility(Boolean hasNewVersion) {
        if (hasNewVersion != null && hasNewVersion) {
            binding.vgUpdate.setVisibility(View.VISIBLE);
        } else {
            binding.vgUpdate.setVisibility(View.GONE);
        }
    }
    @SensorsDataInstrumented
    private void onDebugTriggerClick(View view){
        clickCount++;
        // The default server environment needs 15 taps and any other environment needs 1. In the
        // default environment, for example, taps 1 to 14 only report the click, and tap 15 opens
        // the panel.
        int clickCountValue = ServerUrlUtil.INSTANCE.isDefaultEnv() ? 15 : 1;
        if (clickCount >= clickCountValue) {
            TKLog.reportNamed("TestResourceOccurred", (org.json.JSONObject) null);
            ClassRoomResourceTester classRoomResourceTester = new ClassRoomResourceTester();
            classRoomResourceTester.showTestDialog(getActivity());
            FieldUtils fieldUtils = FieldUtils.INSTANCE;
            // Reads the router singleton's private "mPattens" field by reflection so the panel can
            // show how many routes are registered.
            Field microAppList = fieldUtils.getField(com.obvalia.router.Route.instance().getClass(), "mPattens", true);
            List routerList = null;
            try {
                // If reading the field fails, the stack trace is printed, routerList stays null
                // and the panel shows a size of 0.
                routerList = (List) fieldUtils.readField(microAppList, com.obvalia.router.Route.instance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            binding.tvDebugInfo.setVisibility(View.VISIBLE);
            binding.tvDebugInfo.setText(
                    "UserId:" + AccountImpl.getCurrentInstance().getUserId()
                            + System.lineSeparator()
                            + "DeviceId:" + AndroidPlatformUtil.getDeviceId(getActivity())
                            + System.lineSeparator()
                            + "Channel:" + AppInstanceHelper.getHelper().getPackageChannel()
                            + System.lineSeparator()
                            + "GitSHA:" + getResources().getString(R.string.GIT_SHA)
                            + System.lineSeparator()
                            + "buildTime:" + getResources().getString(R.string.BUILD_TIME)
                            + System.lineSeparator()
                            + "gitBranch:" + getResources().getString(R.string.GIT_BRANCH)
                            + System.lineSeparator()
                            + "autoRegisteRouteSize:" + (routerList != null ? routerList.size() : 0)
                            + System.lineSeparator()
            );
            // The long-click listener is attached only after the panel has been filled, so it
            // copies the full text.
            binding.tvDebugInfo.setOnLongClickListener(this::onDebugInfoLongClick);
        }
        // Each annotated handler reports the click to the auto-track helper after its own work,
        // whether or not the threshold was met.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onBackClick(View view){
        // Going back through the fragment transactor is preferred and the activity's back press is
        // the fallback. If neither is available, only the click is tracked.
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(-1, null);
        } else if (getMActivity() != null) {
            getMActivity().onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * The class is the activity to restart into, and 500 ms is the delay passed on to restartApp.
     */
    private void restartActivityDelayed(Class clz) {
        AndroidPlatformUtil.restartApp(getActivity(), clz, 500L);
    }
    /**
     * A clicked switch has already flipped its own checked state before its listener runs. On
     * confirm, the code sets the pad mode and the switch to the opposite of the stored mode. On
     * cancel, it restores the switch from the stored mode, undoing that visual flip.
     */
    private void onPadModeConfirmed(SimpleAlert.SimpleAlertStatus enumStatus) {
        if (enumStatus == SimpleAlert.SimpleAlertStatus.kConfirm) {
            if (PadManager.Companion.getInstance().isPadMode()) {
                binding.switchPadMode.setChecked(false);
                PadManager.Companion.getInstance().closePadMode();
            } else {
                binding.switchPadMode.setChecked(true);
                PadManager.Companion.getInstance().openPadMode();
            }
            try {
                // The student home activity is resolved by class name. If the lookup fails, the
                // trace is printed and no restart happens, even though the pad mode has already
                // been changed.
                Class student = Class.forName(BaseAppHelper.INSTANCE.getStudentHomePath());
                // The restart is posted 1000 ms later on this thread's looper, and
                // restartActivityDelayed then adds its own 500 ms delay.
                new Handler().postDelayed(() -> restartActivityDelayed(student), 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            binding.switchPadMode.setChecked(PadManager.Companion.getInstance().isPadMode());
        }
    }
    private boolean onDebugInfoLongClick(View view){
        ClipboardUtil.copyText(getActivity(), binding.tvDebugInfo.getText());
        // Returning false leaves the long click unconsumed after the text has been copied to the
        // clipboard.
        return false;
    }
    /**
     * Only a passed check flips the stored flag, which defaults to true when unset. Any other code
     * writes the stored value back to the switch, reverting the flip the click caused.
     */
    private void onParentCheckResult(int resultCode) {
        // 0 means the parent check passed
        if (resultCode == 0) {
            boolean isOpen = SPUtil.getBoolean("open_parent_check", true);
            if (isOpen) {
                SPUtil.putBoolean("open_parent_check", false);
                binding.switchParentCheck.setChecked(false);
            } else {
                SPUtil.putBoolean("open_parent_check", true);
                binding.switchParentCheck.setChecked(true);
            }
        } else {
            binding.switchParentCheck.setChecked(SPUtil.getBoolean("open_parent_check", true));
        }
    }
    @SensorsDataInstrumented
    private void onInviterProfileClick(MemberInfo inviter, View view){
        ProfileService profileSrv = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
        profileSrv.openProfile(getActivity(), inviter);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * This method is static because it touches no fragment state. Only a confirm clears the chat
     * messages and shows the success toast, and any other status does nothing.
     */
    private static void onCleanCacheConfirmed(SimpleAlert.SimpleAlertStatus enumStatus) {
        if (enumStatus == SimpleAlert.SimpleAlertStatus.kConfirm) {
            ChatManager.instance().clearMessages(60);
            RendavelToastUtils.instance.showLongToastRes(R.string.clean_message_cache_success);
        }
    }
    @SensorsDataInstrumented
    private void onParentCheckClick(View view){
        ParentCheckDlg parentCheckDlg = new ParentCheckDlg();
        parentCheckDlg.show(getActivity(), false, resultCode -> onParentCheckResult(resultCode));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onEyeProtectionClick(View view){
        boolean isOpen = BaseSPConstants.INSTANCE.isEyeProtectionOpen();
        if (!isOpen) {
            BaseSPConstants.INSTANCE.setEyeProtectionOpen(true);
            binding.switchEyeProtection.setChecked(true);
            EyeProtectionDlg.Companion.show(getActivity());
        } else {
            BaseSPConstants.INSTANCE.setEyeProtectionOpen(false);
            EyeProtectionDlg.Companion.dismiss(getActivity());
            binding.switchEyeProtection.setChecked(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
     @SensorsDataInstrumented
     private void onPadModeClick(View view){
         new SimpleAlert.Builder(getActivity())
                 .setMessage(getString(R.string.setting_activtiy_pad_mode_tip))
                 .setCancelText(getString(getContext(), R.string.cancel))
                 .setConfirmText(getString(getContext(), R.string.confirm))
                 .setListener(enumStatus -> onPadModeConfirmed(enumStatus))
                 .show();
         SensorsDataAutoTrackHelper.trackViewOnClick(view);
     }
    @SensorsDataInstrumented
    private void onFireBaseToggleClick(View view){
        boolean isOpen = SPUtil.getBoolean("open_fire_base", true);
        if (isOpen) {
            SPUtil.putBoolean("open_fire_base", false);
            binding.switchFireBase.setChecked(false);
        } else {
            SPUtil.putBoolean("open_fire_base", true);
            binding.switchFireBase.setChecked(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onClassRoomVideoClick(View view){
        boolean isOpen = SPUtil.getBoolean("class_room_video_default_open", true);
        if (isOpen) {
            SPUtil.putBoolean("class_room_video_default_open", false);
            binding.switchClassRoomVideo.setChecked(false);
        } else {
            SPUtil.putBoolean("class_room_video_default_open", true);
            binding.switchClassRoomVideo.setChecked(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onCustomerServiceClick(View view){
        UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                false,
                2,
                Util.getString("refer_url", "unknown"),
                "1.2_A608522_page.2_Default_area.2_A608526_ele");
        Param bundle = new Param();
        bundle.put("phone", "4001234567");
        bundle.put("name", "客服");
        RouterConstants.INSTANCE.navigate(getMActivity(), "/media/dial/phone", bundle);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onRefundClick(View view){
        UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                false,
                2,
                Util.getString("refer_url", "unknown"),
                "1.2_A608522_page.2_Default_area.2_A608523_ele");
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactActivity(RendaVelAppUrlSuffix.kRefundCharge.value(), new Param());
        } else {
            RouterConstants.INSTANCE.navigateHttp(getMActivity(), RendaVelAppUrlSuffix.kRefundCharge.value(), new Param());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onPhoneNumberClick(View view){
        if (TextUtils.isEmpty(account.getPhone())) {
            ARouter.getInstance().build("/junior_setting/phonenumber").withBoolean("success_to_main", false).navigation();
        } else {
            ARouter.getInstance().build("/junior_setting/phonenumber/vcode").navigation();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onPersonalizedRecClick(View view){
        boolean isOpen = PersonalizedRecHelper.isOpen();
        if (isOpen) {
            DataReport.reportEvent("show_recommend_switch", "关闭个性化推荐");
            PersonalizedRecHelper.setOpen(false);
            binding.switchPersonalizedRec.setChecked(false);
        } else {
            PersonalizedRecHelper.setOpen(true);
            DataReport.reportEvent("show_recommend_switch", "打开个性化推荐");
            binding.switchPersonalizedRec.setChecked(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    @SensorsDataInstrumented
    private void onVibrateToggleClick(View view){
        boolean isOpen = SPUtil.getBoolean("vibrate_settings", true);
        if (isOpen) {
            SPUtil.putBoolean("vibrate_settings", false);
            binding.switchVibrate.setChecked(false);
        } else {
            SPUtil.putBoolean("vibrate_settings", true);
            binding.switchVibrate.setChecked(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    /**
     * On confirm, logs a logout event with an empty parameter set and then asks the view model to
     * log out. On cancel, it does nothing.
     */
    private void onLogoutConfirmed(boolean confirmClick) {
        if (confirmClick) {
            Param info = new Param();
            TKLog.reportNamed("logout", info);
            viewModel.logout();
        }
    }
    /**
     * Attaches the rows that have dedicated handlers. The rows that onClick dispatches by id are
     * not registered here, because initViewModel passes this fragment to the binding as its click
     * handler.
     */
    private void bindClickListeners() {
        binding.vgPhoneNumber.setOnClickListener(this::onPhoneNumberClick);
        binding.switchPersonalizedRec.setOnClickListener(this::onPersonalizedRecClick);
        binding.switchVibrate.setOnClickListener(this::onVibrateToggleClick);
        binding.switchParentCheck.setOnClickListener(this::onParentCheckClick);
        binding.switchEyeProtection.setOnClickListener(this::onEyeProtectionClick);
        binding.switchPadMode.setOnClickListener(this::onPadModeClick);
        binding.switchFireBase.setOnClickListener(this::onFireBaseToggleClick);
        binding.switchClassRoomVideo.setOnClickListener(this::onClassRoomVideoClick);
        binding.vgCustomerService.setOnClickListener(this::onCustomerServiceClick);
        binding.vgRefund.setOnClickListener(this::onRefundClick);
    }

    /**
     * The row is shown when the helper allows it and the build is not a Google Play build.
     * Otherwise the "show_recommend_switch" gray flag decides, defaulting to false.
     */
    private boolean isPersonalizedRecVisible() {
        if (PersonalizedRecHelper.canShow() && !BaseApp.isGooglePlay()  ) {
            return true;
        }

        return FunctionGray.getGrayValue("show_recommend_switch", false);
    }

    /**
     * Needs an attached activity and a created view, since getViewLifecycleOwner throws before the
     * fragment's view exists.
     */
    public void initViewModel() {
        viewModel = RendaVelViewModel.Companion.obtain(getActivity().getApplication(),
                getActivity(), SettingViewModel.class, getActivity());
        binding = getDataBindingView();
        binding.setClickHandler(this);
        // The observers use the fragment's view as lifecycle owner, so they follow the view's
        // lifetime rather than the activity's.
        viewModel.getFreeTalkVisible().observe(getViewLifecycleOwner(), this::updateCallModeText);
        viewModel.getAuditPassed().observe(getViewLifecycleOwner(), this::updateClassRoomVideoRow);
        viewModel.getHasNewVersion().observe(getViewLifecycleOwner(), this::updateRowVisibility);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_setting;
    }

    @Nullable
    @Override
    public View getNavBar() {
        return getDataBindingView().navBar;
    }

    @Override
    protected boolean initData() {
        // The account must be set before the handlers and refreshPhoneNumber read it.
        account = AccountHelper.INSTANCE.getAccount2();
        // initViewModel sets viewModel and binding, so it has to run before refreshState and
        // before the listeners are attached.
        initViewModel();
        viewModel.refreshState();
        bindClickListeners();

        return true;
    }

    @Override
    protected void initViews() {
        binding.tvVersion.setText(com.obvalia.utils.Util.getVersionName(getMActivity()));
        if (BaseApp.isMainlandBuild()) {
            getDataBindingView().getRoot().findViewById(R.id.vgParentCheck).setVisibility(View.VISIBLE);
            binding.vgGooglePlayOnly.setVisibility(View.GONE);
            binding.vgMainlandSection.setVisibility(View.VISIBLE);
            binding.vgMainlandExtra.setVisibility(View.VISIBLE);
            binding.vgMainlandOnly.setVisibility(View.VISIBLE);
            binding.vgLocalStudentOption.setVisibility(View.VISIBLE);

            binding.vgLocalStudentService.setVisibility(View.VISIBLE);

            // A true value here hides the customer-service, refund and local-student rows.
            boolean canUseTeacherResource = InterStudentHelper.INSTANCE.isInterStudent();

            binding.vgLocalStudentService.setVisibility(canUseTeacherResource ? View.GONE : View.VISIBLE);
            binding.vgCustomerService.setVisibility(canUseTeacherResource ? View.GONE : View.VISIBLE);
            binding.vgLocalStudentItem.setVisibility(canUseTeacherResource ? View.GONE : View.VISIBLE);
            binding.vgLocalStudentExtra.setVisibility(canUseTeacherResource ? View.GONE : View.VISIBLE);
            binding.vgLocalStudentOption.setVisibility(canUseTeacherResource ? View.GONE : View.VISIBLE);
            binding.vgRefund.setVisibility(canUseTeacherResource ? View.GONE : View.VISIBLE);
            // The phone row is hidden in the Japan region, and the rating row is hidden when
            // AppHelper reports rating as hidden.
            binding.vgPhoneNumber.setVisibility(InterStudentHelper.INSTANCE.isJapanRegion() ? View.GONE : View.VISIBLE);
            binding.vgRating.setVisibility(AppHelper.isRatingHidden() ? View.GONE : View.VISIBLE);

            // The pad-mode row is only ever made visible here, on a pad device, and is left in its
            // layout state otherwise.
            if (PadManager.Companion.getInstance().isPadDevice()) {
                binding.vgPadMode.setVisibility(View.VISIBLE);
            }
        } else {
            if (!BaseApp.isGooglePlay()) {
                binding.vgGooglePlayOnly.setVisibility(View.GONE);
            }
            binding.vgLocalStudentService.setVisibility(View.GONE);
            binding.vgMainlandOnly.setVisibility(View.GONE);
            // Among non-mainland builds, only global builds get the universal-service row together
            // with its label text.
            if (BaseApp.isGlobalBuild()) {
                binding.vgUniversal.setVisibility(View.VISIBLE);
                binding.tvUniversal.setText(getString(R.string.business_universal_service));
            } else {
                binding.vgUniversal.setVisibility(View.GONE);
            }
            binding.vgNonGlobalExtra.setVisibility(View.GONE);
            binding.vgRefund.setVisibility(View.GONE);
            binding.vgNonGlobalItem.setVisibility(View.GONE);
            binding.vgCustomerService.setVisibility(View.GONE);
        }
        binding.vgPersonalizedRec.setVisibility(isPersonalizedRecVisible() ? View.VISIBLE: View.GONE);
        // The display event is reported only when the row is actually shown.
        if (isPersonalizedRecVisible()) {
            DataReport.reportEvent("show_recommend_switch", "个性化推荐按钮展示");
        }

        // Every default here matches the one in the matching click handler, so an unset preference
        // shows the same state that the first tap will flip.
        binding.switchVibrate.setChecked(SPUtil.getBoolean("vibrate_settings", true));
        binding.switchPersonalizedRec.setChecked(PersonalizedRecHelper.isOpen());
        binding.switchFireBase.setChecked(SPUtil.getBoolean("open_fire_base", true));
        binding.switchParentCheck.setChecked(SPUtil.getBoolean("open_parent_check", true));
        binding.switchEyeProtection.setChecked(BaseSPConstants.INSTANCE.isEyeProtectionOpen());
        binding.switchPadMode.setChecked(PadManager.Companion.getInstance().isPadMode());
        // The default environment gets blank text, so the tap target stays on the nav bar without
        // a visible label. Other environments get a visible label.
        if (ServerUrlUtil.INSTANCE.isDefaultEnv()) {
            getDataBindingView().navBar.setRightText("      ");
        } else {
            getDataBindingView().navBar.setRightText("测试按钮");
        }
        getDataBindingView().navBar.setOnRightTextClick(this::onDebugTriggerClick);
        getDataBindingView().navBar.setBackViewClickListener(this::onBackClick);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            // The request code 1000 matches the one onInviterSetClick passes to
            // SetInviterActivity. The returned member replaces the row text and makes the row open
            // that member's profile.
            if (1000 == requestCode) {
                MemberInfo inviter = (MemberInfo) data.getSerializableExtra("member_info");
                if (inviter != null) {
                    binding.tvInviter.setText(inviter.getName());
                    binding.tvInviter.setOnClickListener(view -> onInviterProfileClick(inviter, view));
                }
            }
        }
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every click is tracked up front, and again at the end through the auto-track helper.
        AutoClickHelper.trackClick(v);
        int id = v.getId();
        // Branches are chosen by view id, and an id that matches no branch only gets tracked. Many
        // targets open only when a fragment transactor exists and do nothing otherwise, while the
        // translate-language branch falls back to ARouter.
        if (R.id.tvGiveALike == id) {//评论助手
            UMAnalyticsHelper.reportEvent("Open_Market", "儿童设置打开市场去评论");
            AndroidPlatformUtil.openAppMarket(getActivity());

        } else if (R.id.vgUpdate == id) {//引导更新
            viewModel.onUpdateClicked(getActivity());
        } else if (R.id.bnLogout == id) {//退出登录
            showLogoutConfirm();
        } else if (R.id.vgDefaultReceiveCallMode == id) {//接听模式
            viewModel.openFreeTalkVideo(getActivity());
        } else if (R.id.vgTranslateLanguage == id) {//翻译
            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactActivity("/rendavel_settings/trans/language", new Param());
            } else {
                ARouter.getInstance().build("/rendavel_settings/trans/language").navigation();
            }
        } else if (R.id.text_business_cooperation == id) {//商务合作
            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactActivity(RendaVelAppUrlSuffix.kBusinessCooperation.value(), new Param());
            }
        } else if (R.id.text_user_agreement == id) {//服务协议
            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactActivity(RendaVelAppUrlSuffix.kUserAgreement.value(), new Param());
            }
        } else if (R.id.text_clean_message_cache == id) {//清除消息缓存
            // This alert sets no button texts, and onCleanCacheConfirmed acts only on a confirm
            // status.
            new SimpleAlert.Builder(getActivity())
                    .setMessage(getString(R.string.clean_message_cache_tip))
                    .setListener(SettingFragment::onCleanCacheConfirmed)
                    .show();
        } else if (R.id.text_rendavel_license == id) {//营业资质
            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactActivity(RendaVelAppUrlSuffix.kBusinessLicense.value(), new Param());
            }
        } else if (R.id.text_privacy == id) {//隐私协议

            // Global builds open the teacher privacy list, and every other build opens the user
            // privacy list.
            if (BaseApp.isGlobalBuild()) {
                if (getMFragmentTransactor() != null) {
                    getMFragmentTransactor().transactActivity(RendaVelAppUrlSuffix.kUserTeacherPrivacyList.value(), new Param());
                }
            } else {
                if (getMFragmentTransactor() != null) {
                    getMFragmentTransactor().transactActivity(RendaVelAppUrlSuffix.kUserPrivacyList.value(), new Param());
                }
            }
        } else if (R.id.text_write_off == id) {//注销
            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactActivity("/rendavel_settings/cancelaccount", new Param());
            }
        } else if (R.id.vgUniversal == id) {//全球服务
            ARouter.getInstance().build("/rendavel_settings/universal").navigation();
        } else if (R.id.tvNotification == id) {//消息通知
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                    false,
                    2,
                    Util.getString("refer_url", "unknown"),
                    "1.2_A608522_page.2_Default_area.2_A608525_ele");
            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactActivity(RendaVelAppUrlSuffix.kNotificationSwith.value(), new Param());
            }
        } else if (R.id.vgMediaPlayer == id) {
            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactActivity("/rendavel_settings/activity/media/player/select", new Param());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inviter fetch starts before the base class creates the view, and the callbacks later
        // write to binding, which initData assigns.
        InviterOperation.fetchInviter(this, new InviterOperation.OnGetInviterListener() {
            @Override
            public void onSuccess(MemberInfo memberInfo) {
                // With no inviter, global builds make the row open SetInviterActivity. Other
                // builds show a none label, clear the click listener and remove the row's
                // drawables.
                if (null == memberInfo) {
                    if (BaseApp.isGlobalBuild()) {
                        binding.tvInviter.setText(getString(R.string.setting_activity_invitation_tip));
                        binding.tvInviter.setOnClickListener(this::onInviterSetClick);
                    } else {
                        binding.tvInviter.setText(getString(R.string.none));
                        binding.tvInviter.setOnClickListener(null);
                        binding.tvInviter.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    }
                } else {
                    binding.tvInviter.setText(memberInfo.getName());
                    binding.tvInviter.setOnClickListener(view ->
                            onInviterProfileClick(memberInfo, view));
                }
            }

            @Override
            public void onFailure(String msg) {

            }

            @SensorsDataInstrumented
            private void onInviterSetClick(View view) {
                // Starts SetInviterActivity for result with code 1000, which onActivityResult
                // handles by showing the chosen inviter.
                SetInviterActivity.startForResult(getActivity(), 1000);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @SensorsDataInstrumented
            private void onInviterProfileClick(MemberInfo inviter, View view){
                ProfileService profileSrv = (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
                profileSrv.openProfile(getActivity(), inviter);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

        });

        // The view comes from the base class. This override only adds the inviter fetch before it.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A saved language shows its name, and with none saved the row text is cleared.
        if (Language.loadSaved() != null) {
            binding.tvTranslateLanguage.setText(Language.loadSaved().getName());
        } else {
            binding.tvTranslateLanguage.setText("");
        }
        // These steps run on every resume, so the update check and the resource-test check repeat
        // each time the screen returns, and refreshPhoneNumber picks up a newly bound number.
        viewModel.startUpdateCheck();
        ClassRoomResourceTester.checkOnResume(getActivity());
        refreshPhoneNumber();

    }


}
