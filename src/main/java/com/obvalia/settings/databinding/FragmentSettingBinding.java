/*
 * Abstract binding for the settings fragment: its constructor takes the views in one fixed
 * positional order, copies the ones it keeps into public final fields, and fills the rest by id
 * lookups in the root view. The click-handling fragment lives in the bindable mFragment field,
 * which getFragment returns; setClickHandler only forwards to the abstract setFragment.
 */
package com.obvalia.settings.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obvalia.settings.R;
import com.obvalia.settings.SettingFragment;

/**
 * Binding of fragment_setting. The Impl hands over its 47 views in this parameter order and
 * reaches the fourteen clickable ones by name; SettingFragment uses the switches, rows and texts
 * below. The section groups that only SettingFragment shows or hides are looked up by id.
 */
public abstract class FragmentSettingBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NoShadowButton btnOutSetting;

    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;

    @NonNull
    public final android.widget.TextView radioClassRoomVideo;

    @NonNull
    public final android.widget.TextView radioEyeProtection;

    @NonNull
    public final android.widget.TextView radioFirebaseCloudMessaging;

    @NonNull
    public final android.widget.TextView radioPadMode;

    @NonNull
    public final android.widget.TextView radioParentCheck;

    @NonNull
    public final android.widget.TextView radioPersonalizedRec;

    /**
     * Unlike the other radio* fields, which are TextViews, this one is a RelativeLayout, matching
     * the type of its constructor parameter.
     */
    @NonNull
    public final android.widget.RelativeLayout radioVibrate;

    @NonNull
    public final android.widget.RelativeLayout rowCallService;

    @NonNull
    public final android.widget.RelativeLayout rowEyeProtection;

    @NonNull
    public final android.widget.RelativeLayout rowInvitation;

    @NonNull
    public final android.widget.RelativeLayout rowParentCheck;

    @NonNull
    public final android.widget.RelativeLayout rowPrivacy;

    /**
     * Each switch* RadioButton comes from the parameter with the same name; switchFireBase is
     * passed after switchPadMode, though it is declared before it here.
     */
    @NonNull
    public final android.widget.RadioButton switchClassRoomVideo;

    @NonNull
    public final android.widget.RadioButton switchEyeProtection;

    @NonNull
    public final android.widget.RadioButton switchFireBase;

    @NonNull
    public final android.widget.RadioButton switchPadMode;

    @NonNull
    public final android.widget.RadioButton switchParentCheck;

    @NonNull
    public final android.widget.RadioButton switchPersonalizedRec;

    @NonNull
    public final android.widget.RadioButton switchVibrate;

    @NonNull
    public final android.widget.TextView tvCallMode;

    @NonNull
    public final android.widget.TextView tvDebugInfo;

    @NonNull
    public final android.widget.TextView tvInviter;

    @NonNull
    public final android.widget.TextView tvPhoneNumber;

    @NonNull
    public final android.widget.TextView tvTranslateLanguage;

    @NonNull
    public final android.widget.TextView tvVersion;

    @NonNull
    public final android.widget.RelativeLayout vgClassRoomVideo;

    /**
     * vgCustomerService and vgRefund are typed as plain View, so only View methods such as
     * setVisibility are available on them without a cast.
     */
    @NonNull
    public final android.view.View vgCustomerService;

    @NonNull
    public final android.widget.RelativeLayout vgPadMode;

    @NonNull
    public final android.widget.RelativeLayout vgPersonalizedRec;

    @NonNull
    public final android.widget.RelativeLayout vgPhoneNumber;

    @NonNull
    public final android.view.View vgRefund;

    /**
     * From here to the end of the fields, each view is found by id in the constructor rather than
     * passed as an argument.
     */
    @NonNull
    public final TextView tvUniversal;

    @NonNull
    public final View vgUniversal;

    @NonNull
    public final View vgDefaultReceiveCallMode;

    @NonNull
    public final View vgUpdate;

    @NonNull
    public final View vgGooglePlayOnly;

    @NonNull
    public final View vgLocalStudentExtra;

    @NonNull
    public final View vgLocalStudentItem;

    @NonNull
    public final View vgLocalStudentOption;

    @NonNull
    public final View vgLocalStudentService;

    @NonNull
    public final View vgMainlandExtra;

    @NonNull
    public final View vgMainlandOnly;

    @NonNull
    public final View vgMainlandSection;

    @NonNull
    public final View vgNonGlobalExtra;

    @NonNull
    public final View vgNonGlobalItem;

    @NonNull
    public final View vgRating;

    @Bindable
    protected SettingFragment mFragment;

    /**
     * The parameters follow the Impl's positional order, not the order of the fields above, and
     * each is typed as the view it receives, such as RadioButton for the switches and plain View
     * for vgCustomerService and vgRefund; adding, removing or swapping one needs the same change
     * in the Impl's call, or views shift into the wrong parameters.
     */
    protected FragmentSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NoShadowButton btnOutSetting
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , android.widget.ImageView view39
        , android.view.View view35
        , android.widget.RadioButton switchClassRoomVideo
        , android.widget.RadioButton switchEyeProtection
        , android.widget.RadioButton switchPadMode
        , android.widget.RadioButton switchFireBase
        , android.widget.RadioButton switchParentCheck
        , android.widget.RadioButton switchPersonalizedRec
        , android.widget.RadioButton switchVibrate
        , android.widget.RelativeLayout vgClassRoomVideo
        , android.widget.RelativeLayout view29
        , android.widget.RelativeLayout view25
        , android.widget.RelativeLayout vgPadMode
        , android.widget.RelativeLayout vgPersonalizedRec
        , android.widget.RelativeLayout vgPhoneNumber
        , android.widget.TextView view8
        , android.widget.TextView view44
        , android.widget.TextView radioClassRoomVideo
        , android.widget.RelativeLayout radioVibrate
        , android.widget.TextView tvPhoneNumber
        , android.widget.TextView radioFirebaseCloudMessaging
        , android.widget.TextView view42
        , android.widget.TextView radioPersonalizedRec
        , android.widget.TextView radioParentCheck
        , android.widget.TextView view38
        , android.widget.TextView tvDebugInfo
        , android.widget.TextView tvCallMode
        , android.widget.TextView view18
        , android.widget.TextView radioEyeProtection
        , android.widget.TextView tvInviter
        , android.widget.TextView view37
        , android.widget.TextView radioPadMode
        , android.widget.TextView view36
        , android.widget.TextView tvTranslateLanguage
        , android.widget.TextView tvVersion
        , android.widget.RelativeLayout rowInvitation
        , android.widget.RelativeLayout view20
        , android.widget.RelativeLayout rowParentCheck
        , android.widget.RelativeLayout view27
        , android.widget.RelativeLayout rowEyeProtection
        , android.widget.RelativeLayout rowPrivacy
        , android.widget.RelativeLayout rowCallService
        , android.view.View view45
        , android.view.View vgCustomerService
        , android.view.View vgRefund
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Java requires every final field to be assigned exactly once in the constructor, so each
        // field declared above appears once, either in this block or in the id lookups below.
        this.btnOutSetting = btnOutSetting;
        this.navBar = navBar;
        this.switchClassRoomVideo = switchClassRoomVideo;
        this.switchEyeProtection = switchEyeProtection;
        this.switchPadMode = switchPadMode;
        this.switchFireBase = switchFireBase;
        this.switchParentCheck = switchParentCheck;
        this.switchPersonalizedRec = switchPersonalizedRec;
        this.switchVibrate = switchVibrate;
        this.vgClassRoomVideo = vgClassRoomVideo;
        this.vgPadMode = vgPadMode;
        this.vgPersonalizedRec = vgPersonalizedRec;
        this.vgPhoneNumber = vgPhoneNumber;
        this.radioClassRoomVideo = radioClassRoomVideo;
        this.radioVibrate = radioVibrate;
        this.tvPhoneNumber = tvPhoneNumber;
        this.radioFirebaseCloudMessaging = radioFirebaseCloudMessaging;
        this.radioPersonalizedRec = radioPersonalizedRec;
        this.radioParentCheck = radioParentCheck;
        this.tvDebugInfo = tvDebugInfo;
        this.tvCallMode = tvCallMode;
        this.radioEyeProtection = radioEyeProtection;
        this.tvInviter = tvInviter;
        this.radioPadMode = radioPadMode;
        this.tvTranslateLanguage = tvTranslateLanguage;
        this.tvVersion = tvVersion;
        this.rowInvitation = rowInvitation;
        this.rowParentCheck = rowParentCheck;
        this.rowEyeProtection = rowEyeProtection;
        this.rowPrivacy = rowPrivacy;
        this.rowCallService = rowCallService;
        this.vgCustomerService = vgCustomerService;
        this.vgRefund = vgRefund;
        // These lookups run after super and the positional copies; findViewById searches _root and
        // all its descendants, so each view may sit anywhere in the inflated tree, and whatever it
        // returns is stored as is.
        this.tvUniversal = _root.findViewById(R.id.tvUniversal);
        this.vgUniversal = _root.findViewById(R.id.vgUniversal);
        this.vgDefaultReceiveCallMode = _root.findViewById(R.id.vgDefaultReceiveCallMode);
        this.vgUpdate = _root.findViewById(R.id.vgUpdate);
        this.vgGooglePlayOnly = _root.findViewById(R.id.vgGooglePlayOnly);
        this.vgLocalStudentExtra = _root.findViewById(R.id.vgLocalStudentExtra);
        this.vgLocalStudentItem = _root.findViewById(R.id.vgLocalStudentItem);
        this.vgLocalStudentOption = _root.findViewById(R.id.vgLocalStudentOption);
        this.vgLocalStudentService = _root.findViewById(R.id.vgLocalStudentService);
        this.vgMainlandExtra = _root.findViewById(R.id.vgMainlandExtra);
        this.vgMainlandOnly = _root.findViewById(R.id.vgMainlandOnly);
        this.vgMainlandSection = _root.findViewById(R.id.vgMainlandSection);
        this.vgNonGlobalExtra = _root.findViewById(R.id.vgNonGlobalExtra);
        this.vgNonGlobalItem = _root.findViewById(R.id.vgNonGlobalItem);
        this.vgRating = _root.findViewById(R.id.vgRating);
    }

    /**
     * Subclasses implement this; getFragment only returns mFragment, so it reflects the argument
     * only if the implementation stores it there.
     */
    public abstract void setFragment(@Nullable SettingFragment fragment);

    /** The fragment that receives the clicks; another name for setFragment. */
    public void setClickHandler(@Nullable SettingFragment fragment) {
        // Delegates with the same argument, null included, so both names behave identically.
        setFragment(fragment);
    }

    @Nullable
    public SettingFragment getFragment() {
        // Returns the field itself; it is null until a fragment has been stored.
        return mFragment;
    }
}
