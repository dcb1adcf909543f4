/*
 * Holds typed references to the customer profile layout's views: a photo grid, badge containers
 * and titles, intro text with its limit and expand labels, the content, empty, group, intro and
 * photo sections, and a voice play view. The fields are public final and are set once by the
 * protected constructor. MomentsFragmentCustomerProfileBindingImpl calls that constructor with
 * views it has found by id; this class performs no lookup or binding of its own.
 */
package cn.obvalia.moments.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout moments_fragment_customer_profile: the student profile page: intro, voice, photos, badges and groups.
 */
public abstract class MomentsFragmentCustomerProfileBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.GridView gvPhotos;

    @NonNull
    public final android.widget.LinearLayout llBadgeContainer;

    @NonNull
    public final android.widget.TextView tvAllBadges;

    @NonNull
    public final android.widget.TextView tvBadgeTitle;

    @NonNull
    public final android.widget.TextView tvExpand;

    @NonNull
    public final android.widget.TextView tvPhotoCount;

    @NonNull
    public final android.widget.TextView tvSign;

    @NonNull
    public final android.widget.TextView tvSignLimit;

    @NonNull
    public final android.widget.LinearLayout vgBadges;

    @NonNull
    public final android.widget.LinearLayout vgContent;

    @NonNull
    public final android.widget.LinearLayout vgEmpty;

    @NonNull
    public final android.widget.LinearLayout vgGroups;

    @NonNull
    public final android.widget.LinearLayout vgIntro;

    @NonNull
    public final android.widget.LinearLayout vgPhotos;

    @NonNull
    public final com.obvalia.talk.baseui.utils.voice.view.VoicePlayView voiceView;

    /**
     * Parameters follow the slot order of the subclass's id table, from gvPhotos in slot 1 through
     * voiceView in slot 15. Several neighbours share the TextView or LinearLayout type, so a
     * swapped argument would compile yet bind the wrong view.
     */
    protected MomentsFragmentCustomerProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.GridView gvPhotos, android.widget.LinearLayout llBadgeContainer, android.widget.TextView tvAllBadges, android.widget.TextView tvBadgeTitle, android.widget.TextView tvExpand, android.widget.TextView tvPhotoCount, android.widget.TextView tvSign, android.widget.TextView tvSignLimit, android.widget.LinearLayout vgBadges, android.widget.LinearLayout vgContent, android.widget.LinearLayout vgEmpty, android.widget.LinearLayout vgGroups, android.widget.LinearLayout vgIntro, android.widget.LinearLayout vgPhotos, com.obvalia.talk.baseui.utils.voice.view.VoicePlayView voiceView) {
        // The subclass passes 0 here, since this layout has no observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.gvPhotos = gvPhotos;
        this.llBadgeContainer = llBadgeContainer;
        this.tvAllBadges = tvAllBadges;
        this.tvBadgeTitle = tvBadgeTitle;
        this.tvExpand = tvExpand;
        this.tvPhotoCount = tvPhotoCount;
        this.tvSign = tvSign;
        this.tvSignLimit = tvSignLimit;
        this.vgBadges = vgBadges;
        this.vgContent = vgContent;
        this.vgEmpty = vgEmpty;
        this.vgGroups = vgGroups;
        this.vgIntro = vgIntro;
        this.vgPhotos = vgPhotos;
        this.voiceView = voiceView;
    }
}
