/*
 * Binds the customer_after_class_item_absence_record layout, which has no named views, so this
 * type offers only ways to create or attach the binding. The inflate overloads all reach
 * ViewDataBinding.inflateInternal with that layout id.
 * CustomerAfterClassItemAbsenceRecordBindingImpl builds the actual object.
 */
package cn.obvalia.junior.afterclass.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.obvalia.junior.afterclass.R;

public abstract class CustomerAfterClassItemAbsenceRecordBinding extends ViewDataBinding {

    /**
     * No view fields to assign, so only the ViewDataBinding state is set up.
     */
    protected CustomerAfterClassItemAbsenceRecordBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static CustomerAfterClassItemAbsenceRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CustomerAfterClassItemAbsenceRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the tree to root; false only borrows root for layout parameters.
        return ViewDataBinding.<CustomerAfterClassItemAbsenceRecordBinding>inflateInternal(inflater, R.layout.customer_after_class_item_absence_record, root, attachToRoot, component);
    }

    @NonNull
    public static CustomerAfterClassItemAbsenceRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent.
        return inflate(inflater, null, false);
    }

    public static CustomerAfterClassItemAbsenceRecordBinding bind(@NonNull View view) {
        // The cast requires the view's binding to be of this type.
        return (CustomerAfterClassItemAbsenceRecordBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.customer_after_class_item_absence_record);
    }
}
