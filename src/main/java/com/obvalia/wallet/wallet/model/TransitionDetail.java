/*
 * Holds one transaction row parsed from JSON: a signed integer amount, a time value, a memo, a
 * title and an avatar. The getters turn the amount and the time into display strings for the list
 * adapter.
 */
package com.obvalia.wallet.wallet.model;

import com.obvalia.utils.FormatUtils;
import com.obvalia.utils.LogEx;
import com.obvalia.utils.TimeUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class TransitionDetail implements Serializable {
  private String mAvatar;
  private String mTitle;
  private long mLongTime;
  private String mMemo;
  /**
   * Signed; the adapter picks the sign and color from whether this is positive. getAmount widens
   * it to float.
   */
  private int mAmount;

  public float getAmount() {
    return mAmount;
  }

  /**
   * Takes the absolute value so the caller adds its own sign.
   */
  public String getAmountStr() { return FormatUtils.formatCents(Math.abs(mAmount));}

  public String getAvatar() {
    return mAvatar;
  }

  public String getMemo() {
    return mMemo;
  }

  public String getTime() {
    // The stored "ct" value is multiplied by 1000 before formatting, so a stored 1 reaches the
    // formatter as 1000.
    return TimeUtil.formatDateTimeWithSeconds(mLongTime * 1000L);
  }

  public String getTitle() {
    return mTitle;
  }

  /**
   * jsonObject must not be null, because optString is called on it without a check.
   */
  public TransitionDetail parse(JSONObject jsonObject) {
    LogEx.d("TransitionDetail :" + jsonObject);
    mAvatar = jsonObject.optString("avatar");
    mLongTime = jsonObject.optLong("ct");
    mMemo = jsonObject.optString("memo");
    mAmount = jsonObject.optInt("amount");
    mTitle = jsonObject.optString("title");
    return this;
  }
}
