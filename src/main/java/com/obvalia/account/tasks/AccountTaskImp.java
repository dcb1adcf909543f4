/*
 * Implements AccountTask by keeping one task per slot field. Most request methods cancel the task
 * already in their slot, store a new one and start it, so a second call of the same kind replaces
 * the first. Guest registration works on its own path: logout queues callbacks and registers a
 * guest when guest mode is on. onGuestRegisterFinish hands the result to every queued callback and
 * sends failures to scheduleGuestRegister for a retry. Retries stop after three attempts since the
 * last logout or once a user id is set, and wait ten minutes while offline.
 */
package com.obvalia.account.tasks;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obvalia.account.AccountImpl;
import com.obvalia.account.AccountTask;
import com.obvalia.account.UserRegisterFields;
import com.obvalia.account.UserRegisterFieldsV2;
import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.callback.OnVerifyCodeCheckListener;
import com.obvalia.account.callback.OnVerifyCodeGetListener;
import com.obvalia.account.entity.KVerifyCodeType;
import com.obvalia.network.Util;
import com.obvalia.utils.StringUtil;

import java.util.HashSet;

import org.json.JSONObject;

class AccountTaskImp implements AccountTask {

    /**
     * Callbacks waiting on the current guest registration; as a HashSet, adding the same callback
     * twice gives one notification. It is cleared after each result, so each callback hears one
     * registration only.
     */
    private final HashSet<AccountTaskCallbackExpanded> callbacks = new HashSet<>();
    /**
     * Fixed at construction; when false, logout does nothing and no guest registration starts.
     */
    private final boolean guestEnabled;

    public AccountTaskImp(boolean guestEnabled) {
        this.guestEnabled = guestEnabled;
    }

    /**
     * Retry gate after a failed guest registration; it checks the user id, then the attempt count,
     * then connectivity.
     */
    private void scheduleGuestRegister() {
        // A nonzero user id ends retries, since registration is only attempted while the id is 0.
        if (0 != AccountImpl.getCurrentInstance().getUserId()) {
            return;
        }

        final int kMaxRetryCount = 3;
        // guestRetryCount counts registerGuest calls since logout reset it; logout sets 0, three
        // failed attempts bring it to 3, and retries stop.
        if (guestRetryCount >= kMaxRetryCount) {
            return;
        }

        if (!Util.isNetworkConnected(AccountImpl.getTaskHelper().getContext())) {
            // 1000 * 60 * 10 is 600000 ms, ten minutes. The no-argument Handler binds to the
            // calling thread's Looper, so this must run on a thread that has one.
            new Handler().postDelayed(this::scheduleGuestRegister, 1000 * 60 * 10);
            return;
        }

        registerGuest();
    }

    private void registerGuest() {
        // Skips if a registration is already running, so overlapping logouts share one request and
        // its queued callbacks.
        if (guestRegisterTask != null) {
            return;
        }

        guestRegisterTask = new GuestRegisterTask(this::onGuestRegisterFinish);
        guestRegisterTask.register();

        // Counted when a request starts, not when its result arrives, so the limit caps requests
        // sent.
        ++guestRetryCount;
    }

    private void onGuestRegisterFinish(boolean result, int errorCode, String errorMessage, JSONObject extras) {
        // Clearing the slot first lets a retry from scheduleGuestRegister start a new task.
        guestRegisterTask = null;
        for (AccountTaskCallbackExpanded callback : callbacks) {
            callback.onResult(result, errorCode, errorMessage, extras);
        }
        callbacks.clear();
        // Only failures retry; the current callbacks have already been told of the failure, and a
        // retry's result goes only to callbacks queued after this point.
        if (!result) {
            scheduleGuestRegister();
        }
    }

    /**
     * Non-null only while a guest registration is in flight.
     */
    private GuestRegisterTask guestRegisterTask;
    private OpenLoginTask openLoginTask;   //三方登陆
    private CheckVerifyCodeTask checkVerifyCodeTask;  // 验证码状态查询

