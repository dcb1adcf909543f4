/*
 * Declares the typed binding for a date-selection time item. It holds two text views, timeText and
 * tvTime, plus a time variable and a click presenter. Implementations of the abstract setters
 * store into the protected fields, which the getters return as they are. The inflate overloads
 * resolve this item's layout resource and fall back to the default component, and bind attaches to
 * an existing view of that layout.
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

public abstract class JuniorAppointmentViewItemItemSelectDateBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView tvTime;

    /**
     * Last value stored by setTime; null until set.
     */
    @Nullable
    protected cn.obvalia.junior.appointment.model.OpenTime mTime;

    /**
     * Presenter that receives item clicks; null until set.
     */
    @Nullable
    protected com.obvalia.talk.baseui.databinding.ItemClickPresenter mPresenter;

    protected JuniorAppointmentViewItemItemSelectDateBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView timeText
        , android.widget.TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.timeText = timeText;
        this.tvTime = tvTime;
    }

    /**
     * Implementations must store into mTime so that getTime reflects it.
     */
    public abstract void setTime(@Nullable cn.obvalia.junior.appointment.model.OpenTime time);

    @Nullable
    public cn.obvalia.junior.appointment.model.OpenTime getTime() {
        return mTime;
    }

    /**
     * Implementations must store into mPresenter so that getPresenter reflects it.
     */
    public abstract void setPresenter(@Nullable com.obvalia.talk.baseui.databinding.ItemClickPresenter presenter);

    @Nullable
    public com.obvalia.talk.baseui.databinding.ItemClickPresenter getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static JuniorAppointmentViewItemItemSelectDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static JuniorAppointmentViewItemItemSelectDateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates by the layout resource id. The returned binding is this type only because that
        // id belongs to this class's layout.
        return ViewDataBinding.<JuniorAppointmentViewItemItemSelectDateBinding>inflateInternal(inflater, R.layout.junior_appointment_view_item_item_select_date, root, attachToRoot, component);
    }

    @NonNull
    public static JuniorAppointmentViewItemItemSelectDateBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    public static JuniorAppointmentViewItemItemSelectDateBinding bind(@NonNull View view) {
        // The view must come from this layout, or the cast fails.
        return (JuniorAppointmentViewItemItemSelectDateBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.junior_appointment_view_item_item_select_date);
    }
}
