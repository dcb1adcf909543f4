/*
 * Models one recorded picture book product. parse and toJson map the same fourteen JSON keys:
 * missing values read as 0 or false, and unknown enum codes fall back to Unfinished and unlock.
 * The book, the author, the reply count and the official flag are never read from JSON and must be
 * set by callers. getRendaVelLink turns the product into a share link whose target paths match the
 * routes ProductModule registers, and it uses the attached book and author for the text and the
 * image.
 */
package com.alvevel.reading.product.model;

import com.alvevel.reading.book.model.PictureBook;
import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.model.RendaVelLink;
import com.obvalia.image.MemberInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureBookProduct implements Serializable, RendaVelLink.GetRendaVelLink {
    private static final String K_KEY_BOOK_ID = "bookid";
    private static final String K_KEY_CT = "ct";
    private static final String K_KEY_IS_COLLECT = "iscollect";
    private static final String K_KEY_IS_LIKE = "islike";
    private static final String K_KEY_LIKE_COUNT = "likecount";
    private static final String K_KEY_PLAY_COUNT = "playcount";
    private static final String K_KEY_PRODUCT_ID = "productid";
    private static final String K_KEY_PRODUCT_LOCK_STATUS = "lockstatus";
    private static final String K_KEY_PRODUCT_TYPE = "producttype";
    private static final String K_KEY_PUBLISH_TIME = "publishtime";
    private static final String K_KEY_RANK = "rank";
    private static final String K_KEY_SCORE = "score";
    private static final String K_KEY_STATE = "state";
    private static final String K_KEY_UID = "uid";
    /**
     * Product type codes stored in mProductType. parse leaves it at 0 (NORMAL) when "producttype"
     * is absent.
     */
    public static final int PRODUCT_TYPE_NORMAL = 0;    //绘本类型、素材类型
    public static final int PRODUCT_TYPE_OFFICIAL = 1;  //官方
    public static final int PRODUCT_TYPE_EXPLAIN = 2;   //解读类型
    private long mProductId;
    private long mBookId;
    private long mAuthorId;
    private State mState;
    private long mPlayCount;
    private long mLikeCount;
    private boolean mIsLiked;
    private int mScore;
    private int mRank;
    private long mCreateTime;
    private long mPublishTime;
    /**
     * Filled by setBook only. getRendaVelLink dereferences it, so it must be set before a link is
     * built.
     */
    private PictureBook mBook;
    /**
     * Filled by setAuthor only. getRendaVelLink compares its user id with the current account's.
     */
    private MemberInfo mAuthor;
    /**
     * Set only through setReplayCount; it is neither parsed nor serialized.
     */
    private long mReplyCount;
    private boolean mIsCollect;
    /**
     * Set only through setOfficial; neither parse nor toJson touches it. It decides which link
     * shape getRendaVelLink() builds.
     */
    private boolean mOfficial = false;
    private int mProductType;
    private PictureBookLockStatus mStatus;

    public MemberInfo getAuthor() {
        return mAuthor;
    }

    public long getAuthorId() {
        return mAuthorId;
    }

    public PictureBook getBook() {
        return mBook;
    }

    public long getBookId() {
        return mBookId;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public long getLikeCount() {
        return mLikeCount;
    }


    @Override
    public RendaVelLink getRendaVelLink() {
        return getRendaVelLink(mOfficial);
    }

    public long getPlayCount() {
        return mPlayCount;
    }

    public long getProcutId() {
        return mProductId;
    }

    public int getProductTye() {
        return mProductType;
    }

    public long getPublishTime() {
        return mPublishTime;
    }

    public int getRank() {
        return mRank;
    }

    public int getScore() {
        return mScore;
    }

    public State getState() {
        return mState;
    }

    public PictureBookLockStatus getStatus() {
        return mStatus;
    }

    public boolean isCollect() {
        return mIsCollect;
    }

    public boolean isLiked() {
        return mIsLiked;
    }


    /**
     * Every read uses an opt getter, so absent keys give 0 or false rather than an exception. The
     * book, author, reply count and official flag keep whatever values they had.
     */
    public void parse(JSONObject j) {
        mProductId = j.optLong(K_KEY_PRODUCT_ID);
        mBookId = j.optLong(K_KEY_BOOK_ID);
        mAuthorId = j.optLong(K_KEY_UID);
        mState = State.fromValue(j.optInt(K_KEY_STATE));
        mPlayCount = j.optLong(K_KEY_PLAY_COUNT);
        mLikeCount = j.optLong(K_KEY_LIKE_COUNT);
        mIsLiked = j.optBoolean(K_KEY_IS_LIKE);
        mCreateTime = j.optLong(K_KEY_CT);
        mPublishTime = j.optLong(K_KEY_PUBLISH_TIME);
        mScore = j.optInt(K_KEY_SCORE);
        mRank = j.optInt(K_KEY_RANK);
        mIsCollect = j.optBoolean(K_KEY_IS_COLLECT);
        mProductType = j.optInt(K_KEY_PRODUCT_TYPE);
        mStatus = PictureBookLockStatus.fromValue(j.optInt(K_KEY_PRODUCT_LOCK_STATUS));
    }

    public long replyCount() {
        return mReplyCount;
    }

    public void setAuthor(MemberInfo mAuthor) {
        this.mAuthor = mAuthor;
    }

    public void setAuthorId(long authorId) {
        mAuthorId = authorId;
    }

    public void setBook(PictureBook book) {
        mBook = book;
    }

    public void setBookId(long bookId) {
        mBookId = bookId;
    }

    public void setCollect(boolean collect) {
        mIsCollect = collect;
    }

    public void setIsLiked(boolean isLiked) {
        mIsLiked = isLiked;
    }

    public void setLikeCount(long likeCount) {
        mLikeCount = likeCount;
    }

    public void setOfficial(boolean official) {
        mOfficial = official;
    }

    public void setPlayCount(long playCount) {
        mPlayCount = playCount;
    }

    public void setProductId(long productId) {
        mProductId = productId;
    }

    public void setProductType(int productType) {
        mProductType = productType;
    }

    public void setPublishTime(long publishTime) {
        mPublishTime = publishTime;
    }

    public void setRank(int rank) {
        mRank = rank;
    }

    public void setReplayCount(long replyCount) {
        mReplyCount = replyCount;
    }

    public void setScore(int score) {
        mScore = score;
    }

    public void setState(State state) {
        mState = state;
    }

    public void setStatus(PictureBookLockStatus status) {
        mStatus = status;
    }


    /**
     * A null state is written as Unfinished (0) and a null lock status as unlock (0), the same
     * values parse falls back to for unknown codes. The book, author and reply count are not
     * written.
     */
    public JSONObject toJson() {
        JSONObject j = new JSONObject();
        try {
            j.put(K_KEY_PRODUCT_ID, mProductId);
            j.put(K_KEY_BOOK_ID, mBookId);
            j.put(K_KEY_UID, mAuthorId);
            j.put(K_KEY_STATE, mState == null ? State.Unfinished.value() : mState.value());
            j.put(K_KEY_PLAY_COUNT, mPlayCount);
            j.put(K_KEY_LIKE_COUNT, mLikeCount);
            j.put(K_KEY_IS_LIKE, mIsLiked);
            j.put(K_KEY_CT, mCreateTime);
            j.put(K_KEY_PUBLISH_TIME, mPublishTime);
            j.put(K_KEY_SCORE, mScore);
            j.put(K_KEY_RANK, mRank);
            j.put(K_KEY_IS_COLLECT, mIsCollect);
            j.put(K_KEY_PRODUCT_TYPE, mProductType);
            j.put(K_KEY_PRODUCT_LOCK_STATUS, mStatus == null ? PictureBookLockStatus.unlock.value() : mStatus.value());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return j;
    }

    public enum State {
        Unfinished(0), Finished(1), Published(2);

        /**
         * Package-private. Unknown codes become Unfinished, the same value toJson writes for a
         * null state.
         */
        static State fromValue(int v){
            for(State s : State.values()){
                if(s.mValue == v){
                    return s;
                }
            }
            return Unfinished;
        }

        private int mValue;

        private State(int v){
            mValue = v;
        }

        public int value(){
            return mValue;
        }
    }

    public enum PictureBookLockStatus {
        unlock(0),          //正常
        signInLock(1),      //登录解锁
        shareLock(2);       //分享解锁

        /**
         * Unknown codes become unlock.
         */
        public static PictureBookLockStatus fromValue(int v) {
            for (PictureBookLockStatus s : PictureBookLockStatus.values()) {
                if (s.mValue == v) {
                    return s;
                }
            }
            return unlock;
        }

        private int mValue;

        private PictureBookLockStatus(int v) {
            mValue = v;
        }

        public int value() {
            return mValue;
        }
    }

    /**
     * Builds the target from the book's orientation value and the ids. With orientation value 1,
     * product 55 and book 7, the non-official form gives
     * /picturebook/product/55?screen=1&view=detail and the official form gives
     * /picturebook/product_official/7?screen=1&product_id=55&view=detail. ProductModule reads the
     * id from the path and the orientation from screen.
     */
    public RendaVelLink getRendaVelLink(boolean official) {

        String query = "?screen=" + mBook.getOrientation().value();
        String targetUrl;
        if (official) {
            targetUrl = "/picturebook/product_official/" + mBookId + query +
                    "&product_id=" + mProductId + "&view=detail";
        } else {
            targetUrl = "/picturebook/product/" + mProductId + query + "&view=detail";
        }

        String title = "《" + mBook.getTitle() + "》";
        String lastText;
        // When the author is the signed-in account, a first-person message is used; otherwise the
        // message names the author. Both messages wrap the book title in 《》.
        if (mAuthor.getUserId() == AccountImpl.getCurrentInstance().getUserId()) { //自己的
            lastText = "我录的趣读绘本" + title + "，来当我的第一个支持者吧！";
        } else {
            lastText = "我分享了" + mAuthor.getName() + "录的趣读绘本" + title + "，英语就该这么玩~";
        }
        String smsText = "嘿～ 我们都在趣读读绘本，免费又好玩，一起来呗？！";

        // The same message fills the first two text arguments and a fixed invitation text fills
        // the next two. The book's cover thumbnail and the target path follow.
        return new RendaVelLink(lastText, lastText, smsText, smsText,
                mBook.getCoverThumb(),
                targetUrl);
    }
}
