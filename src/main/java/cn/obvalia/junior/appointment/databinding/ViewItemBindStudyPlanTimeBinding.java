/*
 * Gives typed access to the two time text views of the study-plan time item and holds its two
 * bound variables, time and presenter, as plain Objects. It offers the same inflate and bind entry
 * points as the other item layouts. The setters are abstract: the subclass stores each value in
 * the protected field and marks it for rebind, and the getters read those fields back.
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

public abstract class ViewItemBindStudyPlanTimeBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView startTimeView;
    @NonNull
    public final android.widget.TextView thirdTimeView;

    /**
     * Holds the last value passed to setTime, or null until one is set.
     */
    @Nullable
    protected java.lang.Object mTime;

    @Nullable
    protected java.lang.Object mPresenter;

    /**
     * Takes the views in field order, start time first and then third time, after a subclass has
     * found them by id.
     */
    protected ViewItemBindStudyPlanTimeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView startTimeView
        , android.widget.TextView thirdTimeView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.startTimeView = startTimeView;
        this.thirdTimeView = thirdTimeView;
    }

    /**
     * Implementations store the value in mTime so getTime returns it.
     */
    public abstract void setTime(@Nullable java.lang.Object time);

    @Nullable
    public java.lang.Object getTime() {
        return mTime;
    }

    public abstract void setPresenter(@Nullable java.lang.Object presenter);

    @Nullable
    public java.lang.Object getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static ViewItemBindStudyPlanTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates view_item_bind_study_plan_time. With attachToRoot false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static ViewItemBindStudyPlanTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ViewItemBindStudyPlanTimeBinding>inflateInternal(inflater, R.layout.view_item_bind_study_plan_time, root, attachToRoot, component);
    }

    /**
     * Passes a null root, so the view is detached and has no parent layout parameters.
     */
    @NonNull
    public static ViewItemBindStudyPlanTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view must already be the root of this layout, and no new views are created.
     */
    public static ViewItemBindStudyPlanTimeBinding bind(@NonNull View view) {
        return (ViewItemBindStudyPlanTimeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.view_item_bind_study_plan_time);
    }
}
