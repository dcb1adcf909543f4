package com.obvalia.account;

/**
 * Plain registration data; birthday starts at -1 and ageGroup at 0 until set.
 */
public class UserRegisterFields {

    public int birthday = -1;
    public String phone;
    public String area;
    public String code;
    public String password;
    public String name;
    public int gender;
    public int ageGroup = 0;
}
