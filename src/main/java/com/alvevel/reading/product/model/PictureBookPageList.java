/*
 * Loads every page of one picture book in one of three modes and joins each page to its recorded
 * audio, official audio and score. The modes are official pages by book id, a product's pages by
 * product id, and unfinished pages by book id. The list registers itself as its own query-finish
 * listener, so each successful response with more data triggers queryMore until all pages are in,
 * and progress is reported through LoadListener. Response extensions carry the book, the authors,
 * the products, the record lists and the scores; parseExtension caches them and parseItem uses the
 * caches to fill each PictureBookPage.
 */
package com.alvevel.reading.product.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.cydevex.data.list.IQueryList;

import com.alvevel.reading.book.model.PictureBook;
import com.obvalia.image.MemberInfo;
import com.obvalia.talk.baseservice.query.QueryList;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureBookPageList extends QueryList<PictureBookPage>
        implements IQueryList.OnQueryFinishListener {
    private long mProductId;
    private HashMap<Long, MemberInfo> mUsers = new HashMap<>();
    private PictureBook mBook;
    private long mBookId;
    /**
     * Maps page id to the user's record. It is replaced as a whole by each response's "records".
     */
    private HashMap<Long, AudioRecord> mAudioRecords = new HashMap<>();
    /**
     * Keyed by record id, not page id, so a page's score is reached through its record.
     */
    private HashMap<Long, AudioSentenceScore> mScores = new HashMap<>();
    private PictureBookProduct mProduct;
    private PictureBookProduct mOfficialProduct;
    private HashMap<Long, AudioRecord> mOfficialRecords = new HashMap<>();

    private LoadListener mListener;
    private int mType;
    /**
     * Stays NO until a response supplies "ability".
     */
    private int mScoreAbility = SCORE_ABILITY_NO;
    private int mProductType;

    public static final int TYPE_OFFICIAL = 1;
    public static final int TYPE_PRODUCT_UNFINISHED = 3;
    public static final int TYPE_PRODUCT = 2;

    public static final String VERSION = "version";
    public static final int SCORE_ABILITY_ASK = 0;  //未知
    public static final int SCORE_ABILITY_NO = 1;  //没有
    public static final int SCORE_ABILITY_YES = 2;    //可以

    public interface LoadListener {
        void onSomePagesLoaded();

        void onAllPagesLoaded();

        void onLoadFailure(String message);
    }

    /**
     * id is a product id for TYPE_PRODUCT and a book id for both other types.
     */
    public PictureBookPageList(int type, long id, int productType) {
        mType = type;
        mProductType = productType;
        if (mType == TYPE_PRODUCT) {
            mProductId = id;
        } else {
            mBookId = id;
        }
        registerOnQueryFinishListener(this);
    }

    @Nullable
    private PictureBookProduct parseProduct(JSONObject j) {
        PictureBookProduct product = null;
        if (null != j) {
            product = new PictureBookProduct();
            product.parse(j);

            MemberInfo author = mUsers.get(product.getAuthorId());
            product.setAuthor(author);
            product.setBook(mBook);
        }

        return product;
    }

    /**
     * Skips records with page id 0 or an empty URL. For duplicate page ids the later record wins:
     * two records for page 9 leave only the second.
     */
    private HashMap<Long, AudioRecord> parseRecords(JSONArray array) {
        HashMap<Long, AudioRecord> records = new HashMap<>();
        if (null != array && 0 != array.length()) {
            int count = array.length();
            for (int i = 0; i < count; ++i) {
                JSONObject recordJson = array.optJSONObject(i);
                AudioRecord record = new AudioRecord();
                record.parse(recordJson);
                Long pageId = record.getPageId();
                String url = record.getAudioUrl();
                if (pageId != 0 && null != url && url.length() > 0) {
                    records.put(pageId, record);
                }
            }
        }
        return records;
    }

    /**
     * Keyed by record id. A later score with the same record id replaces the earlier one.
     */
    private HashMap<Long, AudioSentenceScore> parseScores(JSONArray array) {
        HashMap<Long, AudioSentenceScore> scores = new HashMap<>();
        if (null != array && 0 != array.length()) {
            int count = array.length();
            for (int i = 0; i < count; ++i) {
                JSONObject scoreJson = array.optJSONObject(i);
                AudioSentenceScore score = new AudioSentenceScore();
                score.parse(scoreJson);
                scores.put(score.getRecordId(), score);
            }
        }
        return scores;
    }

    /**
     * Product queries send the product id, the product type and version 2. The two book-id types
     * send bookid and version 1.
     */
    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        if (mType == TYPE_PRODUCT) {
            body.put("productid", mProductId);
            body.put("producttype", mProductType);
            body.put(VERSION, 2);
        } else {
            body.put("bookid", mBookId);
            body.put(VERSION, 1);
        }
    }

    public PictureBookProduct geOfficialProduct() {
        return mOfficialProduct;
    }

    public PictureBook getPictureBook() {
        return mBook;
    }

    public PictureBookProduct getProduct() {
        return mProduct;
    }

    @Override
    protected String getQueryUrlSuffix() {
        switch (mType) {
            case TYPE_OFFICIAL: {
                return "/ugc/picturebook/official/product/bookid/page/list";
            }
            // TYPE_PRODUCT_UNFINISHED falls through to the default path. Only the product path
            // takes the domain prefix.
            case TYPE_PRODUCT: {
                String domain = PictureBookDomainManager.INSTANCE.getDomain();
                // An empty domain gives the plain product path. A non-empty domain prefixes the
                // task path.
                if (TextUtils.isEmpty(domain)) {
                    return domain + "/ugc/picturebook/product/productid/page/list";
                } else {
                    return domain + "/ugc/picturebook/task/product/productid/page/list";
                }
            }
            default: {
                return "/ugc/picturebook/product/bookid/page/list";
            }
        }
    }

    public int getScoreAbility() {
        return mScoreAbility;
    }

    @Override
    public void onQueryFinish(boolean success, boolean hasNewItem, String error) {
        if (!success) {
            if (null != mListener) {
                mListener.onLoadFailure(error);
            }
        } else {
            if (hasNewItem && null != mListener) {
                mListener.onSomePagesLoaded();
            }

            if (hasMore()) {
                queryMore();
            } else if (null != mListener) {
                mListener.onAllPagesLoaded();
            }
        }
    }

    @Override
    protected void parseExtension(JSONObject extension) {
        super.parseExtension(extension);

        JSONObject bookInfo = extension.optJSONObject("bookinfo");
        if (bookInfo != null) {
            PictureBook book = new PictureBook();
            book.parse(bookInfo);
            mBook = book;
        }

        JSONArray users = extension.optJSONArray("users");
        if (users != null) {
            int count = users.length();
            for (int i = 0; i < count; ++i) {
                JSONObject j = users.optJSONObject(i);
                if (null != j) {
                    MemberInfo memberInfo = new MemberInfo().fromJson(j);
                    mUsers.put(memberInfo.getUserId(), memberInfo);
                }
            }
        }

        // Records, products and scores are replaced on each response, while mUsers keeps growing
        // across responses.
        JSONArray array = extension.optJSONArray("records");
        mAudioRecords = parseRecords(array);
        mProduct = parseProduct(extension.optJSONObject("productinfo"));
        array = extension.optJSONArray("officialrecords");
        mOfficialRecords = parseRecords(array);
        mOfficialProduct = parseProduct(extension.optJSONObject("officialproductinfo"));
        array = extension.optJSONArray("evaluations");
        mScores = parseScores(array);
        mScoreAbility = extension.optInt("ability", SCORE_ABILITY_NO);
        // A book that does not support scoring forces NO whatever the server sent; for example,
        // ability 2 becomes 1.
        if (null != mBook && !mBook.supportScore()) {
            mScoreAbility = SCORE_ABILITY_NO;
        }
    }

    public void setPageLoadListener(LoadListener listener) {
        mListener = listener;
    }

    /**
     * The next parsed extension overwrites this value.
     */
    public void setScoreAbility(int ability) {
        mScoreAbility = ability;
    }

    @Override
    protected PictureBookPage parseItem(JSONObject object) {
        PictureBookPage p = new PictureBookPage();
        p.parse(object);

        AudioRecord record = mAudioRecords.get(p.getPageId());
        if (null != record) {
            p.setAudioUrl(record.getAudioUrl());
            AudioSentenceScore score = mScores.get(record.getRecordId());
            p.setScore(score);
        }

        record = mOfficialRecords.get(p.getPageId());
        if (null != record) {
            p.setOfficialAudioUrl(record.getAudioUrl());
        }

        return p;
    }
}
