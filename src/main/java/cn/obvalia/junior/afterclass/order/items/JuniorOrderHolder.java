/*
 * Gathers the child views of one order list item into shared fields, so that the same binding code
 * can fill any of four item layouts. Each constructor takes one generated view binding, keeps it
 * as the only non-null binding of the instance, and copies its child views into the fields of the
 * same name. The fields are package-visible and are read directly after construction, while
 * getRootView returns the root of whichever binding was kept. extraText and extraTipText are set
 * only by the global and Singapore constructors, so for the other two layouts they stay null.
 */
package cn.obvalia.junior.afterclass.order.items;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderBinding;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderGlobalBinding;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderPadBinding;
import cn.obvalia.junior.afterclass.databinding.AfterClassItemOrderSingaporeBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.obvalia.talk.baseui.widgets.CornerImageView;

/**
 * All fields point into the view tree of the binding passed to the constructor, so one instance
 * stands for exactly one inflated item.
 */
class JuniorOrderHolder {
    /**
     * Every constructor assigns these from the binding's own field of the same name, since all
     * four binding classes expose them.
     */
    View container;
    CornerImageView avatarView;
    LinearLayout infoLayout;
    TextView nameText;
    ImageView arrowIcon;
    LinearLayout timeLayout;
    ImageView iconImage;
    TextView dateText;
    TextView timeText;
    ConstraintLayout contentLayout;
    TextView priceText;
    TextView originalPriceText;
    LinearLayout tagLayout;
    View tagDivider;
    TextView statusText;
    TextView subtitleText;
    FrameLayout badgeLayout;
    TextView levelText;
    View bottomDivider;
    LinearLayout leftLayout;
    LinearLayout rightLayout;
    View topDivider;
    TextView durationText;
    TextView discountText;
    TextView countText;
    FrameLayout lottieFrame;
    LottieAnimationView lottieAnimation;
    FrameLayout progressFrame;
    TextView remarkText;
    TextView remarkHint;
    View separator;
    TextView footerText;
    /**
     * Assigned only from the global and Singapore bindings. Holders built from the default or pad
     * binding leave both null, so any code touching them must check for null first.
     */
    TextView extraText;
    TextView extraTipText;

    /**
     * Exactly one of these is set, by whichever constructor ran. The rest stay null, and that is
     * how getRootView tells which layout this holder wraps.
     */
    private AfterClassItemOrderBinding orderBinding;
    private AfterClassItemOrderGlobalBinding globalBinding;
    private AfterClassItemOrderSingaporeBinding singaporeBinding;
    private AfterClassItemOrderPadBinding padBinding;

    /**
     * Checks the bindings in a fixed order and returns the first non-null root. Because each
     * constructor sets only one binding, the order never changes the result. It returns null only
     * when no binding was kept.
     */
    public View getRootView() {
        if (null != orderBinding) return orderBinding.getRoot();
        if (null != globalBinding) return globalBinding.getRoot();
        if (null != singaporeBinding) return singaporeBinding.getRoot();
        if (null != padBinding) return padBinding.getRoot();
        return null;
    }

    /**
     * Wraps the global layout and copies every view field, including the two extra text views.
     */
    JuniorOrderHolder(AfterClassItemOrderGlobalBinding binding) {
        globalBinding = binding;

        // A null binding fails here with a NullPointerException. The binding field above is
        // already set at that point, but none of the view fields are.
        container = binding.container;
        avatarView = binding.avatarView;
        infoLayout = binding.infoLayout;
        nameText = binding.nameText;
        arrowIcon = binding.arrowIcon;
        timeLayout = binding.timeLayout;
        iconImage = binding.iconImage;
        dateText = binding.dateText;
        timeText = binding.timeText;
        contentLayout = binding.contentLayout;
        priceText = binding.priceText;
        originalPriceText = binding.originalPriceText;
        tagLayout = binding.tagLayout;
        tagDivider = binding.tagDivider;
        statusText = binding.statusText;
        subtitleText = binding.subtitleText;
        badgeLayout = binding.badgeLayout;
        levelText = binding.levelText;
        bottomDivider = binding.bottomDivider;
        leftLayout = binding.leftLayout;
        rightLayout = binding.rightLayout;
        topDivider = binding.topDivider;
        durationText = binding.durationText;
        discountText = binding.discountText;
        countText = binding.countText;
        lottieFrame = binding.lottieFrame;
        lottieAnimation = binding.lottieAnimation;
        progressFrame = binding.progressFrame;
        remarkText = binding.remarkText;
        remarkHint = binding.remarkHint;
        separator = binding.separator;
        footerText = binding.footerText;
        // These two assignments, together with the matching ones in the Singapore constructor, are
        // what set these layouts' field set apart from the default and pad layouts.
        extraText = binding.extraText;
        extraTipText = binding.extraTipText;
    }

