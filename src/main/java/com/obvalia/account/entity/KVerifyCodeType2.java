/*
 * A second set of verification code purposes, identified only by the names toString returns. The
 * numbers in parentheses are not stored, so no constant can give its number back.
 */
package com.obvalia.account.entity;

/**
 * 验证码类型
 */
public enum KVerifyCodeType2 {
    kRegister(1),                   // 注册
    kResetPassword(2),              // 重置密码
    kModifyPhoneNumber(3),          // 修改手机号
    kCloseParentControl(4),         // 关闭
    kEasyLogin(5),
    kWithDraw(6),
    kMultiway(7),
    kReglogin(8),                  // 注册并登录
    kParentControl(9);

    /**
     * The argument is discarded, so ordinal() (0 for kRegister) is the only number a constant
     * holds.
     */
    KVerifyCodeType2(int value) {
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
        } else if (this.equals(kEasyLogin)) {
            return "easy_login";
        } else if (this.equals(kWithDraw)) {
            return "withdraw";
        } else if (this.equals(kMultiway)) {
            return "multiway";
        } else if (this.equals(kReglogin)) {
            return "reglogin";
        } else if (this.equals(kParentControl)) {
            return "security_check";
        } else {
            return null;
        }
    }
}
