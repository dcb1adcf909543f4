/*
 * Handles the study-plan time footer, a layout with no referenced views and no variables, so it
 * only offers ways to inflate the layout or to wrap an already inflated root.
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

public abstract class ViewItemBindStudyPlanTimeFooterBinding extends ViewDataBinding {

    /**
     * There are no view fields to fill; only the base binding state is set up.
     */
    protected ViewItemBindStudyPlanTimeFooterBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ViewItemBindStudyPlanTimeFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates view_item_bind_study_plan_time_footer; with attachToRoot false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static ViewItemBindStudyPlanTimeFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewItemBindStudyPlanTimeFooterBinding>inflateInternal(inflater, R.layout.view_item_bind_study_plan_time_footer, root, attachToRoot, component);
    }

    /**
     * Passes a null root, so the footer is detached until a container adds it.
     */
    @NonNull
    public static ViewItemBindStudyPlanTimeFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must already be the root of this footer layout.
     */
    public static ViewItemBindStudyPlanTimeFooterBinding bind(@NonNull View view) {
        return (ViewItemBindStudyPlanTimeFooterBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_item_bind_study_plan_time_footer);
    }
}
