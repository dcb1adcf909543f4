/*
 * Tablet popup that shows one advertise image, drawn at the size given by its layout. Tapping the
 * image opens the advertise route, dismisses with the inverse of navigation success, reports true
 * to the caller and logs a pad click event. Close and backdrop both dismiss with true and report
 * false. There is no share branch and no size calculation.
 */
package com.obvalia.baselogic.advertise;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.advertise.model.Advertise;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.log.Param;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseservice.route.RouterConstants;
import com.obvalia.talk.baseui.dialog.base.RendaVelDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AdvertisePopUpPadDlg extends RendaVelDialog {

    /**
     * Separate from the phone dialog's interface, with the same meaning: true after an image tap,
     * false after close or backdrop.
     */
    public interface OnAdvertiseClick {
        void onAdvertiseResult(boolean hasBuy);
    }

    public AdvertisePopUpPadDlg(@NonNull final Activity activity,
                                @NonNull final Advertise advertise,
                                final OnAdvertiseClick onAdvertiseClick) {
        super(activity, R.layout.view_advertise_pop_up_pad_dlg);

        addViewHolder(new RendaVelDialog.Companion.ViewHolder<ImageView>(R.id.img_advertise) {

            @SensorsDataInstrumented
            @Override
            public void onGetView(@Nullable final RendaVelDialog dlg, @NotNull final ImageView imgAdvertise) {
                imgAdvertise.setOnClickListener(v -> {
                    // Remains false when the route is empty, so the dismiss below receives true.
                    boolean isNavigated = false;
                    if (!TextUtils.isEmpty(advertise.getRoute())) {
                        isNavigated = RouterConstants.INSTANCE.navigate(activity, advertise.getRoute(), new Param()).isSuccess();
                    }

                    if (dlg != null) {
                        dlg.dismiss(!isNavigated);
                    }

                    if (onAdvertiseClick != null) {
                        // True is reported even when navigation failed or there was no route.
                        onAdvertiseClick.onAdvertiseResult(true);
                    }

                    UMAnalyticsHelper.reportContextEvent(activity, "Pad", "pad-首页弹框点击");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                // Layout params are left untouched, so the pad layout's XML decides the image
                // size.
                ImageLoaderImpl.getInstance().diplayGifImage(advertise.getImageUrl(), imgAdvertise);
            }
        });

        // The close control is a FrameLayout in the pad layout, and the holder's type must match
        // that view.
        addViewHolder(new RendaVelDialog.Companion.ViewHolder<FrameLayout>(R.id.imgClose) {
            @SensorsDataInstrumented
            @Override
            public void onGetView(@Nullable RendaVelDialog dlg, @NotNull FrameLayout layout) {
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
}
