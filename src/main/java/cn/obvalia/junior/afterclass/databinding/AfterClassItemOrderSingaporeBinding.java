package cn.obvalia.junior.afterclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

public abstract class AfterClassItemOrderSingaporeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView arrowIcon;
    @NonNull
    public final android.view.View avatarView;
    @NonNull
    public final android.widget.FrameLayout badgeLayout;
    @NonNull
    public final android.view.View bottomDivider;
    @NonNull
    public final android.view.View container;
    @NonNull
    public final android.widget.FrameLayout contentLayout;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView dateText;
    @NonNull
    public final android.widget.TextView discountText;
    @NonNull
    public final android.widget.TextView durationText;
    @NonNull
    public final android.widget.TextView extraText;
    @NonNull
    public final android.widget.TextView extraTipText;
    @NonNull
    public final android.widget.TextView footerText;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.FrameLayout infoLayout;
    @NonNull
    public final android.widget.FrameLayout leftLayout;
    @NonNull
    public final android.widget.TextView levelText;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieAnimation;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieFrame;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView originalPriceText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.view.View progressFrame;
    @NonNull
    public final android.view.View remarkHint;
    @NonNull
    public final android.widget.TextView remarkText;
    @NonNull
    public final android.widget.FrameLayout rightLayout;
    @NonNull
    public final android.view.View separator;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.view.View tagDivider;
    @NonNull
    public final android.widget.FrameLayout tagLayout;
    @NonNull
    public final android.widget.FrameLayout timeLayout;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.view.View topDivider;

    protected AfterClassItemOrderSingaporeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView arrowIcon
        , android.view.View avatarView
        , android.widget.FrameLayout badgeLayout
        , android.view.View bottomDivider
        , android.view.View container
        , android.widget.FrameLayout contentLayout
        , android.widget.TextView countText
        , android.widget.TextView dateText
        , android.widget.TextView discountText
        , android.widget.TextView durationText
        , android.widget.TextView extraText
        , android.widget.TextView extraTipText
        , android.widget.TextView footerText
        , android.widget.ImageView iconImage
        , android.widget.FrameLayout infoLayout
        , android.widget.FrameLayout leftLayout
        , android.widget.TextView levelText
        , com.airbnb.lottie.LottieAnimationView lottieAnimation
        , com.airbnb.lottie.LottieAnimationView lottieFrame
        , android.widget.TextView nameText
        , android.widget.TextView originalPriceText
        , android.widget.TextView priceText
        , android.view.View progressFrame
        , android.view.View remarkHint
        , android.widget.TextView remarkText
        , android.widget.FrameLayout rightLayout
        , android.view.View separator
        , android.widget.TextView statusText
        , android.widget.TextView subtitleText
        , android.view.View tagDivider
        , android.widget.FrameLayout tagLayout
        , android.widget.FrameLayout timeLayout
        , android.widget.TextView timeText
        , android.view.View topDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrowIcon = arrowIcon;
        this.avatarView = avatarView;
        this.badgeLayout = badgeLayout;
        this.bottomDivider = bottomDivider;
        this.container = container;
        this.contentLayout = contentLayout;
        this.countText = countText;
        this.dateText = dateText;
        this.discountText = discountText;
        this.durationText = durationText;
        this.extraText = extraText;
        this.extraTipText = extraTipText;
        this.footerText = footerText;
        this.iconImage = iconImage;
        this.infoLayout = infoLayout;
        this.leftLayout = leftLayout;
        this.levelText = levelText;
        this.lottieAnimation = lottieAnimation;
        this.lottieFrame = lottieFrame;
        this.nameText = nameText;
        this.originalPriceText = originalPriceText;
        this.priceText = priceText;
        this.progressFrame = progressFrame;
        this.remarkHint = remarkHint;
        this.remarkText = remarkText;
        this.rightLayout = rightLayout;
        this.separator = separator;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.tagDivider = tagDivider;
        this.tagLayout = tagLayout;
        this.timeLayout = timeLayout;
        this.timeText = timeText;
        this.topDivider = topDivider;
    }

    @NonNull
    public static AfterClassItemOrderSingaporeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AfterClassItemOrderSingaporeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AfterClassItemOrderSingaporeBinding>inflateInternal(inflater, R.layout.after_class_item_order_singapore, root, attachToRoot, component);
    }

    @NonNull
    public static AfterClassItemOrderSingaporeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AfterClassItemOrderSingaporeBinding bind(@NonNull View view) {
        return (AfterClassItemOrderSingaporeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.after_class_item_order_singapore);
    }
}
