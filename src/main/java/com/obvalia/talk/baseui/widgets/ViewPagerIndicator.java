/*
 * Draws a row of tab titles with a short line under the current one that follows a pager's scroll.
 * setTitles stores the titles and builds one clickable item per title, holding a TextView and, for
 * one index, a red-point image. The other style setters change a field and rebuild the items the
 * same way. The pager calls onPageScrolled or updateIndicator, which moves indicatorOffset and,
 * once a page settles, recolours the titles and applies side drawables. dispatchDraw then paints
 * the line, using itemWidth, which is the view width split evenly by the title count.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;

import cn.cydevex.ResourcesUtils;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.talk.baseui.R;
import com.obvalia.utils.AndroidPlatformUtil;

import java.util.ArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.jetbrains.annotations.NotNull;

public class ViewPagerIndicator extends LinearLayout {

    /**
     * Holds the title views in the same order as titles; rebuildViews refills it, and
     * highlightSelected, updateDrawables and dispatchDraw read it.
     */
    private ArrayList<TextView> textViews = new ArrayList<>();
    private String[] titles;
    private Integer[] drawableResources;
    /**
     * Cached titles.length, set by setTitles; onPageScrolled and onSizeChanged divide the view
     * width by it.
     */
    private int titleCount;
    @DimenRes
    private int textSizeRes = R.dimen.text_size_17;
    /**
     * Colour of the selected title and of the line, used until setIndicatorColor replaces it.
     */
    private int indicatorColor = 0xff00ff00;
    private int normalTextColor = 0xff000000;
    private Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
    private Paint paint = new Paint();
    /**
     * Horizontal shift in pixels applied before drawing the line: the width per title times the
     * pager position plus its fraction.
     */
    private float indicatorOffset;
    /**
     * Index of the title that gets a red-point image; -1 matches no index, so no image is shown.
     */
    private int redPointPosition = -1;
    /**
     * Changes only when a scroll settles, so the highlighted title and the text width the line is
     * based on stay put during a scroll.
     */
    private int selectedPosition = 0;
    private int viewWidth = 0;
    /**
     * Width of one equal slot, the view width divided by the title count (at least 1);
     * dispatchDraw centres the line in it.
     */
    private int itemWidth;
    private OnItemClicked onItemClickListener;
    /**
     * Gap in pixels between items; above zero, items wrap their content with half the gap on each
     * side instead of sharing the width by weight.
     */
    private int itemInterval = 0;

    /**
     * The paint is set up once here, and setIndicatorColor later changes only its colour; the 2 dp
     * round-capped stroke is the line dispatchDraw paints.
     */
    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(this.indicatorColor);
        paint.setStrokeWidth(AndroidPlatformUtil.dpToPx(2, context));
        paint.setStrokeCap(Paint.Cap.ROUND);
        setGravity(Gravity.CENTER);
    }

    /**
     * Colours the title at index with indicatorColor and every other title with normalTextColor;
     * an index outside the list leaves all titles in the normal colour.
     */
    private void highlightSelected(int index) {
        for (int i = 0; i < textViews.size(); i++) {
            if (i == index) {
                textViews.get(i).setTextColor(indicatorColor);
            } else {
                textViews.get(i).setTextColor(normalTextColor);
            }
        }
    }

    /**
     * Discards all items and builds them again from titles and the current style fields, so
     * setTitles must have run first because this reads titles.length. The weight sum equals the
     * title count, so with no interval each weight-1 item gets an equal share of the width.
     */
    private void rebuildViews() {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        final int titleCount = titles.length;
        setWeightSum(titleCount);
        textViews.clear();
        for (int i = 0; i < titleCount; i++) {
            LinearLayout item = new LinearLayout(getContext());
            LinearLayout.LayoutParams paramsItem;
            if (itemInterval > 0) {
                paramsItem = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsItem.leftMargin = itemInterval / 2;
                paramsItem.rightMargin = itemInterval / 2;
            } else {
                paramsItem = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                paramsItem.weight = 1;
            }
            item.setLayoutParams(paramsItem);
            item.setGravity(Gravity.CENTER);
            item.setOrientation(HORIZONTAL);
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The starting colour is set here because highlightSelected runs only when a scroll
            // settles.
            if (i == this.selectedPosition) {
                textView.setTextColor(this.indicatorColor);
            } else {
                textView.setTextColor(this.normalTextColor);
            }
            textView.setTypeface(typeface);
            textView.setText(titles[i]);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // Sets the size on the text paint directly, in pixels taken from the dimension
            // resource.
            textView.getPaint().setTextSize(ResourcesUtils.getDimension(getContext(), textSizeRes));
            textView.setLayoutParams(params);
            textView.setMaxLines(1);
            // This call replaces the CENTER_VERTICAL gravity set a few lines above.
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textViews.add(textView);
            item.setBackgroundColor(Color.TRANSPARENT);
            // Copies the loop index into a final local, so each click lambda reports its own
            // position.
            final int position = i;
            item.setOnClickListener(v -> onItemClick(position, v));
            item.addView(textView);
            // Only the item at redPointPosition gets the image, placed after the title with a 3 dp
            // left margin and a 7 dp bottom margin.
            if (redPointPosition == i) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsImg.setMargins(
                        AndroidPlatformUtil.dpToPx(3, getContext()),
                        0,
                        0,
                        AndroidPlatformUtil.dpToPx(7, getContext()));
                imageView.setLayoutParams(paramsImg);
                imageView.setImageResource(R.mipmap.red_point);
                item.addView(imageView);
            }

            addView(item);
        }

    }

    @SensorsDataInstrumented
    private void onItemClick(int position, View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClicked(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Puts drawableResources[i] to the left of title i with space_5 padding, but only when the
     * array length equals the title count; otherwise the titles' drawables are left as they are.
     */
    private void updateDrawables() {
        boolean isVisible = drawableResources != null && drawableResources.length == textViews.size();

        if (isVisible) {
            for (int i = 0; i < textViews.size(); i++) {
                TextView view = textViews.get(i);
                view.setCompoundDrawablePadding((int) cn.cydevex.ResourcesUtils.getDimension(getContext(), R.dimen.space_5));
                view.setCompoundDrawablesWithIntrinsicBounds(drawableResources[i], 0, 0, 0);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // Skips drawing until titles exist and the selected index falls within them.
        if (textViews.isEmpty()
                || textViews.size() <= this.selectedPosition) {
            return;
        }

        int textViewWidth = textViews.get(this.selectedPosition).getMeasuredWidth();

        canvas.save();
        canvas.translate(indicatorOffset, getHeight() - 2);

        int lineWidth = itemWidth;
        canvas.drawLine(lineWidth / 2 - textViewWidth / 6, 0,
                lineWidth / 2 + textViewWidth / 6, 0, paint);
        canvas.restore();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Takes the pager's page index and its fraction toward the next page. Example: a measured
     * width of 900 with 3 titles, position 1 and offset 0.5 gives 900 / 3 = 300, times 1.5, for an
     * offset of 450. The division is integer, so a width of 1000 gives slots of 333.
     */
    public void onPageScrolled(int position, float positionOffset) {
        indicatorOffset = getMeasuredWidth() / titleCount * (position + positionOffset);

        // A zero fraction means the page has settled, so only then are the selected index, the
        // highlight and the drawables updated.
        if (positionOffset == 0) {
            selectedPosition = position;
            highlightSelected(position);
            updateDrawables();
        }

        invalidate();
    }

    /** Moves the indicator along with a pager scroll; the same as onPageScrolled. */
    public void updateIndicator(int position, float positionOffset) {
        onPageScrolled(position, positionOffset);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.itemWidth = w / Math.max(1, titleCount);
    }

    /**
     * The array is only stored here; it is applied at the next settled scroll through
     * updateDrawables.
     */
    public void setDrawableResources(Integer[] drawableResources) {
        this.drawableResources = drawableResources;
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        this.paint.setColor(color);
    }

    /**
     * Values of zero or less are ignored and keep the current interval.
     */
    public void setItemInterval(int dp) {
        if (dp > 0) {
            this.itemInterval = AutoSizeUtils.dp2px(getContext(), dp);
            rebuildViews();
        }
    }

    public void setNormalTextColor(int color) {
        this.normalTextColor = color;
        this.rebuildViews();
    }

    public void setOnItemClick(OnItemClicked onItemClick) {
        this.onItemClickListener = onItemClick;
    }

    /**
     * Rebuilds so the image moves to the new index; -1 shows none.
     */
    public void setRedPointPosition(int position) {
        this.redPointPosition = position;
        removeAllViews();
        rebuildViews();
    }

    public void setTextSize(@DimenRes int res) {
        textSizeRes = res;
        rebuildViews();
    }

    public void setTextType(@NotNull Typeface type) {
        // The check still guards callers that ignore the annotation; null leaves the typeface and
        // the views unchanged.
        if (type != null) {
            this.typeface = type;
            this.rebuildViews();
        }
    }

    /**
     * Recomputes itemWidth from the last known width, which stays 0 until the first size change,
     * then rebuilds. selectedPosition is not reset, so on a shorter list it can fall outside the
     * titles, and then dispatchDraw draws no line.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        this.titleCount = this.titles.length;
        this.itemWidth = viewWidth / Math.max(1, titleCount);

        this.rebuildViews();
    }

    public interface OnItemClicked {
        void onItemClicked(int position);
    }
}
