/*
 * Holds one phone-region entry: dial code, English name, flag image reference, string code and an
 * exclusion flag. `parse` fills every field from a JSON object and must run before `country()`,
 * because the no-arg constructor leaves the name null. `country()` turns the name into a resource
 * key and prefers a localized string from the app's resources. `toJson` writes back only the dial
 * code and the name, so the flag, string code and exclusion flag do not survive a round trip.
 */
package com.obvalia.baselogic.country.model;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.image.Picture;
import com.obvalia.image.PictureImpl;
import com.obvalia.image.PictureManagerImpl;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动电话国家地区数据
 */
public class Country implements Serializable {

    private static final String CODE = "area";
    private static final String COUNTRY = "english";

    private String mCountryCode; // 电话国家区号

    private String mCountryTag; // 国家名称

    private String mCountryFlag; // 国旗图标

    private String mCountryStringCode; // 国家码

    private boolean bExcludeFromNation;

    /**
     * 构造区域信息对象
     */
    public Country() {

    }

    /**
     * 返回国家或地区码
     */
    public String code() {
        return mCountryCode;
    }

    /**
     * 返回国家名称, 优先取本地化字符串资源
     *
     * @return 例如 China
     */
    public String country() {
        // Builds the resource key by stripping spaces, hyphens and commas and lowercasing, e.g.
        // "Guinea-Bissau" becomes "guineabissau" and "Hong Kong, China" becomes "hongkongchina".
        String stringId = mCountryTag.replace(" ", "").replace("-", "").replace(",", "").toLowerCase();
        try {
            // `getIdentifier` returns 0 when no such string exists, and `getString(0)` then throws
            // `NotFoundException`, which drops through to the raw English name.
            String country = BaseApp.getApplication().getString(BaseApp.getApplication().getResources().getIdentifier(stringId, "string", BaseApp.getApplication().getPackageName()));
            if (!TextUtils.isEmpty(country)) {
                return country;
            }
        } catch (Resources.NotFoundException e) {
        }
        return mCountryTag;
    }

    /**
     * 返回国旗
     *
     * @return 图片, 无国旗时为 null
     */
    @Nullable
    public Picture countryFlag() {
        // A null or empty flag value gives null; otherwise the stored value is loaded as an
        // ordinary URI picture.
        return TextUtils.isEmpty(mCountryFlag) ? null
                : PictureManagerImpl.instance().getPicture(BaseApp.getApplication(),
                PictureImpl.Type.kOrdinaryUri, mCountryFlag);
    }

    public String countryFlagUrl() {
        return mCountryFlag;
    }


    public String countryStringCode() {
        // The null check only matters before `parse`, since `optString` yields "" for absent keys.
        return mCountryStringCode == null ? "" : mCountryStringCode;
    }

    public boolean excludeFromNation() {
        return bExcludeFromNation;
    }

    /**
     * 解析移动电话国家地区数据
     *
     * @param obj json数据
     * @return 当前对象
     */
    public Country parse(JSONObject obj) {
        mCountryCode = obj.optString(CODE);
        mCountryTag = obj.optString(COUNTRY);
        mCountryFlag = obj.optString("jack");
        mCountryStringCode = obj.optString("domain");
        // Defaults to false when the key is absent.
        bExcludeFromNation = obj.optBoolean("shadownation", false);

        return this;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(CODE, mCountryCode);
        jsonObject.put(COUNTRY, mCountryTag);
        return jsonObject;
    }
}
