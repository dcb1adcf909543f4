/*
 * A ConstraintLayout that inflates its own layout and offers two alternative login entries, a
 * phone-login text and a reading-login row. The reading row is shown or hidden from ReadingHelper
 * once, during construction. Each tap first calls the registered OtherLoginClickListener, if one
 * is set, and then reports the click to the tracking helper. setUIConfig then resizes the parts
 * from a UIConfig, skipping zero fields, and it needs layout params to be set on this view first.
 */
package com.obvalia.shanyan.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvalia.autotracker.SensorsDataAutoTrackHelper;
import com.obvalia.autotracker.SensorsDataInstrumented;
import com.obvalia.baselogic.utils.ReadingHelper;
import com.obvalia.shanyan.R;

public class OtherLoginView extends ConstraintLayout {

    private OtherLoginClickListener clickListener;
    private ConstraintLayout readingLayout;
    private TextView readText;
    private ImageView readIcon;
    private TextView phoneLoginText;

    public OtherLoginView(@NonNull Context context) {
        super(context);
        initView();
    }

    private void updateReadingVisibility() {
        // GONE also removes the row from layout. This runs only from initView, so later changes in
        // ReadingHelper do not show or hide the row.
        readingLayout.setVisibility(ReadingHelper.INSTANCE.isReadingLoginEnabled() ? VISIBLE : GONE);
    }

    private void initView() {
        //加载布局
        LayoutInflater.from(getContext()).inflate(R.layout.view_other_login, this, true);

        readText = findViewById(R.id.tv_read);
        readIcon = findViewById(R.id.iv_read);

        readingLayout = findViewById(R.id.clReadingLogin);
        phoneLoginText = findViewById(R.id.tvOtherPhoneLogin);

        readingLayout.setOnClickListener(this::onReadingLayoutClick);
        phoneLoginText.setOnClickListener(this::onPhoneLoginClick);

        updateReadingVisibility();
    }

    @SensorsDataInstrumented
    private void onReadingLayoutClick(View view) {
        // The listener is optional; the click is tracked whether or not one is set.
        if (clickListener != null) {
            clickListener.onReadingLoginClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onPhoneLoginClick(View view) {
        if (clickListener != null) {
            clickListener.onPhoneLoginClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Replaces any earlier listener; passing null stops forwarding but keeps the tracking.
     */
    public void setOtherLoginClickListener(OtherLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置UI样式
     *
     * @param uiConfig 大小配置
     */
    public void setUIConfig(UIConfig uiConfig) {
        // A zero field leaves that size at its inflated or constructor default. Changing
        // layout-param fields in place does not request a new layout by itself, so this is called
        // before the view is shown.
        if (uiConfig.containerWidth != 0) {
            // getLayoutParams() must not be null here, so setLayoutParams has to be called before
            // this method.
            getLayoutParams().width = uiConfig.containerWidth;
        }
        if (uiConfig.readingLayoutHeight != 0) {
            readingLayout.getLayoutParams().height = uiConfig.readingLayoutHeight;
        }

        if (uiConfig.readTextSize != 0) {
            readText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.readTextSize);
        }
        if (uiConfig.phoneLoginTextSize != 0) {
            phoneLoginText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, uiConfig.phoneLoginTextSize);
        }
        // The icon is resized only when both sides are given, so a half-filled config never
        // distorts it.
        if (uiConfig.iconWidth != 0 && uiConfig.iconHeight != 0) {
            readIcon.getLayoutParams().width = uiConfig.iconWidth;
            readIcon.getLayoutParams().height = uiConfig.iconHeight;
        }
    }

    public interface OtherLoginClickListener {
        /**
         * 点击使用其他方式登陆
         */
        void onPhoneLoginClick();

        /**
         * 点击阅读登陆
         */
        void onReadingLoginClick();
    }

    /**
     * containerWidth, readingLayoutHeight and the icon sizes are written straight into layout
     * params, so they are pixels; the two text sizes are applied in dp. Zero means keep the
     * default.
     */
    public static class UIConfig {
        // 根布局宽度
        public int containerWidth;
        // 阅读登陆根布局高度
        public int readingLayoutHeight;
        // 阅读模式描述字体大小
        public int readTextSize;
        // 其他方式登陆按钮字体大小
        public int phoneLoginTextSize;
        // 图标宽度
        public int iconWidth;
        /**
         * Used only together with iconWidth; both must be non-zero to take effect.
         */
        public int iconHeight;
    }
}
