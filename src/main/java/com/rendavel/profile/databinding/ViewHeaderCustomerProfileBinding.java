/*
 * Holds typed references to the customer profile header's eighteen views, stored once by the
 * protected constructor in final fields; nothing here loads or formats data.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout view_header_customer_profile: the customer profile header: intro, voice, labels, photos, badges, courses and groups.
 */
public abstract class ViewHeaderCustomerProfileBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout badgeContainer;

    /**
     * gvPhotos and lvCourses are adapter views, a GridView and a ListView, so their content comes
     * from adapters set by the caller, unlike badgeContainer, a LinearLayout filled with child
     * views.
     */
    @NonNull
    public final android.widget.GridView gvPhotos;

    /**
     * LabelFlowLayout is this module's own widget from com.rendavel.profile.widgets.
     */
    @NonNull
    public final com.rendavel.profile.widgets.LabelFlowLayout labelLayout;

    @NonNull
    public final android.widget.ListView lvCourses;

    @NonNull
    public final android.widget.TextView tvBadgeMore;

    @NonNull
    public final android.widget.TextView tvBadgeTitle;

    @NonNull
    public final android.widget.TextView tvCourseMore;

    @NonNull
    public final android.widget.TextView tvCourseTitle;

    /**
     * tvIntroBrief and tvIntroFull are two separate TextViews, with tvViewAll as a third; this
     * class keeps no state about which one is visible.
     */
    @NonNull
    public final android.widget.TextView tvIntroBrief;

    @NonNull
    public final android.widget.TextView tvIntroFull;

    @NonNull
    public final android.widget.TextView tvViewAll;

    @NonNull
    public final android.widget.LinearLayout vgBadges;

    @NonNull
    public final android.widget.LinearLayout vgCourseTitle;

    @NonNull
    public final android.widget.LinearLayout vgCourses;

    /**
     * A bare LinearLayout with no child views exposed here.
     */
    @NonNull
    public final android.widget.LinearLayout vgGroups;

    @NonNull
    public final android.widget.LinearLayout vgIntro;

    @NonNull
    public final android.widget.LinearLayout vgProfileInfo;

    @NonNull
    public final com.obvalia.talk.baseui.utils.voice.view.VoicePlayView voicePlayerView;

    /**
     * Parameters follow the alphabetical order of the ids, matching slots 1 to 18 in the Impl;
     * adjacent parameters of the same type, such as the seven TextViews from tvBadgeMore to
     * tvViewAll, would swap silently if reordered.
     */
    protected ViewHeaderCustomerProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout badgeContainer, android.widget.GridView gvPhotos, com.rendavel.profile.widgets.LabelFlowLayout labelLayout, android.widget.ListView lvCourses, android.widget.TextView tvBadgeMore, android.widget.TextView tvBadgeTitle, android.widget.TextView tvCourseMore, android.widget.TextView tvCourseTitle, android.widget.TextView tvIntroBrief, android.widget.TextView tvIntroFull, android.widget.TextView tvViewAll, android.widget.LinearLayout vgBadges, android.widget.LinearLayout vgCourseTitle, android.widget.LinearLayout vgCourses, android.widget.LinearLayout vgGroups, android.widget.LinearLayout vgIntro, android.widget.LinearLayout vgProfileInfo, com.obvalia.talk.baseui.utils.voice.view.VoicePlayView voicePlayerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeContainer = badgeContainer;
        this.gvPhotos = gvPhotos;
        this.labelLayout = labelLayout;
        this.lvCourses = lvCourses;
        this.tvBadgeMore = tvBadgeMore;
        this.tvBadgeTitle = tvBadgeTitle;
        this.tvCourseMore = tvCourseMore;
        this.tvCourseTitle = tvCourseTitle;
        this.tvIntroBrief = tvIntroBrief;
        this.tvIntroFull = tvIntroFull;
        this.tvViewAll = tvViewAll;
        this.vgBadges = vgBadges;
        this.vgCourseTitle = vgCourseTitle;
        this.vgCourses = vgCourses;
        this.vgGroups = vgGroups;
        this.vgIntro = vgIntro;
        this.vgProfileInfo = vgProfileInfo;
        this.voicePlayerView = voicePlayerView;
    }
}
