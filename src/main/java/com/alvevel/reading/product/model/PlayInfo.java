/*
 * Holds one playback record: two numeric ids plus optional nested product-audio, picture-book
 * product, picture book, member and level objects, and converts it to and from a JSONObject. parse
 * fills the fields from a response object and returns the same instance, so it can be chained
 * after construction. toJson writes back under the same keys that parse reads. Each nested object
 * is handled by its own type: the member through fromJson and toJson, every other nested type
 * through parse and toJson.
 */
package com.alvevel.reading.product.model;

import com.alvevel.reading.Level.model.Level;
import com.alvevel.reading.book.model.PictureBook;
import com.obvalia.image.MemberInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayInfo implements Serializable {

    private static final String K_KEY_PLAYID = "playid";
    private static final String K_KEY_AUDIOID = "audioid";
    private static final String K_KEY_PRODUCT_AUDIO_INFO = "productaudioinfo";
    private static final String K_KEY_PICTURE_BOOK_PRODUCT = "picturebookproduct";
    private static final String K_KEY_PICTURE_BOOK = "picturebook";
    private static final String K_KEY_MEMBER_INFO = "memberinfo";
    private static final String K_KEY_LEVEL = "level";

    /**
     * 0 when parse found the playid key missing or not convertible to a number, because optLong
     * falls back to 0.
     */
    private long mPlayId;
    private long mAudioId;
    /**
     * Null until set, or until parse meets a productaudioinfo object; while null, toJson leaves
     * the key out.
     */
    private ProductAudioInfo mProductAudioInfo;
    private PictureBookProduct mPictureBookProduct;
    private PictureBook mPictureBook;
    private MemberInfo mMemberInfo;
    private Level mLevel;

    public long getPlayId() {
        return mPlayId;
    }

    public void setPlayId(long playId) {
        mPlayId = playId;
    }

    public long getAudioId() {
        return mAudioId;
    }

    public void setAudioId(long audioId) {
        mAudioId = audioId;
    }

    public ProductAudioInfo getProductAudioInfo() {
        return mProductAudioInfo;
    }

    public void setProductAudioInfo(ProductAudioInfo audioInfo) {
        mProductAudioInfo = audioInfo;
    }

    public PictureBookProduct getPictureBookProduct() {
        return mPictureBookProduct;
    }

    public void setPictureBookProduct(PictureBookProduct pictureBookProduct) {
        mPictureBookProduct = pictureBookProduct;
    }

    public PictureBook getPictureBook() {
        return mPictureBook;
    }

    public void setPictureBook(PictureBook pictureBook) {
        mPictureBook = pictureBook;
    }

    public MemberInfo getMemberInfo() {
        return mMemberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        mMemberInfo = memberInfo;
    }

    public Level getLevel() {
        return mLevel;
    }

    public void setLevel(Level level) {
        mLevel = level;
    }

    /**
     * Does nothing for a null argument and still returns this. Fields are overwritten, never
     * cleared: a nested object absent from json leaves whatever this instance held before. For a
     * non-null json the two ids are reassigned every time, becoming 0 when their keys are missing.
     */
    public PlayInfo parse(JSONObject json) {
        if (json != null) {
            mPlayId = json.optLong(K_KEY_PLAYID);
            mAudioId = json.optLong(K_KEY_AUDIOID);

            // optJSONObject returns null both for a missing key and for a value that is not an
            // object, such as a string or JSON null, so each block below builds a nested object
            // only from a real JSON object.
            JSONObject productAudioJson = json.optJSONObject(K_KEY_PRODUCT_AUDIO_INFO);
            if (productAudioJson != null) {
                mProductAudioInfo = new ProductAudioInfo();
                mProductAudioInfo.parse(productAudioJson);
            }

            JSONObject pictureBookProductJson = json.optJSONObject(K_KEY_PICTURE_BOOK_PRODUCT);
            if (pictureBookProductJson != null) {
                mPictureBookProduct = new PictureBookProduct();
                mPictureBookProduct.parse(pictureBookProductJson);
            }

            JSONObject pictureBookJson = json.optJSONObject(K_KEY_PICTURE_BOOK);
            if (pictureBookJson != null) {
                mPictureBook = new PictureBook();
                mPictureBook.parse(pictureBookJson);
            }

            JSONObject memberJson = json.optJSONObject(K_KEY_MEMBER_INFO);
            if (memberJson != null) {
                mMemberInfo = new MemberInfo();
                // The member type is filled through fromJson; the other nested types use parse.
                mMemberInfo.fromJson(memberJson);
            }

            JSONObject levelJson = json.optJSONObject(K_KEY_LEVEL);
            if (levelJson != null) {
                mLevel = new Level();
                mLevel.parse(levelJson);
            }
        }
        return this;
    }

    /**
     * The two ids are written even when 0. Nested objects are written only when non-null, so
     * parsing the output recreates just the ones that were present.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(K_KEY_PLAYID, mPlayId);
            json.put(K_KEY_AUDIOID, mAudioId);

            if (mProductAudioInfo != null) {
                json.put(K_KEY_PRODUCT_AUDIO_INFO, mProductAudioInfo.toJson());
            }

            if (mPictureBookProduct != null) {
                json.put(K_KEY_PICTURE_BOOK_PRODUCT, mPictureBookProduct.toJson());
            }

            if (mPictureBook != null) {
                json.put(K_KEY_PICTURE_BOOK, mPictureBook.toJson());
            }

            if (mMemberInfo != null) {
                json.put(K_KEY_MEMBER_INFO, mMemberInfo.toJson());
            }

            if (mLevel != null) {
                json.put(K_KEY_LEVEL, mLevel.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
