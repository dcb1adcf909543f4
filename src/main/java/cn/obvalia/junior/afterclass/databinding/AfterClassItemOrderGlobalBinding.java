/*
 * Holds the views of one after-class order row in its global form,
 * R.layout.after_class_item_order_global, under the layout's own names and under a second set of
 * names that the constructor points at the same view objects. It has the thirty-five views of
 * AfterClassItemOrderBinding plus tvCourseTitle and tvLessonTitle, thirty-seven in all. It has
 * thirty-four second names: the same thirty-two plus extraText and extraTipText for the two
 * titles. Instances come only from the inflate overloads, which end in inflateInternal, or from
 * bind. Every field is final and set once, so each pairing lasts as long as the binding.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

/**
 * Because its second names match AfterClassItemOrderBinding's, code can read a row through either
 * binding by the same names. That holds as long as the code needs neither extraText nor
 * extraTipText and treats container only as a ViewGroup, since its type differs between the two.
 */
public abstract class AfterClassItemOrderGlobalBinding extends ViewDataBinding {
    /**
     * The layout-name fields follow the alphabetical order of the constructor parameters, so
     * tvCourseTitle and tvLessonTitle sit in their alphabetical places among the tv fields, not at
     * the end.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animShareButton;
    @NonNull
    public final android.widget.FrameLayout flHomeworkStar;
    @NonNull
    public final android.widget.FrameLayout flHomeworkStar2;
    @NonNull
    public final android.widget.FrameLayout flShareButtonContainer;
    /**
     * guideline, llButtonsContainer and llOpenMouthContainer again have no second name and can be
     * reached only by these layout names.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Guideline guideline;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CornerImageView imgCoursePicture;
    @NonNull
    public final android.widget.ImageView imgHighlightTime;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView imgTeacherAvatar;
    @NonNull
    public final android.widget.LinearLayout llButtonsContainer;
    @NonNull
    public final android.widget.LinearLayout llClassRoomCondition;
    @NonNull
    public final android.widget.LinearLayout llOpenMouthContainer;
    @NonNull
    public final android.widget.LinearLayout llPlayBackContainer;
    @NonNull
    public final android.widget.LinearLayout llReportContainer;
    @NonNull
    public final android.widget.LinearLayout llReviewContainer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout llReviewPopup;
    @NonNull
    public final android.widget.LinearLayout llReviewView;
    @NonNull
    public final android.view.View popUpHomeworkDivider;
    @NonNull
    public final android.view.View popUpPreviewDivider;
    /**
     * A ConstraintLayout here, so together with llReviewPopup this row has two ConstraintLayout
     * views, and container carries the ConstraintLayout type.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rlItemContainer;
    @NonNull
    public final android.widget.TextView textCommentTeacher;
    @NonNull
    public final android.widget.TextView textLessonTime;
    @NonNull
    public final android.widget.TextView textOpenMouthTimes;
    @NonNull
    public final android.widget.TextView textPlayBack;
    @NonNull
    public final android.widget.TextView textShare;
    @NonNull
    public final android.widget.TextView textStarCount;
    @NonNull
    public final android.widget.TextView textTalkTimeLength;
    /**
     * tvCourseTitle is one of the two views with no counterpart in AfterClassItemOrderBinding; it
     * is reached again as extraText.
     */
    @NonNull
    public final android.widget.TextView tvCourseTitle;
    @NonNull
    public final android.widget.TextView tvHomeworkStarCount;
    @NonNull
    public final android.widget.TextView tvHomeworkStarCount2;
    /**
     * The other such view, reached again as extraTipText.
     */
    @NonNull
    public final android.widget.TextView tvLessonTitle;
    @NonNull
    public final android.widget.TextView tvPopUpHomework;
    @NonNull
    public final android.widget.TextView tvPopUpPreview;
    @NonNull
    public final android.widget.TextView tvPopUpTextBook;
    @NonNull
    public final android.widget.TextView tvReport;
    @NonNull
    public final android.widget.TextView tvReview;
    @NonNull
    public final android.view.View viewButtonDivider;
    @NonNull
    public final android.view.View viewOpenMouthDivider;

