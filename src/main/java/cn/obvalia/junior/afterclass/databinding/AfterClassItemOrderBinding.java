package cn.obvalia.junior.afterclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

public abstract class AfterClassItemOrderBinding extends ViewDataBinding {
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animShareButton;
    @NonNull
    public final android.widget.FrameLayout flHomeworkStar;
    @NonNull
    public final android.widget.FrameLayout flHomeworkStar2;
    @NonNull
    public final android.widget.FrameLayout flShareButtonContainer;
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
    @NonNull
    public final android.widget.RelativeLayout rlItemContainer;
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
    @NonNull
    public final android.widget.TextView tvHomeworkStarCount;
    @NonNull
    public final android.widget.TextView tvHomeworkStarCount2;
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

    protected AfterClassItemOrderBinding(Object _bindingComponent, View _root, int _localFieldCount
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
        , android.widget.RelativeLayout rlItemContainer
        , android.widget.TextView textCommentTeacher
        , android.widget.TextView textLessonTime
        , android.widget.TextView textOpenMouthTimes
        , android.widget.TextView textPlayBack
        , android.widget.TextView textShare
        , android.widget.TextView textStarCount
        , android.widget.TextView textTalkTimeLength
        , android.widget.TextView tvHomeworkStarCount
        , android.widget.TextView tvHomeworkStarCount2
        , android.widget.TextView tvPopUpHomework
        , android.widget.TextView tvPopUpPreview
        , android.widget.TextView tvPopUpTextBook
        , android.widget.TextView tvReport
        , android.widget.TextView tvReview
        , android.view.View viewButtonDivider
        , android.view.View viewOpenMouthDivider) {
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
        this.rlItemContainer = rlItemContainer;
        this.textCommentTeacher = textCommentTeacher;
        this.textLessonTime = textLessonTime;
        this.textOpenMouthTimes = textOpenMouthTimes;
        this.textPlayBack = textPlayBack;
        this.textShare = textShare;
        this.textStarCount = textStarCount;
        this.textTalkTimeLength = textTalkTimeLength;
        this.tvHomeworkStarCount = tvHomeworkStarCount;
        this.tvHomeworkStarCount2 = tvHomeworkStarCount2;
        this.tvPopUpHomework = tvPopUpHomework;
        this.tvPopUpPreview = tvPopUpPreview;
        this.tvPopUpTextBook = tvPopUpTextBook;
        this.tvReport = tvReport;
        this.tvReview = tvReview;
        this.viewButtonDivider = viewButtonDivider;
        this.viewOpenMouthDivider = viewOpenMouthDivider;
    }

    @NonNull
    public static AfterClassItemOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AfterClassItemOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AfterClassItemOrderBinding>inflateInternal(inflater, R.layout.after_class_item_order, root, attachToRoot, component);
    }

    @NonNull
    public static AfterClassItemOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AfterClassItemOrderBinding bind(@NonNull View view) {
        return (AfterClassItemOrderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.after_class_item_order);
    }
}
