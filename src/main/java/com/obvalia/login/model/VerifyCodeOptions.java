/*
 * Holds what a verification-code request needs. The country code, phone, password and code type
 * are fixed at construction. Picture-code and security-type details are filled in later through
 * the setters and read back through the getters.
 */
package com.obvalia.login.model;

import com.obvalia.account.entity.KVerifyCodeType;

/**
 * 验证码设置
 */
public class VerifyCodeOptions {
    private String mCountryCode;
    private String mPhone;
    private String mPassword;
    private KVerifyCodeType mType;
    private boolean needPictureCode;
    private long pictureCodeId;
    private String securityCodeType;
    private String pictureCodeUrl;

    /**
     * Until the setters run, needPictureCode is false, pictureCodeId is 0 and the url and security
     * type are null.
     */
    public VerifyCodeOptions(String countryCode, String phone, String password, KVerifyCodeType type) {
        mCountryCode = countryCode;
        mPhone = phone;
        mPassword = password;
        mType = type;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getPhone() {
        return mPhone;
    }

    public long getPictureCodeId() {
        return pictureCodeId;
    }

    public String getPictureCodeUrl() {
        return pictureCodeUrl;
    }

    public String getSecurityCodeType() {
        return securityCodeType;
    }

    public KVerifyCodeType getType() {
        return mType;
    }

    public boolean needPictureCode() {
        return needPictureCode;
    }

    /**
     * The three picture-code values are replaced together, so the flag, id and url always come
     * from the same call.
     */
    public void setPictureCode(boolean needPictureCode, long pictureCodeId, String pictureCodeUrl) {
        this.needPictureCode = needPictureCode;
        this.pictureCodeId = pictureCodeId;
        this.pictureCodeUrl = pictureCodeUrl;
    }

    public void setSecurityCodeType(String securityCodeType) {
        this.securityCodeType = securityCodeType;
    }

}
