/*
 * Shows and hides a sticker picker panel over other content, using a portrait or landscape layout
 * chosen by a styled attribute that is read once in the constructor. The sizing helpers derive a
 * square cell size from the screen width. That size gives the inner sticker view a fixed height in
 * portrait or a fixed width in landscape, and it is also passed on when stickers load. A
 * face-control listener set by callers is stored here and forwarded to the sticker view. Clicking
 * the blank area or the panel's close button hides the panel, and show loads stickers before
 * making it visible.
 */
package com.rendavel.classroom.faceunity.ar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.obvalia.talk.module.classroom.R;

import com.rendavel.classroom.faceunity.manager.OnFaceUnityControlManager;
import com.rendavel.face.interfaces.IFaceControlListener;
import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.utils.AndroidPlatformUtil;

public class ARControlView extends FrameLayout implements OnFaceUnityControlManager {

    @Nullable
    private IFaceControlListener faceControlListener = null;

    private ARStickerView stickerView;

    /**
     * Read from the ARControlView_portrait attribute and defaulting to false. It is fixed for the
     * view's lifetime and picks the layout, the cell size formula and the grid span count.
     */
    private final boolean portrait;

    /**
     * Height of 4.7 cells plus 55dp. For example, a 200px cell with 55dp converting to 165px gives
     * 940 + 165 = 1105px.
     */
    private int computeStickerHeight() {
        return (int) (computeCellSize() * 4.7f) + AndroidPlatformUtil.dpToPx(55, getContext());
    }

    /**
     * Portrait splits the screen width minus 20dp into 5 columns, e.g. (1080 - 60) / 5 = 204px.
     * Landscape divides by 4.7 after also subtracting 55dp and the status bar height.
     */
    private float computeCellSize() {
        if (portrait) {
            return (AndroidPlatformUtil.getScreenWidth(getContext()) - AndroidPlatformUtil.dpToPx(20, getContext())) / 5;
        } else {
            return (AndroidPlatformUtil.getScreenWidth(getContext()) -
                    AndroidPlatformUtil.dpToPx(55, getContext()) -
                    AndroidPlatformUtil.getStatusBarHeight(getContext())) / 4.7f;
        }
    }

    /**
     * Width of 4 cells plus 20dp, used in landscape where the panel sits beside the content.
     */
    private int computeStickerWidth() {
        return (int) (computeCellSize() * 4 + AndroidPlatformUtil.dpToPx(20, getContext()));
    }

    public ARControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ARControlView);
        this.portrait = a.getBoolean(R.styleable.ARControlView_portrait, false);
        // The TypedArray must be recycled once the attribute is read.
        a.recycle();

        if (this.portrait) {
            LayoutInflater.from(context).inflate(R.layout.layout_ar_control_portrait, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_ar_control, this);
        }

        setupViews();
    }

    private void setupViews() {
        stickerView = findViewById(R.id.arStickerView);
        if (portrait) {
            stickerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, computeStickerHeight()));
        } else {
            stickerView.setLayoutParams(new LinearLayout.LayoutParams(computeStickerWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // During construction this passes null, because the field still holds its initial value. A
        // listener set later reaches the sticker view through setOnFaceUnityControlListener.
        stickerView.setFaceControlListener(this.faceControlListener);
        stickerView.setOnClickCloseListener(this::hide);
        findViewById(R.id.viewBlank).setOnClickListener(this::onBlankClick);
    }

    @SensorsDataInstrumented
    private void onBlankClick(View v) {
        hide();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        // The span count matches the cell divisor: 5 columns in portrait and 4 in landscape.
        // Repeated calls reload nothing once a fetch has succeeded.
        stickerView.loadStickers((int) computeCellSize(), this.portrait ? 5 : 4);
        setVisibility(VISIBLE);
    }

    @Override
    public void setOnFaceUnityControlListener(@NonNull IFaceControlListener listener) {
        this.faceControlListener = listener;
        // The null check covers a call made before setupViews has found the sticker view. The
        // stored field keeps the listener either way.
        if (stickerView != null) {
            stickerView.setFaceControlListener(listener);
        }
    }


}
