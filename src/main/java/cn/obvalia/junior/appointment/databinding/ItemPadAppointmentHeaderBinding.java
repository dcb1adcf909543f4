/*
 * Gives typed access to four views of the item_pad_appointment_header layout: two TextViews, one
 * for adjustment progress and one for the next course plan, and two plain Views used as cards. The
 * fixed-class and single-class card fields are typed only as View, so callers get generic view
 * methods and must cast for anything more specific. The protected constructor stores all four
 * views once, in parameter order. The inflate overloads delegate to the four-argument form, which
 * hands the layout id to inflateInternal. bind wraps a header view that was already inflated.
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

public abstract class ItemPadAppointmentHeaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView adjustProgressText;
    /**
     * Typed as plain View, so only generic view methods are available without a cast.
     */
    @NonNull
    public final android.view.View fixClassesCard;
    @NonNull
    public final android.widget.TextView nextCoursePlanText;
    /**
     * Like fixClassesCard, this field is a plain View reference set once.
     */
    @NonNull
    public final android.view.View singleClassesCard;

    protected ItemPadAppointmentHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView adjustProgressText
        , android.view.View fixClassesCard
        , android.widget.TextView nextCoursePlanText
        , android.view.View singleClassesCard) {
        // The base constructor runs before the four views are stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.adjustProgressText = adjustProgressText;
        this.fixClassesCard = fixClassesCard;
        this.nextCoursePlanText = nextCoursePlanText;
        this.singleClassesCard = singleClassesCard;
    }

    @NonNull
    public static ItemPadAppointmentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default binding component is filled in here.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPadAppointmentHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemPadAppointmentHeaderBinding>inflateInternal(inflater, R.layout.item_pad_appointment_header, root, attachToRoot, component);
    }

    @NonNull
    public static ItemPadAppointmentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the caller must add the root.
        return inflate(inflater, null, false);
    }

    public static ItemPadAppointmentHeaderBinding bind(@NonNull View view) {
        // Binds to an existing header view instead of inflating a new one.
        return (ItemPadAppointmentHeaderBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_pad_appointment_header);
    }
}
