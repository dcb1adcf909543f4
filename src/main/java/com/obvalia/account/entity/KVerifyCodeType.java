/*
 * Lists the purposes a verification code can serve. Each constant keeps a numeric code, and
 * toString gives each one a lowercase name. fromValue turns a number back into its constant.
 */
package com.obvalia.account.entity;

/**
 * 验证码类型
 */
public enum KVerifyCodeType {
    kRegister(1),                   // 注册
    kResetPassword(2),              // 重置密码
    kModifyPhoneNumber(3),          // 修改手机号
    kCloseParentControl(4),         // 关闭
    kEmailRegister(5),                 // 邮箱注册
    kEmailResetPassword(6),                 // 邮箱重设密码
    kParentControl(7),
    KEasyLogin(8);


    /**
     * Returns the number given in the constant's declaration, for example 5 for kEmailRegister.
     */
    public int getValue() {
        return this.value;
    }

    KVerifyCodeType(int value) {
        this.value = value;
    }


    private final int value;

    /**
     * Scans values() in order and returns null for a number with no constant, such as 0 or 9.
     */
    public static KVerifyCodeType fromValue(int value) {
        for (KVerifyCodeType kVerifyCodeType : KVerifyCodeType.values()) {
            if (kVerifyCodeType.getValue() == value) {
                return kVerifyCodeType;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        if (this.equals(kRegister)) {
            return "register";
        } else if (this.equals(kResetPassword)) {
            return "reset_passwd";
        } else if (this.equals(kModifyPhoneNumber)) {
            return "upphone";
        } else if (this.equals(kCloseParentControl)) {
            return "close_class_check";
        } else if (this.equals(kEmailRegister)) {
            return "email_register";
        } else if (this.equals(kEmailResetPassword)) {
            return "email_reset_password";
        } else if(this.equals(kParentControl)) {
            return "security_check";
        } else if(this.equals(KEasyLogin)) {
            return "easy_login";
        } else {
            return null;
        }
    }
}
