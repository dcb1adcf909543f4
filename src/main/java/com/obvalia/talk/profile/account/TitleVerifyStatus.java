/*
 * Three title-verification states, each declared with a number the constructor accepts without
 * storing.
 */
package com.obvalia.talk.profile.account;

public enum TitleVerifyStatus {
    kVerifying(0),
    kVerifyPass(1),
    kVerifyFailed(2),
    ;

    TitleVerifyStatus(int i) {
    }
}
