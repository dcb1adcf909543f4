package com.obvalia.account;

/**
 * Plain registration data; gender starts at -1 and ageGroup at 0 until set.
 */
public class UserRegisterFields {

    public int gender = -1;
    public String account;
    public String password;
    public String nickname;
    public String email;
    public String verifyCode;
    public int type;
    public int ageGroup = 0;
}
