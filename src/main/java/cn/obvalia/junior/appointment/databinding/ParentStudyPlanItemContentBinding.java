/*
 * Supplies inflate and bind entry points for the study-plan item content layout. The two shorter
 * inflate overloads delegate to the four-argument one, which passes the layout id to
 * inflateInternal; bind does the same for a view that already exists.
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

public abstract class ParentStudyPlanItemContentBinding extends ViewDataBinding {

    /**
     * Forwards to ViewDataBinding unchanged; no views are exposed as fields.
     */
    protected ParentStudyPlanItemContentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ParentStudyPlanItemContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil when the caller supplies none.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ParentStudyPlanItemContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ParentStudyPlanItemContentBinding>inflateInternal(inflater, R.layout.parent_study_plan_item_content, root, attachToRoot, component);
    }

    @NonNull
    public static ParentStudyPlanItemContentBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): no parent is used for layout params and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static ParentStudyPlanItemContentBinding bind(@NonNull View view) {
        return (ParentStudyPlanItemContentBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.parent_study_plan_item_content);
    }
}
