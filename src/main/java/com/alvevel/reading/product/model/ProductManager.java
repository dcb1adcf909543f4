/*
 * Drives one picture-book reading session: it owns the current PictureBookPageList in mPages and
 * makes the HTTP calls that check, publish, score and report a product. Each load method replaces
 * mPages, resets the load flags and registers this object as the list's listener. Load events are
 * then forwarded to mPageLoadListener only after the first page's image has been fetched. Almost
 * every instance method reads mPages, so a load method must run first. Request results reach
 * callers through the passed listener, through EventBus events, or through the two "reported"
 * flags.
 */
package com.alvevel.reading.product.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.alvevel.reading.R;
import com.obvalia.baselogic.constants.PicBookProductEvent;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.utils.Event;
import com.obvalia.utils.LogEx;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class ProductManager implements PictureBookPageList.LoadListener {

    private static final String K_KEY_PRODUCTID = "productid";
    private static final String K_KEY_EXT = "ext";
    private static final String K_KEY_ENT = "ent";
    private static final String K_KEY_INFO = "info";
    private static final String K_KEY_LEARNINFO = "learninfo";

    /**
     * Sends the request without a listener, so neither success nor failure is reported back. A
     * null product is only logged.
     */
    public static void reportShareSuccess(PictureBookProduct product, int sharePlatfor) {
        if (null == product) {
            LogEx.e("cannot report share start for no product");
            return;
        }

        long productId = product.getProcutId();
        new HttpTaskBuilder("/ugc/picturebook/product/share")
                .putParam(K_KEY_PRODUCTID, productId)
                .putParam("sharetype", sharePlatfor)
                .build();
    }

    /**
     * The application context is kept, not the caller's, so holding it does not pin an activity;
     * it is used only to look up the network-error string.
     */
    private Context mContext = null;
    private PictureBookPageList mPages;
    private PictureBookPageList.LoadListener mPageLoadListener;
    /**
     * Guards against sending the listen-finish report twice; reportListenFinish sets it and clears
     * it again when the request fails.
     */
    private boolean mListenFinishReported = false;
    /**
     * Set when publishing succeeds and cleared when it fails.
     */
    private boolean mRecordFinishReported = false;
    /**
     * These two flags let onAllPagesLoaded reach mPageLoadListener only after onSomePagesLoaded
     * has been forwarded, whichever event arrives first.
     */
    private boolean mSomePagesLoaded = false;
    private boolean mAllPagesLoaded = false;

    public ProductManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Asks the server whether the product is complete. Everything in the success branch runs only
     * when a listener was passed, including the score and rank copy. onCheckSuccess is called only
     * when the response carries ext; without ext neither callback fires.
     */
    public void checkPublish(LifecycleOwner lifecycleOwner, long productId, ProductPublishCheckListener listener) {
        String domain = PictureBookDomainManager.INSTANCE.getDomain();
        final String url = domain + (TextUtils.isEmpty(domain) ? "/ugc/picturebook/product/complete/check" : "/ugc/picturebook/task/product/complete/check");
        HttpTaskBuilder builder = new HttpTaskBuilder(url)
                .putParam(K_KEY_PRODUCTID, productId)
                .setListener(httpTask -> {
                    if (httpTask.result.success) {
                        if (listener != null) {
                            JSONObject jsonExt = httpTask.result.data.optJSONObject(K_KEY_EXT);
                            JSONObject jsonEnt = httpTask.result.data.optJSONObject(K_KEY_ENT);
                            if (jsonEnt != null) {
                                JSONObject info = jsonEnt.optJSONObject(K_KEY_INFO);
                                PictureBookProduct p = new PictureBookProduct();
                                if (info != null) {
                                    p.parse(info);

                                    // Only score and rank are copied onto the product the loaded
                                    // list already holds, so mPages must be loaded when the
                                    // response arrives.
                                    PictureBookProduct current = mPages.getProduct();
                                    current.setScore(p.getScore());
                                    current.setRank(p.getRank());
                                }
                            }

                            if (jsonExt != null) {
                                JSONObject learnInfoJson = jsonExt.optJSONObject(K_KEY_LEARNINFO);
                                UserStudyInfo userStudyInfo = new UserStudyInfo();
                                userStudyInfo.parse(learnInfoJson);
                                listener.onCheckSuccess(userStudyInfo);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onCheckFailure(httpTask.result.getErrorMessage());
                        }
                    }
                });

        builder.setLifecycleOwner(lifecycleOwner)
                .build();
    }

    public boolean getListenFinishReported() {
        return mListenFinishReported;
    }

    public PictureBookProduct getOfficialProduct() {
        return mPages.geOfficialProduct();
    }

    public PictureBookProduct getProduct() {
        return mPages.getProduct();
    }

    public boolean getRecordFinishReported() {
        return mRecordFinishReported;
    }

    public int getScoreAbility() {
        return mPages.getScoreAbility();
    }

    /**
     * The flags are reset before the new list is created so that a flag left from an earlier load
     * cannot release onAllPagesLoaded early.
     */
    public void loadOfficialPages(long bookId) {
        // page list type 1: official pages
        mSomePagesLoaded = false;
        mAllPagesLoaded = false;
        mPages = new PictureBookPageList(1, bookId, 0);
        mPages.setPageLoadListener(this);
        // refresh starts the load; results come back through onSomePagesLoaded, onAllPagesLoaded
        // and onLoadFailure on this object.
        mPages.refresh();
    }

    public void loadProductPages(long productId, int productType) {
        // page list type 2: product pages
        mSomePagesLoaded = false;
        mAllPagesLoaded = false;
        // productType is passed through unchanged, while the other two loaders pass 0.
        mPages = new PictureBookPageList(2, productId, productType);
        mPages.setPageLoadListener(this);
        mPages.refresh();
    }

    public void loadUnfinishedProductPages(long productId) {
        // page list type 3: unfinished product pages
        mSomePagesLoaded = false;
        mAllPagesLoaded = false;
        mPages = new PictureBookPageList(3, productId, 0);
        mPages.setPageLoadListener(this);
        mPages.refresh();
    }

    @Override
    public void onAllPagesLoaded() {
        mAllPagesLoaded = true;
        if (mSomePagesLoaded) {
            if (null != mPageLoadListener) {
                mPageLoadListener.onAllPagesLoaded();
            }
        }
    }

    @Override
    public void onLoadFailure(String error) {
        if (null != mPageLoadListener) {
            mPageLoadListener.onLoadFailure(error);
        }
    }

    @Override
    public void onSomePagesLoaded() {
        PictureBookPage page = mPages.itemAt(0);
        if (null == page) {
            onLoadFailure("empty pages !");
            return;
        }

        ImageLoaderImpl.getInstance().loadImage(page.getOriginUrl(), (success, bitmap, message) -> {
            if (success) {
                if (null != mPageLoadListener) {
                    mPageLoadListener.onSomePagesLoaded();
                }
                // Set after forwarding, and then checked against mAllPagesLoaded, so an all-loaded
                // event that arrived earlier is forwarded right after onSomePagesLoaded.
                mSomePagesLoaded = true;
                if (mAllPagesLoaded) {
                    if (null != mPageLoadListener) {
                        mPageLoadListener.onAllPagesLoaded();
                    }
                }
            } else {
                // The image error message is dropped; the listener receives the localized
                // network-error string instead.
                onLoadFailure(mContext.getString(R.string.read_network_error));
            }
        });
    }

    /**
     * Delegates to the current list; it needs a load method to have run.
     */
    public PictureBookPage pageAt(int index) {
        return mPages.itemAt(index);
    }

    public int pageCount() {
        return mPages.itemCount();
    }

    public PictureBookPageList pages() {
        return mPages;
    }

    /**
     * On success the study info, if present, is broadcast as GetStudyInfoSuccess, and score and
     * rank from ent.info are copied onto the current product before onPublishSuccess. On failure
     * the listener is called first and the recorded flag is cleared after.
     */
    public void publishProduct(LifecycleOwner lifecycleOwner, long productId, ProductPublishListener listener) {
        HttpTaskBuilder builder = new HttpTaskBuilder("/ugc/picturebook/product/publish")
                .putParam(K_KEY_PRODUCTID, productId)
                .setListener(httpTask -> {
                    if (httpTask.result.success) {
                        // Read when the response arrives, so it refers to whichever list is loaded
                        // at that moment.
                        PictureBookProduct product = mPages.getProduct();
                        mRecordFinishReported = true;

                        JSONObject extJson = httpTask.result.data.optJSONObject(K_KEY_EXT);
                        if (extJson != null) {
                            JSONObject learnInfoJson = extJson.optJSONObject(K_KEY_LEARNINFO);
                            if (learnInfoJson != null) {
                                UserStudyInfo userStudyInfo = new UserStudyInfo();
                                userStudyInfo.parse(learnInfoJson);
                                Event learnInfoEvent = new Event(PicBookProductEvent.GetStudyInfoSuccess);
                                learnInfoEvent.setData(userStudyInfo);
                                EventBus.getDefault().post(learnInfoEvent);
                            }
                        }

                        JSONObject jsonEnt = httpTask.result.data.optJSONObject(K_KEY_ENT);
                        if (jsonEnt != null) {
                            JSONObject infoJson = jsonEnt.optJSONObject(K_KEY_INFO);
                            PictureBookProduct temp = new PictureBookProduct();
                            temp.parse(infoJson);
                            product.setScore(temp.getScore());
                            product.setRank(temp.getRank());
                        }

                        if (null != listener) {
                            listener.onPublishSuccess();
                        }
                    } else {
                        if (null != listener) {
                            listener.onPublishFailure(httpTask.result.getErrorMessage());
                        }
                        mRecordFinishReported = false;
                    }
                });

        builder.setLifecycleOwner(lifecycleOwner)
                .build();
    }

    /**
     * The flag is set before the product check and before the request is sent, so a second call
     * made while the first request is still pending returns at once. If the product is null, the
     * flag stays set.
     */
    public void reportListenFinish() {
        if (mListenFinishReported) {
            return;
        }
        mListenFinishReported = true;

        PictureBookProduct product = mPages.getProduct();
        if (null == product) {
            LogEx.e("cannot report listen finish for no product");
            return;
        }

        long productId = product.getProcutId();
        HttpTaskBuilder httpTaskBuilder = new HttpTaskBuilder("/ugc/picturebook/product/read/set")
                .putParam(K_KEY_PRODUCTID, productId)
                .setListener(httpTask -> {
                    if (httpTask.result.success) {
                        JSONObject ext = httpTask.result.data.optJSONObject(K_KEY_EXT);
                        if (ext != null) {
                            JSONObject learnInfoJson = ext.optJSONObject(K_KEY_LEARNINFO);
                            if (learnInfoJson != null) {
                                UserStudyInfo userStudyInfo = new UserStudyInfo();
                                userStudyInfo.parse(learnInfoJson);
                                Event learnInfoEvent = new Event(PicBookProductEvent.GetStudyInfoSuccess);
                                learnInfoEvent.setData(userStudyInfo);
                                EventBus.getDefault().post(learnInfoEvent);
                            }
                        }
                    } else {
                        // Clearing the flag on failure lets a later call try the report again.
                        mListenFinishReported = false;
                    }
                });
        // Unlike the other listener-based requests here, no lifecycle owner is set.
        httpTaskBuilder.build();
    }

    /**
     * Sends the request without a listener; the outcome is not reported back. The product id comes
     * from the loaded list, while productType comes from the caller.
     */
    public void reportListenStart(int productType) {
        PictureBookProduct product = mPages.getProduct();
        if (null == product) {
            LogEx.e("cannot report listen start for no product");
            return;
        }

        long productId = product.getProcutId();
        new HttpTaskBuilder("/ugc/picturebook/product/play")
                .putParam(K_KEY_PRODUCTID, productId)
                .putParam("producttype", productType)
                .putParam("version", 1)
                .build();
    }

    /**
     * Lets a caller preset or clear the guard used by reportListenFinish, for example to allow the
     * report to be sent again.
     */
    public void setListenFinishReported(boolean listenFinishReported) {
        mListenFinishReported = listenFinishReported;
    }

    public void setPageLoadListener(PictureBookPageList.LoadListener pageLoadListener) {
        mPageLoadListener = pageLoadListener;
    }

    /**
     * The product id is read when this method is called, so mPages must already hold a product.
     * The ability is stored on the list only after the server accepts it, so getScoreAbility keeps
     * the old value while the request is pending or after a failure.
     */
    public void setScoreAbility(LifecycleOwner lifecycleOwner, int ability, ProductAbilitySetListener listener) {
        HttpTaskBuilder builder = new HttpTaskBuilder("/ugc/picturebook/product/ability/score/set")
                .putParam("productid", mPages.getProduct().getProcutId())
                .putParam("ability", ability)
                .setListener(httpTask -> {
                    if (httpTask.result.success) {
                        mPages.setScoreAbility(ability);
                        if (listener != null) {
                            listener.onAbilitySetSuccess();
                        }
                    } else {
                        if (listener != null) {
                            listener.onAbilitySetFailure(httpTask.result.getErrorMessage());
                        }
                    }
                });
        builder.setLifecycleOwner(lifecycleOwner)
                .build();
    }

    /**
     * host is prefixed to the path unchanged. The TaskSubmitSuccess event is posted only inside
     * the listener null check, so a call with no listener posts no event.
     */
    public void submitTask(LifecycleOwner lifecycleOwner, String host, long taskId, TaskSubmitListener listener) {
        HttpTaskBuilder httpTaskBuilder = new HttpTaskBuilder(host + "/ugc/picturebook/task/submit")
                .putParam("taskid", taskId)
                .setListener(httpTask -> {
                    if (httpTask.result.success) {
                        if (listener != null) {
                            listener.onSubmitSuccess();

                            Event event = new Event(PicBookProductEvent.TaskSubmitSuccess);
                            ProductEventData data = new ProductEventData();
                            // The book and product ids are taken from the list that is loaded when
                            // the response arrives.
                            PictureBookProduct product = mPages.getProduct();
                            data.taskId = taskId;
                            data.bookId = product.getBookId();
                            data.productId = product.getProcutId();
                            event.setData(data);
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSubmitFailure(httpTask.result.getErrorMessage());
                        }
                    }
                });
        httpTaskBuilder.setLifecycleOwner(lifecycleOwner)
                .build();
    }

    /**
     * Payload of the TaskSubmitSuccess event, filled in submitTask. The fields have package-level
     * access.
     */
    public static class ProductEventData {
        long taskId;
        long productId;
        long bookId;
    }

    public interface DeleteProductListener {
        void onDeleteProductFailure(String error);

        void onDeleteProductSuccess();
    }

    public interface ProductAbilitySetListener {
        void onAbilitySetFailure(String error);

        void onAbilitySetSuccess();
    }

    /**
     * onCheckSuccess fires only when the check response contains ext; onCheckFailure carries the
     * request's error message.
     */
    public interface ProductPublishCheckListener {
        void onCheckFailure(String error);

        void onCheckSuccess(UserStudyInfo userStudyInfo);
    }

    public interface ProductPublishListener {
        void onPublishFailure(String error);

        void onPublishSuccess();
    }

    public interface TaskSubmitListener {
        void onSubmitFailure(String error);

        void onSubmitSuccess();
    }
}
