/*
 * Builds a title bar from an inflated layout: back image, left text and image, centered title, a
 * right area with text, two images and a badge, and a shadow. The constructor inflates the layout,
 * caches the children in fields, then applies the nBar* XML attributes through the same public
 * setters callers use. The right area's click background rests on shared state: backgroundRes
 * holds the last background set, and setRightText and setRightImages end in updateRightBackground,
 * which shows the selector only on the default background while something on the right is visible.
 */
package com.obvalia.talk.baseui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cydevex.ResourcesUtils;

import com.obvalia.talk.baseui.R;
import com.obvalia.talk.baseui.utils.ImmersionUtil;
import com.obvalia.utils.AndroidPlatformUtil;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class NavigationBar extends FrameLayout {
    protected View contentView;
    protected ImageView backImage;
    protected View rightView;
    protected View leftView;
    protected TextView rightText;
    private TextView leftText;
    private ImageView leftImage;
    private TextView centerText;
    private ImageView rightImage;
    private ImageView rightImage2;
    private View rightBadge;
    private View shadowView;
    private boolean canBack = true;
    /**
     * updateRightBackground touches the right area only while this still equals the default bar
     * color.
     */
    private int backgroundRes = R.color.bg_navbar;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflateLayout(context, attrs);
    }

    /**
     * With a custom background this returns at once, so the right area keeps the empty background
     * that setBackgroundResource gave it.
     */
    private void updateRightBackground() {
        if (backgroundRes != R.color.bg_navbar) {
            return;
        }

        if (rightText.getVisibility() == VISIBLE
                || rightImage.getVisibility() == VISIBLE
                || rightImage2.getVisibility() == VISIBLE
        ) {
            rightView.setBackgroundResource(R.drawable.item_click_selector);
        } else {
            rightView.setBackgroundResource(R.color.transparent);
        }
    }

    /**
     * Holds only the nBarCanBack value read at inflation; setBackViewVisible does not update it.
     */
    public boolean isCanBack() {
        return canBack;
    }

    /**
     * getViews must run after inflation and before applyAttributes, since every setter
     * dereferences the cached children; a subclass overriding either hook has to keep that order.
     * Without attributes, the immersive height adjustment inside applyAttributes is skipped.
     */
    protected void inflateLayout(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.base_view_navigation_bar, this);

        getViews();
        if (attrs != null) {
            applyAttributes(context, attrs);
        }
    }

    protected void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.navigationBar);

        // Both booleans default to true, so only an explicit false hides the back image or the
        // shadow.
        canBack = typedArray.getBoolean(R.styleable.navigationBar_nBarCanBack, true);
        if (!canBack) {
            setBackViewVisible(false);
        }
        int resId = typedArray.getResourceId(
                R.styleable.navigationBar_nBarBackImage, 0);
        if (0 != resId) {
            setBackImageResource(resId);
        }

        String text = typedArray
                .getString(R.styleable.navigationBar_nBarLeftText);
        if (null != text) {
            setLeftText(text);
        }

        resId = typedArray.getResourceId(
                R.styleable.navigationBar_nBarLeftImage, 0);
        if (0 != resId) {
            setLeftImageResource(resId);
        }

        text = typedArray
                .getString(R.styleable.navigationBar_nBarRightText);
        if (null != text) {
            setRightText(text);
        }

        resId = typedArray.getResourceId(
                R.styleable.navigationBar_nBarRightImage, 0);
        if (0 != resId) {
            setRightImageResource(resId);
        }

        boolean showShadow = typedArray.getBoolean(R.styleable.navigationBar_nBarShowShadow,
                true);
        if (!showShadow) {
            shadowView.setVisibility(GONE);
        }

        // hasValue keeps the layout's background when the attribute is absent; a value that is not
        // a resource reference makes getResourceId return 0, which leaves the content view with no
        // background.
        int idBackground = R.styleable.navigationBar_nBarBackground;
        if (typedArray.hasValue(idBackground)) {
            resId = typedArray.getResourceId(idBackground, 0);
            setBackgroundResource(resId);
        }
        typedArray.recycle();


        // In immersive mode the bar grows by the status bar height and pads its content down by
        // the same amount, keeping a 48 dp row below the status bar; e.g. a 24 px status bar at 3x
        // density gives 144 + 24 = 168 px height and 24 px top padding.
        if (ImmersionUtil.INSTANCE.isEnabled()) {
            int stateHeight = AndroidPlatformUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            if (null != layoutParams) {
                layoutParams.height = AutoSizeUtils.dp2px(getContext(), 48) + stateHeight;
                contentView.setPadding(0, stateHeight, 0, 0);
            }
        }
    }


    /**
     * An id of 0 hides the matching image and any other id shows it; e.g. setRightImages(icon, 0)
     * shows only the first. The two-zero early return reaches the same state as the general path.
     */
    public void setRightImages(int res, int res2) {
        if (res == 0 && res2 == 0) {
            this.rightImage.setVisibility(GONE);
            rightImage2.setVisibility(GONE);
            updateRightBackground();
            return;
        }

        if (res == 0) {
            this.rightImage.setVisibility(GONE);
        } else {
            this.rightImage.setImageResource(res);
            this.rightImage.setVisibility(VISIBLE);
        }

        if (res2 == 0) {
            rightImage2.setVisibility(GONE);
        } else {
            rightImage2.setImageResource(res2);
            rightImage2.setVisibility(VISIBLE);
        }

        updateRightBackground();
    }

    public View getBackView() {
        return backImage;
    }

    public TextView getTvCenter() {
        return centerText;
    }

    protected void getViews() {
        this.contentView = findViewById(R.id.vgContent);
        this.backImage = findViewById(R.id.ivBack);
        this.leftText = findViewById(R.id.tvLeft);
        this.leftImage = findViewById(R.id.ivLeft);
        this.rightView = findViewById(R.id.vgRight);
        leftView = findViewById(R.id.vgLeft);
        this.rightText = findViewById(R.id.tvRight);
        this.rightImage = findViewById(R.id.ivRight);
        this.rightImage2 = findViewById(R.id.ivRight2);
        this.rightBadge = findViewById(R.id.ivRightBadge);
        this.shadowView = findViewById(R.id.vShadow);
        this.centerText = findViewById(R.id.tvCenter);
    }

    public void setBackImageResource(int res) {
        this.backImage.setImageResource(res);
    }

    public void setBackViewClickListener(final OnClickListener onClickListener) {
        this.backImage.setOnClickListener(onClickListener);
    }

    /**
     * With the back image shown, the left group keeps only right padding; with it hidden, the
     * group gets space_20 on both sides instead.
     */
    public void setBackViewVisible(boolean visible) {
        int padding = (int) ResourcesUtils.getDimension(getContext(), R.dimen.space_20);
        if (visible) {
            this.backImage.setVisibility(VISIBLE);
            leftView.setPadding(0, 0, padding, 0);
        } else {
            this.backImage.setVisibility(GONE);
            leftView.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Sets the background on the content view, not on this FrameLayout, and clears the back image
     * and right-side backgrounds; unless resId is the default color, later right-side updates
     * leave them cleared.
     */
    @Override
    public void setBackgroundResource(int resId) {
        backgroundRes = resId;
        contentView.setBackgroundResource(resId);
        this.backImage.setBackgroundResource(0);
        this.rightView.setBackgroundResource(0);
        rightText.setBackgroundResource(0);
        rightImage2.setBackgroundResource(0);
        this.rightImage.setBackgroundResource(0);
    }

    public void setLeftImageResource(int res) {
        if (res != 0) {
            this.leftImage.setVisibility(VISIBLE);
            this.leftImage.setImageResource(res);
        } else {
            this.leftImage.setVisibility(GONE);
        }
    }

    public void setLeftText(String text) {
        this.leftText.setText(text);
    }

    /**
     * The int goes straight to setTextColor, so it is a color value, not a resource id; the same
     * holds for setRightTextColor.
     */
    public void setLeftTextColor(int res) {
        this.leftText.setTextColor(res);
    }

    /**
     * One listener serves both the right text and the first right image; the null checks cover a
     * layout in which findViewById found no such view.
     */
    public void setOnRightViewClickListener(OnClickListener listener) {
        if (rightText != null) {
            rightText.setOnClickListener(listener);
        }
        if (rightImage != null) {
            rightImage.setOnClickListener(listener);
        }
    }

    public void setRightBadgeVisible(boolean visible) {
        rightBadge.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRightImageResource(int res) {
        // Passing 0 as the second id also hides the second right image.
        setRightImages(res, 0);
    }

    /**
     * Null or empty text hides the view without clearing its old text.
     */
    public void setRightText(String s) {
        if (TextUtils.isEmpty(s)) {
            this.rightText.setVisibility(GONE);
        } else {
            this.rightText.setVisibility(VISIBLE);
            this.rightText.setText(s);
        }
        updateRightBackground();
    }

    public void setRightTextColor(int res) {
        this.rightText.setTextColor(res);
    }
}
