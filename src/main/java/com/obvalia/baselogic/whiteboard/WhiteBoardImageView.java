/*
 * Image view built on PhotoView that overlays freehand strokes on the image and can sync its
 * zoomed viewport with other views. The viewport is a DrawPositionControlInfo giving the visible
 * image region as fractions. applyControlInfo turns it into a scale-and-translate image matrix.
 * getDrawablePosition derives the image's on-screen origin and size, and every DrawInfo is stamped
 * with it so its points land on the image. When drawing is enabled, touches build strokes in
 * drawInfos; otherwise PhotoView's zoom handling or nothing receives them. In the global build,
 * pinch gestures turn matrix changes back into a control info and notify listeners 500 ms after
 * the last change.
 */
package com.obvalia.baselogic.whiteboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.obvalia.account.AccountImpl;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.baselogic.whiteboard.model.DrawInfo;
import com.obvalia.baselogic.whiteboard.model.DrawPositionControlInfo;
import com.obvalia.baselogic.whiteboard.model.DrawPositionInfo;
import com.obvalia.baselogic.whiteboard.model.Point;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 支持绘制线条和缩放的白板图片控件
 */
public class WhiteBoardImageView extends PhotoView implements View.OnTouchListener {

    public interface OnNewDrawPositionControlInfo {
        void onControlInfoChanged(DrawPositionControlInfo controlInfo);

    }

    public interface OnImageZoomListener {
        void onZoomStart();
        void onZoomed(int width);
    }

    // 默认触摸事件
    private View.OnTouchListener defaultTouchListener;

    // 控制缩放移动的offset 和 imagematrix 的scale
    private DrawPositionControlInfo controlInfo;
    private OnNewDrawPositionControlInfo onControlInfoListener;

    // 是否处于多点触控缩放过程中
    private boolean inMultiPointer = false;

