/*
 * Holds typed references to the five views of the fragment_cancel_single_class_reason_junior
 * layout that callers use: a navigation bar, a prompt text, a reason input, a checkbox and a
 * confirm button. The final fields are set once by the protected constructor. The concrete
 * subclass calls that constructor with views it pulls out of the inflated hierarchy, so callers
 * never search for them. The inflate overloads all reach inflateInternal with the same layout id,
 * and bind uses that id to wrap a view that already exists.
 */
package cn.obvalia.junior.appointment.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.appointment.R;

public abstract class FragmentCancelSingleClassReasonJuniorBinding extends ViewDataBinding {
    /**
     * Each field is assigned only in the constructor and never reassigned, so it refers to the
     * same view for the life of the binding.
     */
    @NonNull
    public final android.widget.TextView btnConfirm;
    @NonNull
    public final android.widget.CheckBox cbCloseAutoSchedule;
    @NonNull
    public final android.widget.EditText etReason;
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;
    @NonNull
    public final android.widget.TextView tvPrompt;

    /**
     * The base constructor runs before any field is stored, so these fields are still unset while
     * it executes.
     */
    protected FragmentCancelSingleClassReasonJuniorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnConfirm
        , android.widget.CheckBox cbCloseAutoSchedule
        , android.widget.EditText etReason
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , android.widget.TextView tvPrompt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.cbCloseAutoSchedule = cbCloseAutoSchedule;
        this.etReason = etReason;
        this.navBar = navBar;
        this.tvPrompt = tvPrompt;
    }

    @NonNull
    public static FragmentCancelSingleClassReasonJuniorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The three-argument form supplies the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentCancelSingleClassReasonJuniorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentCancelSingleClassReasonJuniorBinding>inflateInternal(inflater, R.layout.fragment_cancel_single_class_reason_junior, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentCancelSingleClassReasonJuniorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller must add the returned root to
        // a container.
        return inflate(inflater, null, false);
    }

    public static FragmentCancelSingleClassReasonJuniorBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of creating new views.
        return (FragmentCancelSingleClassReasonJuniorBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_cancel_single_class_reason_junior);
    }
}
