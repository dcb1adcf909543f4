/*
 * Declares typed handles for the student account info screen's views, along with the static entry
 * points that produce a binding. Each inflate overload ends in the four-argument form, which
 * inflates junior_setting_activity_student_account_info through the data binding library. bind
 * wraps a view tree that was already inflated from that layout. A subclass fills every field
 * exactly once through the protected constructor, and the fields are final.
 */
package com.obvalia.junior.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvalia.junior.R;

public abstract class JuniorSettingActivityStudentAccountInfoBinding extends ViewDataBinding {
    @NonNull
    public final cn.cydevex.ui.widget.PictureView imgAvatar;
    @NonNull
    public final android.widget.TextView tvBirthday;
    @NonNull
    public final android.widget.TextView tvEnglishName;
    @NonNull
    public final android.widget.TextView tvGender;
    @NonNull
    public final android.widget.TextView tvNickname;
    @NonNull
    public final android.widget.TextView tvPhoneNumber;
    @NonNull
    public final android.widget.TextView tvRecording;
    @NonNull
    public final android.widget.TextView tvSign;
    @NonNull
    public final android.widget.TextView tvSignTip;
    @NonNull
    public final android.view.View vgBirthday;
    @NonNull
    public final android.view.View vgEnglishName;
    @NonNull
    public final android.view.View vgTags;
    @NonNull
    public final com.obvalia.talk.baseui.utils.voice.view.VoicePlayView voiceView;

    /**
     * The views arrive in alphabetical field order, not layout order. Eight of them share the
     * TextView type and three share View, so arguments passed in the wrong position would still
     * compile and bind the wrong views.
     */
    protected JuniorSettingActivityStudentAccountInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , cn.cydevex.ui.widget.PictureView imgAvatar
        , android.widget.TextView tvBirthday
        , android.widget.TextView tvEnglishName
        , android.widget.TextView tvGender
        , android.widget.TextView tvNickname
        , android.widget.TextView tvPhoneNumber
        , android.widget.TextView tvRecording
        , android.widget.TextView tvSign
        , android.widget.TextView tvSignTip
        , android.view.View vgBirthday
        , android.view.View vgEnglishName
        , android.view.View vgTags
        , com.obvalia.talk.baseui.utils.voice.view.VoicePlayView voiceView) {
        // The leading arguments go to ViewDataBinding. _localFieldCount is the number of
        // observable fields the binding tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.imgAvatar = imgAvatar;
        this.tvBirthday = tvBirthday;
        this.tvEnglishName = tvEnglishName;
        this.tvGender = tvGender;
        this.tvNickname = tvNickname;
        this.tvPhoneNumber = tvPhoneNumber;
        this.tvRecording = tvRecording;
        this.tvSign = tvSign;
        this.tvSignTip = tvSignTip;
        this.vgBirthday = vgBirthday;
        this.vgEnglishName = vgEnglishName;
        this.vgTags = vgTags;
        this.voiceView = voiceView;
    }

    @NonNull
    public static JuniorSettingActivityStudentAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes whatever component DataBindingUtil currently holds as its default.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorSettingActivityStudentAccountInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // LayoutInflater semantics apply: when attachToRoot is false, root only supplies layout
        // parameters and the new view is not added to it. The library picks the concrete binding
        // from the layout id.
        return ViewDataBinding.<JuniorSettingActivityStudentAccountInfoBinding>inflateInternal(inflater, R.layout.junior_setting_activity_student_account_info, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorSettingActivityStudentAccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root view's layout_ attributes have nothing to resolve against.
        // Use the three-argument overload with a root when they matter.
        return inflate(inflater, null, false);
    }

    public static JuniorSettingActivityStudentAccountInfoBinding bind(@NonNull View view) {
        // view must be the root of a tree inflated from this layout, because the library chooses
        // the binding class from the layout id passed here.
        return (JuniorSettingActivityStudentAccountInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_setting_activity_student_account_info);
    }
}
