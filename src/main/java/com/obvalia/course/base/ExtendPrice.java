/*
 * Describes one purchasable price package of a course. Packages come from an "extprice" JSON entry
 * through fromJson, or, for a course's default package, from the eleven-argument constructor fed
 * with the course's top-level fields. Several getters are aliases for the same fields.
 * isDiscounted prefers the direct price over the normal price when deciding whether the package is
 * on offer, and toJson writes back only the price, duration, purchase limit and description.
 */
package com.obvalia.course.base;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程额外价格（套餐）
 */
public class ExtendPrice implements Serializable {

    //价格
    private int price;

    private int period;

    //自定义标题
    private String desc;

    //时长
    private int duration;

    //默认单节课价格
    private int normalPrice;

    //每次最大购买节数
    private int maxBuyCn;

    //默认单节课优惠价
    private int directPrice;

    //默认拼团课程人数
    private int groupCn;

    //默认单节课优惠人数
    private int groupLeftCn;

    //价格id
    private long priceId;

    //默认课程节数
    private int lessonNum;

    public int getMaxBuyCn() {
        return maxBuyCn;
    }

    public int getDirectPrice() {
        return directPrice;
    }

    public int getDuration() {
        return duration;
    }

    public int getGroupLeftCn() {
        return groupLeftCn;
    }

    public int getGroupCn() {
        return groupCn;
    }

    public long getPriceId() {
        return priceId;
    }

    public int getLessonNum() {
        return lessonNum;
    }

    /**
     * Divides by 100 and keeps only the digits before the point: 12345 becomes "123.45", then
     * "123".
     */
    public String getNormalPriceString() {
        String strPrirce = Double.toString(normalPrice / 100.);
        return strPrirce.substring(0, strPrirce.indexOf("."));
    }

    public int getNormalPrice() {
        return normalPrice;
    }

    public int getPeriod() {
        return period;
    }

    public int getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }

    // The price adapters and the buy dialog read the fields above under these names.
    public String getTitle() {
        return desc;
    }

    public int getLessonCount() {
        return lessonNum;
    }

    public int getOriginalPrice() {
        return normalPrice;
    }

    /**
     * Compares only normalPrice with price, unlike isDiscounted, which looks at directPrice first.
     */
    public boolean hasOriginalPrice() {
        return normalPrice > price;
    }

    /** A package with a validity period (days) expires; 0 means it never does. */
    public boolean isTimeLimited() {
        return period > 0;
    }

    public int getExpireDays() {
        return period;
    }

    public int getGroupBuyLimit() {
        return groupCn;
    }

    public int getBuyLimit() {
        return maxBuyCn;
    }

    public int getLimit() {
        return maxBuyCn;
    }

    /** 1 when this package is sold below its normal price, else 0. */
    public int getDiscountFlag() {
        return isDiscounted() ? 1 : 0;
    }

    public ExtendPrice() {
    }

    /**
     * Fills in place and returns this; a null object leaves the fields as they were. A missing
     * priceid leaves 0, which Course.parseExtendPrices replaces with the entry's position.
     */
    public ExtendPrice fromJson(JSONObject jsonObject) {
        if (null != jsonObject) {
            price = jsonObject.optInt("price");
            duration = jsonObject.optInt("duration");
            // This key is camelCase, unlike the others, and matches the key Course reads for its
            // default package.
            normalPrice = jsonObject.optInt("normalPrice");
            period = jsonObject.optInt("period");
            maxBuyCn = jsonObject.optInt("maxbuycn");
            desc = jsonObject.optString("desc");

            priceId = jsonObject.optLong("priceid", 0);
            lessonNum = jsonObject.optInt("lessonnum");
            directPrice = jsonObject.optInt("directprice");
            groupLeftCn = jsonObject.optInt("groupleftcn");
            groupCn = jsonObject.optInt("groupcn");
        }
        return this;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMaxBuyCn(int maxBuyCn) {
        this.maxBuyCn = maxBuyCn;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceId(long priceId) {
        this.priceId = priceId;
    }

    /**
     * When a direct price is set it decides the result: directPrice 800 against price 1000 is not
     * a discount, even if normalPrice is higher. Otherwise normalPrice 1200 against price 1000 is
     * a discount.
     */
    public boolean isDiscounted() {

        if (getDirectPrice() > 0) {
            return getDirectPrice() > getPrice();
        }
        return normalPrice > price;
    }

    /**
     * Only four fields are written, so feeding the result back to fromJson loses normalPrice,
     * period, priceId, lessonNum and the group fields. A JSONException is printed, and the fields
     * put so far are still returned.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            result.put("price", getPrice());
            result.put("duration", getDuration());
            result.put("maxbuycn", getMaxBuyCn());
            result.put("desc", getDesc());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * The id, lesson count, direct price and group counts are all set to 0.
     */
    public ExtendPrice(String desc, int price, int normalPrice, int duration, int period, int maxBuyCn) {
        this(0, 0, desc, price, normalPrice, duration, period, maxBuyCn, 0, 0, 0);
    }

    public ExtendPrice(long priceId, int lessonNum, String desc, int price, int normalPrice, int duration, int period, int maxBuyCn, int directPrice, int groupCn, int groupLeftCn) {
        this.priceId = priceId;
        this.lessonNum = lessonNum;
        this.price = price;
        this.duration = duration;
        this.normalPrice = normalPrice;
        this.period = period;
        this.maxBuyCn = maxBuyCn;
        this.desc = desc;

        this.directPrice = directPrice;
        this.groupCn = groupCn;
        this.groupLeftCn = groupLeftCn;
    }

}