    private GetVerifyCodeTask getVerifyCodeTask;
    private ModifyPhoneNumberTask modifyPhoneNumberTask; // 修改手机号
    private FindPasswordTask findPasswordTask;
    private RefreshTokenTask refreshTokenTask; // refresh token

    private UserLoginTask userLoginTask; // 账号密码登陆
    private LoginRegisterTask loginRegisterTask;
    private LoginRegisterV2Task loginRegisterV2Task;
    private LoginFlashPhone flashPhoneTask;
    private ModifyNickName modifyNickNameTask; //修改昵称
    private ModifyEnglishName modifyEnglishNameTask; //修改英文名
    private ModifyGenderTask modifyGenderTask; // 修改性别
    private ModifyBirthDayTask modifyBirthDayTask; // 修改生日
    private ModifySignTask modifySignTask;
    private ModifyAudioBriefTask modifyAudioBriefTask;

    /**
     * Reset to 0 by logout and raised by one for each registration request.
     */
    private int guestRetryCount;

    @Override
    public void loginWithType(int openType, String openKey, String openId, String openToken, AccountTaskCallbackExpanded callback) {
        // Cancels any earlier request in this slot before starting the new one; the methods below
        // follow the same pattern.
        if (openLoginTask != null) {
            openLoginTask.task.cancel();
        }
        openLoginTask = new OpenLoginTask(openType, openKey, openId, openToken, callback);
        openLoginTask.start();
    }

    @Override
    public void checkVerifyCode(String area, String phoneNumber, String verifyCode, KVerifyCodeType type, OnVerifyCodeCheckListener callback) {
        if (checkVerifyCodeTask != null) {
            checkVerifyCodeTask.httpTask.cancel();
        }
        checkVerifyCodeTask = new CheckVerifyCodeTask(area, phoneNumber, verifyCode, type, callback);
        checkVerifyCodeTask.send();
    }

    @Override
    public void loginWithUid(long userId, String password, String loginIdentify, AccountTaskCallbackBase callback) {
        if (refreshTokenTask != null) {
            refreshTokenTask.cancel();
        }
        refreshTokenTask = new RefreshTokenTask(userId, password, loginIdentify, callback);
        refreshTokenTask.requestNonce();
    }

    @Override
    public void checkPhoneVerifyCode(String area, String phoneNumber, String verifyCode, String customUrl, OnVerifyCodeCheckListener callback) {
        if (checkVerifyCodeTask != null) {
            checkVerifyCodeTask.httpTask.cancel();
        }
        checkVerifyCodeTask = new CheckVerifyCodeTask(area, phoneNumber, verifyCode, customUrl, callback);
        checkVerifyCodeTask.send();
    }

    @Override
    public void register(UserRegisterFieldsV2 fields, AccountTaskCallbackExpanded callback) {
        if (null != loginRegisterV2Task) {
            loginRegisterV2Task.cancel();
        }
        loginRegisterV2Task = new LoginRegisterV2Task(fields, callback);
        loginRegisterV2Task.sendRequest();
    }

    @Override
    public void queryAccountState(int state, AccountTaskCallbackBase callback) {
        if (null != modifyGenderTask) {
            modifyGenderTask.cancel();
        }
        modifyGenderTask = new ModifyGenderTask(state, callback);
        modifyGenderTask.start();
    }

    @Override
    public void loginByThirdParty(String googleToken, AccountTaskCallbackExpanded callback) {
        if (modifySignTask != null) {
            modifySignTask.cancel();
        }

        modifySignTask = new ModifySignTask(googleToken, callback);
        modifySignTask.start();
    }

    @Override
    public void queryMemberInfo(long memberId, AccountTaskCallbackBase callback) {
        if (null != modifyBirthDayTask) {
            modifyBirthDayTask.cancel();
        }
        modifyBirthDayTask = new ModifyBirthDayTask(memberId, callback);
        modifyBirthDayTask.start();
    }

