/*
 * Shows and edits account details: avatar, nickname, English name, birthday, gender, phone,
 * signature, audio brief and student identity. Values come from two sources: the Account fetched
 * in initData, and the CustomerAccountProfile singleton, whose updates reach onProfileUpdated once
 * initViews registers this fragment. Taps route through ARouter to editor screens, and three of
 * those use request codes answered in onActivityResult. Gender taps instead call the account task
 * directly with this fragment as callback, answered in onFinish. onResume redraws account-backed
 * views and starts two async checks for nickname and identity state, while onStart and onStop time
 * the visit for an analytics event.
 */
package com.obvalia.junior.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.ui.widget.XCProgressHUD;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.Account;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.arse.InterStudentHelper;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelAppUrlSuffix;
import com.obvalia.baselogic.fragment.BaseFragment;
import com.obvalia.baselogic.service.ProfileService;
import com.obvalia.baselogic.utils.AvatarSetUtil;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.image.MemberInfo;
import com.obvalia.junior.R;
import com.obvalia.junior.databinding.JuniorSettingsFragmentAccountInfoBinding;
import com.obvalia.junior.settings.operation.AccountOperation;
import com.obvalia.log.Param;
import com.obvalia.talk.baseservice.util.PhoneNumberUtil;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.utils.TimeUtil;
import com.obvalia.utils.autosize.RendaVelAdapt;
import com.obvalia.utils.helper.AppHelper;

import org.jetbrains.annotations.Nullable;

