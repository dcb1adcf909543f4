/*
 * Draws a row of star drawables that shows a score and, when modifiable, lets the user set a
 * whole-star score by touching or dragging. XML attributes, read once in the constructor, set the
 * count limits, drawables and spacing. starWidth comes from the filled star's intrinsic width and
 * fixes both the slot spacing in onDraw and the measured width. currentCount is the shared state:
 * touch, setInitStar and setLeastCount write it and invalidate, and onDraw reads it to choose
 * filled, gray or half drawables.
 */
package com.rendavel.rating.teacher.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import cn.cydevex.ResourcesUtils;

import com.rendavel.rating.R;
import com.obvalia.baselogic.base.BaseApp;
import com.obvalia.utils.AndroidPlatformUtil;

/**
 * 该View以星星的个数来标明打分结果
 */
public class RatingStarView extends View {
    /**
     * 可变星星的图片id
     */
    private static final int STAR_PREE_RES = R.drawable.rating_star_pree;
    /**
     * 默认的灰色星星的图片id
     */
    private static final int NORMAL_STAR_RES = R.drawable.rating_star_normal;
    /**
     * 星星之间间距的默认值
     */
    private static final int DEFAULT_INNER_MARGIN = AndroidPlatformUtil.dpToPx(
            20.0F, BaseApp.getApplication());
    /**
     * 星星最大个数
     */
    private int maxCount = 5;
    /**
     * 星星最少个数
     */
    private int leastCount = 0;
    /**
     * 当前的星星的个数
     */
    private double currentCount;
    /**
     * 是否可修改
     */
    private boolean modifiable = true;
    /**
     * 可变星星的资源
     */
    private Drawable starDrawable;
    /**
     * 灰色的星星的资源
     */
    private Drawable grayStarDrawable;
    /**
     * 半个星星的资源
     */
    private Drawable halfStarDrawable;
    /**
     * 可变星星的图片
     */
    private int starRes = STAR_PREE_RES;
    /**
     * 灰色星星的图片
     */
    private int grayStarRes = NORMAL_STAR_RES;
    /**
     * 半个星星的图片.
     */
    private int halfStarRes = 0;
    /**
     * 星星之间的间距
     */
    private int innerMargin = DEFAULT_INNER_MARGIN;
    /**
     * 星星的宽度.
     */
    private int starWidth;
    /**
     * 星星的监听事件
     */
    private OnSetStar onSetStar;