    @Override
    public void bindPhone(String area, String phoneNumber, String password, String verifyCode, AccountTaskCallbackBase callback) {
        // An empty or null password reuses the stored account password; any other input is hashed
        // with md5Short before it is sent.
        String ps = TextUtils.isEmpty(password) ? AccountImpl.getCurrentInstance().getPassword() : StringUtil.md5Short(password);
        if (null != modifyPhoneNumberTask) {
            modifyPhoneNumberTask.cancel();
        }
        modifyPhoneNumberTask = new ModifyPhoneNumberTask(area, phoneNumber, ps, verifyCode, callback);
        modifyPhoneNumberTask.start();
    }

    @Override
    public void loginByPassword(String areaCode, String phoneNumber, String rawPassword, boolean encrypted, AccountTaskCallbackExpanded callback) {
        if (userLoginTask != null) {
            userLoginTask.getHttpTask().cancel();
        }
        // The task receives !encrypted, so encrypted=true passes false.
        userLoginTask = new UserLoginTask(areaCode, phoneNumber, rawPassword, !encrypted, callback);
        userLoginTask.start();
    }

    @Override
    public boolean hasSession() {
        return guestEnabled;
    }

    @Override
    public void logout(final AccountTaskCallbackExpanded callback) {
        // Acts only in guest mode; otherwise the callback is never called. Resetting the retry
        // count gives each logout three fresh attempts, and if a registration is already running
        // the callback joins it.
        if (guestEnabled) {
            if (callback != null) {
                callbacks.add(callback);
            }
            guestRetryCount = 0;
            registerGuest();
        }
    }

    @Override
    public void setAvatar(String path, AccountTaskCallbackBase callback) {
        // No slot field: each call starts its own upload, and nothing here cancels it.
        SetAvatarTask task = new SetAvatarTask(path, callback);
        task.start();
    }

    @Override
    public void modifyGender(String path, int length, AccountTaskCallbackBase callback) {
        if (null != modifyAudioBriefTask) {
            modifyAudioBriefTask.cancel();
        }

        modifyAudioBriefTask = new ModifyAudioBriefTask(path, length, callback);
        modifyAudioBriefTask.upload();
    }

    @Override
    public void modifyName(String nickName, AccountTaskCallbackBase callback) {
        // Delegates to modifyNickName, so both share the modifyNickNameTask slot.
        modifyNickName(nickName, callback);
    }

    @Override
    public void modifyNickName(String nickName, AccountTaskCallbackBase callback) {
        if (null != modifyNickNameTask) {
            modifyNickNameTask.cancel();
        }
        modifyNickNameTask = new ModifyNickName(nickName, callback);
        modifyNickNameTask.start();
    }

    @Override
    public void modifyEnglishName(String englishName, AccountTaskCallbackBase callback) {
        if (null != modifyEnglishNameTask) {
            modifyEnglishNameTask.cancel();
        }
        modifyEnglishNameTask = new ModifyEnglishName(englishName, callback);
        modifyEnglishNameTask.start();
    }

    @Override
    public void modifyGender(int gender, AccountTaskCallbackBase callback) {
        if (null != modifyGenderTask) {
            modifyGenderTask.cancel();
        }
        modifyGenderTask = new ModifyGenderTask(gender, callback);
        modifyGenderTask.start();
    }

    @Override
    public void modifyBirthday(long birthday, AccountTaskCallbackBase callback) {
        if (null != modifyBirthDayTask) {
            modifyBirthDayTask.cancel();
        }
        modifyBirthDayTask = new ModifyBirthDayTask(birthday, callback);
        modifyBirthDayTask.start();
    }

    @Override
    public void updateSign(String sign, AccountTaskCallbackExpanded callback) {
        if (modifySignTask != null) {
            modifySignTask.cancel();
        }
        modifySignTask = new ModifySignTask(sign, callback);
        modifySignTask.start();
    }

