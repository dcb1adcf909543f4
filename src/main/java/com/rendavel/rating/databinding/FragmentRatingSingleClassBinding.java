/*
 * Holds every view with an id in layout fragment_rating_single_class, handed in by a subclass and
 * kept in final fields. Three sets of fields are named photo, network and teacher; each set has a
 * RatingStarView, a star-tip TextView and a FlowLayout. Three LinearLayout containers are named
 * course ware, network and teacher. The rest are an avatar with its frame, a flag image, a
 * teacher-name text, a comment EditText, a follow CheckBox, a confirm button, a navigation bar,
 * and a scroll view and two RelativeLayouts.
 */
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
    public final android.widget.CheckBox cbFollow;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;

    @NonNull
    public final android.widget.EditText etComment;

    @NonNull
    public final android.widget.FrameLayout flAvatarContainer;

    /**
     * The three label rows have the library FlowLayout type, not LabelFlowLayout, so they have no
     * reset or overflow checks of their own.
     */
    @NonNull
    public final cn.cydevex.ui.widget.FlowLayout flowPhotoLabels;

    @NonNull
    public final cn.cydevex.ui.widget.FlowLayout flowNetworkLabels;

    @NonNull
    public final cn.cydevex.ui.widget.FlowLayout flowTeacherLabels;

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

    /**
     * The star views are the app's RatingStarView, all three of the same type, so only their field
     * names tell them apart.
     */
    @NonNull
    public final com.rendavel.rating.teacher.widgets.RatingStarView ratingPhoto;

    @NonNull
    public final com.rendavel.rating.teacher.widgets.RatingStarView ratingNetwork;

    @NonNull
    public final com.rendavel.rating.teacher.widgets.RatingStarView ratingTeacher;

    /**
     * rootLayout and layoutContainer are both RelativeLayouts; only the name distinguishes them.
     */
    @NonNull
    public final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.ScrollView scrollContainer;

    @NonNull
    public final android.widget.TextView tvPhotoStarTip;

    @NonNull
    public final android.widget.TextView tvNetworkStarTip;

    @NonNull
    public final android.widget.TextView tvTeacherName;

    @NonNull
    public final android.widget.TextView tvTeacherStarTip;

    /**
     * Takes the 23 views in field order. Several share a type: three FlowLayouts, three
     * RatingStarViews, three LinearLayouts, four TextViews, two ImageViews and two
     * RelativeLayouts. Swapping two of them in the subclass's call would still compile but would
     * bind the wrong view, so the argument order must match exactly.
     */
    protected FragmentRatingSingleClassBinding(Object _bindingComponent, View _root, int _localFieldCount, com.obvalia.talk.baseui.widgets.NoShadowButton btnConfirm, android.widget.CheckBox cbFollow, com.obvalia.talk.baseui.widgets.NavigationBarNew navBar, android.widget.EditText etComment, android.widget.FrameLayout flAvatarContainer, cn.cydevex.ui.widget.FlowLayout flowPhotoLabels, cn.cydevex.ui.widget.FlowLayout flowNetworkLabels, cn.cydevex.ui.widget.FlowLayout flowTeacherLabels, android.widget.ImageView imgAvatar, android.widget.ImageView imgFlag, android.widget.RelativeLayout layoutContainer, android.widget.LinearLayout llRatingCourseWareContainer, android.widget.LinearLayout llRatingNetworkContainer, android.widget.LinearLayout llRatingTeacherContainer, com.rendavel.rating.teacher.widgets.RatingStarView ratingPhoto, com.rendavel.rating.teacher.widgets.RatingStarView ratingNetwork, com.rendavel.rating.teacher.widgets.RatingStarView ratingTeacher, android.widget.RelativeLayout rootLayout, android.widget.ScrollView scrollContainer, android.widget.TextView tvPhotoStarTip, android.widget.TextView tvNetworkStarTip, android.widget.TextView tvTeacherName, android.widget.TextView tvTeacherStarTip) {
        // _localFieldCount goes to ViewDataBinding unchanged; this class observes no fields of its
        // own.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.cbFollow = cbFollow;
        this.navBar = navBar;
        this.etComment = etComment;
        this.flAvatarContainer = flAvatarContainer;
        this.flowPhotoLabels = flowPhotoLabels;
        this.flowNetworkLabels = flowNetworkLabels;
        this.flowTeacherLabels = flowTeacherLabels;
        this.imgAvatar = imgAvatar;
        this.imgFlag = imgFlag;
        this.layoutContainer = layoutContainer;
        this.llRatingCourseWareContainer = llRatingCourseWareContainer;
        this.llRatingNetworkContainer = llRatingNetworkContainer;
        this.llRatingTeacherContainer = llRatingTeacherContainer;
        this.ratingPhoto = ratingPhoto;
        this.ratingNetwork = ratingNetwork;
        this.ratingTeacher = ratingTeacher;
        this.rootLayout = rootLayout;
        this.scrollContainer = scrollContainer;
        this.tvPhotoStarTip = tvPhotoStarTip;
        this.tvNetworkStarTip = tvNetworkStarTip;
        this.tvTeacherName = tvTeacherName;
        this.tvTeacherStarTip = tvTeacherStarTip;
    }
}
