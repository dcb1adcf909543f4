/*
 * Holds typed references to the junior teacher profile header's forty-one views: avatar and names,
 * follow and chat buttons, ID, IP region and teaching age, intro texts, labels, voice player,
 * badge and certificate lists, banner, two rating areas, students grid, class room and VIP areas.
 * A subclass finds the views and passes them once to the protected constructor, which only stores
 * them in final fields, so each field points at one view for the binding's whole life.
 */
package com.rendavel.profile.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout view_header_servicer_profile_junior: the junior teacher profile header.
 */
public abstract class ViewHeaderServicerProfileJuniorBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView avatarImage;

    /**
     * badgesRecycler and certificatesRecycler are RecyclerViews, so each needs a layout manager
     * and an adapter from the caller before it shows anything.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView badgesRecycler;

    @NonNull
    public final android.widget.TextView badgesTitle;

    /**
     * ShadowedBannerView comes from the shared base logic package; this class only holds the
     * reference.
     */
    @NonNull
    public final com.obvalia.baselogic.banner.ShadowedBannerView bannerView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView certificatesRecycler;

    @NonNull
    public final android.widget.TextView certificatesTitle;

    /**
     * chatButton and followButton are TextViews, not Buttons; they become clickable once a click
     * listener is set on them.
     */
    @NonNull
    public final android.widget.TextView chatButton;

    @NonNull
    public final android.widget.ImageView classRoomCover;

    @NonNull
    public final android.widget.TextView classRoomEmptyText;

    @NonNull
    public final android.widget.LinearLayout classRoomLayout;

    @NonNull
    public final android.widget.TextView followButton;

    @NonNull
    public final android.widget.TextView followersText;

    @NonNull
    public final android.widget.TextView fullNameText;

    /**
     * Titles and values come in pairs, such as fullNameTitle with fullNameText and infoTitle with
     * infoText, and no group view is exposed for either pair, so hiding a row means hiding both
     * views.
     */
    @NonNull
    public final android.widget.TextView fullNameTitle;

    @NonNull
    public final android.widget.TextView idText;

    @NonNull
    public final android.widget.TextView infoText;

    @NonNull
    public final android.widget.TextView infoTitle;

    /**
     * The intro has a collapsed text, a full text and a view-all text plus introLayout; this class
     * keeps no state about which one shows.
     */
    @NonNull
    public final android.widget.TextView introCollapsedText;

    @NonNull
    public final android.widget.TextView introFullText;

    @NonNull
    public final android.widget.LinearLayout introLayout;

    @NonNull
    public final android.widget.TextView introViewAllText;

    @NonNull
    public final android.widget.TextView ipRegionText;

    /**
     * There are two rating areas: juniorRatingLayout with juniorRatingText, and ratingLayout with
     * ratingHeader, ratingListLayout, scoreText and ratingCountText; nothing here decides which
     * one is used.
     */
    @NonNull
    public final android.widget.LinearLayout juniorRatingLayout;

    @NonNull
    public final android.widget.TextView juniorRatingText;

    @NonNull
    public final com.rendavel.profile.widgets.LabelFlowLayout labelsLayout;

    @NonNull
    public final android.widget.TextView labelsTitle;

    @NonNull
    public final android.widget.TextView nameText;

    @NonNull
    public final android.widget.TextView ratingCountText;

    @NonNull
    public final android.widget.LinearLayout ratingHeader;

    @NonNull
    public final android.widget.LinearLayout ratingLayout;

    @NonNull
    public final android.widget.LinearLayout ratingListLayout;

    @NonNull
    public final android.widget.TextView scoreText;

    /**
     * The only field typed as a plain View, so only View methods such as setVisibility apply to it
     * without a cast.
     */
    @NonNull
    public final android.view.View secondaryCountDivider;

    @NonNull
    public final android.widget.TextView secondaryCountText;

    /**
     * A GridView fed by an adapter of the older AdapterView kind, unlike the RecyclerViews above.
     */
    @NonNull
    public final android.widget.GridView studentsGrid;

    @NonNull
    public final android.widget.LinearLayout studentsHeader;

    @NonNull
    public final android.widget.LinearLayout studentsLayout;

    @NonNull
    public final android.widget.TextView studentsTitle;

    @NonNull
    public final android.widget.TextView teachingAgeText;

    @NonNull
    public final android.widget.LinearLayout vipLayout;

    @NonNull
    public final com.obvalia.talk.baseui.utils.voice.view.VoicePlayView voicePlayer;

    /**
     * Parameters are in alphabetical order of the ids and are stored one to one, so a subclass
     * must pass them in exactly this order; neighbours of the same type, such as the nine
     * TextViews from followButton to introFullText, would swap without any error if reordered.
     */
    protected ViewHeaderServicerProfileJuniorBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView avatarImage, androidx.recyclerview.widget.RecyclerView badgesRecycler, android.widget.TextView badgesTitle, com.obvalia.baselogic.banner.ShadowedBannerView bannerView, androidx.recyclerview.widget.RecyclerView certificatesRecycler, android.widget.TextView certificatesTitle, android.widget.TextView chatButton, android.widget.ImageView classRoomCover, android.widget.TextView classRoomEmptyText, android.widget.LinearLayout classRoomLayout, android.widget.TextView followButton, android.widget.TextView followersText, android.widget.TextView fullNameText, android.widget.TextView fullNameTitle, android.widget.TextView idText, android.widget.TextView infoText, android.widget.TextView infoTitle, android.widget.TextView introCollapsedText, android.widget.TextView introFullText, android.widget.LinearLayout introLayout, android.widget.TextView introViewAllText, android.widget.TextView ipRegionText, android.widget.LinearLayout juniorRatingLayout, android.widget.TextView juniorRatingText, com.rendavel.profile.widgets.LabelFlowLayout labelsLayout, android.widget.TextView labelsTitle, android.widget.TextView nameText, android.widget.TextView ratingCountText, android.widget.LinearLayout ratingHeader, android.widget.LinearLayout ratingLayout, android.widget.LinearLayout ratingListLayout, android.widget.TextView scoreText, android.view.View secondaryCountDivider, android.widget.TextView secondaryCountText, android.widget.GridView studentsGrid, android.widget.LinearLayout studentsHeader, android.widget.LinearLayout studentsLayout, android.widget.TextView studentsTitle, android.widget.TextView teachingAgeText, android.widget.LinearLayout vipLayout, com.obvalia.talk.baseui.utils.voice.view.VoicePlayView voicePlayer) {
        // ViewDataBinding is given the layout's top view and its observable-field count before the
        // fields are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.badgesRecycler = badgesRecycler;
        this.badgesTitle = badgesTitle;
        this.bannerView = bannerView;
        this.certificatesRecycler = certificatesRecycler;
        this.certificatesTitle = certificatesTitle;
        this.chatButton = chatButton;
        this.classRoomCover = classRoomCover;
        this.classRoomEmptyText = classRoomEmptyText;
        this.classRoomLayout = classRoomLayout;
        this.followButton = followButton;
        this.followersText = followersText;
        this.fullNameText = fullNameText;
        this.fullNameTitle = fullNameTitle;
        this.idText = idText;
        this.infoText = infoText;
        this.infoTitle = infoTitle;
        this.introCollapsedText = introCollapsedText;
        this.introFullText = introFullText;
        this.introLayout = introLayout;
        this.introViewAllText = introViewAllText;
        this.ipRegionText = ipRegionText;
        this.juniorRatingLayout = juniorRatingLayout;
        this.juniorRatingText = juniorRatingText;
        this.labelsLayout = labelsLayout;
        this.labelsTitle = labelsTitle;
        this.nameText = nameText;
        this.ratingCountText = ratingCountText;
        this.ratingHeader = ratingHeader;
        this.ratingLayout = ratingLayout;
        this.ratingListLayout = ratingListLayout;
        this.scoreText = scoreText;
        this.secondaryCountDivider = secondaryCountDivider;
        this.secondaryCountText = secondaryCountText;
        this.studentsGrid = studentsGrid;
        this.studentsHeader = studentsHeader;
        this.studentsLayout = studentsLayout;
        this.studentsTitle = studentsTitle;
        this.teachingAgeText = teachingAgeText;
        this.vipLayout = vipLayout;
        this.voicePlayer = voicePlayer;
    }
}
