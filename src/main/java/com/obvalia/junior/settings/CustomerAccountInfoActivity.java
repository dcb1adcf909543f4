/*
 * Shows and edits the details of the account returned by AccountHelper: avatar, nickname, phone,
 * signature, gender, voice intro, English name and birthday. refreshAccountInfo redraws the
 * account-held fields on every onResume. Birthday and English name come from the shared
 * CustomerAccountProfile and are redrawn in initViews and whenever onProfileUpdated is called. Row
 * taps in onClick open editing screens through ARouter, some with request codes 1003–1006 that
 * onActivityResult matches to redraw only the edited field; other results go to the avatar helper.
 * The profile listener is added in registerListeners and removed in onDestroy.
 */
package com.obvalia.junior.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.cydevex.autoclick.AutoClick;
import cn.cydevex.autoclick.AutoClickHelper;
import cn.cydevex.util.image.Util;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obvalia.account.Account;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.BaseBindingActivity;
import com.obvalia.baselogic.base.AccountHelper;
import com.obvalia.baselogic.utils.AvatarSetUtil;
import com.obvalia.junior.R;
import com.obvalia.junior.databinding.JuniorSettingActivityStudentAccountInfoBinding;
import com.obvalia.talk.baseservice.util.PhoneNumberUtil;
import com.obvalia.talk.baseservice.viewmodel.RendaVelViewModel;
import com.obvalia.talk.profile.account.CustomerAccountProfile;
import com.obvalia.talk.profile.account.IAccountProfile;
import com.obvalia.utils.TimeUtil;
import com.obvalia.utils.toast.ToastUtil;

import org.jetbrains.annotations.Nullable;

