/*
 * Holds the audio attached to a product: product id, numeric product type, audio id and a URL. It
 * maps these to and from a flat JSONObject using the same four keys in both directions. PlayInfo
 * creates one when its JSON carries a productaudioinfo object.
 */
package com.alvevel.reading.product.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductAudioInfo implements Serializable {
    private static final String K_KEY_PRODUCTID = "productid";
    private static final String K_KEY_PRODUCT_TYPE = "producttype";
    private static final String K_KEYA_UDIOID = "audioid";
    private static final String K_KEY_URL = "url";

    private long mProductId;
    private int mProductType;
    private long mAudioId;
    private String mUrl;

    public long getAudioId() {
        return mAudioId;
    }

    public void setAudioId(long audioId) {
        mAudioId = audioId;
    }

    public long getProductId() {
        return mProductId;
    }

    public void setProductId(long productId) {
        mProductId = productId;
    }

    public int getProductType() {
        return mProductType;
    }

    public void setProductType(int productType) {
        mProductType = productType;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * The argument must be non-null. Missing numeric keys become 0, and a missing url becomes the
     * empty string through optString's default, so after parse mUrl is not null.
     */
    public void parse(JSONObject jsonObject) {
        mAudioId = jsonObject.optLong(K_KEYA_UDIOID);
        mProductId = jsonObject.optLong(K_KEY_PRODUCTID);
        mProductType = jsonObject.optInt(K_KEY_PRODUCT_TYPE);
        mUrl = jsonObject.optString(K_KEY_URL);
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(K_KEYA_UDIOID, mAudioId);
            jsonObject.put(K_KEY_PRODUCTID, mProductId);
            jsonObject.put(K_KEY_PRODUCT_TYPE, mProductType);
            // When mUrl is null (never parsed, or set to null), org.json's put removes the key
            // instead of storing it, so the url key is absent from the output.
            jsonObject.put(K_KEY_URL, mUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
