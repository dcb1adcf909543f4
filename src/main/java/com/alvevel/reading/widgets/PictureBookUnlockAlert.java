/*
 * Shows a full-screen overlay offering to unlock a picture book, either by a sign-in request or by
 * sharing, and notifies a listener on success. show inflates the layout into the activity's decor
 * view, and onFinishInflate finds the child views and wires the clicks. bindData, which needs
 * those views, then fills in the cover, the study count and the button style chosen by
 * unlockStatus. A click either requests the unlock directly for a sign-in lock, or shares a web
 * page to the WECHAT_CIRCLE platform and requests the unlock only after a successful share. The
 * unlockPending flag blocks repeat requests until a failed response clears it, and a successful
 * response removes the overlay after 200 ms.
 */
package com.alvevel.reading.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvevel.reading.R;
import com.alvevel.reading.book.model.PictureBook;
import com.alvevel.reading.book.ui.BookView;
import com.alvevel.reading.product.model.PictureBookProduct;
import com.obvalia.account.AccountImpl;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.constants.RendaVelShareUrlSuffix;
import com.obvalia.baselogic.service.ShareService;
import com.obvalia.baselogic.share.SharePlatform;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.data.SocialConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.network.HttpTask;
import com.obvalia.talk.baseservice.query.HttpTaskBuilder;
import com.obvalia.utils.AndroidPlatformUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class PictureBookUnlockAlert extends RelativeLayout
        implements WebBridge.OnShareReturnListener {

    private BookView bookView;
    private TextView studyCountText;
    private TextView unlockButton;
    private TextView tipText;
    private ImageView closeButton;

    private PictureBook book;
    private PictureBookProduct product;
    /**
     * Compared with signInLock's value to choose between sign-in and share mode, and also sent to
     * the server as the unlock action.
     */
    private int unlockStatus;
    /**
     * Set from requestUnlock until a failed response arrives, and unlock clicks are ignored while
     * it is set. A successful response leaves it set because the overlay is then removed.
     */
    private boolean unlockPending;
    private UnlockSuccessListener unlockListener;
    /**
     * Kept from the constructor for string lookups and analytics. activity is only known after
     * bindData, and the share needs it.
     */
    private Context context;
    private Activity activity;

    public PictureBookUnlockAlert(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private void removeFromParent() {
        ViewGroup parent = (ViewGroup) getParent();
        if (null != parent) {
            parent.removeView(this);
        }
    }


    private void bindListeners() {
        // Clicks anywhere on the container, not only on the button, start the unlock.
        this.findViewById(R.id.vgContainer).setOnClickListener(v-> onUnlockClick(v));
        this.closeButton.setOnClickListener(v -> onCloseClick(v));

        int width = AndroidPlatformUtil.dpToPx(143.0F, getContext());
        // Fixes the cover width at 143 dp.
        this.bookView.setWidth(width);
    }

    @SensorsDataInstrumented
    private void onUnlockClick(View view) {
        if (unlockPending) {
            return;
        }
        UMAnalyticsHelper.reportClick(context, false, 2, Util.getValue(
                "refer_url", "unknown"),
                "1.2_A512444_page.2_Default_area.2_A512446_ele");

        // Sign-in locks unlock straight away. Every other status goes through sharing, which first
        // loads the original cover and then runs shareUnlock.
        if (unlockStatus == PictureBookProduct.PictureBookLockStatus.signInLock.value()) {
            requestUnlock();
        } else {
            ImageLoaderImpl.getInstance().loadImage(this.book.getCoverOrigin(), ((loadSuccess, bitmap, s) ->
                    shareUnlock(loadSuccess, bitmap, s)));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        removeFromParent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Receives the share result from the share service; only a successful share triggers the
     * unlock request. It returns null in place of the Kotlin Unit value.
     */
    private Unit onShareCallback(Boolean success, SocialConfig.SocialType socialType) {
        if (success) {
            requestUnlock();
        }
        return null;
    }

    private void shareUnlock(boolean loadSuccess, Bitmap bitmap, String s) {
        // The share service is looked up by its ARouter path each time a share starts.
        ShareService shareService = (ShareService) ARouter.getInstance()
                .build("/app_common/service/share").navigation();

        // Fills the product share-link format with, in order, the product id, the book id, a
        // literal "0", the current user's id and the app type.
        String shareUrl = String.format(RendaVelShareUrlSuffix.kSharePictureBookProduct.getFormat(),
                "" + this.product.getProcutId(), "" + book.getBookId(), "0",
                "" + AccountImpl.getCurrentInstance().getUserId(), BaseApp.getAppType());

        String title = context.getString(R.string.unlock_share_title, book.getTitle());
        String subTitle = context.getString(R.string.unlock_share_content);

        Function2 onShare = (Function2<Boolean, SocialConfig.SocialType, Unit>) (success, socialType) -> onShareCallback(success, socialType);

        // Shares a web page with the book thumbnail as its image; the unlock request follows only
        // through onShare.
        shareService.shareToPlatform(activity, SharePlatform.WECHAT_CIRCLE,
                ViewModuleShare.WXMediaType.kWebPage, title, subTitle,
                book.getCoverThumb(), shareUrl, null, onShare, null);
    }

    private void onUnlockResponse(HttpTask task) {
        // On success, records which unlock path was used, notifies the listener, then removes the
        // overlay after a 200 ms delay.
        if (task.result.success) {
            if ((unlockStatus == PictureBookProduct.PictureBookLockStatus.signInLock.value())){
                UMAnalyticsHelper.onEvent(context, "Unlock_Picbooks",
                        "签到解锁成功");
            } else {
                UMAnalyticsHelper.onEvent(context, "Unlock_Picbooks",
                        "分享解锁成功");
            }
            if (null != this.unlockListener) {
                this.unlockListener.onUnlockSuccess();
            }
            postDelayed(() -> removeFromParent(), 200);
        } else {
            // On failure the button becomes clickable and the click handler accepts taps again, so
            // the user can retry.
            unlockButton.setClickable(true);
            unlockPending = false;
        }
    }



    public static void show(Activity activity, PictureBook book,
                            PictureBookProduct product,
                            int unlockStatus,
                            UnlockSuccessListener unlockListener) {
        // The decor view must be a FrameLayout for this cast. Inflating with it as the parent,
        // without attaching, gives the overlay layout parameters for that container before it is
        // added.
        final FrameLayout decorView = (FrameLayout) activity.getWindow().getDecorView();
        PictureBookUnlockAlert view = (PictureBookUnlockAlert) LayoutInflater.from(activity)
                .inflate(R.layout.junior_picbook_unlock_alert, decorView, false);
        // Inflation has already run onFinishInflate, so the child views that bindData touches
        // exist here.
        view.bindData(activity, book, product, unlockStatus, unlockListener);
        decorView.addView(view);
    }

    private void requestUnlock() {
        // Both guards are set before the request is built and stay set until onUnlockResponse
        // reports a failure.
        unlockButton.setClickable(false);
        unlockPending = true;
        // Builds a request to the unlock endpoint carrying the book id, with unlockStatus as the
        // action; its result arrives in onUnlockResponse.
        new HttpTaskBuilder("/ugc/picturebook/unlock")
                .putParam("bookid", book.getBookId())
                .putParam("action", unlockStatus)
                .setListener(task -> onUnlockResponse(task)).build();

    }

    public void bindData(Activity activity, PictureBook book,
                         PictureBookProduct product,
                         int unlockStatus,
                         UnlockSuccessListener unlockListener) {
        this.activity = activity;
        this.book = book;
        this.product = product;
        this.unlockStatus = unlockStatus;
        this.unlockListener = unlockListener;

        // The overlay shows the thumbnail, while the share path loads the original cover.
        bookView.setBookCover(book.getCoverThumb());
        studyCountText.setText(context.getString(R.string.study_count,
                product.getPlayCount()));

        // Any status other than signInLock is treated as share-to-unlock, with a green button and
        // the share tip.
        if (unlockStatus == PictureBookProduct.PictureBookLockStatus.signInLock.value()) {
            unlockButton.setBackgroundResource(R.drawable.shape_picturebook_unlock_bg_yellow);
            unlockButton.setText(context.getResources().getString(R.string.unlock_sign_in));
            tipText.setText(context.getResources().getString(R.string.unlock_sign_in_tip));
        } else {
            unlockButton.setBackgroundResource(R.drawable.shape_picturebook_unlock_bg_green);
            unlockButton.setText(context.getResources().getString(R.string.unlock_share));
            tipText.setText(context.getResources().getString(R.string.unlock_share_tip));
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        bookView = (BookView) findViewById(R.id.bookView);
        studyCountText = (TextView) findViewById(R.id.tvStudyCount);
        unlockButton = (TextView) findViewById(R.id.tvUnlock);
        tipText = (TextView) findViewById(R.id.tvTip);
        closeButton = (ImageView) findViewById(R.id.ivClose);

        // Listeners are bound here because the child views exist only once inflation finishes.
        bindListeners();

    }

    @Override
    public void onShareClick(SocialConfig.SocialType socialType) {
    }

    @Override
    public void onShareReturn(boolean success, SocialConfig.SocialType socialType) {
        // Share results from the web bridge follow the same rule as onShareCallback: a success
        // requests the unlock.
        if (success) {
            requestUnlock();
        }
    }

    public interface UnlockSuccessListener {
        void onUnlockSuccess();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the overlay itself, rather than a child that handles it,
        // dismisses the overlay. Returning true consumes the event.
        removeFromParent();
        return true;
    }
}
