package com.obvalia.account;

import com.obvalia.account.callback.AccountTaskCallbackBase;
import com.obvalia.account.callback.AccountTaskCallbackExpanded;
import com.obvalia.account.callback.OnVerifyCodeCheckListener;
import com.obvalia.account.callback.OnVerifyCodeGetListener;
import com.obvalia.account.entity.KVerifyCodeType;
import com.obvalia.account.tasks.BaseAccountTask;

/**
 * Network operations behind the account; AccountImpl gets its instance from
 * AccountTaskProducer.create.
 */
public interface AccountTask {

    /**
     * Along with the guest flag, this decides whether saveToPreferences keeps or removes the
     * stored account data.
     */
    boolean hasSession();

    void addTask(BaseAccountTask task);

    /**
     * loginIdentify is null for guests, as refreshAccount passes it.
     */
    void loginWithUid(
            long userId, String password, String loginIdentify, AccountTaskCallbackBase callback);
    void loginByPassword(
            String areaCode, String phoneNumber, String password, boolean encrypted, AccountTaskCallbackExpanded callback);
    void loginByFlashPhone(String appId, String accessToken, AccountTaskCallbackExpanded callback);
    void loginByThirdParty(String source, AccountTaskCallbackExpanded callback);


    void setAvatar(String avatarRemoteUrl, AccountTaskCallbackBase callback);
    void modifyGender(String userId, int gender, AccountTaskCallbackBase callback);
    void modifyName(String name, AccountTaskCallbackBase callback);

    /**
     * The profile edits the settings screens make; each posts the new value to its account path
     * and, on success, applies the returned account data and saves it.
     */
    void modifyNickName(String nickName, AccountTaskCallbackBase callback);
    void modifyEnglishName(String englishName, AccountTaskCallbackBase callback);

    /**
     * gender: 1 boy, 2 girl.
     */
    void modifyGender(int gender, AccountTaskCallbackBase callback);

    /**
     * Same as modifyGender(gender, callback).
     */
    default void setGender(int gender, AccountTaskCallbackBase callback) {
        modifyGender(gender, callback);
    }

    /**
     * birthday in seconds since the epoch.
     */
    void modifyBirthday(long birthday, AccountTaskCallbackBase callback);

    /**
     * A rejected sign reports the offending word in the callback's JSON ("word").
     */
    void updateSign(String sign, AccountTaskCallbackExpanded callback);

    /**
     * Uploads the recorded audio file with its length in seconds.
     */
    void updateAudioBrief(String audioPath, int audioLength, AccountTaskCallbackBase callback);

    void queryMemberInfo(long memberId, AccountTaskCallbackBase callback);
    /**
     * AccountImpl passes a null callback both on logout and when no uid is set, so implementations
     * must accept null.
     */
    void logout(AccountTaskCallbackExpanded callback);

    void queryAccountState(int version, AccountTaskCallbackBase callback);

    void loginWithType(int openType, String openKey, String openId, String openToken, AccountTaskCallbackExpanded callback);

    /**
     * Third-party sign-in: the open type, the platform's app id (the open key), the open id and
     * the access token, as loginWithType sends them.
     */
    default void socialLogin(int openType, String openKey, String openId, String accessToken,
                             AccountTaskCallbackExpanded callback) {
        loginWithType(openType, openKey, openId, accessToken, callback);
    }

    void getVerifyCode(
            String area, String phone, KVerifyCodeType codeType, long captchaId, String captchaCode,
            OnVerifyCodeGetListener listener);

    void checkVerifyCode(
            String area, String phone, String code, KVerifyCodeType codeType, OnVerifyCodeCheckListener listener);

    void checkPhoneVerifyCode(
            String area, String phone, String code, String customUrl, OnVerifyCodeCheckListener listener);

    void checkPhoneExist(String phone, AccountTaskCallbackBase callback);

    void resetPassword(String area, String phone, String code, String newPassword, AccountTaskCallbackBase callback);

    void bindPhone(String area, String phone, String password, String verifyCode, AccountTaskCallbackBase callback);

    void register(UserRegisterFieldsV2 registerFields, AccountTaskCallbackExpanded taskCallback);

    void registerUser(UserRegisterFields registerFields, AccountTaskCallbackExpanded taskCallback);

    void getPhoneVerifyCode(
            String area, String phone, String url, long captchaId, String captchaCode,
            OnVerifyCodeGetListener listener);

    /**
     * The email code login: a code sent to the address, then the login with it, which signs in
     * only after the server has accepted the code.
     */
    void getEmailLoginCode(String email, OnVerifyCodeGetListener listener);

    void loginByEmailCode(String email, String code, AccountTaskCallbackExpanded callback);
}
