/*
 * Gives fragment_my_new's views public fields whose names differ from the constructor parameters
 * that feed them. The constructor copies each incoming view into a field by position, renaming as
 * it goes, then looks up two more views by id on the root after the base constructor returns.
 * Every field is final and set only in that constructor, so adding a view means both placing a
 * parameter at the right position and adding its assignment.
 */
package com.rendavel.my.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.rendavel.my.R;

/**
 * Binding of fragment_my_new. The Impl hands over its views in this parameter order; MyFragment
 * reads them under the names below (the page header, the profile card, the learning entry and the
 * menu card). The learning-report image and the entrance view have no slot in the Impl and are
 * looked up by id.
 */
public abstract class FragmentMyNewBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintStarContainer;

    /**
     * Not a constructor parameter; set from _root.findViewById(R.id.entranceView) at the end of
     * the constructor.
     */
    @NonNull
    public final com.rendavel.my.widgets.MineEntranceView entranceView;

    @NonNull
    public final android.widget.ImageView imgHeader;

    /**
     * Found by id on _root rather than passed in, unlike vgLearningReport, which is the
     * llMyLearning parameter.
     */
    @NonNull
    public final android.widget.ImageView imgLearningReport;

    @NonNull
    public final android.widget.ImageView imgSetting;

    @NonNull
    public final android.widget.ImageView juniorImgAvatar;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    /**
     * Fed by the mineCard parameter.
     */
    @NonNull
    public final com.rendavel.my.widgets.JuniorMineCardView menuContainer;

    /**
     * Fed by scrollContainer.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView scrollView;

    @NonNull
    public final android.widget.TextView tvAchievementCount;

    @NonNull
    public final android.widget.TextView tvId;

    @NonNull
    public final android.widget.TextView tvLearningContent;

    @NonNull
    public final android.widget.TextView tvLearningTitle;

    @NonNull
    public final android.widget.TextView tvLevel;

    @NonNull
    public final android.widget.TextView tvName;

    @NonNull
    public final android.widget.TextView tvStarCount;

    @NonNull
    public final android.widget.TextView tvStudyTime;

    /**
     * Fed by viewTopBar.
     */
    @NonNull
    public final android.view.View vStatusBar;

    @NonNull
    public final android.widget.LinearLayout vgBottomEntry;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout vgCard;

    @NonNull
    public final android.widget.FrameLayout vgLearningReport;

    /**
     * An ImageView fed by the imgMessage parameter; viewUnreadDot likewise gets imgMessageTip.
     */
    @NonNull
    public final android.widget.ImageView vgMessage;

    @NonNull
    public final com.rendavel.my.widgets.MyInviteView vgSecondaryEntry;

    @NonNull
    public final android.widget.LinearLayout vgSecondaryInfo;

    @NonNull
    public final android.widget.ImageView viewUnreadDot;

    /**
     * Parameters keep their layout-side names, and order matters because the caller passes views
     * by position: for example, the twelfth view, mineCard, becomes menuContainer.
     */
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
        // The field assignments follow the base constructor, so nothing running inside it can read
        // these views.
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintStarContainer = constraintStarContainer;
        this.vgMessage = imgMessage;
        this.viewUnreadDot = imgMessageTip;
        this.imgSetting = imgSetting;
        this.imgHeader = imgTopBg;
        this.juniorImgAvatar = juniorImgAvatar;
        this.rootLayout = rootLayout;
        this.vgLearningReport = llMyLearning;
        // vgBottomEntry is the llServicePhone LinearLayout, and vgSecondaryEntry is the
        // llShareReward MyInviteView.
        this.vgBottomEntry = llServicePhone;
        this.vgSecondaryEntry = llShareReward;
        this.vgSecondaryInfo = llUserExtInfo;
        this.menuContainer = mineCard;
        // vgCard is the parentMyInfo ConstraintLayout; its parentTv* views become
        // tvAchievementCount, tvLevel, tvStarCount and tvStudyTime.
        this.vgCard = parentMyInfo;
        this.tvAchievementCount = parentTvAchievementNum;
        this.tvLevel = parentTvLevel;
        this.tvStarCount = parentTvStarNum;
        this.tvStudyTime = parentTvStudyTime;
        this.scrollView = scrollContainer;
        this.tvLearningContent = tvLearningTip;
        this.tvLearningTitle = tvLearningTitle;
        // tvName and tvId take the tvNickname and tvUid views.
        this.tvName = tvNickname;
        this.tvId = tvUid;
        this.vStatusBar = viewTopBar;
        // findViewById searches _root and all its descendants, so these two views are found
        // wherever they sit in the layout; the lookup runs once, at construction.
        this.imgLearningReport = _root.findViewById(R.id.imgLearningReport);
        this.entranceView = _root.findViewById(R.id.entranceView);
    }
}