    private Handler handler = new Handler();
    /**
     * Runs once a pinch has been still for 500 ms. It publishes the final viewport and the stroke
     * list, ends the multi-pointer state and reports the image's top offset.
     */
    private Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != onControlInfoListener) {
                onControlInfoListener.onControlInfoChanged(controlInfo);
            }
            if (null != onNewDrawInfoListener) {
                onNewDrawInfoListener.onDrawInfosChanged(drawInfos, controlInfo);
            }
            inMultiPointer = false;
            if (null != zoomListener) {
                zoomListener.onZoomed((int)drawPositionInfo.startY());
            }
        }
    };

    private OnImageZoomListener zoomListener;

    // 代表图片绘制的起始坐标和图片的宽和高
    private DrawPositionInfo drawPositionInfo;

    // 所有的绘制信息
    private ArrayList<DrawInfo> drawInfos = new ArrayList<>();

    // 正在绘制的信息
    private DrawInfo currentDrawInfo = null;

    // 是否可绘制
    private boolean canDrawLines;

    // 新绘制线条监听回调
    private OnNewDrawInfo onNewDrawInfoListener;

    // 画笔
    private Paint paint;

    // 是否可以缩放图片
    private boolean zoomable = true;

    // 是否使用延时的矩阵
    private boolean useDelayedMatrix = true;

    /**
     * Counts ACTION_MOVE events within one gesture, so that only every second move is sampled.
     */
    private int moveCounter = 0;

    public interface OnNewDrawInfo {
        void onDrawInfoAdded(DrawInfo drawInfo);

        void onDrawInfosChanged(ArrayList<DrawInfo> drawInfos, DrawPositionControlInfo controlInfo);
    }

    public WhiteBoardImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取当前矩阵中图片实际绘制的位置
     */
    private void getDrawablePosition() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // 画布宽高和图片宽高
        int height = getMeasuredHeight();
        int width = getMeasuredWidth();
        int drawHeight = drawable.getIntrinsicHeight();
        int drawWidth = drawable.getIntrinsicWidth();

        // With a control info, this uses the same formula as applyControlInfo, so the result
        // matches the matrix that method sets, even before a delayed matrix is applied.
        if (null != controlInfo) {
            // 根据比例计算缩放大小
            float scaleX = (float)width / controlInfo.getWidth() / (float)drawWidth;
            float scaleY = (float)height / controlInfo.getHeight() / (float)drawHeight;

            float scale = Math.min(scaleX, scaleY);
            // 根据缩放比例计算 坐标点的偏移量 和 最终图片大小
            float drawedWidth = drawWidth * scale;
            float drawedHeight = drawHeight * scale;

            int startPointX = (int)(drawedWidth * controlInfo.centerX());
            int startPointY = (int)(drawedHeight * controlInfo.centerY());

            startPointX = width / 2 - startPointX;
            startPointY = height / 2 - startPointY;
            drawPositionInfo = new DrawPositionInfo(startPointX, startPointY, drawedWidth, drawedHeight);
        } else {
            // Without a control info, the current image matrix is read instead. Matrix scale times
            // the drawable's bounds gives the displayed size, and the translation gives the
            // top-left corner; for example, bounds 400 wide with MSCALE_X 2.5 give a displayed
            // width of 1000.
            float[] value = new float[9];

            Rect rect = drawable.getBounds();
            getImageMatrix().getValues(value);

            float scaleX = value[Matrix.MSCALE_X];
            float scaleY = value[Matrix.MSCALE_Y];
            scaleX = rect.width() * scaleX;
            scaleY = rect.height() * scaleY;

            float transX = value[Matrix.MTRANS_X];
            float transY = value[Matrix.MTRANS_Y];
            drawPositionInfo = new DrawPositionInfo(transX, transY, scaleX, scaleY);
        }
    }

    public WhiteBoardImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.FIT_CENTER);

        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        paint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF0000FF);
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setTextSize(60);

        canDrawLines = false;
        zoomable = false;
        setMaximumScale(5.0f);

        // Captures PhotoView's own touch listener before any setOnTouchListener call, so
        // setCanDrawLines can restore zoom handling later.
        defaultTouchListener = getZoomListener();

        // Every callback returns false without acting, replacing the double-tap handling the view
        // would otherwise use.
        setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // Viewport tracking from gestures is only wired up in the global build.
        if (BaseApp.isGlobalBuild()) {
            setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    // Matrix changes outside a pinch are ignored.
                    if (inMultiPointer) {
                        int currentHeight = getMeasuredHeight();
                        int currentWidth = getMeasuredWidth();
                        if (currentHeight * currentWidth == 0) {
                            return;
                        }

                        // Converts the displayed image rect into the visible fraction of the
                        // image. Example: a 1000x800 view with rect left -200, width 2000, top 0
                        // and height 800 gives left 200/2000 = 0.1, top 0, right (200+1000)/2000 =
                        // 0.6 and bottom 1.
                        float left = 0;
                        if (rect.left < 0) {
                            left = Math.abs(rect.left) / rect.width();
                        }

                        float top = 0;
                        if (rect.top < 0) {
                            top = Math.abs(rect.top) / rect.height();
                        }

                        float right = 1;
                        if (rect.right > currentWidth) {
                            right = (Math.abs(rect.left) + currentWidth) / rect.width();
                        }

                        float bottom = 1;
                        if (rect.bottom > currentHeight) {
                            bottom = (Math.abs(rect.top) + currentHeight) / rect.height();
                        }

                        DrawPositionControlInfo currentControlInfo = new DrawPositionControlInfo(left, top, right, bottom);

                        // needApply is false because the matrix already reflects the gesture;
                        // applying it again would fight the pinch.
                        setControlInfo(currentControlInfo, false);

                        // Re-posting on every change debounces the updates, so only the last
                        // change within 500 ms triggers notifyRunnable.
                        handler.removeCallbacks(notifyRunnable);
                        handler.postDelayed(notifyRunnable, 500);
                    }
                }
            });

            setOnMultiPointerListener(() -> onMultiPointer());
        }
    }

    /**
     * Called when a second pointer arrives. It marks the pinch so onMatrixChanged starts tracking,
     * and tells the zoom listener that zooming has begun.
     */
    private void onMultiPointer() {
        inMultiPointer = true;
        if (null != zoomListener) {
            zoomListener.onZoomStart();
        }
    }

    private void applyMatrix(Matrix matrix) {
        useDelayedMatrix = false;
        setImageMatrix(matrix);
    }

    /**
     * 设置实际显示的图片区域
     */
    private void applyControlInfo() {
        if (null == controlInfo || null == getDrawable()) {
            return;
        }

        int totalHeight = getMeasuredHeight();
        int totalWidth = getMeasuredWidth();
        // Before layout there is no size to fit into; onMeasure calls this again once measured.
        if (totalHeight * totalWidth == 0) {
            return;
        }

        // 图片宽高
        int height = getDrawable().getIntrinsicHeight();
        int width = getDrawable().getIntrinsicWidth();

        // 根据比例计算缩放大小
        float scaleX = (float)totalWidth / controlInfo.getWidth() / (float)width;
        float scaleY = (float)totalHeight / controlInfo.getHeight() / (float)height;

        float scale = Math.min(scaleX, scaleY);

        // 根据缩放比例计算 坐标点的偏移量 和 最终图片大小
        float drawedWidth = width * scale;
        float drawedHeight = height * scale;

        int startPointX = (int)(drawedWidth * controlInfo.centerX());
        int startPointY = (int)(drawedHeight * controlInfo.centerY());

        startPointX = totalWidth / 2 - startPointX;
        startPointY = totalHeight / 2 - startPointY;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(startPointX, startPointY);

        // The first matrix is set 100 ms later from the view's queue; applyMatrix clears the flag,
        // so every later matrix is set immediately.
        if (useDelayedMatrix) {
            postDelayed(() -> applyMatrix(matrix), 100);
        } else {
            setImageMatrix(matrix);
        }
    }

    @Nullable
    public DrawPositionControlInfo getControlInfo() {
        // 返回数据拷贝
        if (null == controlInfo) {
            return null;
        }
        return new DrawPositionControlInfo(controlInfo);
    }

    /**
     * Returns the live list; changing it changes what is drawn.
     */
    public ArrayList<DrawInfo> getDrawInfos() {
        return drawInfos;
    }

    public void addDrawInfo(DrawInfo drawInfo) {
        if (null == drawInfo) {
            return;
        }

        // Computes a position if none exists yet, so the added stroke maps onto the image.
        if (null == drawPositionInfo) {
            getDrawablePosition();
        }
        drawInfo.setDrawPositionInfo(drawPositionInfo);
        drawInfos.add(drawInfo);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The position is recomputed on every frame and pushed to all strokes, so strokes follow
        // zoom and pan.
        getDrawablePosition();
        for (DrawInfo drawInfo : drawInfos) {
            if (null != drawInfo) {
                drawInfo.setDrawPositionInfo(drawPositionInfo);
            }
        }

        if (drawInfos.isEmpty()) {
            return;
        }

        for (DrawInfo drawInfo : drawInfos) {
            if (null == drawInfo) {
                continue;
            }

            // OR-ing with 0xFF000000 forces full opacity, whatever alpha the stored colour has.
            paint.setColor(drawInfo.getColor() | 0xFF000000);

            Point point = drawInfo.deCodePoint(0);

            Path path = new Path();
            path.moveTo(point.coordinateX(), point.coordinateY());

            // Points after the first are taken in pairs: i is the quadratic control point and i+1
            // the end point, so i advances by two. With 4 points this gives moveTo p0, quadTo p1
            // to p2, then lineTo p3; a single point yields a path with only a move.
            for (int i = 1; i < drawInfo.getLength(); i++) {
                point = drawInfo.deCodePoint(i);

                // 控制点
                if (drawInfo.getLength() > (i + 1)) {
                    Point endPoint = drawInfo.deCodePoint(i + 1);
                    path.quadTo(point.coordinateX(), point.coordinateY(),
                            endPoint.coordinateX(), endPoint.coordinateY());
                    i++;
                } else {
                    path.lineTo(point.coordinateX(), point.coordinateY());
                }
            }

            canvas.drawPath(path, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reapplies the viewport on every measure, so a size change refits the same image region.
        if (null != controlInfo) {
            applyControlInfo();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unhandled while drawing is off.
        if (!getCanDrawLines()) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                moveCounter = 0;
                // Adding the stroke at touch-down lets the in-progress line render while the
                // finger moves.
                currentDrawInfo = new DrawInfo(AccountImpl.getCurrentInstance().getUserId(), BaseApp.getEnvType());
                currentDrawInfo.setDrawPositionInfo(drawPositionInfo);
                drawInfos.add(currentDrawInfo);
                currentDrawInfo.addPoint(x, y);

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveCounter++;

                // Recording only every second move halves the number of stored points.
                if (moveCounter % 2 == 0) {
                    if (null != currentDrawInfo) {
                        currentDrawInfo.addPoint(x, y);
                    }

                    invalidate();
                }

                break;
            case MotionEvent.ACTION_UP:
                // Re-adds the stroke if it is no longer in the list.
                if (!drawInfos.contains(currentDrawInfo)) {
                    drawInfos.add(currentDrawInfo);
                }

                if (null != currentDrawInfo) {
                    currentDrawInfo.addPoint(x, y);
                }

                // Listeners receive the finished stroke first, then the whole list together with
                // the current viewport.
                if (null != onNewDrawInfoListener) {
                    onNewDrawInfoListener.onDrawInfoAdded(currentDrawInfo);
                    onNewDrawInfoListener.onDrawInfosChanged(drawInfos, controlInfo);
                }

                currentDrawInfo = null;

                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger restarts the sampling count.
                moveCounter = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards its partial stroke.
                drawInfos.remove(currentDrawInfo);
                currentDrawInfo = null;

                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    public boolean getCanDrawLines() {
        return canDrawLines;
    }

    /**
     * 清空所有的绘制信息
     */
    public void clearDrawInfos() {
        drawInfos.clear();
        // Keeps a stroke that is still being drawn, so the current gesture goes on appending to a
        // stroke that is listed.
        if (null != currentDrawInfo) {
            drawInfos.add(currentDrawInfo);
        }
        invalidate();
    }

    public void resetControlInfo() {
        // Only replaces the stored viewport and redraws; the image matrix stays unchanged until
        // the next measure or a setControlInfo call with needApply.
        controlInfo = new DrawPositionControlInfo(null);
        invalidate();
    }

    /**
     * 设置是否可绘制
     */
    public void setCanDrawLines(boolean canDrawLines) {
        this.canDrawLines = canDrawLines;
        // Drawing takes over all touches. Otherwise zoom handling is restored only when zoomable
        // is set, and touches get no listener at all when it is not.
        if (canDrawLines) {
            setOnTouchListener(this);
        } else if (zoomable){
            setOnTouchListener(defaultTouchListener);
        } else {
            setOnTouchListener(null);
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        return super.b(l, t, r, b, false);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Computes a first position and reports its top offset to the zoom listener.
        if (null == drawPositionInfo) {
            getDrawablePosition();
        }

        if (null != zoomListener && null != drawPositionInfo) {
            zoomListener.onZoomed((int)drawPositionInfo.startY());
        }
    }

    public void setOnImageZoomListener(OnImageZoomListener listener) {
        this.zoomListener = listener;
    }

    /**
     * 设置监听 缩放和定位信息的回调
     */
    public void setOnNewDrawPositionControlInfo(OnNewDrawPositionControlInfo onControlInfoListener) {
        this.onControlInfoListener = onControlInfoListener;
    }

    public void setOnNewLineCreated(OnNewDrawInfo listener) {
        onNewDrawInfoListener = listener;
    }

    public void setDrawAndZoomable(boolean canDraw, boolean canZoom) {
        // zoomable must be set before setCanDrawLines runs, because that method reads it.
        zoomable = canZoom;
        setCanDrawLines(canDraw);
    }

    public void setControlInfo(DrawPositionControlInfo controlInfo, boolean needApply) {
        this.controlInfo = controlInfo;
        if (null == drawPositionInfo) {
            getDrawablePosition();
        }
        if (needApply) {
            applyControlInfo();
        }
    }
}