    /** The row holder's name for rlItemContainer. */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    /** The row holder's name for imgCoursePicture. */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.CornerImageView avatarView;
    /** The row holder's name for llReportContainer. */
    @NonNull
    public final android.widget.LinearLayout infoLayout;
    /** The row holder's name for textShare. */
    @NonNull
    public final android.widget.TextView nameText;
    /** The row holder's name for imgTeacherAvatar. */
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView arrowIcon;
    /** The row holder's name for llPlayBackContainer. */
    @NonNull
    public final android.widget.LinearLayout timeLayout;
    /** The row holder's name for imgHighlightTime. */
    @NonNull
    public final android.widget.ImageView iconImage;
    /** The row holder's name for textCommentTeacher. */
    @NonNull
    public final android.widget.TextView dateText;
    /** The row holder's name for tvPopUpHomework. */
    @NonNull
    public final android.widget.TextView timeText;
    /** The row holder's name for llReviewPopup. */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    /** The row holder's name for tvReview. */
    @NonNull
    public final android.widget.TextView priceText;
    /** The row holder's name for tvPopUpPreview. */
    @NonNull
    public final android.widget.TextView originalPriceText;
    /** The row holder's name for llReviewContainer. */
    @NonNull
    public final android.widget.LinearLayout tagLayout;
    /** The row holder's name for viewButtonDivider. */
    @NonNull
    public final android.view.View tagDivider;
    /** The row holder's name for textLessonTime. */
    @NonNull
    public final android.widget.TextView statusText;
    /** The row holder's name for textPlayBack. */
    @NonNull
    public final android.widget.TextView subtitleText;
    /** The row holder's name for flHomeworkStar. */
    @NonNull
    public final android.widget.FrameLayout badgeLayout;
    /** The row holder's name for tvPopUpTextBook. */
    @NonNull
    public final android.widget.TextView levelText;
    /** The row holder's name for popUpPreviewDivider. */
    @NonNull
    public final android.view.View bottomDivider;
    /** The row holder's name for llReviewView. */
    @NonNull
    public final android.widget.LinearLayout leftLayout;
    /** The row holder's name for llClassRoomCondition. */
    @NonNull
    public final android.widget.LinearLayout rightLayout;
    /** The row holder's name for viewOpenMouthDivider. */
    @NonNull
    public final android.view.View topDivider;
    /** The row holder's name for textTalkTimeLength. */
    @NonNull
    public final android.widget.TextView durationText;
    /** The row holder's name for textStarCount. */
    @NonNull
    public final android.widget.TextView discountText;
    /** The row holder's name for textOpenMouthTimes. */
    @NonNull
    public final android.widget.TextView countText;
    /** The row holder's name for flShareButtonContainer. */
    @NonNull
    public final android.widget.FrameLayout lottieFrame;
    /** The row holder's name for animShareButton. */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieAnimation;
    /** The row holder's name for flHomeworkStar2. */
    @NonNull
    public final android.widget.FrameLayout progressFrame;
    /** The row holder's name for tvHomeworkStarCount. */
    @NonNull
    public final android.widget.TextView remarkText;
    /** The row holder's name for tvHomeworkStarCount2. */
    @NonNull
    public final android.widget.TextView remarkHint;
    /** The row holder's name for popUpHomeworkDivider. */
    @NonNull
    public final android.view.View separator;
    /** The row holder's name for tvReport. */
    @NonNull
    public final android.widget.TextView footerText;
    /** The row holder's name for tvCourseTitle. */
    @NonNull
    public final android.widget.TextView extraText;
    /** The row holder's name for tvLessonTitle. */
    @NonNull
    public final android.widget.TextView extraTipText;

