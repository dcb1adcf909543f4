/*
 * Phone popup that shows one advertise image with a close button and a tappable backdrop. Tapping
 * the image either shares a separate share image to WeChat Moments, or navigates to the advertise
 * route and reports true to the caller. Close and backdrop both dismiss and report false. The
 * image width is 250dp, reduced to 80% in landscape. Height comes from the advertise's own length
 * and height when length is non-zero, and otherwise from the loaded bitmap's proportions.
 */
package com.obvalia.baselogic.advertise;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.cydevex.web.WebBridge;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.activity.RendaVelBaseActivity;
import com.obvalia.baselogic.advertise.model.Advertise;
import com.obvalia.baselogic.share.ViewModuleShare;
import com.obvalia.baselogic.social.WeiXinHelper;
import com.obvalia.data.SocialConfig;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;
import com.obvalia.talk.baseui.toast.RendavelToastUtils;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdvertisePopUpDlg extends RendaVelDialog {

    /**
     * Receives true after an image tap on the route path and false after close or backdrop taps.
     * It is not called on the share path.
     */
    public interface OnAdvertiseClick {
        void onAdvertiseResult(boolean hasBuy);
    }

    public AdvertisePopUpDlg(@NonNull final Activity activity,
                             @NonNull final Advertise advertise,
                             final OnAdvertiseClick onAdvertiseClick) {
        super(activity, R.layout.view_advertise_pop_up_dlg);
        // The show event is reported when the dialog is constructed, with the advertise name
        // appended to the event key.
        UMAnalyticsHelper.reportEvent("market_popup", "market_popup_show_" + advertise.getName());

        addViewHolder(new RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.img_advertise) {
            @SensorsDataInstrumented
            @Override
            public void onGetView(@Nullable final RendaVelDialog dlg, @NotNull final ImageView imgAdvertise) {
                imgAdvertise.setOnClickListener(v -> {
                    UMAnalyticsHelper.reportEvent("market_popup", "market_popup_click_" + advertise.getName());
                    // A non-empty share image takes priority over plain route navigation.
                    if (!TextUtils.isEmpty(advertise.getShareIemage())) {
                        // Without WeChat, a toast is shown and the route is opened directly, so
                        // the user still reaches the target.
                        if (!WeiXinHelper.isWeChatInstalled(activity)) {
                            RendavelToastUtils.INSTANCE.showLongToastRes(R.string.no_weixin_available_share);
                            RouterConstants.INSTANCE.navigate(activity, advertise.getRoute(), new Param());
                        } else {
                            shareAdvertiseImage(activity, advertise.getShareIemage(), advertise.getRoute(), advertise.getName());
                        }
                        if (dlg != null) {
                            // The share path always dismisses with true and never calls
                            // onAdvertiseClick.
                            dlg.dismiss(true);
                        }
                    } else {
                        // isNavigated stays false when the route is empty, so the dismiss below
                        // receives true.
                        boolean isNavigated = false;
                        if (!TextUtils.isEmpty(advertise.getRoute())) {
                            isNavigated = RouterConstants.INSTANCE
                                    .navigate(activity, advertise.getRoute(), new Param())
                                    .isSuccess();
                        }

                        if (dlg != null) {
                            // Passes the inverse of navigation success. It is false only when a
                            // route was opened.
                            dlg.dismiss(!isNavigated);
                        }

                        if (onAdvertiseClick != null) {
                            onAdvertiseClick.onAdvertiseResult(true);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                // A length of 0 means the advertise gives no size. The image is then sized from
                // the downloaded bitmap, which also avoids dividing by zero below.
                if (advertise.getLength() == 0) {
                    ImageLoaderImpl.getInstance().loadImage(advertise.getImageUrl(),
                            (success, bmp, path) -> showAdvertiseImage(activity, imgAdvertise, success, bmp, path));
                } else {
                    // The configuration orientation is used only when the activity is not a
                    // RendaVelBaseActivity, which reports its own landscape flag.
                    boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                    if (activity instanceof RendaVelBaseActivity) {
                        isLandscape = ((RendaVelBaseActivity)activity).isScreenLandscape();
                    }
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgAdvertise.getLayoutParams();
                    // Example: if 250dp converts to 750px, portrait gives 750 and landscape gives
                    // (int)(750 × 0.80) = 600.
                    final int maxWidth = (int) (AutoSizeUtils.dp2px(activity, 250) * (isLandscape ? 0.80 : 1));
                    // Keeps the advertise's aspect ratio, multiplying before the integer division.
                    // With maxWidth 750, height 400 and length 600, the result is 750 × 400 / 600
                    // = 500.
                    final int realHeight = maxWidth * advertise.getHeight()  / advertise.getLength();
                    if (layoutParams != null) {
                        layoutParams.width = maxWidth;
                        layoutParams.height = realHeight;
                    } else {
                        layoutParams = new FrameLayout.LayoutParams(maxWidth, realHeight);
                    }

                    imgAdvertise.setLayoutParams(layoutParams);
                    // The view's size is set before loading starts, so the GIF is laid out at the
                    // computed size.
                    ImageLoaderImpl.getInstance().diplayGifImage(advertise.getImageUrl(), imgAdvertise);
                }
            }
        });

        addViewHolder(new RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.imgClose) {
            @SensorsDataInstrumented
            @Override
            public void onGetView(@Nullable RendaVelDialog dlg, @NotNull ImageView layout) {
                layout.setOnClickListener(v -> {
                    if (dlg != null) {
                        dlg.dismiss(true);
                    }

                    if (onAdvertiseClick != null) {
                        onAdvertiseClick.onAdvertiseResult(false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        });

        // The dialog root acts as the backdrop and is treated the same as the close button.
        addViewHolder(new RendaVelDialog.Companion.ViewHolder<View>(R.id.view_advertise_pop_up_dlg) {
            @SensorsDataInstrumented
            @Override
            public void onGetView(@Nullable RendaVelDialog dlg, @NotNull View layout) {
                layout.setOnClickListener(v -> {
                    if (dlg != null) {
                        dlg.dismiss(true);
                    }

                    if (onAdvertiseClick != null) {
                        onAdvertiseClick.onAdvertiseResult(false);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        });
    }

    /**
     * Does nothing if loading failed or gave no bitmap, leaving the view at its layout size.
     * Otherwise it applies the same width rule as the sized path.
     */
    private static void showAdvertiseImage(Activity activity, ImageView imgAdvertise, boolean success, Bitmap bmp, String path) {
        if (success && bmp != null) {
            boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            if (activity instanceof RendaVelBaseActivity) {
                isLandscape = ((RendaVelBaseActivity)activity).isScreenLandscape();
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgAdvertise.getLayoutParams();
            final int windowWidth = bmp.getWidth();
            final int windowHeight = bmp.getHeight();
            final int maxWidth = (int) (AutoSizeUtils.dp2px(activity, 250) * (isLandscape ? 0.80 : 1));
            // Example: a 1000×500 bitmap with maxWidth 750 gets a height of 750 × 500 / 1000 =
            // 375.
            final int realHeight = maxWidth * windowHeight / windowWidth;
            if (layoutParams != null) {
                layoutParams.width = maxWidth;
                layoutParams.height = realHeight;
            } else {
                layoutParams = new FrameLayout.LayoutParams(maxWidth, realHeight);
            }

            imgAdvertise.setLayoutParams(layoutParams);
            imgAdvertise.setImageBitmap(bmp);
        }
    }

    /**
     * Shares the share image alone to WeChat Moments. Success and failure each report their own
     * event, and both then navigate to the route.
     */
    private void shareAdvertiseImage(Activity activity, String imageUrl, String routerUrl, String name) {
        ViewModuleShare viewModuleShare = new ViewModuleShare(activity, ViewModuleShare.WXMediaType.kImage);
        // Points the share at the image loader's cache file for this URL.
        String path = ImageLoaderImpl.getInstance().getCachePath(imageUrl);
        viewModuleShare.setLocalImagePath(path);
        viewModuleShare.setMediaType(ViewModuleShare.WXMediaType.kImage);
        viewModuleShare.setShareReturnListener(new WebBridge.OnShareReturnListener() {
            @Override
            public void onShareReturn(boolean success, SocialConfig.SocialType type) {
                if (success) {
                    UMAnalyticsHelper.reportEvent("market_popup", "market_popup_sharesuccess_" + name);
                } else {
                    UMAnalyticsHelper.reportEvent("market_popup", "market_popup_sharefail_" + name);
                }
                RouterConstants.INSTANCE.navigate(activity, routerUrl, new Param());
            }

            @Override
            public void onShareClick(SocialConfig.SocialType type) {

            }
        });

        // Sharing starts only after the bitmap loads. If loading fails, nothing is shared and the
        // route is never opened.
        ImageLoaderImpl.getInstance().loadImage(imageUrl, (success, bmp, url) -> {
            if (success && bmp != null) {
                // Only the bitmap is set. Title, description and link fields are left empty for an
                // image share.
                viewModuleShare.setShareContent("", "", "", bmp, "");
                viewModuleShare.shareToPlatform(SocialConfig.SocialType.kWeiXinCircle);
            }
        });
    }
}
