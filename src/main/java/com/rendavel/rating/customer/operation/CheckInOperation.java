package com.rendavel.rating.customer.operation;

import com.obvalia.network.HttpEngine;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;

import org.json.JSONObject;

/**
 * Make-up check-ins: how many days the user missed and what making them up costs, and buying
 * them.
 */
public class CheckInOperation {

    public interface OnGetMissCheckInLength {
        /** checkInLength: days missed; checkPrice: price per day in cents; balance: the user's coins. */
        void onGetMissCheckInLength(int checkInLength, int checkPrice, int balance);

        void onFailure(String errMsg);
    }

    public interface OnSetMissCheckIn {
        /** The balance does not cover the price; hint is the server's text. */
        void onNeedRecharge(String hint);

        void onFailure(String errMsg);

        void onSuccess();
    }

    /** The server's code for a balance that is too low. */
    private static final int CODE_BALANCE_NOT_ENOUGH = 4001;

    public static void getMissCheckInLength(long uid, OnGetMissCheckInLength listener) {
        new HttpTaskBuilder("/checkin/miss/length/get")
                .putParam("uid", uid)
                .setListener(task -> {
                    if (listener == null) {
                        return;
                    }
                    HttpEngine.Result result = task.result;
                    if (result.success) {
                        JSONObject ent = result.data == null ? null : result.data.optJSONObject("ent");
                        listener.onGetMissCheckInLength(ent == null ? 0 : ent.optInt("length"),
                                ent == null ? 0 : ent.optInt("price"), ent == null ? 0 : ent.optInt("balance"));
                    } else {
                        listener.onFailure(result.getErrorMessage());
                    }
                })
                .build();
    }

    public static void setMissCheckIn(long uid, int length, int price, OnSetMissCheckIn listener) {
        new HttpTaskBuilder("/checkin/miss/buy")
                .putParam("uid", uid)
                .putParam("length", length)
                .putParam("price", price)
                .setListener(task -> {
                    if (listener == null) {
                        return;
                    }
                    HttpEngine.Result result = task.result;
                    if (result.success) {
                        listener.onSuccess();
                    } else if (result.errorCode == CODE_BALANCE_NOT_ENOUGH) {
                        listener.onNeedRecharge(result.getErrorMessage());
                    } else {
                        listener.onFailure(result.getErrorMessage());
                    }
                })
                .build();
    }
}
