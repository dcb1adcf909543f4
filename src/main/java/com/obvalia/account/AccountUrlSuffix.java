/*
 * Names each account server endpoint and maps it to a request path. getPath first asks the task
 * helper for a url and uses the built-in table below only when the helper returns null. A helper
 * can therefore move any endpoint without touching this enum. The built-in values are paths
 * beginning with a slash, most under /account or /baseapi/base/account.
 */
package com.obvalia.account;

public enum AccountUrlSuffix {
    kLogin,
    kRegister,
    kLoginRegister,
    kNonce,
    kAuth,
    kGuestRegister,
    kOpenLogin,
    kVerifyCode,
    kCheckVerifyCode,
    kFindPassword,
    kModifyPhone,
    kModifyPassword,
    kModifyNickName,
    kModifyEnglishName,
    kSetAvatar,
    kModifyGender,
    kModifyBirthDay,
    kModifySign,
    kModifyAudioBrief,
    kAreaCodes,
    kWeixinLogin,
    kPhoneLoginExist,
    kPhoneUnLoginExist,
    kVerifyCodeV2,
    kLoginRegisterV2,
    kLoginCode,
    kWeixinLoginV2,//微信登录V2
    kBindFlashPhone,//绑定闪验
    kBindMessage,//绑定短信
    kLoginUID,//UID登录
    kLoginFlash,//闪验登录
    kQQLogin,
    kLineLogin,
    kFacebookLogin,
    kGoogleLogin,
    kCheckPhoneExist,
    kCheckEmailExist,
    kResetPasswordByEmail,
    kEmailLogin,
    kEmailRegister,
    kCheckEmailVerifyCode,
    kEmailVerifyCode,
    KUpdateAgeLevel,



    /**
     * The constant list ends here. A new constant needs a case in getPath or a helper url, or
     * getPath returns null for it.
     */
    ;

    public String getPath() {
        // Goes through AccountImpl.getTaskHelper, so this throws NullPointerException if called
        // before Account.getInstance has built the account. A non-null helper url wins over the
        // table.
        String path = AccountImpl.getTaskHelper().getUrlBySuffix(this);
        if (path != null) {
            return path;
        }

        // Each case returns directly, so there is no fall-through. Example: kEmailLogin with no
        // helper url yields /baseapi/base/account/email/login.
        switch (this) {
            case kLineLogin:
                return "/baseapi/base/account/thirdparty/line/atk/login";
            case kFacebookLogin:
                return "/baseapi/base/account/thirdparty/facebook/atk/login";
            case kGoogleLogin:
                return "/baseapi/base/account/thirdparty/google/jwt/login";
            case kCheckEmailExist:
                return "/baseapi/base/account/email/exist";
            case kResetPasswordByEmail:
                return "/baseapi/base/account/email/reset_password";
            case kEmailLogin:
                return "/baseapi/base/account/email/login";
            case kEmailRegister:
                return "/baseapi/base/account/email/register";
            case kCheckEmailVerifyCode:
                return "/baseapi/base/account/email/vcode/check";
            case kEmailVerifyCode:
                return "/baseapi/base/account/email/vcode/get";

            case kLogin:
                return "/account/login";
            case kRegister:
                return "/account/register";
            case kLoginRegister:
                return "/account/login/register";
            case kNonce:
                return "/account/nonce_uptoken";
            case kAuth:
                return "/account/uptoken";
            case kGuestRegister:
                return "/account/register_guest";
            case kOpenLogin:
                return "/account/thirdparty";
            case kVerifyCode:
                return "/base/account/vcode/get";
            case kCheckVerifyCode:
                return "/account/vcode/check";
            case kFindPassword:
                return "/account/reset_password";
            case kModifyPhone:
                return "/account/update_phone";
            case kModifyPassword:
                return "/account/up_password";
            case kModifyNickName:
                return "/account/update_name";
            case kSetAvatar:
                return "/account/set_avatar";
            case kModifyGender:
                return "/account/update_gender";
            case kModifyBirthDay:
                return "/account/update_birthday";
            case kModifySign:
                return "/account/update_sign/v2";
            case kModifyAudioBrief:
                return "/account/set_audio_brief";
            case kAreaCodes:
                return "/account/areacodes";
            case kModifyEnglishName:
                return "/account/update_enname";
            case kWeixinLogin:
                return "/base/account/thirdparty/weixin/login";
            case kPhoneLoginExist:
                return "/baseapi/base/account/user/phone/exist";
            // kPhoneUnLoginExist and kCheckPhoneExist share this path in the table; the helper is
            // asked per constant, so it can still give them different urls.
            case kPhoneUnLoginExist:
                return "/baseapi/base/account/phone/exist";
            case kVerifyCodeV2:
                return "/baseapi/base/account/vcode/login/regist/get";
            case kLoginRegisterV2:
                return "/baseapi/base/account/v2/login";
            case kLoginCode:
                return "/baseapi/base/account/code/login";
            case kWeixinLoginV2:
                return "/baseapi/base/account/thirdparty/v2/weixin/login";
            case kBindFlashPhone:
                return "/baseapi/base/account/thirdparty/flash/phone/loginbind";
            case kBindMessage:
                return "/baseapi/base/account/thirdparty/phone/loginbind";
            case kLoginUID:
                return "/baseapi/base/account/login/uidcode";
            case kLoginFlash:
                return "/baseapi/base/account/thirdparty/flash/phone/login";
            case kCheckPhoneExist:
                return "/baseapi/base/account/phone/exist";
            case kQQLogin:
                return "/baseapi/base/account/thirdparty/v2/qq/login";
            case KUpdateAgeLevel:
                return "/account/update_agelevel";
        }

        // Reached only by a constant that has no case above; callers then get null.
        return null;
    }
}
