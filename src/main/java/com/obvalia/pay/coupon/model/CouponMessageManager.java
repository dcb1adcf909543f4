/*
 * Collects coupons announced by push messages for the current account and keeps them in a
 * per-account JSON file so they survive a restart. It posts an event while any coupons are
 * waiting. onMessage parses each coupon-gain message, appends and saves each coupon, then calls
 * checkCoupon to raise the event. getCoupons hands the pending list out once and clears it. The
 * cache path contains the user id, and both instance() and onMessage compare it with the loaded
 * path to swap in the list of a different account.
 */
package com.obvalia.pay.coupon.model;

import cn.weldalor.im.chat.ChatMessage;
import cn.weldalor.im.chat.ChatMessageType;
import cn.weldalor.im.chat.DependablePushMessageHandler;

import com.obvalia.account.AccountImpl;
import com.obvalia.talk.baseservice.service.CouponMessageEventType;
import com.obvalia.utils.Event;
import com.obvalia.utils.FileEx;
import com.obvalia.utils.PathManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponMessageManager implements DependablePushMessageHandler.MessageHandler {


    /**
     * Created on first call, and the cache is loaded at that moment. It is loaded again when the
     * account has changed since.
     */
    public static CouponMessageManager instance() {
        if (null == sManager) {
            sManager = new CouponMessageManager();
        } else {
            sManager.reloadIfAccountChanged();
        }

        return sManager;
    }

    private void reloadIfAccountChanged() {
        // The path embeds the user id, so a different id gives a different path. The list is
        // cleared first so the old account's coupons are not carried over.
        if (!getCachePath().equals(mLoadedPath)) {
            mCoupons.clear();
            loadCache();
        }
    }

    private CouponMessageManager() {
        loadCache();
    }

    @Override
    public void onMessage(int messageType, ChatMessage chatMessage) {
        // Other message types are ignored.
        if (messageType != ChatMessageType.kCouponGainMessage.getValue()) {
            return;
        }
        // Runs before parsing so new coupons land in the current account's list.
        reloadIfAccountChanged();

        try {
            // The content is a JSON array of coupon objects. If it does not parse, nothing is
            // added, but checkCoupon still runs and may post for coupons already pending.
            JSONArray jsonArray = new JSONArray(chatMessage.getContent());
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject gives null for an entry that is not an object. parse then returns
                // an all-default coupon, which is still added.
                addCoupon(new Coupon().parse(jsonArray.optJSONObject(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        checkCoupon();
    }

    /**
     * Whether it posts depends only on the list being non-empty, so calling it again repeats the
     * event for coupons still pending.
     */
    public void checkCoupon() {
        if (!mCoupons.isEmpty()) {
            EventBus.getDefault().post(new Event(CouponMessageEventType.kGainNewCoupon));
        }
    }

    /**
     * Returns a snapshot and empties the pending list, rewriting the cache to an empty messages
     * array. Each coupon is therefore handed out once, and a second call returns an empty list.
     */
    public ArrayList<Coupon> getCoupons() {
        ArrayList<Coupon> cloned = new ArrayList<>(mCoupons);
        if (!mCoupons.isEmpty()) {
            mCoupons.clear();
            saveCache();
        }
        return cloned;
    }

    /**
     * Only checks the list. Unlike getCoupons it neither clears nor saves, and it does not reload
     * when the account has changed.
     */
    public boolean hasCoupons() {
        return !mCoupons.isEmpty();
    }

    private void addCoupon(Coupon coupon) {
        if (null == coupon) {
            return;
        }
        // Each coupon saves the whole list, so an array of 3 coupons writes the file 3 times;
        // onMessage posts one event for them all.
        mCoupons.add(coupon);
        saveCache();
    }

    /**
     * Built as the data dir, then the prefix, then the user id with no separator added; a user id
     * of 42 gives the data dir followed by CouponMessageManager42.
     */
    private String getCachePath() {
        return PathManager.getInstance().getDataDir() + kCacheFilePrefix + AccountImpl.getInstance().getUserId();
    }


    /**
     * Records the path before reading, so reloadIfAccountChanged treats this account as loaded
     * even when no file exists yet. Entries are appended to whatever mCoupons already holds, which
     * is why the reload clears the list first.
     */
    private void loadCache() {
        final String path = getCachePath();
        mLoadedPath = path;
        File file = new File(path);
        // Read here and written in saveCache as GBK, so both sides must keep that charset.
        JSONObject jsonObject = FileEx.readJsonObject(file, "GBK");
        if (null == jsonObject) {
            return;
        }

        JSONArray jsonArray = jsonObject.optJSONArray(kKeyMessages);
        for (int i = 0; i < jsonArray.length(); i++) {
            mCoupons.add(new Coupon().parse(jsonArray.optJSONObject(i)));
        }
    }

    /**
     * Rewrites the whole file from mCoupons on each call, under the messages key that loadCache
     * reads.
     */
    private void saveCache() {
        final String path = getCachePath();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (Coupon coupon : mCoupons) {
            jsonArray.put(coupon.toJson());
        }

        try {
            jsonObject.put(kKeyMessages, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        File file = new File(path);
        FileEx.writeJsonObject(jsonObject, file, "GBK");
    }

    /**
     * Pending coupons for the account whose path is in mLoadedPath: the cached ones first, then
     * new arrivals in order.
     */
    private ArrayList<Coupon> mCoupons = new ArrayList<>();
    private String mLoadedPath = null;

    private static final String kKeyMessages = "messages";
    private static final String kCacheFilePrefix = "CouponMessageManager";
    private static CouponMessageManager sManager = null;
}
