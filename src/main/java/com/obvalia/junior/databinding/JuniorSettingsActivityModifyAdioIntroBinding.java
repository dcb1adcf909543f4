/*
 * Exposes the views of the modify-audio-intro layout: a VoicePlayView, a click area, a
 * VoiceRecordClickAndWaitView, two text views and a navigation bar. It also provides the factories
 * that inflate or bind junior_settings_activity_modify_adio_intro. The three-argument and
 * one-argument inflate overloads both end in the four-argument form, and each field is set once by
 * a subclass through the protected constructor.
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

public abstract class JuniorSettingsActivityModifyAdioIntroBinding extends ViewDataBinding {
    @NonNull
    public final com.obvalia.talk.baseui.utils.voice.view.VoicePlayView briefView;
    @NonNull
    public final android.view.View clickArea;
    @NonNull
    public final com.obvalia.talk.baseui.utils.voice.VoiceRecordClickAndWaitView recordView;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView tipsText;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew titleBar;

    /**
     * The views arrive in alphabetical order. statusText and tipsText are both TextView, so
     * swapping them would compile but show text in the wrong view.
     */
    protected JuniorSettingsActivityModifyAdioIntroBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.utils.voice.view.VoicePlayView briefView
        , android.view.View clickArea
        , com.obvalia.talk.baseui.utils.voice.VoiceRecordClickAndWaitView recordView
        , android.widget.TextView statusText
        , android.widget.TextView tipsText
        , com.obvalia.talk.baseui.widgets.NavigationBarNew titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        // Fields are final after construction, so a caller can keep the references for the
        // binding's lifetime.
        this.briefView = briefView;
        this.clickArea = clickArea;
        this.recordView = recordView;
        this.statusText = statusText;
        this.tipsText = tipsText;
        this.titleBar = titleBar;
    }

    @NonNull
    public static JuniorSettingsActivityModifyAdioIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. A custom one must come through the
        // four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorSettingsActivityModifyAdioIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // As with LayoutInflater, root only supplies layout parameters unless attachToRoot is
        // true.
        return ViewDataBinding.<JuniorSettingsActivityModifyAdioIntroBinding>inflateInternal(inflater, R.layout.junior_settings_activity_modify_adio_intro, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorSettingsActivityModifyAdioIntroBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is left without a parent, and the caller is responsible for placing it.
        return inflate(inflater, null, false);
    }

    public static JuniorSettingsActivityModifyAdioIntroBinding bind(@NonNull View view) {
        // view must come from this layout, because the layout id decides which binding class the
        // library builds.
        return (JuniorSettingsActivityModifyAdioIntroBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_settings_activity_modify_adio_intro);
    }
}
