/*
 * Gives typed, final references to the views of the junior_settings_fragment_account_info layout,
 * so code can reach them without looking each one up by id. The class is abstract and its
 * constructor protected, so callers get an instance from one of the static inflate methods or from
 * bind. Those methods hand the layout id to the ViewDataBinding helpers and cast the result. The
 * constructor stores each view it is given, then points seven more fields at views it already
 * stored, so those views can be reached under two names. Every inflate overload ends in the
 * four-argument one.
 */
package com.obvalia.junior.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.R;

/**
 * Declares no binding variables of its own; its whole state is the view fields, each set once at
 * construction.
 */
public abstract class JuniorSettingsFragmentAccountInfoBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View avatarDivider;
    @NonNull
    public final android.view.View birthdayDivider;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clFunction;
    /**
     * Also stored in navBar, so both fields hold the same NavigationBarNew object and a change
     * made through one is seen through the other.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clPassword;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clPhoneNumber;
    @NonNull
    public final android.view.View customerProfileDivider;
    @NonNull
    public final android.view.View englishNameDivider;
    @NonNull
    public final android.widget.FrameLayout flGenderBoy;
    @NonNull
    public final android.widget.FrameLayout flGenderGirl;
    @NonNull
    public final android.view.View genderDivider;
    @NonNull
    public final android.view.View headDivider;
    @NonNull
    public final android.widget.ImageView imgAvatar;
    @NonNull
    public final android.widget.ImageView ivChangeRecording;
    @NonNull
    public final android.view.View nickNameDivider;
    @NonNull
    public final android.view.View passwordDivider;
    @NonNull
    public final android.view.View phoneDivider;
    @NonNull
    public final android.widget.RelativeLayout rlSignContainer;
    @NonNull
    public final android.widget.RelativeLayout rlStudentIdentityContainer;
    @NonNull
    public final android.view.View signDivider;
    @NonNull
    public final android.view.View studentIdentityDivider;
    @NonNull
    public final android.widget.TextView textBirthday;
    @NonNull
    public final android.widget.TextView textCustomerProfile;
    @NonNull
    public final android.widget.TextView textEnglishName;
    @NonNull
    public final android.widget.TextView textGenderBoy;
    @NonNull
    public final android.widget.TextView textGenderGirl;
    @NonNull
    public final android.widget.TextView textGenderTitle;
    @NonNull
    public final android.widget.TextView textNickName;
    @NonNull
    public final android.widget.TextView textPassword;
    @NonNull
    public final android.widget.TextView textPasswordTitle;
    @NonNull
    public final android.widget.TextView textPhoneNumber;
    @NonNull
    public final android.widget.TextView textSign;
    @NonNull
    public final android.widget.TextView textStudentIdentity;
    @NonNull
    public final android.widget.TextView textStudentIdentityTitle;
    @NonNull
    public final android.widget.TextView tvRecording;
    @NonNull
    public final android.widget.TextView tvSignTitle;
    @NonNull
    public final android.widget.RelativeLayout vgRecording;
    @NonNull
    public final com.obvalia.talk.baseui.utils.voice.view.VoicePlayView viewVoicePlay;
    /**
     * zoneDivider1 and zoneDivider2 are the very objects held by nonJapanViewFirst and
     * nonJapanViewSecond, not copies.
     */
    @NonNull
    public final android.view.View zoneDivider1;
    @NonNull
    public final android.view.View zoneDivider2;

    /** The callers' name for clNavBar. */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;
    /** The callers' name for rlStudentIdentityContainer. */
    @NonNull
    public final android.widget.RelativeLayout identityContainer;
    /** The callers' name for zoneDivider1. */
    @NonNull
    public final android.view.View nonJapanViewFirst;
    /** The callers' name for zoneDivider2. */
    @NonNull
    public final android.view.View nonJapanViewSecond;
    /** The callers' name for clPassword. */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout phoneBoundViewFirst;
    /** The callers' name for passwordDivider. */
    @NonNull
    public final android.view.View phoneBoundViewSecond;
    /** The callers' name for viewVoicePlay. */
    @NonNull
    public final com.obvalia.talk.baseui.utils.voice.view.VoicePlayView vgAudioBrief;

    /**
     * Parameters are matched by position only, and many share a type: over a dozen TextViews and
     * many plain Views. A caller that swaps two of the same type still compiles but wires each
     * field to the wrong view. _localFieldCount goes straight to ViewDataBinding, which uses it to
     * size its table of observed fields.
     */
    protected JuniorSettingsFragmentAccountInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View avatarDivider
        , android.view.View birthdayDivider
        , androidx.constraintlayout.widget.ConstraintLayout clFunction
        , com.obvalia.talk.baseui.widgets.NavigationBarNew clNavBar
        , androidx.constraintlayout.widget.ConstraintLayout clPassword
        , androidx.constraintlayout.widget.ConstraintLayout clPhoneNumber
        , android.view.View customerProfileDivider
        , android.view.View englishNameDivider
        , android.widget.FrameLayout flGenderBoy
        , android.widget.FrameLayout flGenderGirl
        , android.view.View genderDivider
        , android.view.View headDivider
        , android.widget.ImageView imgAvatar
        , android.widget.ImageView ivChangeRecording
        , android.view.View nickNameDivider
        , android.view.View passwordDivider
        , android.view.View phoneDivider
        , android.widget.RelativeLayout rlSignContainer
        , android.widget.RelativeLayout rlStudentIdentityContainer
        , android.view.View signDivider
        , android.view.View studentIdentityDivider
        , android.widget.TextView textBirthday
        , android.widget.TextView textCustomerProfile
        , android.widget.TextView textEnglishName
        , android.widget.TextView textGenderBoy
        , android.widget.TextView textGenderGirl
        , android.widget.TextView textGenderTitle
        , android.widget.TextView textNickName
        , android.widget.TextView textPassword
        , android.widget.TextView textPasswordTitle
        , android.widget.TextView textPhoneNumber
        , android.widget.TextView textSign
        , android.widget.TextView textStudentIdentity
        , android.widget.TextView textStudentIdentityTitle
        , android.widget.TextView tvRecording
        , android.widget.TextView tvSignTitle
        , android.widget.RelativeLayout vgRecording
        , com.obvalia.talk.baseui.utils.voice.view.VoicePlayView viewVoicePlay
        , android.view.View zoneDivider1
        , android.view.View zoneDivider2) {
        // Java requires the superclass constructor to run first; only after it do the final fields
        // get their values.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarDivider = avatarDivider;
        this.birthdayDivider = birthdayDivider;
        this.clFunction = clFunction;
        this.clNavBar = clNavBar;
        this.clPassword = clPassword;
        this.clPhoneNumber = clPhoneNumber;
        this.customerProfileDivider = customerProfileDivider;
        this.englishNameDivider = englishNameDivider;
        this.flGenderBoy = flGenderBoy;
        this.flGenderGirl = flGenderGirl;
        this.genderDivider = genderDivider;
        this.headDivider = headDivider;
        this.imgAvatar = imgAvatar;
        this.ivChangeRecording = ivChangeRecording;
        this.nickNameDivider = nickNameDivider;
        this.passwordDivider = passwordDivider;
        this.phoneDivider = phoneDivider;
        this.rlSignContainer = rlSignContainer;
        this.rlStudentIdentityContainer = rlStudentIdentityContainer;
        this.signDivider = signDivider;
        this.studentIdentityDivider = studentIdentityDivider;
        this.textBirthday = textBirthday;
        this.textCustomerProfile = textCustomerProfile;
        this.textEnglishName = textEnglishName;
        this.textGenderBoy = textGenderBoy;
        this.textGenderGirl = textGenderGirl;
        this.textGenderTitle = textGenderTitle;
        this.textNickName = textNickName;
        this.textPassword = textPassword;
        this.textPasswordTitle = textPasswordTitle;
        this.textPhoneNumber = textPhoneNumber;
        this.textSign = textSign;
        this.textStudentIdentity = textStudentIdentity;
        this.textStudentIdentityTitle = textStudentIdentityTitle;
        this.tvRecording = tvRecording;
        this.tvSignTitle = tvSignTitle;
        this.vgRecording = vgRecording;
        this.viewVoicePlay = viewVoicePlay;
        this.zoneDivider1 = zoneDivider1;
        this.zoneDivider2 = zoneDivider2;
        // The seven alias fields reuse the same parameters rather than new views, so for example
        // navBar == clNavBar and phoneBoundViewSecond == passwordDivider hold by identity. Hiding
        // or restyling a view through either name changes the one view.
        this.navBar = clNavBar;
        this.identityContainer = rlStudentIdentityContainer;
        this.nonJapanViewFirst = zoneDivider1;
        this.nonJapanViewSecond = zoneDivider2;
        this.phoneBoundViewFirst = clPassword;
        this.phoneBoundViewSecond = passwordDivider;
        this.vgAudioBrief = viewVoicePlay;
    }

    /**
     * Supplies DataBindingUtil.getDefaultComponent(), which stays null unless the app has set a
     * default component, and forwards to the four-argument overload.
     */
    @NonNull
    public static JuniorSettingsFragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The overload that does the work: inflateInternal inflates
     * R.layout.junior_settings_fragment_account_info with the given parent and attach flag and
     * returns the binding built for it. When root is null, LayoutInflater ignores attachToRoot and
     * no parent layout params are applied to the new root view.
     */
    @NonNull
    public static JuniorSettingsFragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<JuniorSettingsFragmentAccountInfoBinding>inflateInternal(inflater, R.layout.junior_settings_fragment_account_info, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to a
     * hierarchy itself, for example by passing it to setContentView.
     */
    @NonNull
    public static JuniorSettingsFragmentAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * For a view tree already inflated from this layout: bind looks up the binding for that view
     * under this layout id using the default component, and the cast assumes the result is of this
     * class.
     */
    public static JuniorSettingsFragmentAccountInfoBinding bind(@NonNull View view) {
        return (JuniorSettingsFragmentAccountInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_settings_fragment_account_info);
    }
}