    /**
     * Sixteen of the thirty-seven positional arguments are TextViews, so two titles or counts
     * passed in swapped order still compile and trade both their layout names and their second
     * names.
     */
    protected AfterClassItemOrderGlobalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.airbnb.lottie.LottieAnimationView animShareButton
        , android.widget.FrameLayout flHomeworkStar
        , android.widget.FrameLayout flHomeworkStar2
        , android.widget.FrameLayout flShareButtonContainer
        , androidx.constraintlayout.widget.Guideline guideline
        , com.obvalia.talk.baseui.widgets.CornerImageView imgCoursePicture
        , android.widget.ImageView imgHighlightTime
        , de.hdodenhof.circleimageview.CircleImageView imgTeacherAvatar
        , android.widget.LinearLayout llButtonsContainer
        , android.widget.LinearLayout llClassRoomCondition
        , android.widget.LinearLayout llOpenMouthContainer
        , android.widget.LinearLayout llPlayBackContainer
        , android.widget.LinearLayout llReportContainer
        , android.widget.LinearLayout llReviewContainer
        , androidx.constraintlayout.widget.ConstraintLayout llReviewPopup
        , android.widget.LinearLayout llReviewView
        , android.view.View popUpHomeworkDivider
        , android.view.View popUpPreviewDivider
        , androidx.constraintlayout.widget.ConstraintLayout rlItemContainer
        , android.widget.TextView textCommentTeacher
        , android.widget.TextView textLessonTime
        , android.widget.TextView textOpenMouthTimes
        , android.widget.TextView textPlayBack
        , android.widget.TextView textShare
        , android.widget.TextView textStarCount
        , android.widget.TextView textTalkTimeLength
        , android.widget.TextView tvCourseTitle
        , android.widget.TextView tvHomeworkStarCount
        , android.widget.TextView tvHomeworkStarCount2
        , android.widget.TextView tvLessonTitle
        , android.widget.TextView tvPopUpHomework
        , android.widget.TextView tvPopUpPreview
        , android.widget.TextView tvPopUpTextBook
        , android.widget.TextView tvReport
        , android.widget.TextView tvReview
        , android.view.View viewButtonDivider
        , android.view.View viewOpenMouthDivider) {
        // Java requires this call first; the component, root view and observed-field count go to
        // ViewDataBinding unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.animShareButton = animShareButton;
        this.flHomeworkStar = flHomeworkStar;
        this.flHomeworkStar2 = flHomeworkStar2;
        this.flShareButtonContainer = flShareButtonContainer;
        this.guideline = guideline;
        this.imgCoursePicture = imgCoursePicture;
        this.imgHighlightTime = imgHighlightTime;
        this.imgTeacherAvatar = imgTeacherAvatar;
        this.llButtonsContainer = llButtonsContainer;
        this.llClassRoomCondition = llClassRoomCondition;
        this.llOpenMouthContainer = llOpenMouthContainer;
        this.llPlayBackContainer = llPlayBackContainer;
        this.llReportContainer = llReportContainer;
        this.llReviewContainer = llReviewContainer;
        this.llReviewPopup = llReviewPopup;
        this.llReviewView = llReviewView;
        this.popUpHomeworkDivider = popUpHomeworkDivider;
        this.popUpPreviewDivider = popUpPreviewDivider;
        // The argument must be a ConstraintLayout; the RelativeLayout that
        // AfterClassItemOrderBinding takes in this place would not compile here.
        this.rlItemContainer = rlItemContainer;
        this.textCommentTeacher = textCommentTeacher;
        this.textLessonTime = textLessonTime;
        this.textOpenMouthTimes = textOpenMouthTimes;
        this.textPlayBack = textPlayBack;
        this.textShare = textShare;
        this.textStarCount = textStarCount;
        this.textTalkTimeLength = textTalkTimeLength;
        // Set in its alphabetical place, between textTalkTimeLength and tvHomeworkStarCount,
        // matching the parameter order.
        this.tvCourseTitle = tvCourseTitle;
        this.tvHomeworkStarCount = tvHomeworkStarCount;
        this.tvHomeworkStarCount2 = tvHomeworkStarCount2;
        this.tvLessonTitle = tvLessonTitle;
        this.tvPopUpHomework = tvPopUpHomework;
        this.tvPopUpPreview = tvPopUpPreview;
        this.tvPopUpTextBook = tvPopUpTextBook;
        this.tvReport = tvReport;
        this.tvReview = tvReview;
        this.viewButtonDivider = viewButtonDivider;
        this.viewOpenMouthDivider = viewOpenMouthDivider;
        // Each second name takes the same argument as its layout-name field, so both name one
        // view: setText on priceText changes what tvReview shows. Only the right-hand side decides
        // which view a second name reaches.
        this.container = rlItemContainer;
        this.avatarView = imgCoursePicture;
        this.infoLayout = llReportContainer;
        this.nameText = textShare;
        // arrowIcon keeps the CircleImageView type of imgTeacherAvatar. Every second name keeps
        // the exact type of its view, which is why container's type differs from its counterpart
        // in AfterClassItemOrderBinding.
        this.arrowIcon = imgTeacherAvatar;
        this.timeLayout = llPlayBackContainer;
        this.iconImage = imgHighlightTime;
        this.dateText = textCommentTeacher;
        this.timeText = tvPopUpHomework;
        this.contentLayout = llReviewPopup;
        this.priceText = tvReview;
        this.originalPriceText = tvPopUpPreview;
        this.tagLayout = llReviewContainer;
        this.tagDivider = viewButtonDivider;
        this.statusText = textLessonTime;
        this.subtitleText = textPlayBack;
        this.badgeLayout = flHomeworkStar;
        this.levelText = tvPopUpTextBook;
        // bottomDivider, topDivider, tagDivider and separator are the four plain View fields:
        // popUpPreviewDivider, viewOpenMouthDivider, viewButtonDivider and popUpHomeworkDivider.
        this.bottomDivider = popUpPreviewDivider;
        this.leftLayout = llReviewView;
        this.rightLayout = llClassRoomCondition;
        this.topDivider = viewOpenMouthDivider;
        this.durationText = textTalkTimeLength;
        this.discountText = textStarCount;
        this.countText = textOpenMouthTimes;
        // lottieFrame and lottieAnimation are the share button's frame and its
        // LottieAnimationView, so starting lottieAnimation starts animShareButton, being the same
        // view.
        this.lottieFrame = flShareButtonContainer;
        this.lottieAnimation = animShareButton;
        this.progressFrame = flHomeworkStar2;
        // remarkText and remarkHint take tvHomeworkStarCount and tvHomeworkStarCount2, named after
        // the same homework stars as flHomeworkStar and flHomeworkStar2, which are reached as
        // badgeLayout and progressFrame.
        this.remarkText = tvHomeworkStarCount;
        this.remarkHint = tvHomeworkStarCount2;
        this.separator = popUpHomeworkDivider;
        this.footerText = tvReport;
        // These are the two assignments with no counterpart in AfterClassItemOrderBinding, so code
        // written against that binding never sees extraText or extraTipText.
        this.extraText = tvCourseTitle;
        this.extraTipText = tvLessonTitle;
    }

    @NonNull
    public static AfterClassItemOrderGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The component is null unless DataBindingUtil.setDefaultComponent was called earlier.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AfterClassItemOrderGlobalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root, when not null, only supplies layout parameters and the
        // row comes back unattached; with true, the row is added to root.
        return ViewDataBinding.<AfterClassItemOrderGlobalBinding>inflateInternal(inflater, R.layout.after_class_item_order_global, root, attachToRoot, component);
    }

    @NonNull
    public static AfterClassItemOrderGlobalBinding inflate(@NonNull LayoutInflater inflater) {
        // A null root and false return a detached row with no parent layout parameters applied.
        return inflate(inflater, null, false);
    }

    public static AfterClassItemOrderGlobalBinding bind(@NonNull View view) {
        // Wraps a row already inflated from R.layout.after_class_item_order_global without
        // inflating again; the cast passes a null result through as null.
        return (AfterClassItemOrderGlobalBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.after_class_item_order_global);
    }
}
