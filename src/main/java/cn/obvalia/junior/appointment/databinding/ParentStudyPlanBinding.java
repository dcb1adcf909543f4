/*
 * Declares the typed binding for the parent study plan layout, which exposes three TextViews for
 * the plan's teacher, times and title as final fields. A subclass fills the fields through the
 * protected constructor. The inflate overloads all reach inflateInternal with this layout id,
 * filling in the default component and a null, unattached parent where they are left out, and bind
 * wraps an existing view from the same layout.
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

public abstract class ParentStudyPlanBinding extends ViewDataBinding {
    /**
     * The three TextView fields are final and set once in the constructor.
     */
    @NonNull
    public final android.widget.TextView tvPlanTeacher;
    @NonNull
    public final android.widget.TextView tvPlanTimes;
    @NonNull
    public final android.widget.TextView tvPlanTitle;

    /**
     * Subclasses must pass tvPlanTeacher, tvPlanTimes and tvPlanTitle in this order.
     */
    protected ParentStudyPlanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvPlanTeacher
        , android.widget.TextView tvPlanTimes
        , android.widget.TextView tvPlanTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvPlanTeacher = tvPlanTeacher;
        this.tvPlanTimes = tvPlanTimes;
        this.tvPlanTitle = tvPlanTitle;
    }

    @NonNull
    public static ParentStudyPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component when none is given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ParentStudyPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates exactly this layout id and returns it typed as this binding.
        return ViewDataBinding.<ParentStudyPlanBinding>inflateInternal(inflater, R.layout.parent_study_plan, root, attachToRoot, component);
    }

    @NonNull
    public static ParentStudyPlanBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the returned root is not attached to any view group.
        return inflate(inflater, null, false);
    }

    public static ParentStudyPlanBinding bind(@NonNull View view) {
        // The cast holds only when the view was built from this layout.
        return (ParentStudyPlanBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.parent_study_plan);
    }
}