@Route(path = "/junior_setting/student/account/info", name = "学生端用户详情")
public class CustomerAccountInfoActivity
        extends BaseBindingActivity<RendaVelViewModel, JuniorSettingActivityStudentAccountInfoBinding>
        implements IAccountProfile.OnProfileUpdateListener, View.OnClickListener,
        AvatarSetUtil.AvatarSetListener {

    /**
     * Shared profile instance; initData reports failure when it is null, and refreshBirthday,
     * registerListeners and onDestroy check it again.
     */
    private CustomerAccountProfile profile;
    /**
     * Fetched once in initData; every refresh and result handler reads this same instance rather
     * than fetching it anew.
     */
    private Account account;
    /**
     * Created in initViews; handles the avatar row and any result whose request code is not
     * matched below.
     */
    private AvatarSetUtil avatarUtil;

    /**
     * Gender code 1 picks the male string, 2 the female string, and any other value, including 0,
     * the unknown string.
     */
    private void refreshGender() {
        if (account.getGender() == 1) {
            mBindingView.tvGender.setText(getString(R.string.gender_male));
        } else if (account.getGender() == 2) {
            mBindingView.tvGender.setText(getString(R.string.gender_female));
        } else {
            mBindingView.tvGender.setText(getString(R.string.gender_unknown));
        }
    }

    /**
     * Redraws every field held by the account. Running from onResume lets changes from screens
     * opened without a request code (password, voice recording, tags) appear on return.
     */
    private void refreshAccountInfo() {
        mBindingView.imgAvatar.setData(account.getAvatarPicture());
        mBindingView.tvNickname.setText(account.getName());
        // A null or empty phone turns the row into a bind prompt in main_red and hides the
        // password row. Otherwise the formatted number is shown and the password row is made
        // visible again.
        if (TextUtils.isEmpty(account.getPhone())) {
            mBindingView.tvPhoneNumber.setText(getString(R.string.bind_phone_number_title));
            mBindingView.tvPhoneNumber.setTextColor(getResources().getColor(R.color.main_red));
            findViewById(R.id.vgPassword).setVisibility(View.GONE);
        } else {
            mBindingView.tvPhoneNumber.setText(PhoneNumberUtil.Companion.formatPhoneNumber(account.getPhone()));
            mBindingView.tvPhoneNumber.setTextColor(getResources().getColor(R.color.text_color_92));
            findViewById(R.id.vgPassword).setVisibility(View.VISIBLE);
        }
        mBindingView.tvSign.setText(account.getSignOrDefault());
        refreshGender();

        // An empty audio brief shows the recording prompt instead of the player; otherwise the
        // player gets the audio and its length.
        if (TextUtils.isEmpty(account.getAudioBrief())) {
            mBindingView.voiceView.setVisibility(View.GONE);
            mBindingView.tvRecording.setVisibility(View.VISIBLE);
        } else {
            mBindingView.voiceView.setVisibility(View.VISIBLE);
            mBindingView.tvRecording.setVisibility(View.GONE);
            mBindingView.voiceView.setVoice(account.getAudioBrief(), account.getAudioLength());
        }
    }

    private void refreshBirthday() {
        // With no profile, returns early and leaves the text as it was.
        if (profile == null) {
            return;
        }

        long birthday = profile.getBirthday();

        // Zero means no birthday and clears the text. Any other value is multiplied by 1000 before
        // formatting with "-" separators, so 86400 is passed as 86400000.
        if (birthday != 0) {
            mBindingView.tvBirthday.setText(TimeUtil.formatDate(birthday * 1000, "-"));

        } else {
            mBindingView.tvBirthday.setText("");
        }
    }

    /**
     * Unlike refreshBirthday, reads profile without a null check, so it relies on initData having
     * found a profile.
     */
    private void refreshUserId() {
        mBindingView.tvEnglishName.setText(profile.getEnName());
    }

    @Override
    public void onProfileUpdated() {
        refreshBirthday();
        refreshUserId();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.junior_setting_activity_student_account_info;
    }

    @Override
    protected boolean initData() {
        account = AccountHelper.INSTANCE.getAccount();
        profile = CustomerAccountProfile.getInstance();
        return profile != null;
    }

    @Override
    protected void initViews() {
        // The activity serves as both context and listener, so upload results arrive in
        // onUploadResult.
        avatarUtil = new AvatarSetUtil(this, this);
        avatarUtil.setClickView(findViewById(R.id.vgAvatar));
        // The signature tip starts hidden and is hidden again after a successful signature edit.
        mBindingView.tvSignTip.setVisibility(View.GONE);
        refreshBirthday();
        refreshUserId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1006 comes from the English-name row. Instead of writing the view, this branch
        // asks the profile to reload from the server; only refreshUserId writes that view.
        if (1006 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                CustomerAccountProfile.getInstance().refreshFromServer();
            }
        } else if (1003 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                String name = account.getName();
                mBindingView.tvNickname.setText(name);
            }
        } else if (1004 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                String sign = account.getSignOrDefault();
                mBindingView.tvSign.setText(sign);
                mBindingView.tvSignTip.setVisibility(View.GONE);
            }
        } else if (1005 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                refreshGender();
            }
        } else {
            // Unmatched codes, including 0 from the phone row, go to the avatar helper. super runs
            // only when the helper is missing or its onActivityResult returns true.
            if (avatarUtil == null || avatarUtil.onActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @AutoClick
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // One tracking call before the dispatch and one after it, so every click is reported
        // whatever its target.
        AutoClickHelper.trackClick(v);
        int id = v.getId();
        if (id == R.id.vgNickname) {
            ARouter.getInstance().build("/teacher_setting/setting/nick/name")
                    .withString("keyName", account.getName())
                    .navigation(this, 1003);

        } else if (id == R.id.vgPhoneNumber) {
            // Request code 0 has no branch of its own in onActivityResult; the phone is redrawn
            // through onResume instead.
            ARouter.getInstance().build("/teacher_setting/setting/phonenumber")
                    .withString("old_phone_number", account.getPhone())
                    .navigation(this, 0);

        } else if (id == R.id.tvModifyPassword) {
            ARouter.getInstance().build("/teacher_setting/setting/password").navigation();

        } else if (id == R.id.vgSign) {
            ARouter.getInstance().build("/teacher_setting/setting/text/intro")
                    .navigation(this, 1004);

        } else if (id == R.id.vgGender) {
            ARouter.getInstance().build("/teacher_setting/setting/gender")
                    .withInt("keyGender", account.getGender())
                    .navigation(this, 1005);

        } else if (id == R.id.vgRecording) {
            ARouter.getInstance().build("/teacher_setting/setting/audio/record")
                    .withBoolean("auto_radio", false)
                    .navigation();
        } else if (R.id.vgTags == id) {
            ARouter.getInstance().build("/junior_setting/setting/custom/tags").navigation();

        } else if (R.id.vgEnglishName == id) {
            ARouter.getInstance().build("/teacher_setting/setting/english/name")
                    .withString("keyName", account.getEnglishName())
                    .navigation(this, 1006);
        }else if (R.id.vgBirthday == id) {
            ModifyBirthdayUtil.show(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops the profile from calling back into this destroyed activity.
        if (profile != null) {
            profile.removeOnProfileUpdateListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshAccountInfo();
    }

    @Override
    protected void registerListeners() {
        findViewById(R.id.vgNickname).setOnClickListener(this);
        findViewById(R.id.vgPhoneNumber).setOnClickListener(this);
        findViewById(R.id.vgGender).setOnClickListener(this);
        findViewById(R.id.tvModifyPassword).setOnClickListener(this);
        findViewById(R.id.vgSign).setOnClickListener(this);
        findViewById(R.id.vgRecording).setOnClickListener(this);
        mBindingView.vgTags.setOnClickListener(this);
        mBindingView.vgEnglishName.setOnClickListener(this);
        mBindingView.vgBirthday.setOnClickListener(this);
        // Registered only when a profile exists, matching the null check in onDestroy.
        if (profile != null) {
            profile.addOnProfileUpdateListener(this);
        }
    }

    @Override
    public void onPickPicture() {

    }

    @Override
    public void onUploadResult(boolean result, @Nullable String hint) {
        // A failed upload shows the hint as a short toast. On success the helper's bitmap, if any,
        // is passed through Util.processBitmap and set on the avatar view.
        if (!result) {
            ToastUtil.showShort(hint);

        } else {
            if (avatarUtil == null) {
                return;
            }
            Bitmap bitmap = avatarUtil.getAvatarBitmap();
            if (bitmap != null) {
                mBindingView.imgAvatar
                        .setImageBitmap(Util.processBitmap(bitmap, true));
            }
        }
    }
}
