/*
 * Draws one filled circle, centred and as large as the shorter side allows, in a resource colour
 * that setBackgroundColor can change.
 */
package com.rendavel.onlineclass.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.obvalia.talk.module.classroom.classroom.R;

public class PictureBookCircleView extends View {
    private Paint circlePaint;

    public PictureBookCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the smaller side: a 100 x 60 view gets a 30 px circle.
        int centerX = getMeasuredWidth() >> 1;
        int centerY = getMeasuredHeight() >> 1;
        canvas.drawCircle(centerX, centerY, Math.min(centerX,centerY), circlePaint);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        circlePaint = new Paint();
        circlePaint.setColor(getResources().getColor(R.color.c_6CEB61));
    }

    @Override
    public void setBackgroundColor(int color) {
        this.circlePaint.setColor(color);
        invalidate();
    }
}