    @Override
    public void updateAudioBrief(String audioPath, int audioLength, AccountTaskCallbackBase callback) {
        if (null != modifyAudioBriefTask) {
            modifyAudioBriefTask.cancel();
        }
        modifyAudioBriefTask = new ModifyAudioBriefTask(audioPath, audioLength, callback);
        modifyAudioBriefTask.upload();
    }

    @Override
    public void getVerifyCode(String area, String phoneNumber, KVerifyCodeType type, long captchaId, String captchaCode, OnVerifyCodeGetListener callback) {
        // Shares getVerifyCodeTask with getPhoneVerifyCode, so a request of either kind cancels a
        // pending one of the other.
        if (getVerifyCodeTask != null) {
            getVerifyCodeTask.getTask().cancel();
        }

        getVerifyCodeTask = new GetVerifyCodeTask(area, phoneNumber, type, captchaId, captchaCode, callback);
        getVerifyCodeTask.sendRequest();
    }

    @Override
    public void addTask(@NonNull BaseAccountTask task) {
        // Runs the given task at once; it is not stored, so nothing here can cancel it.
        task.execute();
    }

    @Override
    public void checkPhoneExist(String phoneNumber, AccountTaskCallbackBase callback) {
        if (null != modifyEnglishNameTask) {
            modifyEnglishNameTask.cancel();
        }
        modifyEnglishNameTask = new ModifyEnglishName(phoneNumber, callback);
        modifyEnglishNameTask.start();
    }

    @Override
    public void registerUser(UserRegisterFields userRegisterFields, AccountTaskCallbackExpanded callback) {
        if (loginRegisterTask != null) {
            loginRegisterTask.getTask().cancel();
        }
        loginRegisterTask = new LoginRegisterTask(userRegisterFields, callback);
        loginRegisterTask.sendRequest();
    }

    @Override
    public void loginByFlashPhone(String appId, String accessToken, AccountTaskCallbackExpanded callback) {
        if (flashPhoneTask != null) {
            flashPhoneTask.cancel();
        }
        flashPhoneTask = new LoginFlashPhone(appId, accessToken, callback);
        flashPhoneTask.sendRequest();
    }

    @Override
    public void getEmailLoginCode(String email, OnVerifyCodeGetListener callback) {
        // Not stored: repeated calls send parallel requests.
        new GetEmailVerifyCodeTask(email, callback).sendRequest();
    }

    @Override
    public void loginByEmailCode(String email, String code, AccountTaskCallbackExpanded callback) {
        // Checks the code first and starts the email login with the same email and code only when
        // the check passes. A failed check reports error code 0 with the check's message and an
        // empty JSONObject; the extras and the isWasted flag are not passed on.
        new CheckEmailVerifyCodeTask(email, code, (success, checkedEmail, isWasted, errorMessage, extras) -> {
            if (success) {
                new UserEmailLoginTask(email, code, callback).start();
            } else {
                callback.onResult(false, 0, errorMessage, new JSONObject());
            }
        }).send();
    }

    @Override
    public void resetPassword(String area, String phoneNumber, String verifyCode, String password, AccountTaskCallbackBase callback) {
        if (findPasswordTask != null) {
            findPasswordTask.getTask().cancel();
        }
        findPasswordTask = new FindPasswordTask(area, phoneNumber, verifyCode, password, callback);
        findPasswordTask.sendRequest();
    }

    @Override
    public void getPhoneVerifyCode(String area, String phoneNumber, String url, long captchaId, String captchaCode, OnVerifyCodeGetListener callback) {
        // Like getVerifyCode, but posts to the given url instead of sending a verify-code type.
        if (getVerifyCodeTask != null) {
            getVerifyCodeTask.getTask().cancel();
        }
        getVerifyCodeTask = new GetVerifyCodeTask(area, phoneNumber, url, captchaId, captchaCode, callback);
        getVerifyCodeTask.sendRequest();
    }
}
