/*
 * Holds a withdrawal account read from JSON by parse, which overwrites every field on this
 * instance and returns it, or returns null for a null object. Most getters return the raw fields.
 * getAccountType maps the stored type key to a localized label, and getCityName joins province and
 * city. The label table is filled in a static block from app strings, so BaseApp's application
 * must exist before this class is first touched.
 */
package com.obvalia.wallet.wallet.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.wallet.R;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class SalaryAccount implements Serializable {

  /**
   * Raw values of the "ptype" field; they are the keys of K_TYPE_MAP.
   */
  public static final String K_TYPE_BANK_CARD = "bank";
  public static final String K_TYPE_PAY_ONNER = "payoneer";

  public static final String K_PROVINCE_CITY_DIVIDER = "_";

  /**
   * Type key to display label; a key that is not in the map makes getAccountType return null.
   */
  private static final HashMap<String, String> K_TYPE_MAP = new HashMap<>();

  static {
    K_TYPE_MAP.put(K_TYPE_BANK_CARD, BaseApp.getApplication().getString(R.string.salary_account_type_bank_card));
    K_TYPE_MAP.put(K_TYPE_PAY_ONNER, BaseApp.getApplication().getString(R.string.salary_account_type_payonner));
  }

  private String mAccount;//账号
  private String mAccountType;//类型（payoneer，bank）
  private String mAccountName;//姓名
  private String mBankName;//开户行
  private String mCityName; //城市
  private String mProvince; //省
  private String mSubBranch;//支行
  /**
   * optInt leaves this at 0 when "certtype" is absent.
   */
  private int mCertType;//身份证件类型
  private String mCertId;//身份证id
  private String mNationality;


  public String getAccount() {
    return mAccount;
  }

  public String getAccountName() {
    return mAccountName;
  }

  public String getAccountType() {
    // Returns the label rather than the key: "bank" gives the bank card string, and an empty or
    // unknown type gives null.
    return K_TYPE_MAP.get(mAccountType);
  }

  public String getBankName() {
    return mBankName;
  }

  public String getCertId() {
    return mCertId;
  }

  public int getCertType() {
    return mCertType;
  }

  public String getCityName() {
    // Both parts must be non-empty. Province "A" with city "B" gives "A_B"; if either part is
    // missing, the result is "" rather than a partial value.
    if (!TextUtils.isEmpty(mProvince) && !TextUtils.isEmpty(mCityName)) {
      return mProvince + K_PROVINCE_CITY_DIVIDER + mCityName;
    }
    return "";
  }

  public String getNationality() {
    return mNationality;
  }

  public String getSubBranch() {
    return mSubBranch;
  }

  @Nullable
  public SalaryAccount parse(JSONObject jsonObject) {
    if (null == jsonObject) {
      return null;
    }

    // Absent keys become empty strings, so only a null object yields null.
    mAccount = jsonObject.optString("account");
    mAccountType = jsonObject.optString("ptype");
    mAccountName = jsonObject.optString("name");
    mBankName = jsonObject.optString("bankname");
    mProvince = jsonObject.optString("province");
    mCityName = jsonObject.optString("city");
    mSubBranch = jsonObject.optString("subbranch");
    mCertType = jsonObject.optInt("certtype");
    mCertId = jsonObject.optString("certid");
    mNationality = jsonObject.optString("nationality");

    return this;
  }
}
