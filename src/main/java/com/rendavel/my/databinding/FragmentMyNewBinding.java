package com.rendavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_my_new: its views, in the order the Impl passes them.
 */
public abstract class FragmentMyNewBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintStarContainer;

    @NonNull
    public final android.widget.ImageView imgMessage;

    @NonNull
    public final android.widget.ImageView imgMessageTip;

    @NonNull
    public final android.widget.ImageView imgSetting;

    @NonNull
    public final android.widget.ImageView imgTopBg;

    @NonNull
    public final android.widget.ImageView juniorImgAvatar;

    @NonNull
    public final android.widget.LinearLayout llAchievementContainer;

    @NonNull
    public final android.widget.FrameLayout llMyLearning;

    @NonNull
    public final android.widget.LinearLayout llServicePhone;

    @NonNull
    public final com.rendavel.my.widgets.MyInviteView llShareReward;

    @NonNull
    public final android.widget.LinearLayout llUserExtInfo;

    @NonNull
    public final com.rendavel.my.widgets.JuniorMineCardView mineCard;

    @NonNull
    public final android.widget.ImageView parentIvStar;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parentMyInfo;

    @NonNull
    public final android.widget.TextView parentTvAchievementNum;

    @NonNull
    public final android.widget.TextView parentTvLevel;

    @NonNull
    public final android.widget.TextView parentTvStarNum;

    @NonNull
    public final android.widget.TextView parentTvStudyTime;

    @NonNull
    public final android.widget.TextView parentTvTextAchievement;

    @NonNull
    public final android.widget.TextView parentTvTextStudy;

    @NonNull
    public final android.view.View parentViewLevelDivider;

    @NonNull
    public final android.view.View parentViewStudyDivider;

    @NonNull
    public final android.widget.LinearLayout relativeContent;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final androidx.core.widget.NestedScrollView scrollContainer;

    @NonNull
    public final android.widget.TextView tvLearningTip;

    @NonNull
    public final android.widget.TextView tvLearningTitle;

    @NonNull
    public final android.widget.TextView tvNickname;

    @NonNull
    public final android.widget.TextView tvStudentGo;

    @NonNull
    public final android.widget.TextView tvUid;

    @NonNull
    public final android.view.View viewTopBar;

    protected FragmentMyNewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout constraintStarContainer
        , android.widget.ImageView imgMessage
        , android.widget.ImageView imgMessageTip
        , android.widget.ImageView imgSetting
        , android.widget.ImageView imgTopBg
        , android.widget.ImageView juniorImgAvatar
        , android.widget.LinearLayout llAchievementContainer
        , android.widget.FrameLayout llMyLearning
        , android.widget.LinearLayout llServicePhone
        , com.rendavel.my.widgets.MyInviteView llShareReward
        , android.widget.LinearLayout llUserExtInfo
        , com.rendavel.my.widgets.JuniorMineCardView mineCard
        , android.widget.ImageView parentIvStar
        , androidx.constraintlayout.widget.ConstraintLayout parentMyInfo
        , android.widget.TextView parentTvAchievementNum
        , android.widget.TextView parentTvLevel
        , android.widget.TextView parentTvStarNum
        , android.widget.TextView parentTvStudyTime
        , android.widget.TextView parentTvTextAchievement
        , android.widget.TextView parentTvTextStudy
        , android.view.View parentViewLevelDivider
        , android.view.View parentViewStudyDivider
        , android.widget.LinearLayout relativeContent
        , android.widget.RelativeLayout rootLayout
        , androidx.core.widget.NestedScrollView scrollContainer
        , android.widget.TextView tvLearningTip
        , android.widget.TextView tvLearningTitle
        , android.widget.TextView tvNickname
        , android.widget.TextView tvStudentGo
        , android.widget.TextView tvUid
        , android.view.View viewTopBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintStarContainer = constraintStarContainer;
        this.imgMessage = imgMessage;
        this.imgMessageTip = imgMessageTip;
        this.imgSetting = imgSetting;
        this.imgTopBg = imgTopBg;
        this.juniorImgAvatar = juniorImgAvatar;
        this.llAchievementContainer = llAchievementContainer;
        this.llMyLearning = llMyLearning;
        this.llServicePhone = llServicePhone;
        this.llShareReward = llShareReward;
        this.llUserExtInfo = llUserExtInfo;
        this.mineCard = mineCard;
        this.parentIvStar = parentIvStar;
        this.parentMyInfo = parentMyInfo;
        this.parentTvAchievementNum = parentTvAchievementNum;
        this.parentTvLevel = parentTvLevel;
        this.parentTvStarNum = parentTvStarNum;
        this.parentTvStudyTime = parentTvStudyTime;
        this.parentTvTextAchievement = parentTvTextAchievement;
        this.parentTvTextStudy = parentTvTextStudy;
        this.parentViewLevelDivider = parentViewLevelDivider;
        this.parentViewStudyDivider = parentViewStudyDivider;
        this.relativeContent = relativeContent;
        this.rootLayout = rootLayout;
        this.scrollContainer = scrollContainer;
        this.tvLearningTip = tvLearningTip;
        this.tvLearningTitle = tvLearningTitle;
        this.tvNickname = tvNickname;
        this.tvStudentGo = tvStudentGo;
        this.tvUid = tvUid;
        this.viewTopBar = viewTopBar;
    }
}
