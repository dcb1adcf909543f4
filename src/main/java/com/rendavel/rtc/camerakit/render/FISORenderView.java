package com.rendavel.rtc.camerakit.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view a local camera is shown in: a frame around the texture the frames are drawn on.
 * Drawing the frames is the renderer's work; this view keeps the size of the latest one.
 */
public class FISORenderView extends FrameLayout {
    private final TextureView renderView;
    private int frameWidth;
    private int frameHeight;

    public FISORenderView(Context context) {
        super(context);
        renderView = new TextureView(context);
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public View getRenderView() {
        return renderView;
    }

    /**
     * What the texture shows now, or null before anything was drawn.
     */
    public Bitmap getBitmap() {
        return renderView.isAvailable() ? renderView.getBitmap() : null;
    }

    public void onFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }
}
