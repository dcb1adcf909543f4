package com.obvalia.account;

/**
 * Registration / code-login data of the v2 register call (LoginRegisterV2Task). The public fields
 * are the request keys' values; the getters and setters give the same values their screen names
 * (countryCode is area, verifyCode is code, registerType is atype, category is cate, vType is
 * vtype). birthday -1 and gender -1 are left out of the request.
 */
public class UserRegisterFieldsV2 {
    public String area;
    public int cate;
    public int atype;
    public String phone;
    public String code;
    public String vtype;
    public String password;
    public String referCode;
    public String srcReg;
    public int gender = -1;
    public long birthday = -1;

    public String getCountryCode() {
        return area;
    }

    public void setCountryCode(String countryCode) {
        this.area = countryCode;
    }

    public String getVerifyCode() {
        return code;
    }

    public void setVerifyCode(String verifyCode) {
        this.code = verifyCode;
    }

    public int getRegisterType() {
        return atype;
    }

    public void setRegisterType(int registerType) {
        this.atype = registerType;
    }

    public int getCategory() {
        return cate;
    }

    public void setCategory(int category) {
        this.cate = category;
    }

    public String getVType() {
        return vtype;
    }

    public void setVType(String vType) {
        this.vtype = vType;
    }
}
