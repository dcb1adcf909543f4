package com.rendavel.rating.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout fragment_rating_single_class: its views with ids.
 */
public abstract class FragmentRatingSingleClassBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NoShadowButton btnConfirm;

    @NonNull
    public final android.widget.CheckBox checkFollow;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;

    @NonNull
    public final android.widget.EditText editComment;

    @NonNull
    public final android.widget.FrameLayout flAvatarContainer;

    @NonNull
    public final cn.cydevex.ui.widget.FlowLayout flowRatingCourseWareLabels;

    @NonNull
    public final cn.cydevex.ui.widget.FlowLayout flowRatingNetworkLabels;

    @NonNull
    public final cn.cydevex.ui.widget.FlowLayout flowRatingTeacherLabels;

    @NonNull
    public final android.widget.ImageView imgAvatar;

    @NonNull
    public final android.widget.ImageView imgFlag;

    @NonNull
    public final android.widget.RelativeLayout layoutContainer;

    @NonNull
    public final android.widget.LinearLayout llRatingCourseWareContainer;

    @NonNull
    public final android.widget.LinearLayout llRatingNetworkContainer;

    @NonNull
    public final android.widget.LinearLayout llRatingTeacherContainer;

    @NonNull
    public final com.rendavel.rating.teacher.widgets.RatingStarView ratingStarCourseWare;

    @NonNull
    public final com.rendavel.rating.teacher.widgets.RatingStarView ratingStarNetwork;

    @NonNull
    public final com.rendavel.rating.teacher.widgets.RatingStarView ratingStarTeacher;

    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.ScrollView scrollContainer;

    @NonNull
    public final android.widget.TextView textCourseWareTip;

    @NonNull
    public final android.widget.TextView textNetworkTip;

    @NonNull
    public final android.widget.TextView textTeacherName;

    @NonNull
    public final android.widget.TextView textTeacherTip;

    protected FragmentRatingSingleClassBinding(Object _bindingComponent, View _root, int _localFieldCount, com.obvalia.talk.baseui.widgets.NoShadowButton btnConfirm, android.widget.CheckBox checkFollow, com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar, android.widget.EditText editComment, android.widget.FrameLayout flAvatarContainer, cn.cydevex.ui.widget.FlowLayout flowRatingCourseWareLabels, cn.cydevex.ui.widget.FlowLayout flowRatingNetworkLabels, cn.cydevex.ui.widget.FlowLayout flowRatingTeacherLabels, android.widget.ImageView imgAvatar, android.widget.ImageView imgFlag, android.widget.RelativeLayout layoutContainer, android.widget.LinearLayout llRatingCourseWareContainer, android.widget.LinearLayout llRatingNetworkContainer, android.widget.LinearLayout llRatingTeacherContainer, com.rendavel.rating.teacher.widgets.RatingStarView ratingStarCourseWare, com.rendavel.rating.teacher.widgets.RatingStarView ratingStarNetwork, com.rendavel.rating.teacher.widgets.RatingStarView ratingStarTeacher, android.widget.RelativeLayout rootLayout, android.widget.ScrollView scrollContainer, android.widget.TextView textCourseWareTip, android.widget.TextView textNetworkTip, android.widget.TextView textTeacherName, android.widget.TextView textTeacherTip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.checkFollow = checkFollow;
        this.clNavBar = clNavBar;
        this.editComment = editComment;
        this.flAvatarContainer = flAvatarContainer;
        this.flowRatingCourseWareLabels = flowRatingCourseWareLabels;
        this.flowRatingNetworkLabels = flowRatingNetworkLabels;
        this.flowRatingTeacherLabels = flowRatingTeacherLabels;
        this.imgAvatar = imgAvatar;
        this.imgFlag = imgFlag;
        this.layoutContainer = layoutContainer;
        this.llRatingCourseWareContainer = llRatingCourseWareContainer;
        this.llRatingNetworkContainer = llRatingNetworkContainer;
        this.llRatingTeacherContainer = llRatingTeacherContainer;
        this.ratingStarCourseWare = ratingStarCourseWare;
        this.ratingStarNetwork = ratingStarNetwork;
        this.ratingStarTeacher = ratingStarTeacher;
        this.rootLayout = rootLayout;
        this.scrollContainer = scrollContainer;
        this.textCourseWareTip = textCourseWareTip;
        this.textNetworkTip = textNetworkTip;
        this.textTeacherName = textTeacherName;
        this.textTeacherTip = textTeacherTip;
    }
}
