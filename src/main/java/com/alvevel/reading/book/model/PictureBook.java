/*
 * Holds one picture book's catalogue data, read from a JSON object by parse and written back under
 * the same keys by toJson. The read and listen flags and the level details are set only through
 * setters and are never written to JSON, while the play count is both parsed and settable.
 * getRendaVelLink builds share text and a detail path from the id, title and cover thumbnail.
 */
package com.alvevel.reading.book.model;

import com.alvevel.reading.Level.model.Level;
import com.obvalia.baselogic.model.RendaVelLink;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureBook implements Serializable,RendaVelLink.GetRendaVelLink {

    /**
     * Screen orientation, stored in JSON under the screen key as 0 or 1.
     */
    public enum Orientation {

        Vertical(0),//!< 垂直
        Horizontal(1);//!< 水平

        private int mValue;

        Orientation(int value) {
            mValue = value;
        }

        /**
         * Any other number, such as 2 or -1, maps to Vertical, so after parse this field is never
         * null.
         */
        public static Orientation fromValue(int value) {
            for (Orientation or : Orientation.values()) {
                if (or.mValue == value) {
                    return or;
                }
            }

            return Vertical;
        }

        public int value() {
            return mValue;
        }
    }

    private static final String K_KEY_BOOK_ID = "bookid";
    private static final String K_KEY_COVER = "cover";
    private static final String K_KEY_ORIGIN = "origin";
    private static final String K_KEY_TINY = "tiny";
    private static final String K_KEY_LEVEL = "level";
    private static final String K_KEY_TITLE = "title";
    private static final String K_KEY_SCREEN = "screen";
    private static final String K_KEY_PAGE_COUNT = "pagecount";
    private static final String K_KEY_PLAY_COUNT = "playcount";
    private static final String K_VERSION = "version";
    private static final String K_KEY_SCORE = "score";
    private static final String K_LOCK = "lock";

    /**
     * True only when the lock key equals 1; unLock clears it in memory only.
     */
    private boolean bLocked; //绘本是否被锁定
    private long mBookId;
    private int mLevel;
    private String mTitle;     //绘本标题
    private String mCoverThumb;
    private String mCoverOrigin;
    /**
     * Only the value 1 counts as the text version, as hasText checks.
     */
    private int mVersion; //1 为文字版
    private int mPageCount;
    private int mPlayCount;
    /**
     * Only 1 enables scoring in supportScore; parse reads a missing key as 0.
     */
    private int mScore; //是否支持评分
    /**
     * Stays null until parse runs, and toJson dereferences it, so parse must be called before
     * toJson.
     */
    private Orientation mOrientation;

    private Level mLevelInfo;

    private boolean mHasRead;
    private boolean mHasListen;

    public long getBookId() {
        return mBookId;
    }

    public String getCoverOrigin() {
        return mCoverOrigin;
    }

    public String getCoverThumb() {
        return mCoverThumb;
    }

    public int getLevel() {
        return mLevel;
    }

    public Level getLevelInfo() {
        return mLevelInfo;
    }

    public Orientation getOrientation() {
        return mOrientation;
    }

    public int getPageCount() {
        return mPageCount;
    }

    @Override
    public RendaVelLink getRendaVelLink() {
        // The path ends with the book id in decimal, so id 42 gives /picturebook/detail/42.
        String path = "/picturebook/detail/" +  Long.toString(mBookId);
        // The book title is placed inside the share title, and both the title and the description
        // are passed twice to the constructor.
        String title = "超爱！书虫绘本《" + mTitle + "》，一起来读读看~~";
        String desc = "嘿～ 我们都在书虫读绘本，免费又好玩，一起来呗？！";
        return new RendaVelLink(title,
                title,
                desc,
                desc,
                mCoverThumb,
                path);
    }

    public int getPlaycout() {
        return mPlayCount;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean hasListen() {
        return mHasListen;
    }

    public boolean hasRead() {
        return mHasRead;
    }

    public boolean hasText() {
        return mVersion == 1;
    }

    public boolean isLocked() {
        return bLocked;
    }

    /**
     * A null object leaves every field unchanged. Through JSONObject's opt methods, missing
     * numeric keys read as 0 and a missing title as an empty string.
     */
    public void parse(JSONObject o) {
        if (null == o) {
            return;
        }

        mBookId = o.optLong(K_KEY_BOOK_ID);
        mLevel = o.optInt(K_KEY_LEVEL);
        mTitle = o.optString(K_KEY_TITLE);
        bLocked = o.optInt(K_LOCK) == 1;

        JSONObject coverObject = o.optJSONObject(K_KEY_COVER);
        // Without a cover object, the thumbnail and origin keep their earlier values, which are
        // null on a new book.
        if (null != coverObject) {
            mCoverThumb = coverObject.optString(K_KEY_TINY);
            mCoverOrigin = coverObject.optString(K_KEY_ORIGIN);
        }
        mOrientation = Orientation.fromValue(o.optInt(K_KEY_SCREEN));
        mPageCount = o.optInt(K_KEY_PAGE_COUNT);
        mPlayCount = o.optInt(K_KEY_PLAY_COUNT);
        mVersion = o.optInt(K_VERSION, 0);
        mScore = o.optInt(K_KEY_SCORE, 0);
    }

    public void setHasListen(boolean hasListen) {
        mHasListen = hasListen;
    }

    public void setHasRead(boolean hasRead) {
        mHasRead = hasRead;
    }

    public void setLevelInfo(Level level) {
        mLevelInfo = level;
    }

    public void setPlayCount(int playcount) {
        mPlayCount = playcount;
    }

    public boolean supportScore() {
        return mScore == 1;
    }

    /**
     * Writes the keys that parse reads, nests both cover URLs under the cover key and turns the
     * lock flag back into 1 or 0. On JSONException the stack trace is printed and the partly
     * filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();

        try {
            o.put(K_KEY_BOOK_ID, mBookId);
            o.put(K_KEY_LEVEL, mLevel);
            o.put(K_KEY_TITLE, mTitle);

            JSONObject coverObject = new JSONObject();
            coverObject.put(K_KEY_TINY, mCoverThumb);
            coverObject.put(K_KEY_ORIGIN, mCoverOrigin);
            o.put(K_KEY_COVER, coverObject);

            o.put(K_KEY_SCREEN, mOrientation.value());
            o.put(K_KEY_PAGE_COUNT, mPageCount);
            o.put(K_KEY_PLAY_COUNT, mPlayCount);
            o.put(K_VERSION, mVersion);
            o.put(K_KEY_SCORE, mScore);
            o.put(K_LOCK, bLocked ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o;
    }

    /**
     * Clears only the in-memory flag, so a later toJson writes lock as 0.
     */
    public void unLock() {
        bLocked = false;
    }
}
