/*
 * Banner view that inflates its own layout, shows an advertise image scaled to fit the screen, and
 * on tap opens the advertise route and notifies a listener. setAdvertise starts the image load and
 * wires the click. showBannerBitmap sizes the image once the bitmap arrives. The width is the raw
 * screen width minus two margins, or 38.2% of the screen minus two margins on a landscape pad.
 */
package com.obvalia.baselogic.advertise;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.cydevex.ResourcesUtils;
import cn.cydevex.webimage.ImageLoaderImpl;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.advertise.model.Advertise;
import com.obvalia.baselogic.utils.manage.PadManager;
import com.obvalia.data.UMAnalyticsHelper;
import com.obvalia.data.Util;
import com.obvalia.log.Param;
import com.obvalia.talk.baselogic.R;
import com.obvalia.talk.baseservice.route.RouterConstants;

import me.jessyan.autosize.utils.ScreenUtils;

public class OperationView extends FrameLayout {

    public interface OnOperationViewClick {
        void onOperationClicked();
    }

    private ImageView backgroundImage;
    private OnOperationViewClick clickListener;

    /**
     * Delegates to the three-argument constructor, which inflates the child layout.
     */
    public OperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Ignores failed loads. Height keeps the bitmap's ratio. Example with a space_15 of 45px on a
     * 1080px phone: maxWidth = 1080 − 90 = 990, so a 750×300 bitmap becomes 990 × 300 / 750 = 396.
     */
    private void showBannerBitmap(boolean success, Bitmap bmp, String path) {
        if (success && bmp != null) {
            int windowWidth = bmp.getWidth();
            int windowHeight = bmp.getHeight();
            int screenWidth = ScreenUtils.getRawScreenSize(getContext())[0];
            int screenHeight = ScreenUtils.getRawScreenSize(getContext())[1];
            final int maxWidth;
            if ((PadManager.Companion.getInstance().isPad() && (screenWidth > screenHeight))) {
                PadManager.Companion.getInstance();
                // The dimension is cast to int before doubling. For a 2000px-wide landscape pad:
                // (int)(764.0 − 90) = 674.
                maxWidth = (int) (screenWidth * 0.382 - (int)ResourcesUtils.getDimension(getContext(), R.dimen.space_15) * 2);
            } else {
                maxWidth = screenWidth - (int)ResourcesUtils.getDimension(getContext(), R.dimen.space_15) * 2;
            }

            int maxHeight = maxWidth * windowHeight / windowWidth;
            backgroundImage.setImageBitmap(bmp);
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(maxWidth, maxHeight);
            backgroundImage.setLayoutParams(layoutParams);
        }
    }

    @SensorsDataInstrumented
    private void onBannerClick(Advertise advertise, View v) {
        UMAnalyticsHelper.reportBuriedEvent(getContext(), false, 2, Util.getEventValue(), "1.2_A512447_page.2_Default_area.2_A512449_ele");
        // getContext() must be an Activity, or this cast throws.
        RouterConstants.INSTANCE.navigate((Activity) getContext(), advertise.getRoute(), new Param());
        if (clickListener != null) {
            clickListener.onOperationClicked();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    protected void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_operation, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // backgroundImage is assigned only here. setAdvertise needs it, so it must not be called
        // before inflation finishes.
        backgroundImage = (ImageView)findViewById(R.id.image_operation_bg);
    }

    /**
     * Each call starts a new image load and replaces the click listener.
     */
    public void setAdvertise(@NonNull Advertise advertise) {

        ImageLoaderImpl.getInstance().loadImage(advertise.getImageUrl(), (success, bmp, path) -> showBannerBitmap(success, bmp, path));

        backgroundImage.setOnClickListener(v -> onBannerClick(advertise, v));
    }

    /**
     * The listener is called after navigation is requested. It may be null.
     */
    public void setOnClick(OnOperationViewClick onClick) {
        this.clickListener = onClick;
    }

    public OperationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }
}
