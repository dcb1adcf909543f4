/*
 * Maps pronunciation test status codes 0 to 4 to constants declared in the same order. fromValue
 * returns DoNotShow for any other code.
 */
package com.obvalia.talk.profile.account;

public enum PronounceTestState {
    //不显示
    DoNotShow(0),
    //等待录制
    WaitingRecord(1),
    //等待审核
    WaitingReview(2),
    //审核不通过
    ReviewFail(3),
    //审核通过
    ReviewPass(4);



    private int value;

    PronounceTestState(int value) {
        this.value = value;
    }


    /**
     * Scans values() linearly; no getter exposes the stored code.
     */
    public static PronounceTestState fromValue(int value) {
        for (PronounceTestState v : values()) {
            if (v.value == value) {
                return v;
            }
        }
        return DoNotShow;
    }
}