@Route(path = "/junior_setting/junior/account/info/fragment", name = "少儿个人信息页面")
public class JuniorAccountInfoFragment
        extends BaseFragment<JuniorSettingsFragmentAccountInfoBinding>
        implements IAccountProfile.OnProfileUpdateListener, View.OnClickListener,
        AvatarSetUtil.AvatarSetListener, AccountTaskCallbackBase, RendaVelAdapt {

    /**
     * Created in initViews with this fragment as its listener. Its onActivityResult gets every
     * request code other than 1003, 1004 and 1006, and onUploadResult reads its avatar bitmap.
     */
    private AvatarSetUtil avatarSetUtil;
    /**
     * Shared profile singleton that supplies the English name and birthday; this fragment
     * registers as its update listener in initViews and unregisters in onDestroy.
     */
    private CustomerAccountProfile customerAccountProfile;
    /**
     * Captured once in initData; nickname, phone, signature, gender, avatar and audio brief are
     * all read from this object, not re-fetched.
     */
    private Account account;
    /**
     * Starts true so the first refreshAllViews shows account.getName(); the checkAccountInfo
     * callback started in onResume replaces it through updateNickNameState.
     */
    private boolean hasNickName = true;

    /**
     * Holds the onStart timestamp in milliseconds, then, after onStop, the elapsed visible time
     * that was reported.
     */
    private long startTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.junior_settings_fragment_account_info;
    }

    @Override
    public @Nullable
    View getNavBar() {
        return dataBindingView.navBar;
    }

    /**
     * Returns false when CustomerAccountProfile has no instance. The account is fetched here
     * because onResume and onClick dereference it.
     */
    @Override
    protected boolean initData() {
        account = AccountHelper.INSTANCE.getAccount2();
        customerAccountProfile = CustomerAccountProfile.getInstance();
        return customerAccountProfile != null;
    }

    @Override
    protected void initViews() {
        // Makes the avatar image the picker's click target; picker results come back through
        // onActivityResult and onUploadResult.
        avatarSetUtil = new AvatarSetUtil(getActivity(), this);
        avatarSetUtil.setClickView(dataBindingView.imgAvatar);

        // Draws the initial birthday and English name labels; later redraws of both come from
        // onProfileUpdated.
        updateBirthday();
        updateEnglishName();

        dataBindingView.textNickName.setOnClickListener(this);
        dataBindingView.textEnglishName.setOnClickListener(this);
        dataBindingView.textBirthday.setOnClickListener(this);
        dataBindingView.textPhoneNumber.setOnClickListener(this);
        dataBindingView.textStudentIdentity.setOnClickListener(this);
        dataBindingView.flGenderGirl.setOnClickListener(this);
        dataBindingView.flGenderBoy.setOnClickListener(this);
        dataBindingView.textPassword.setOnClickListener(this);
        dataBindingView.vgRecording.setOnClickListener(this);
        dataBindingView.rlSignContainer.setOnClickListener(this);
        dataBindingView.textCustomerProfile.setOnClickListener(this);
        dataBindingView.navBar.setBackViewClickListener(v -> onBackBtnClicked(v));

        // Paired with the removal in onDestroy so the singleton does not keep calling a destroyed
        // fragment.
        if (customerAccountProfile != null) {
            customerAccountProfile.addOnProfileUpdateListener(this);
        }

        // The identity row is hidden when InterStudentHelper reports an inter student or when
        // isIdentityHidden holds, and shown otherwise.
        dataBindingView.identityContainer.setVisibility(
                InterStudentHelper.INSTANCE.isInterStudent() || isIdentityHidden() ?
                        View.GONE :
                        View.VISIBLE);

        // Both nonJapan views are hidden in the Japan region and shown everywhere else.
        dataBindingView.nonJapanViewFirst.setVisibility(InterStudentHelper.INSTANCE.isJapanRegion() ? View.GONE :
                View.VISIBLE);

        dataBindingView.nonJapanViewSecond.setVisibility(InterStudentHelper.INSTANCE.isJapanRegion() ? View.GONE :
                View.VISIBLE);
    }

    /**
     * True only when AppHelper.isSingaporeMath() and BaseApp.isGooglePlay() are both true; any
     * other combination returns false.
     */
    private boolean isIdentityHidden() {
        if (AppHelper.isSingaporeMath()) {
            if (BaseApp.isGooglePlay()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets both gender tiles to the plain background, then highlights the boy tile for gender 1
     * or the girl tile for gender 2, the same values the two gender taps send. Any other value
     * leaves both tiles plain.
     */
    private void updateGenderBackground() {
        dataBindingView.flGenderBoy.setBackgroundResource(R.drawable.bg_corner_f0_17d5);
        dataBindingView.flGenderGirl.setBackgroundResource(R.drawable.bg_corner_f0_17d5);
        switch (account.getGender()) {
            case 1: {
                dataBindingView.flGenderBoy.setBackgroundResource(R.drawable.bg_corner_fff5e5_17d5);
            }
            break;
            case 2: {
                dataBindingView.flGenderGirl.setBackgroundResource(R.drawable.bg_corner_fff5e5_17d5);
            }
            break;
            default:
                break;
        }
    }

    @Override
    @AutoClick
    @SensorsDataInstrumented
    public void onClick(View view) {
        // recordClick runs first and trackViewOnClick last for every id, including ids that no
        // branch matches.
        AutoClickHelper.recordClick(view);
        int id = view.getId();
        if (id == R.id.text_customer_profile) {
            // The profile service is resolved by route at tap time and may be null, in which case
            // the tap only gets tracked.
            ProfileService service =
                    (ProfileService) ARouter.getInstance().build("/app_common/service/profile").navigation();
            if (service != null) {
                service.openMemberCard(getMActivity(),
                        new MemberInfo(CustomerAccountProfile.getInstance()), true);
            }

        } else if (id == R.id.text_english_name) {
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                    false, 2, Util.buildParams(), "1.2_A512436_page.2_Default_area.2_A512440_ele");
            // Passes the current English name as keyName; request code 1006 makes onActivityResult
            // refresh the profile on RESULT_OK.
            ARouter.getInstance().build("/junior_setting/english/name")
                    .withString("keyName", customerAccountProfile.getEnName())
                    .navigation(getActivity(), 1006);

        } else if (id == R.id.text_birthday) {
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                    false, 2, Util.buildParams(), "1.2_A512436_page.2_Default_area.2_A514348_ele");

            ModifyBirthdayUtil.show(getActivity());

        } else if (id == R.id.text_nick_name) {
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                    false, 2, Util.buildParams(), "1.2_A512436_page.2_Default_area.2_A512439_ele");
            // Request code 1003 makes onActivityResult redraw the nickname label on RESULT_OK.
            ARouter.getInstance().build("/junior_setting/nick/name")
                    .withString("keyName",
                            account.getName()).navigation(getActivity(), 1003);

        } else if (id == R.id.text_phone_number) {
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                    false, 2, Util.buildParams(), "1.2_A512436_page.2_Default_area.2_A514349_ele");
            // An empty or null phone opens the binding screen, and a present one opens the
            // verification-code screen. Neither uses a request code, so the phone row is redrawn
            // by onResume on return.
            if (TextUtils.isEmpty(account.getPhone())) {
                ARouter.getInstance().build("/junior_setting/phonenumber")
                        .withBoolean("success_to_main", false)
                        .navigation();
            } else {
                ARouter.getInstance().build("/junior_setting/phonenumber/vcode").navigation();
            }

        } else if (id == R.id.text_password) {
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                    false, 2, Util.buildParams(), "1.2_A512436_page.2_Default_area.2_A608471_ele");
            ARouter.getInstance().build("/junior_setting/password")
                    .navigation();

        } else if (id == R.id.rl_sign_container) {
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                    false, 2, Util.buildParams(), "1.2_A512436_page.2_Default_area.2_A608481_ele");
            // Request code 1004 makes onActivityResult redraw the signature on RESULT_OK.
            ARouter.getInstance().build("/junior_setting/text/intro")
                    .navigation(getActivity(), 1004);

        } else if (id == R.id.vgRecording) {
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                    false, 2, Util.buildParams(), "1.2_A512436_page.2_Default_area.2_A608473_ele");

            ARouter.getInstance().build("/junior_setting/audio/record").navigation();

        } else if (id == R.id.fl_gender_boy) {
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                    false, 2, Util.buildParams(), "1.2_A512436_page.2_Default_area.2_A514347_ele");
            // The progress HUD stays up until onFinish dismisses it, on success and on failure
            // alike.
            XCProgressHUD.show(getActivity());
            // Sends 1, which updateGenderBackground shows on the boy tile, while the girl branch
            // sends 2. The result arrives in onFinish because this fragment is the callback.
            AccountHelper.INSTANCE.getAccount2().getTask().modifyGender(1, this);

        } else if (id == R.id.fl_gender_girl) {
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                    false, 2, Util.buildParams(), "1.2_A512436_page.2_Default_area.2_A514347_ele");
            XCProgressHUD.show(getActivity());
            AccountHelper.INSTANCE.getAccount2().getTask().modifyGender(2, this);

        } else if (id == R.id.text_student_identity) {
            UMAnalyticsHelper.reportBuriedEvent(getMActivity(),
                    false, 2, Util.buildParams(), "1.2_A512436_page.2_Default_area.2_A608472_ele");
            // Without a fragment transactor, the identity tap opens nothing.
            if (getMFragmentTransactor() != null) {
                getMFragmentTransactor().transactActivity(RendaVelAppUrlSuffix.kStudentIdentity.value(), new Param());
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackBtnClicked(View v) {
        // Uses the transactor's back with RESULT_OK when one exists, and falls back to the host
        // activity's back press only when there is none.
        if (getMFragmentTransactor() != null) {
            getMFragmentTransactor().transactBack(Activity.RESULT_OK, null);
        } else if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1006, 1003 and 1004 match the requests made in onClick, and each acts only on
        // RESULT_OK. The English name label is not set here; only updateEnglishName redraws it,
        // and onProfileUpdated calls that.
        if (1006 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                CustomerAccountProfile.getInstance().refreshFromServer();
            }
        } else if (1003 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                updateNickName();
            }
        } else if (1004 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                updateSignatureText();
            }
        } else {
            // Any other code goes to avatarSetUtil, and the base class also sees it when the util
            // is absent or its onActivityResult returns true.
            if (avatarSetUtil == null || avatarSetUtil.onActivityResult(requestCode, resultCode,
                    data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (customerAccountProfile != null) {
            customerAccountProfile.removeOnProfileUpdateListener(this);
        }
    }

    @Override
    public void onPickPicture() {

    }

    @Override
    public void onUploadResult(boolean needUpload, @Nullable String imagePath) {
        // Without an upload, imagePath itself is shown as the toast text. With one, the picked
        // bitmap is cut to a circle for the avatar view, and a null bitmap leaves the current
        // image.
        if (!needUpload) {
            RendavelToastUtils.instance.showShortToast(imagePath);
        } else {
            if (null == avatarSetUtil) {
                return;
            }
            Bitmap bitmap = avatarSetUtil.getAvatarBitmap();
            if (bitmap != null) {
                dataBindingView.imgAvatar.setImageBitmap(cn.cydevex.util.image.Util.toCircleBitmap(bitmap, true));
            }
        }
    }

    /**
     * An empty English name shows the yellow input prompt; otherwise the name appears in grey. It
     * reads customerAccountProfile without a null check, so the profile must be present.
     */
    private void updateEnglishName() {
        if (TextUtils.isEmpty(customerAccountProfile.getEnName())) {
            dataBindingView.textEnglishName.setTextColor(
                    ResourcesUtils.getColor(getActivity(), R.color.main_yellow));
            dataBindingView.textEnglishName.setText(R.string.account_info_input_english_name);
        } else {
            dataBindingView.textEnglishName.setTextColor(
                    ResourcesUtils.getColor(getActivity(), R.color.text_color_92));
            dataBindingView.textEnglishName.setText(customerAccountProfile.getEnName());
        }
    }

    /**
     * A birthday of 0 counts as unset and shows the yellow prompt. A stored value of 86400 becomes
     * 86400000 before it is formatted with '-' as separator.
     */
    private void updateBirthday() {
        if (customerAccountProfile != null && customerAccountProfile.getBirthday() != 0L) {
            long time = customerAccountProfile.getBirthday();
            dataBindingView.textBirthday.setTextColor(
                    ResourcesUtils.getColor(getActivity(), R.color.text_color_92));
            // birthday is stored in seconds
            dataBindingView.textBirthday.setText(TimeUtil.formatDate(time * 1000L, "-"));
        } else {
            dataBindingView.textBirthday.setTextColor(
                    ResourcesUtils.getColor(getActivity(), R.color.main_yellow));
            dataBindingView.textBirthday.setText(R.string.account_info_input_birthday);
        }
    }

    private void updateSignatureText() {
        dataBindingView.textSign.setText(account.getSignOrDefault());
    }

    /**
     * Chooses by hasNickName rather than by the name itself, so false shows the yellow prompt even
     * when account holds a name.
     */
    private void updateNickName() {
        if (!hasNickName) {
            dataBindingView.textNickName.setTextColor(
                    ResourcesUtils.getColor(getActivity(), R.color.main_yellow));
            dataBindingView.textNickName.setText(R.string.account_info_input_nickname);
        } else {
            dataBindingView.textNickName.setTextColor(
                    ResourcesUtils.getColor(getActivity(), R.color.text_color_92));
            dataBindingView.textNickName.setText(account.getName());
        }
    }

    /**
     * Of the checkAccountInfo result only hasNickName is kept, and the label is redrawn at once.
     */
    private void updateNickNameState(boolean needSet, boolean hasNickName,
                                     boolean birthdayNeeded,
                                     boolean ethnicityNeeded,
                                     boolean cityNeeded) {
        this.hasNickName = hasNickName;
        updateNickName();
    }

    private void showOptionalViews() {
        dataBindingView.textPassword.setVisibility(View.VISIBLE);
        dataBindingView.phoneBoundViewFirst.setVisibility(View.VISIBLE);
        dataBindingView.phoneBoundViewSecond.setVisibility(View.VISIBLE);
    }

    private void hideOptionalViews() {
        dataBindingView.textPassword.setVisibility(View.GONE);
        dataBindingView.phoneBoundViewFirst.setVisibility(View.GONE);
        dataBindingView.phoneBoundViewSecond.setVisibility(View.GONE);
    }

    /**
     * With no phone, a red bind prompt is shown and the password row and both phone-bound views
     * are hidden. With a phone, the number is formatted and those views are shown.
     */
    private void updatePhoneNumber() {
        if (TextUtils.isEmpty(account.getPhone())) {
            dataBindingView.textPhoneNumber.setText(getString(R.string.bind_phone_number_title));
            dataBindingView.textPhoneNumber.setTextColor(getResources().getColor(R.color.main_red));
            hideOptionalViews();
        } else {
            dataBindingView.textPhoneNumber.setText(PhoneNumberUtil.Companion.formatPhoneNumber(
                    account.getPhone()));
            dataBindingView.textPhoneNumber.setTextColor(getResources().getColor(R.color.text_color_92));
            showOptionalViews();
        }
    }

    /**
     * Callback for the gender change requests made in onClick. Success redraws the tiles from
     * account.getGender() and shows a success toast; failure shows errmsg as the toast.
     */
    @Override
    public void onFinish(boolean success, String errmsg) {
        XCProgressHUD.dismiss(getActivity());
        if (success) {
            updateGenderBackground();
            RendavelToastUtils.instance.showShortToastRes(R.string.account_info_update_gender_success);
        } else {
            RendavelToastUtils.instance.showShortToast(errmsg);
        }
    }

    /**
     * Redraws only the two labels that come from the profile singleton.
     */
    @Override
    public void onProfileUpdated() {
        updateBirthday();
        updateEnglishName();
    }

    /**
     * Redraws every account-backed view. The audio brief row is hidden for an empty brief;
     * otherwise it gets the brief and its length.
     */
    protected void refreshAllViews() {
        ImageLoaderImpl.getInstance().displayCircleImage(account.getAvatar(), dataBindingView.imgAvatar,
                R.drawable.default_avatar);
        updateNickName();
        updatePhoneNumber();
        updateSignatureText();
        updateGenderBackground();
        if (TextUtils.isEmpty(account.getAudioBrief())) {
            dataBindingView.vgAudioBrief.setVisibility(View.GONE);
        } else {
            dataBindingView.vgAudioBrief.setVisibility(View.VISIBLE);
            dataBindingView.vgAudioBrief.setAudio(account.getAudioBrief(), account.getAudioLength());
        }
    }

    /**
     * When authenticated, shows the completed text end-aligned in grey; otherwise shows the tip
     * start-aligned in yellow.
     */
    private void updateIdentityState(boolean authed) {
        if (authed) {
            dataBindingView.textStudentIdentity.setText(R.string.account_info_identity_completed);
            dataBindingView.textStudentIdentity.setGravity(Gravity.END);
            dataBindingView.textStudentIdentity
                    .setTextColor(ResourcesUtils.getColor(getActivity(), R.color.text_color_92));
        } else {
            dataBindingView.textStudentIdentity.setGravity(Gravity.START);
            dataBindingView.textStudentIdentity.setText(R.string.account_info_identity_tip);
            dataBindingView.textStudentIdentity.setTextColor(ResourcesUtils.getColor(getActivity(),
                    R.color.main_yellow));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so edits from screens opened without a request code, such as phone,
        // password or recording, show on return. The two async checks then update nickname and
        // identity state.
        refreshAllViews();
        AccountOperation.checkAccountInfo(getActivity(), (needSet, hasNickName, birthdayNeeded, ethnicityNeeded, cityNeeded) -> {
            updateNickNameState(needSet, hasNickName, birthdayNeeded, ethnicityNeeded, cityNeeded);
        });

        AccountOperation.checkStudentIdentity(getActivity(), authed -> {
            updateIdentityState(authed);
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();

        // reports how long the page was visible
        startTime = System.currentTimeMillis() - startTime;
        UMAnalyticsHelper.reportBuriedEvent(getActivity(),
                false,
                1,
                Util.buildParams("refer_url",
                        "unknown", "client_ts", startTime),
                "1.2_A512436_page.2_Default_area.2_A512437_ele");
    }
}