    public RatingStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initAttributes must run before any measure or draw, because onMeasure and onDraw
        // dereference starDrawable and use starWidth.
        initAttributes(context, attrs);
    }

    /**
     * 计算星星星数的方法.
     *
     * @param x 座标值.
     * @return 计算后的当前都少颗星星.
     */
    private int countFromX(float x) {
        // Each star plus its following margin is one slot. With starWidth 40 and innerMargin 20, x
        // from 0 to 59 gives 1 and x 130 gives 3, so a touch in a gap counts as the star before
        // it. The result is capped at maxCount.
        int count = (int) (x / (innerMargin + starWidth)) + 1;
        // Math.max then lifts the result to leastCount, so with leastCount 2 a touch in the first
        // slot gives 2; if leastCount exceeds maxCount, leastCount wins.
        return Math.max(Math.min(count, maxCount), leastCount);
    }

    /**
     * 读取xml传入参数.
     *
     * @param context 上下文.
     * @param attrs   参数集合.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        // With no attrs the field defaults stay: 5 stars, minimum 0, the default drawables, a 20
        // dp margin and modifiable.
        if (null != attrs) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatingStar);
            try {
                maxCount = ta.getInt(R.styleable.RatingStar_max_count, 5);
                leastCount = ta.getInt(R.styleable.RatingStar_least_count, 0);
                starRes = ta.getResourceId(R.styleable.RatingStar_star_res, STAR_PREE_RES);
                grayStarRes = ta.getResourceId(R.styleable.RatingStar_gray_star_res, NORMAL_STAR_RES);
                halfStarRes = ta.getResourceId(R.styleable.RatingStar_half_star_res, 0);
                innerMargin = ta.getDimensionPixelSize(R.styleable.RatingStar_inner_margin,
                        DEFAULT_INNER_MARGIN);
                modifiable = ta.getBoolean(R.styleable.RatingStar_modifiable, true);
            } finally {
                ta.recycle();
            }
        }
        // The score starts at the minimum, so a new view shows leastCount filled stars.
        currentCount = leastCount;
        starDrawable = ResourcesUtils.getDrawable(context,
                starRes);
        // Bounds are set once at the intrinsic size; onDraw only translates the canvas, so each
        // star is drawn at its drawable's own size from the slot's left edge.
        starDrawable.setBounds(0, 0,
                starDrawable.getIntrinsicWidth(), starDrawable.getIntrinsicHeight());
        grayStarDrawable = ResourcesUtils.getDrawable(context,
                grayStarRes);

        grayStarDrawable.setBounds(0, 0, grayStarDrawable.getIntrinsicWidth(),
                grayStarDrawable.getIntrinsicHeight());

        // A zero resource id leaves halfStarDrawable null, and onDraw then falls back to whole
        // stars.
        if (halfStarRes != 0) {
            halfStarDrawable = ResourcesUtils.getDrawable(context,
                    halfStarRes);
            halfStarDrawable.setBounds(0, 0, halfStarDrawable.getIntrinsicWidth(),
                    halfStarDrawable.getIntrinsicHeight());
        }
        // Slots are spaced by the filled star's width even where the gray or half drawable has a
        // different width.
        starWidth = starDrawable.getIntrinsicWidth();
    }

    /**
     * 判断是否有半颗星星.
     */
    private boolean hasHalfStar() {

        return halfStarRes != 0 && halfStarDrawable != null;
    }

    /**
     * 禁止点击星星
     */
    public void disableModify() {
        modifiable = false;
    }

    /**
     * 得到当前选中星星颗数
     *
     * @return 当前星星颗数
     */
    public double getCurrentCount() {
        // The count is clamped on read because setInitStar can store values above
        // maxCount.
        if (this.currentCount < leastCount) {
            return leastCount;
        }
        if (this.currentCount > maxCount) {
            return maxCount;
        }
        return currentCount;
    }

    /**
     * 获取最少黄色星星数
     *
     * @return 最少亮星数
     */
    public float getLeastCount() {
        return leastCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 位移值，逐个星星绘制时，位移增量
        int transition = 0;
        double currentCountFloor = Math.floor(currentCount);

        // Without a half drawable any fraction rounds up: with currentCount 2.3, slots 0, 1 and 2
        // all satisfy i < 2.3 and are filled.
        for (int i = 0; i < maxCount; i++) {
            Drawable targetDrawable = null;
            if (hasHalfStar()) {
                if (i < currentCountFloor) {
                    targetDrawable = starDrawable;
                } else if (i == currentCountFloor) {
                    // The fraction decides the slot at the floor: at 2.0 slot 2 is gray, at 2.3 or
                    // 2.5 it is half, and at 2.8 it is filled.
                    if (Math.abs(i - currentCount) < 0.01) {
                        targetDrawable = grayStarDrawable;
                    } else if (Math.abs(i - currentCount) <= 0.51) {
                        targetDrawable = halfStarDrawable;
                    } else {
                        targetDrawable = starDrawable;
                    }
                } else {
                    targetDrawable = grayStarDrawable;
                }
            } else {
                // 未达到设定星数
                targetDrawable = i < currentCount ?
                        starDrawable : grayStarDrawable;
            }
            // save and restore keep each translation local, so every slot is offset from the
            // original origin by the running transition.
            canvas.save();
            canvas.translate(transition, 0);
            targetDrawable.draw(canvas);
            canvas.restore();
            transition += starWidth + innerMargin;
        }
    }

    /**
     * 计算原件大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored. Width is the stars plus the gaps between them, so 5 stars 40
        // px wide with 20 px margins give 5*40 + 4*20 = 280 px; height is the filled star's
        // intrinsic height.
        setMeasuredDimension(maxCount * starWidth + (maxCount - 1) * innerMargin,
                starDrawable.getIntrinsicHeight());
    }

    /**
     * 接收到触控事件处理当前星星颗数的改变
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (modifiable) {

            boolean action = event.getAction() == MotionEvent.ACTION_DOWN
                    | event.getAction() == MotionEvent.ACTION_MOVE;

            if (action) {
                // countFromX yields a whole number, so touch always sets an integer score even if
                // setInitStar stored a fraction; the listener fires only when the value actually
                // changes.
                double new_count = countFromX(event.getX());
                if (new_count != currentCount) {
                    currentCount = new_count;
                    invalidate();
                    if (null != onSetStar) {
                        onSetStar.onStarChanged(this, (int) currentCount);
                    }
                }
            }

            // Returning true for every event while modifiable keeps the view receiving the MOVE
            // events that follow a DOWN; otherwise it returns false and takes no touches.
            return true;
        }
        return false;
    }

    /**
     * 设置初始化星星颗数
     */
    public void setInitStar(double initCount) {
        if (initCount < leastCount) {
            initCount = leastCount;
        }
        // Values below leastCount are raised to it first, while values above maxCount are stored
        // as given. A value not above zero after that step, such as 0 with leastCount 0, leaves
        // the count unchanged.
        if (initCount != currentCount) {
            if (initCount > 0) {
                currentCount = initCount;
                invalidate();
                if (null != onSetStar) {
                    onSetStar.onStarChanged(this, (int) currentCount);
                }
            }
        }
    }

    /**
     * 设置最少星星个数
     */
    public void setLeastCount(int leastCount) {
        if (leastCount != this.leastCount) {
            // Changing the minimum resets the score to it, discarding any earlier selection, and
            // does not notify OnSetStar.
            currentCount = leastCount;
            this.leastCount = leastCount;
            invalidate();
        }
    }

    /**
     * 设置星星个数改变回调
     */
    public void setOnSetStar(OnSetStar onSetStar) {
        this.onSetStar = onSetStar;
    }

    /**
     * 星星个数改变回调
     */
    public interface OnSetStar {
        /**
         * @param view  自身view
         * @param count 当前星星亮点颗数
         */
        void onStarChanged(View view, int count);
    }
}
