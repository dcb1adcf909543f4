/*
 * Declares the abstract base for the signature-edit screen binding. It keeps final references to
 * the save button, the text input, the navigation bar and the root layout, all handed in by a
 * subclass once it has found them in the layout.
 */
package com.obvalia.junior.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.obvalia.talk.baseui.widgets.NavigationBarNew;
import com.obvalia.talk.baseui.widgets.NoShadowButton;

public abstract class JuniorSettingsActivityModifySignBinding extends ViewDataBinding {

    @NonNull
    public final NoShadowButton saveButton;

    @NonNull
    public final EditText signInput;

    @NonNull
    public final NavigationBarNew navigationBar;

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * The local field count is passed through unchanged, and each view is stored as given, without
     * checks.
     */
    protected JuniorSettingsActivityModifySignBinding(Object _bindingComponent, View _root, int _localFieldCount, NoShadowButton saveButton, EditText signInput, NavigationBarNew navigationBar, RelativeLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.signInput = signInput;
        this.navigationBar = navigationBar;
        this.rootLayout = rootLayout;
    }

}
