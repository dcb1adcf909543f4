/*
 * Pages through picture book products for one lock state, TYPE_LOCK = 2 or TYPE_UNLOCK = 1, which
 * is sent as the "lock" field of the query body. Each response extension supplies book details and
 * lock statuses keyed by book id, and parseExtension caches them in two maps. parseItem then joins
 * each parsed product to its cached book and lock status. The maps are never cleared, so entries
 * from earlier pages stay available, and a later entry for the same book id replaces the earlier
 * one.
 */
package com.alvevel.reading.product.model;

import com.alvevel.reading.book.model.PictureBook;
import com.obvalia.talk.baseservice.query.QueryList;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExplainProductList extends QueryList<PictureBookProduct> {

    //解密图书
    public static final int TYPE_LOCK = 2;
    //已解密图书
    public static final int TYPE_UNLOCK = 1;

    private int mType;
    private int mLimit;
    private HashMap<Long, PictureBook> mBookInfos = new HashMap<>();
    private HashMap<Long, Integer> mLockStatus = new HashMap<>();

    /**
     * Default page size of 24, sent as "limit". setLimit changes it for later queries.
     */
    private static final int EXPLAIN_PRODUCT_LIMIT = 24;

    public ExplainProductList(int type) {
        mLimit = EXPLAIN_PRODUCT_LIMIT;
        mType = type;
    }

    @Override
    protected void fillQueryBody(JSONObject body) throws JSONException {
        super.fillQueryBody(body);
        body.put("lock", mType);
        body.put("limit", mLimit);
        body.put("version", 1);
    }

    @Override
    protected void parseExtension(JSONObject extension) {
        super.parseExtension(extension);

        JSONArray bookinfos = extension.optJSONArray("bookinfos");
        if (bookinfos != null) {
            int count = bookinfos.length();
            for (int i = 0; i < count; ++i) {
                JSONObject j = bookinfos.optJSONObject(i);
                if (j != null) {
                    PictureBook pictureBook = new PictureBook();
                    pictureBook.parse(j);
                    mBookInfos.put(pictureBook.getBookId(), pictureBook);
                }
            }
        }

        JSONArray lockinfos = extension.optJSONArray("lockinfos");
        if (lockinfos != null) {
            for (int i = 0; i < lockinfos.length(); ++i) {
                JSONObject j = lockinfos.optJSONObject(i);
                if (j != null) {
                    // A lock entry without "bookid" is stored under key 0, because optLong returns
                    // 0 for a missing key.
                    mLockStatus.put(j.optLong("bookid"), j.optInt("status"));
                }
            }
        }

    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    @Override
    protected PictureBookProduct parseItem(JSONObject object) {
        PictureBookProduct p = new PictureBookProduct();
        p.parse(object);

        // A product whose book id has no cached book keeps the lock status that parse gave it and
        // gets no book. Only matched products have both overwritten.
        PictureBook book = mBookInfos.get(p.getBookId());
        if (null != book) {
            p.setBook(book);
            p.setStatus(PictureBookProduct.PictureBookLockStatus.fromValue(mLockStatus.get(book.getBookId())));
        }

        return p;
    }

    @Override
    protected String getQueryUrlSuffix() {
        return "/ugc/picturebook/product/explain/lock/status/list";
    }
}
