/*
 * Exposes the views of the edit-text settings layout and the inflate and bind factories for
 * junior_settings_activity_edit_text. The views are a navigation bar, one input field, a
 * description, a tips text and a next button. The constructor also publishes editText and textTip
 * as second references to etInput and tvTips, so either name reaches the same instance.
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

public abstract class JuniorSettingsActivityEditTextBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView bnNext;
    @NonNull
    public final android.widget.EditText etInput;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;
    @NonNull
    public final android.widget.TextView tvDescription;
    @NonNull
    public final android.widget.TextView tvTips;
    /** The same view as etInput, under the name some users read it by. */
    @NonNull
    public final android.widget.EditText editText;
    /** The same view as tvTips, under the name some users read it by. */
    @NonNull
    public final android.widget.TextView textTip;

    /**
     * Only the five layout views are parameters. The two alias fields have no parameter and are
     * derived from etInput and tvTips.
     */
    protected JuniorSettingsActivityEditTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView bnNext
        , android.widget.EditText etInput
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , android.widget.TextView tvDescription
        , android.widget.TextView tvTips) {
        // Views arrive in alphabetical order. bnNext, tvDescription and tvTips are all TextView,
        // so a swapped argument compiles and binds the wrong view.
        super(_bindingComponent, _root, _localFieldCount);
        this.bnNext = bnNext;
        this.etInput = etInput;
        this.navBar = navBar;
        this.tvDescription = tvDescription;
        this.tvTips = tvTips;
        // The aliases are assigned from the same arguments as their primary fields. Since every
        // field is final, each pair stays the same object for the binding's lifetime.
        this.editText = etInput;
        this.textTip = tvTips;
    }

    @NonNull
    public static JuniorSettingsActivityEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorSettingsActivityEditTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The library inflates this layout id and returns the binding built for it, typed as this
        // class.
        return ViewDataBinding.<JuniorSettingsActivityEditTextBinding>inflateInternal(inflater, R.layout.junior_settings_activity_edit_text, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorSettingsActivityEditTextBinding inflate(@NonNull LayoutInflater inflater) {
        // The root is not attached to any parent, so its layout_ attributes only take effect once
        // the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    public static JuniorSettingsActivityEditTextBinding bind(@NonNull View view) {
        // view must be the root of a tree from this layout, because the library uses the layout id
        // to pick the binding class.
        return (JuniorSettingsActivityEditTextBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_settings_activity_edit_text);
    }
}
