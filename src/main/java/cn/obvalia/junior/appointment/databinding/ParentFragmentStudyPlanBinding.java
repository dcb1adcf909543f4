/*
 * Declares the typed binding for the parent study plan fragment layout. It exposes the navigation
 * bar, the plan list RecyclerView and the empty-state TextView as final fields. A subclass fills
 * these fields through the protected constructor. The static inflate overloads all reach
 * inflateInternal with this layout id, and bind wraps an existing view from the same layout.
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

public abstract class ParentFragmentStudyPlanBinding extends ViewDataBinding {
    /**
     * The three view fields are final and set once in the constructor, so they stay fixed for the
     * life of the binding.
     */
    @NonNull
    public final com.obvalia.talk.baseui.widgets.NavigationBarNew navBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvPlans;
    @NonNull
    public final android.widget.TextView tvEmpty;

    /**
     * The parameter order is navBar, rvPlans, tvEmpty, and subclasses must pass the views in this
     * order whatever slots they came from.
     */
    protected ParentFragmentStudyPlanBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.obvalia.talk.baseui.widgets.NavigationBarNew navBar
        , androidx.recyclerview.widget.RecyclerView rvPlans
        , android.widget.TextView tvEmpty) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navBar = navBar;
        this.rvPlans = rvPlans;
        this.tvEmpty = tvEmpty;
    }

    @NonNull
    public static ParentFragmentStudyPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ParentFragmentStudyPlanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates this layout id and returns it typed as this binding, with the view fields
        // already filled.
        return ViewDataBinding.<ParentFragmentStudyPlanBinding>inflateInternal(inflater, R.layout.parent_fragment_study_plan, root, attachToRoot, component);
    }

    @NonNull
    public static ParentFragmentStudyPlanBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the caller places the root itself.
        return inflate(inflater, null, false);
    }

    public static ParentFragmentStudyPlanBinding bind(@NonNull View view) {
        // The cast holds only for a view inflated from this layout.
        return (ParentFragmentStudyPlanBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.parent_fragment_study_plan);
    }
}