    /**
     * Same field set as the global constructor, taken from the Singapore layout's binding.
     */
    JuniorOrderHolder(AfterClassItemOrderSingaporeBinding binding) {
        singaporeBinding = binding;

        container = binding.container;
        avatarView = binding.avatarView;
        infoLayout = binding.infoLayout;
        nameText = binding.nameText;
        arrowIcon = binding.arrowIcon;
        timeLayout = binding.timeLayout;
        iconImage = binding.iconImage;
        dateText = binding.dateText;
        timeText = binding.timeText;
        contentLayout = binding.contentLayout;
        priceText = binding.priceText;
        originalPriceText = binding.originalPriceText;
        tagLayout = binding.tagLayout;
        tagDivider = binding.tagDivider;
        statusText = binding.statusText;
        subtitleText = binding.subtitleText;
        badgeLayout = binding.badgeLayout;
        levelText = binding.levelText;
        bottomDivider = binding.bottomDivider;
        leftLayout = binding.leftLayout;
        rightLayout = binding.rightLayout;
        topDivider = binding.topDivider;
        durationText = binding.durationText;
        discountText = binding.discountText;
        countText = binding.countText;
        lottieFrame = binding.lottieFrame;
        lottieAnimation = binding.lottieAnimation;
        progressFrame = binding.progressFrame;
        remarkText = binding.remarkText;
        remarkHint = binding.remarkHint;
        separator = binding.separator;
        footerText = binding.footerText;
        extraText = binding.extraText;
        extraTipText = binding.extraTipText;
    }

    /**
     * Wraps the default layout. It copies every common view but not extraText or extraTipText,
     * which stay null for holders built here.
     */
    JuniorOrderHolder(AfterClassItemOrderBinding binding) {
        orderBinding = binding;

        container = binding.container;
        avatarView = binding.avatarView;
        infoLayout = binding.infoLayout;
        nameText = binding.nameText;
        arrowIcon = binding.arrowIcon;
        timeLayout = binding.timeLayout;
        iconImage = binding.iconImage;
        dateText = binding.dateText;
        timeText = binding.timeText;
        contentLayout = binding.contentLayout;
        priceText = binding.priceText;
        originalPriceText = binding.originalPriceText;
        tagLayout = binding.tagLayout;
        tagDivider = binding.tagDivider;
        statusText = binding.statusText;
        subtitleText = binding.subtitleText;
        badgeLayout = binding.badgeLayout;
        levelText = binding.levelText;
        bottomDivider = binding.bottomDivider;
        leftLayout = binding.leftLayout;
        rightLayout = binding.rightLayout;
        topDivider = binding.topDivider;
        durationText = binding.durationText;
        discountText = binding.discountText;
        countText = binding.countText;
        lottieFrame = binding.lottieFrame;
        lottieAnimation = binding.lottieAnimation;
        progressFrame = binding.progressFrame;
        remarkText = binding.remarkText;
        remarkHint = binding.remarkHint;
        separator = binding.separator;
        // The copy stops at footerText, so any view added to this layout must also be added to the
        // list here, or the holder field stays null.
        footerText = binding.footerText;
    }

    /**
     * Wraps the pad layout and, like the default constructor, leaves extraText and extraTipText
     * null.
     */
    JuniorOrderHolder(AfterClassItemOrderPadBinding binding) {
        padBinding = binding;

        container = binding.container;
        avatarView = binding.avatarView;
        infoLayout = binding.infoLayout;
        nameText = binding.nameText;
        arrowIcon = binding.arrowIcon;
        timeLayout = binding.timeLayout;
        iconImage = binding.iconImage;
        dateText = binding.dateText;
        timeText = binding.timeText;
        contentLayout = binding.contentLayout;
        priceText = binding.priceText;
        originalPriceText = binding.originalPriceText;
        tagLayout = binding.tagLayout;
        tagDivider = binding.tagDivider;
        statusText = binding.statusText;
        subtitleText = binding.subtitleText;
        badgeLayout = binding.badgeLayout;
        levelText = binding.levelText;
        bottomDivider = binding.bottomDivider;
        leftLayout = binding.leftLayout;
        rightLayout = binding.rightLayout;
        topDivider = binding.topDivider;
        durationText = binding.durationText;
        discountText = binding.discountText;
        countText = binding.countText;
        lottieFrame = binding.lottieFrame;
        lottieAnimation = binding.lottieAnimation;
        progressFrame = binding.progressFrame;
        remarkText = binding.remarkText;
        remarkHint = binding.remarkHint;
        separator = binding.separator;
        // As with the default constructor, the copy ends at footerText.
        footerText = binding.footerText;
    }
}
